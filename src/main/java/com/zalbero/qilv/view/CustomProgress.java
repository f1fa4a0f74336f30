/*
 * Keeps at most one loading dialog in a static field and remembers the context each was shown for,
 * so hideProgress can tell whether that activity is finishing.
 */
package com.zalbero.qilv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * The one loading dialog of the app: show() replaces the one showing, hideProgress() closes it.
 */
public class CustomProgress extends Dialog {
    private static CustomProgress dialog;
    private Context owner;

    private CustomProgress(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }

    public static CustomProgress show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Closing the previous dialog first keeps one on screen; for a finishing activity nothing
        // is shown and callers get null.
        hideProgress();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        dialog = new CustomProgress(context);
        dialog.owner = context;
        dialog.setContentView(R.layout.custom_progress);
        TextView tv = (TextView) dialog.findViewById(R.id.custom_progress_message);
        if (TextUtils.isEmpty(message)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(message);
        }
        dialog.setCancelable(cancelable);
        // Back cancels only when cancelable is true; outside taps never cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static void hideProgress() {
        if (dialog != null) {
            Context context = dialog.owner;
            // A dialog whose activity is gone can no longer be dismissed.
            if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                dialog.dismiss();
            }
            // Cleared even when dismissal was skipped, so a later show starts fresh and
            // dialogIshowing reports false.
            dialog = null;
        }
    }

    /**
     * True only while the tracked dialog is still on screen; a back-key cancel leaves the field
     * set but makes this false.
     */
    public static boolean dialogIshowing() {
        return dialog != null && dialog.isShowing();
    }
}
