/*
 * Wraps the permission query. It builds the form from the stored user id and uuid plus the given
 * ids, optionally shows the loading dialog, posts through RequestUtils and forwards every result
 * to the caller's callback.
 */
package com.zalbero.qilv.utils.requestutils;

import android.content.Context;

import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.view.CustomProgress;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 几个界面共用的请求
 */
public class CommonRequest {

    /**
     * 获取当前用户在圈子中的权限，rst.isComment 为 "1" 时可评论
     */
    public void getPermission(Context context, final boolean showDialog, String utid, String teamid, final ResultCallBack callBack) {
        // LinkedHashMap keeps insertion order, so iteration, including the logged line in
        // RequestUtils, lists memberid, uuid, utid and teamid in this order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", utid);
        params.put("teamid", teamid);
        if (showDialog) {
            CustomProgress.show(context, "加载中...", true, null);
        }
        RequestUtils.sendPostRequest(context, BaseContent.GET_PERMISSION, params, new ResultCallBack() {
            @Override
            public void onSuccess(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {
                callBack.onFailure(e);
            }

            @Override
            public void onNetWorkNo() {
                callBack.onNetWorkNo();
            }

            @Override
            public void onFinish() {
                // onFinish follows every outcome, no network included, so the dialog shown above
                // is closed in all cases before the caller's own onFinish runs.
                if (showDialog) {
                    CustomProgress.hideProgress();
                }
                callBack.onFinish();
            }
        });
    }
}
