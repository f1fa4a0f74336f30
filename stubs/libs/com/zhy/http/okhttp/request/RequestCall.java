// Stand-in for okhttputils (not served on any registry): one built request; execute() enqueues it
// on okhttp3 and reports to the Callback on the main thread (a non-2xx status is an error).
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Unlike okhttputils, this stub never calls the callback's onBefore or onAfter, and every id
     * it passes is 0, where the library passes the request's id.
     */
    public void execute(final Callback callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, callback, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(call, callback, new IOException("request failed, response code: " + response.code()), null);
                    } else {
                        deliver(call, callback, null, callback.parseNetworkResponse(response, 0));
                    }
                } catch (Exception e) {
                    deliver(call, callback, e, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final Call call, final Callback callback, final Exception error, final Object result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A canceled call is dropped silently here, while okhttputils reports it to the
                // callback's onError.
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(call, error, 0);
                } else {
                    callback.onResponse(result, 0);
                }
            }
        });
    }
}
