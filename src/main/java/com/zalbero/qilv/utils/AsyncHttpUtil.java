/*
 * Sends POST requests through one shared android-async-http client with a ten-second timeout. The
 * static post and postFile wrap each handler in a proxy, and keep the handler in a static set
 * until its finish message has been handled on the main looper. The instance post first checks for
 * a network connection, then reports to IUpdateUI: updata with the parsed body or sendFail with a
 * failure type, followed by finish. If asked, it also shows a progress dialog at the start and
 * hides it at the end.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalbero.qilv.utils.http.ExceptionType;
import com.zalbero.qilv.utils.http.IUpdateUI;
import com.zalbero.qilv.utils.http.NetUtils;
import com.zalbero.qilv.view.CustomProgress;

import org.json.JSONException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * android-async-http 的 POST 请求；静态方法直接回调 handler，实例方法把结果解析成 T 交给 IUpdateUI
 */
public class AsyncHttpUtil<T> {

    /**
     * Shared by every request, so the timeout below applies to all of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // In milliseconds.
        client.setTimeout(10000);
    }

    /**
     * The library reaches a handler from the main thread only through a weak reference, so a handler that nothing
     * else holds could be collected between the end of its request and its callbacks, which are then dropped. Each
     * handler stays here until the main looper has run its last message.
     */
    private static final Set<AsyncHttpResponseHandler> running = new HashSet<>();

    private Context context;
    private Class<T> clazz;
    private IUpdateUI<T> updateUI;

    /**
     * The three values are fixed per instance; each post made through one instance reports to the
     * same updateUI.
     */
    public AsyncHttpUtil(Context context, Class<T> clazz, IUpdateUI<T> updateUI) {
        this.context = context;
        this.clazz = clazz;
        this.updateUI = updateUI;
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        LogUtils.log(url + "?" + params);
        client.post(url, params, held(handler));
    }

    /**
     * 上传文件：文件已由调用方放进 params
     */
    public static void postFile(String url, String filePath, RequestParams params, AsyncHttpResponseHandler handler) {
        LogUtils.log("上传文件：" + filePath);
        // Same route as post; only the log line differs.
        client.post(url, params, held(handler));
    }

    /** The handler, held in running until the main looper has run the finish message that its request sends last. */
    private static ResponseHandlerInterface held(final AsyncHttpResponseHandler handler) {
        running.add(handler);
        // The proxy implements only ResponseHandlerInterface and passes every call to the real
        // handler. The client therefore sees the same behaviour, while the proxy can spot the
        // finish message.
        return (ResponseHandlerInterface) Proxy.newProxyInstance(handler.getClass().getClassLoader(), new Class[]{ResponseHandlerInterface.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so the caller sees the handler's own
                    // exception.
                    throw e.getCause();
                } finally {
                    // In a finally block, so removal is still scheduled if sendFinishMessage
                    // throws.
                    if (method.getName().equals("sendFinishMessage")) {
                        // Posted to the main looper instead of removed here. The looper runs
                        // messages in order, so the removal runs after the finish message already
                        // queued on that looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                running.remove(handler);
                            }
                        });
                    }
                }
            }
        });
    }

    public void post(String url, RequestParams params, final boolean showDialog) {
        // With no connection, no request is sent. The UI gets NetWorkNo and then finish, the same
        // order as a failed request.
        if (!NetUtils.isConnected(context)) {
            updateUI.sendFail(ExceptionType.NetWorkNo);
            updateUI.finish();
            return;
        }
        // Goes through the static post, so this anonymous handler is also kept alive by the
        // running set.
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
                    // String results skip parsing, and the raw body is passed through.
                    if (clazz == String.class) {
                        updateUI.updata(clazz.cast(content));
                    } else {
                        // parseObject returns null on bad JSON instead of throwing, so updata can
                        // receive null here.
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
                // The error and body are not passed on; the UI only learns the RequestFailure
                // type.
                updateUI.sendFail(ExceptionType.RequestFailure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the dialog only if this request showed one. finish then follows after both
                // success and failure.
                if (showDialog) {
                    CustomProgress.hideProgress();
                }
                updateUI.finish();
            }
        });
    }
}
