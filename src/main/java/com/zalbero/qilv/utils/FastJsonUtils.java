/*
 * Any exception from fastjson is logged under the FastJsonUtils tag and turned into a null result.
 * Callers must check for null but never need to catch.
 */
package com.zalbero.qilv.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析，json 为空或格式不对时返回 null
 */
public class FastJsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e("FastJsonUtils", e.getMessage());
            return null;
        }
    }

    public static <T> List<T> getObjectsList(String json, Class<T> clazz) {
        try {
            // Each array item becomes one element of type clazz.
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtils.e("FastJsonUtils", e.getMessage());
            return null;
        }
    }
}
