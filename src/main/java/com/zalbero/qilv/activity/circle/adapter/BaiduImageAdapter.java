/*
 * Binds image search results into cells that are half the screen wide, each as tall as that
 * result's own height-to-width ratio requires, so a two-column staggered grid keeps the pictures'
 * proportions. The constructor fixes the cell width once. convert resizes the view's layout params
 * before Glide loads the getMiddleURL address, with one default picture as both placeholder and
 * error image.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.BaiduImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 网络图片搜索结果：两列瀑布流，每张图按返回的宽高比例显示
 */
public class BaiduImageAdapter extends BaseQuickAdapter<BaiduImageBean, BaseViewHolder> {
    /**
     * Cell width in pixels, computed once in the constructor from the display width.
     */
    private int itemWidth;

    public BaiduImageAdapter(Activity activity) {
        super(R.layout.item_baidu_image);
        //两列，每列占屏幕宽度的一半
        itemWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaiduImageBean item) {
        ImageView imageView = helper.getView(R.id.item_baidu_image_iv);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            // Multiplying before dividing keeps integer precision: a 540 px cell showing a 600x900
            // result gets 540*900/600 = 810 px.
            params.height = itemWidth * item.getHeight() / item.getWidth();
        } else {
            // Zero or negative sizes fall back to a square cell, which also keeps the division
            // above from running with a zero width.
            params.height = itemWidth;
        }
        imageView.setLayoutParams(params);
        Glide.with(mContext).load(item.getMiddleURL()).apply(new RequestOptions().placeholder(R.drawable.default_pic).error(R.drawable.default_pic).centerCrop().dontAnimate()).into(imageView);
    }
}
