/*
 * Public-field pair of a bucket name and its ImageItem list, with no accessors; imageList is null
 * until assigned.
 */
package com.zalbero.qilv.activity.circle.bean.photo;

import java.util.List;

public class ImageBucket {

    public String bucketName;
    public List<ImageItem> imageList;
}
