/*
 * Turns a file into a file-scheme Uri and hands a Uri to the system share chooser.
 */
package com.zalbero.qilv.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用系统分享把文件发给其他应用
 */
public class ShareTools {

    public static Uri getUri(Context context, File file) {
        // Builds the Uri directly from the file path.
        return Uri.fromFile(file);
    }

    public static void shareFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A wildcard MIME type, so the chooser lists every app that accepts a send intent.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享文件"));
    }
}
