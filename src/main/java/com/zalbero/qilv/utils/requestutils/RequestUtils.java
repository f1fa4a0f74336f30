/*
 * Posts form parameters and turns the outcome into ResultCallBack calls, ending every path with
 * onFinish after the outcome method.
 */
package com.zalbero.qilv.utils.requestutils;

import android.content.Context;

import com.zalbero.qilv.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * OkHttpUtils 的表单 POST：先检查网络，没有网络时回调 onNetWorkNo
 */
public class RequestUtils {

    public static void sendPostRequest(Context context, String url, Map<String, String> params, final ResultCallBack callBack) {
        // Without a network the callbacks run synchronously before sendPostRequest returns, and
        // nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callBack.onNetWorkNo();
            callBack.onFinish();
            return;
        }
        LogUtils.log(url + " " + params);
        // Tagging the request with the context lets it be found by that tag; the log line above
        // prints the url and the params in map order.
        OkHttpUtils.post().url(url).params(params).tag(context).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onFailure(e);
                callBack.onFinish();
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onSuccess(response);
                callBack.onFinish();
            }
        });
    }
}
