/*
 * Holds one static, mutable path string: the external storage root with a fixed subfolder
 * appended.
 */
package com.zalbero.qilv.release;

import android.os.Environment;

public class FileUtils {

    /**
     * 裁剪后的封面图片保存目录
     */
    public static String SDPATH2 = Environment.getExternalStorageDirectory() + "/qilv/cover";
}
