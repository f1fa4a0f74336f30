/*
 * Builds request parameters for registration, login and shipping-address calls. Registration and
 * login return loopj RequestParams, with the password passed through MD5Util.toMD5_32 and the
 * third-party id stored under a field name the caller chooses. Address calls return ordered maps
 * that start with the saved memberid and uuid.
 */
package com.zalbero.qilv.base;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.utils.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录、注册、收货地址接口的请求参数
 */
public class SGQ_RequestParams {

    /**
     * 注册（或第三方账号绑定手机）：key 为第三方平台的字段名（如 wxUid），pfUid 为该平台的用户id
     */
    public static RequestParams getRegisterParams(String phone, String pwd, String code, String key, String pfUid) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("password", MD5Util.toMD5_32(pwd));
        params.put("pcode", code);
        // The field name comes from the caller, so the same builder serves every platform.
        params.put(key, pfUid);
        return params;
    }

    /**
     * 手机号登录，并带上要绑定的第三方账号
     */
    public static RequestParams getThirdLoginParams(String phone, String pwd, String key, String pfUid, String clientType, String version) {
        RequestParams params = new RequestParams();
        // Login sends the phone number as username, while registration sends it as mobile.
        params.put("username", phone);
        params.put("password", MD5Util.toMD5_32(pwd));
        params.put(key, pfUid);
        params.put("clientType", clientType);
        params.put("version", version);
        return params;
    }

    /**
     * 第三方登录：t 为平台（qq、sina、wx），key 为该平台的字段名
     */
    public static RequestParams getThirdLoginParams(String t, String pfUid, String key) {
        RequestParams params = new RequestParams();
        params.put("t", t);
        params.put(key, pfUid);
        return params;
    }

    /**
     * Returns a new LinkedHashMap each time, so callers can add fields without touching other
     * requests, and memberid and uuid stay first.
     */
    public static Map<String, String> getUserIdParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    public static Map<String, String> setDefaultAddress(String id) {
        Map<String, String> params = getUserIdParams();
        params.put("id", id);
        return params;
    }

    /**
     * Produces the same map shape as setDefaultAddress: the user ids plus id.
     */
    public static Map<String, String> delDefaultAddress(String addressid) {
        Map<String, String> params = getUserIdParams();
        params.put("id", addressid);
        return params;
    }

    /**
     * 新增或修改地址：有 id 时为修改
     */
    public static Map<String, String> editAddress(AddressBean bean) {
        Map<String, String> params = getUserIdParams();
        // A null or empty id leaves the id key out, which makes the request an add.
        if (!TextUtils.isEmpty(bean.getId())) {
            params.put("id", bean.getId());
        }
        // Every other field is put as it is, nulls included.
        params.put("name", bean.getName());
        params.put("mobile", bean.getMobile());
        params.put("province", bean.getProvince());
        params.put("city", bean.getCity());
        params.put("area", bean.getArea());
        params.put("provinceId", bean.getProvinceId());
        params.put("cityId", bean.getCityId());
        params.put("areaId", bean.getAreaId());
        params.put("address", bean.getAddress());
        params.put("isdefault", bean.getIsdefault());
        return params;
    }
}
