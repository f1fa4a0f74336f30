/*
 * Callbacks for a third-party login: success with profile data, a registration step, cancellation,
 * and an error message.
 */
package com.zalbero.qilv.utils;

import com.zalbero.qilv.bean.UserInfo;

import java.util.HashMap;

/**
 * 第三方登录的回调
 */
public interface OnLoginListener {

    /**
     * 授权成功，platform 为平台名，res 为平台返回的用户资料
     */
    boolean onLogin(String platform, HashMap<String, Object> res);

    /**
     * 需要补充资料注册时
     */
    boolean onRegister(UserInfo info);

    void isCancel();

    void Error(String msg);
}
