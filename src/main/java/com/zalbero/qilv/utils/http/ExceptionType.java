package com.zalbero.qilv.utils.http;

/**
 * 请求失败的原因
 */
public enum ExceptionType {
    /**
     * 网络不可用
     */
    NetWorkNo,
    /**
     * 请求失败
     */
    RequestFailure,
    /**
     * 数据解析失败
     */
    ParseFailure
}
