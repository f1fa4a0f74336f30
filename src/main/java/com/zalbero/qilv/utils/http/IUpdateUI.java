/*
 * Callback contract with a typed result, an ExceptionType failure reason and a finish notice.
 */
package com.zalbero.qilv.utils.http;

import org.json.JSONException;

/**
 * AsyncHttpUtil 请求结果回调（主线程）
 */
public interface IUpdateUI<T> {

    void updata(T result) throws JSONException;

    void sendFail(ExceptionType exceptionType);

    void finish();
}
