/*
 * Callers must implement the three outcome methods; onFinish is optional because its default does
 * nothing.
 */
package com.zalbero.qilv.utils.requestutils;

/**
 * RequestUtils、CommonRequest 的请求回调（主线程）；onFinish 在成功或失败之后调用
 */
public abstract class ResultCallBack {

    public abstract void onSuccess(String response);

    public abstract void onFailure(Exception e);

    public abstract void onNetWorkNo();

    public void onFinish() {
    }
}
