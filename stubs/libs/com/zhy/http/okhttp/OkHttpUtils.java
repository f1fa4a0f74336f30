// Stand-in for okhttputils (not served on any registry): builds requests and hands them on to
// okhttp3; callbacks arrive on the Android main thread; cancelTag drops every call with that tag.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils sInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }

    /** The app's client (cookies, timeouts, logging) serves every later request. */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (sInstance == null) {
            sInstance = new OkHttpUtils(okHttpClient != null ? okHttpClient : new OkHttpClient());
        } else if (okHttpClient != null) {
            sInstance.mOkHttpClient = okHttpClient;
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Cancelled calls report nothing, so a closed screen gets no callback. */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
