/*
 * Runs a third-party login through ShareSDK. setPlatform and setOnLoginListener must both be
 * called before login, which looks up the platform by name, attaches a listener and asks for the
 * user's profile. Each of the three outcomes is posted to the main thread through a shared
 * Handler. The listener therefore runs on the UI thread, whatever thread the platform calls back
 * on.
 */
package com.zalbero.qilv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方登录：向平台取用户资料，结果在主线程回调 OnLoginListener
 */
public class LoginApi {

    private String platform;
    private OnLoginListener loginListener;
    /**
     * Created with the object and bound to the main looper, so every posted runnable runs on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        // The name set through setPlatform selects the ShareSDK platform; it must be set before
        // this call.
        Platform plat = ShareSDK.getPlatform(platform);
        // Setting the listener again replaces any listener from an earlier login call on the same
        // platform.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The profile map is passed on as received. onRegister is not called from
                        // this class.
                        loginListener.onLogin(plat.getName(), res);
                    }
                });
            }

            @Override
            public void onError(Platform plat, int action, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets only the throwable's string form; String.valueOf turns
                        // a null throwable into "null".
                        loginListener.Error(String.valueOf(t));
                    }
                });
            }

            @Override
            public void onCancel(Platform plat, int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.isCancel();
                    }
                });
            }
        });
        // Starts the request; its outcome comes back through the listener set above.
        plat.showUser(null);
    }
}
