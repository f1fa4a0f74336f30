/*
 * Subclasses implement only onOk; parsing, errno checking and user-facing toasts for both kinds of
 * failure happen here on the supplied activity.
 */
package com.zalbero.qilv.utils.requestutils;

import android.text.TextUtils;

import com.zalbero.qilv.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttpUtils 的回调：errno 为 "0" 时交给 onOk，否则提示 errmsg；网络异常时提示
 */
public abstract class ErrnoCallback extends StringCallback {
    private BaseActivity activity;

    public ErrnoCallback(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void onOk(JSONObject json) throws JSONException;

    @Override
    public void onError(Call call, Exception e, int id) {
        activity.showToast("网络异常，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject json = new JSONObject(response);
            // getString converts a numeric errno to text, so 0 and "0" both match. A missing errno
            // or errmsg throws JSONException, which is only logged, and the same applies to a
            // JSONException thrown by onOk.
            if (TextUtils.equals("0", json.getString("errno"))) {
                onOk(json);
            } else {
                activity.showToast(json.getString("errmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
