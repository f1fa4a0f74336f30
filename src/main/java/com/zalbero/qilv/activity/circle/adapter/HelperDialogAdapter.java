/*
 * ViewPager adapter over a caller-supplied list of ImageViews, one page per view. Each page loads
 * its picture with Glide from a fixed address prefix joined to the url of the ShowImagesBean at
 * the same index. A tap on a page is forwarded to OnHelpCallback with the page index.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbero.qilv.activity.circle.bean.ShowImagesBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HelperDialogAdapter extends PagerAdapter {
    private List<ShowImagesBean> imagesList;
    private OnHelpCallback callback;
    private List<ImageView> list;

    public HelperDialogAdapter() {
        this.list = new ArrayList<>();
        imagesList = new ArrayList<>();
    }

    /**
     * The two lists are matched by index and getCount uses only list's size, so imagesList needs
     * at least as many entries as list.
     */
    public void setList(List<ImageView> list,List<ShowImagesBean> imagesList) {
        this.list = list;
        this.imagesList = imagesList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = list.get(position);
        container.addView(image);
        Glide.with(container.getContext()).load("https://oss.app.example/static" + imagesList.get(position).getUrl()).into(image);
        // The callback is read when a page is created, so setCallback must come before pages are
        // instantiated; pages built earlier get no click listener.
        if (callback != null) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }
        return image;
    }

    /**
     * The view must leave the container here, since instantiateItem adds the same ImageView again
     * when the page comes back, and a view cannot have two parents.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setCallback(OnHelpCallback callback) {
        this.callback = callback;
    }

    public interface OnHelpCallback {
        void onItemClick(int position);
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so comparing identity is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
