// Plain stand-in for the TBS document viewer: the served jar's TbsReaderView throws without the X5
// core and the SDK contacts the vendor, so it is replaced by a view showing the file's name and
// size, and the text of a .txt file.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView text;
    private String ext;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        text = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        scroll.addView(text);
        addView(scroll);
    }

    /** Any file with an extension can be shown. */
    public boolean preOpen(String ext, boolean download) {
        this.ext = ext;
        return ext != null && ext.length() > 0;
    }

    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        String shown = file.getName() + "\n" + (file.length() + 1023) / 1024 + " KB";
        if ("txt".equalsIgnoreCase(ext)) {
            try {
                shown += "\n\n" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                shown += "\n\n" + e.getMessage();
            }
        }
        text.setText(shown);
    }

    public void onStop() {
        text.setText(null);
    }
}
