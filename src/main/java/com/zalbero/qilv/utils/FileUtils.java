/*
 * Writes a bitmap as a full-quality JPEG into the public Pictures directory. It creates the
 * directory when it is missing and logs I/O errors instead of throwing them.
 */
package com.zalbero.qilv.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 图片保存到系统相册目录（Pictures）下，文件名为 name.jpg
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // An existing file with the same name is overwritten.
            out = new FileOutputStream(new File(dir, name + ".jpg"));
            // 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.e("FileUtils", e.getMessage());
        } finally {
            // Closed in the finally block, so the stream is released even when compress or flush
            // fails.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e("FileUtils", e.getMessage());
                }
            }
        }
    }
}
