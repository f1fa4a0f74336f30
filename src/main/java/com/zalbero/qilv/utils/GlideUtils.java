/*
 * Provides a fresh base RequestOptions that caches both the source data and the transformed
 * results on disk.
 */
package com.zalbero.qilv.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 每次返回新的 RequestOptions，调用方再设置占位图等
     */
    public static RequestOptions defOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
