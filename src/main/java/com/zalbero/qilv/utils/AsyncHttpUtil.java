package com.zalbero.qilv.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.utils.http.NetUtils;
import com.zalbero.qilv.view.CustomProgress;

import org.json.JSONException;

/**
 * android-async-http 的 POST 请求；静态方法直接回调 handler，实例方法把结果解析成 T 交给 IUpdateUI
 */
public class AsyncHttpUtil<T> {

    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(10000);
    }

    private Context context;
    private Class<T> clazz;
    private IUpdateUI<T> updateUI;

    public AsyncHttpUtil(Context context, Class<T> clazz, IUpdateUI<T> updateUI) {
        this.context = context;
        this.clazz = clazz;
        this.updateUI = updateUI;
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        LogUtils.log(url + "?" + params);
        client.post(url, params, handler);
    }

    /**
     * 上传文件：文件已由调用方放进 params
     */
    public static void postFile(String url, String filePath, RequestParams params, AsyncHttpResponseHandler handler) {
        LogUtils.log("上传文件：" + filePath);
        client.post(url, params, handler);
    }

    public void post(String url, RequestParams params, final boolean showDialog) {
        if (!NetUtils.isConnected(context)) {
            updateUI.sendFail(ExceptionType.NetWorkNo);
            updateUI.finish();
            return;
        }
        post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (showDialog) {
                    CustomProgress.show(context, "加载中...", true, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    if (clazz == String.class) {
                        updateUI.updata(clazz.cast(content));
                    } else {
                        updateUI.updata(FastJsonUtils.parseObject(content, clazz));
                    }
                } catch (JSONException e) {
                    LogUtils.e("AsyncHttpUtil", e.getMessage());
                    updateUI.sendFail(ExceptionType.ParseFailure);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                updateUI.sendFail(ExceptionType.RequestFailure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (showDialog) {
                    CustomProgress.hideProgress();
                }
                updateUI.finish();
            }
        });
    }
}
