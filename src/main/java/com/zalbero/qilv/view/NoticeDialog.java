package com.zalbero.qilv.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.zalbero.qilv.utils.ActivityUtils;

/**
 * Tells the user, after the app has wiped the login (MyApplication.removeUserAllinfomation), that
 * they must log in again; "确定" opens the login screen.
 */
public class NoticeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("登录信息已失效，请重新登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // By name, so that the view package does not depend on the screens.
                        Intent intent = new Intent().setClassName(getActivity(), "com.zalbero.qilv.activity.common.LoginActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .create();
    }

    /**
     * Shows the notice over the screen on top, if there is one.
     */
    public void showDI(String tag) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        }
    }
}
