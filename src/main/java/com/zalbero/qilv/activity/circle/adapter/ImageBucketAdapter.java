/*
 * Binds each local album to a row showing its name, its picture count with the 张 suffix, and its
 * first picture as a cover that Glide loads from the file path.
 */
package com.zalbero.qilv.activity.circle.adapter;

import android.widget.ImageView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.photo.ImageBucket;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.List;

/**
 * 相册列表：cover (first picture), album name and picture count; the whole row reports a child
 * click.
 */
public class ImageBucketAdapter extends BaseQuickAdapter<ImageBucket, BaseViewHolder> {

    public ImageBucketAdapter(List<ImageBucket> data) {
        super(R.layout.item_image_bucket, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBucket item) {
        // Registering the row container as a child click target lets the host receive row taps
        // through the adapter's item child click listener.
        helper.setText(R.id.item_image_bucket_tv_name, item.bucketName)
                .setText(R.id.item_image_bucket_tv_count, item.imageList.size() + "张")
                .addOnClickListener(R.id.item_image_bucket_ll);
        // An empty album skips the cover load, so get(0) is never called on an empty list.
        if (item.imageList.size() > 0) {
            Glide.with(mContext).load(new File(item.imageList.get(0).imagePath)).into(helper.<ImageView>getView(R.id.item_image_bucket_iv));
        }
    }
}
