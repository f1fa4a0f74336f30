/*
 * Displays a local file in a TBS reader view that fills this frame. displayFile stops and removes
 * any earlier reader, then adds a fresh one. It opens the file only if preOpen accepts the file's
 * extension. onStopDisplay stops whichever reader is current.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a downloaded document with the TBS reader, as FileDetailActivity does inline.
 */
public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private TbsReaderView readerView;

    public SuperFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFile(File file) {
        // The old reader is stopped before removal so that two readers never hold files at once.
        if (readerView != null) {
            readerView.onStop();
            removeView(readerView);
        }
        readerView = new TbsReaderView(getContext(), this);
        addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String name = file.getName();
        // The extension is the text after the last dot, so "a.pdf" gives "pdf"; a name with no dot
        // gives -1 + 1 = 0 and passes the whole name.
        if (readerView.preOpen(name.substring(name.lastIndexOf(".") + 1), false)) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.getPath());
            // The reader's temporary files go under the external storage root.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            readerView.openFile(bundle);
        }
    }

    public void onStopDisplay() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
