/*
 * Reads every picture on external storage from MediaStore, newest modified first, and groups them
 * into albums keyed by album name. The result is cached in one shared instance. init must supply a
 * Context before the first getImagesBucketList, which builds the albums on first use or when
 * refresh is asked for.
 */
package com.zalbero.qilv.activity.circle.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zalbero.qilv.activity.circle.bean.photo.ImageBucket;
import com.zalbero.qilv.activity.circle.bean.photo.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地相册：reads the pictures of the device from MediaStore, newest first, grouped by album.
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private Context context;
    /**
     * Insertion order is kept, so albums come out in the order their newest picture was met.
     */
    private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<>();
    /**
     * Set even when the query returns no cursor, so a later non-refresh call returns the empty
     * result without querying again.
     */
    private boolean hasBuildImagesBucketList = false;

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * refresh queries MediaStore again; otherwise the albums of the last query are returned.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a new list on each call, but the ImageBucket objects inside are the cached ones.
        return new ArrayList<>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // A rebuild starts from empty, so removed pictures and albums disappear.
        bucketList.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes 0, 1 and 2 follow the order of the columns array.
                String bucketName = cursor.getString(2);
                ImageBucket bucket = bucketList.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    bucket.imageList = new ArrayList<>();
                    bucketList.put(bucketName, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // Example: rows A (album X), B (album Y) and C (album X), in that order, give X =
                // [A, C] followed by Y = [B].
                bucket.imageList.add(item);
            }
            cursor.close();
        }
        hasBuildImagesBucketList = true;
    }
}
