/*
 * Pages a fixed list of ready-made views. Each page adds the list's view to the container, returns
 * that same view as the page key, and removes it again when the pager drops the page.
 */
package com.zalbero.qilv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：每页一个现成的 View
 */
public class WelcomeViewPagerAdapter extends PagerAdapter {

    private List<View> list;

    public WelcomeViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match by identity because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
