/*
 * Stores strings on disk, one file per key, in a folder inside the app cache directory; each file
 * is named by the decimal hash code of its key. get creates the folder if needed and returns a new
 * instance. put overwrites a file, getAsString reads the whole file back, and remove deletes it.
 */
package com.zalbero.qilv.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 字符串缓存，每个 key 一个文件，放在应用缓存目录的 ACache 文件夹下
 */
public class ACache {

    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            // Replaces any earlier value for the same key. A null value throws a
            // NullPointerException out of put.
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.e("ACache", e.getMessage());
        } finally {
            close(out);
        }
    }

    public String getAsString(String key) {
        File file = newFile(key);
        // A key that was never stored, or was removed, gives null rather than an empty string.
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length at open time. The loop is needed because one
            // read may return fewer bytes than asked for.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // The stream ended early, so only the bytes actually read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            LogUtils.e("ACache", e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    public boolean remove(String key) {
        // False when there was no file for this key.
        return newFile(key).delete();
    }

    private File newFile(String key) {
        // Keys with equal hash codes map to the same file. For example, "Aa" and "BB" both hash to
        // 2112, so they share one entry.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.e("ACache", e.getMessage());
            }
        }
    }
}
