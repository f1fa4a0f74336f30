/*
 * Glide bitmap transformation that centre-crops to the target size and then rounds the corners.
 * The radius is converted from dp to pixels once, at construction. equals, hashCode and
 * updateDiskCacheKey all use the class id and that pixel radius, so Glide's caches treat two
 * transforms with the same radius as equal.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角：先居中裁剪，再按 dp 圆角
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Must stay unique to this class, or the cache keys could clash with another transformation's.
     */
    private static final String ID = "com.zalbero.qilv.utils.GlideRoundTransform";

    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp to px, rounded to nearest. For example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        radius = (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius as four big-endian bytes, so different radii give different disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
