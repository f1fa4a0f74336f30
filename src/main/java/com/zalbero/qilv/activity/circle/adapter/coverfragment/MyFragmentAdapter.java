/*
 * Serves a fixed array of fragments as pager pages and labels each with the title at the same
 * index. The page count comes from the fragments array, so titles needs at least as many entries,
 * since getPageTitle indexes it by page position.
 */
package com.zalbero.qilv.activity.circle.adapter.coverfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per fragment, titled by the entry of the same index in titles.
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private Fragment[] fragments;

    public MyFragmentAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
