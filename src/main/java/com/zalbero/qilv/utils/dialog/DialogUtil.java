/*
 * Shows a one- or two-button prompt built from the dialog_custom layout, and every public method
 * funnels into showDialog with its own defaults. showDialog hides the title or message when it is
 * empty, wires the first button to ok() and the second to no(), and each button dismisses the
 * dialog before calling the listener. Only the version dialog can make the prompt non-cancelable.
 */
package com.zalbero.qilv.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * 提示框：第一个按钮回调 ok()，第二个按钮回调 no()；第二个按钮文字为 null 时只有一个按钮
 */
public class DialogUtil {

    public interface MyCustomDialogListener {
        void ok();

        void no();
    }

    /**
     * Uses the default 确定 and 取消 labels and no title, and the prompt stays cancelable.
     */
    public static void showCustomDialog(Context context, String msg, MyCustomDialogListener listener) {
        showDialog(context, null, msg, "确定", "取消", true, listener);
    }

    public static void showCustomDialog(Context context, String msg, String okText, String noText, MyCustomDialogListener listener) {
        showDialog(context, null, msg, okText, noText, true, listener);
    }

    public static void showCustomDialog(Context context, String title, String msg, String okText, String noText, MyCustomDialogListener listener) {
        showDialog(context, title, msg, okText, noText, true, listener);
    }

    /**
     * Takes the same arguments and gives the same result as the titled showCustomDialog overload.
     */
    public static void showTitleCustomDialog(Context context, String title, String msg, String okText, String noText, MyCustomDialogListener listener) {
        showDialog(context, title, msg, okText, noText, true, listener);
    }

    /**
     * 版本更新：isForce 为 "1" 时强制更新，只有更新按钮且不能取消
     */
    public static void showVersionDialog(Context context, String isForce, String version, String note, String okText, String noText, MyCustomDialogListener listener) {
        // Any value other than "1", null included, gives an optional update. When forced, noText
        // becomes null, which hides the second button, and cancelable is false, so back cannot
        // close the dialog.
        boolean force = "1".equals(isForce);
        showDialog(context, "发现新版本 " + version, note, okText, force ? null : noText, !force, listener);
    }

    /**
     * cancelable=false blocks both back-key and outside-touch cancellation; button taps still
     * close the dialog through their own handlers.
     */
    private static void showDialog(Context context, String title, String msg, String okText, String noText, boolean cancelable, final MyCustomDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_custom_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.dialog_custom_msg);
        TextView tvFirst = (TextView) view.findViewById(R.id.dialog_custom_first);
        TextView tvSecond = (TextView) view.findViewById(R.id.dialog_custom_second);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }
        tvFirst.setText(okText);
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.ok();
            }
        });
        // Only null hides the second button and its divider line; an empty string still shows an
        // empty, clickable button that calls no().
        if (noText == null) {
            tvSecond.setVisibility(View.GONE);
            view.findViewById(R.id.dialog_custom_line).setVisibility(View.GONE);
        } else {
            tvSecond.setText(noText);
            tvSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.no();
                }
            });
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
