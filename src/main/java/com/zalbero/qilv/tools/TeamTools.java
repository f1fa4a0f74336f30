/*
 * Posts the current user's id and uuid, together with a caller-given type, to the joined-teams
 * endpoint and parses the JSON reply. The fields of the team flagged as main are written into the
 * app's shared preferences. An optional callback gets the raw response after that save attempt,
 * whether or not parsing succeeded. Failure and no-network signals are passed on unchanged.
 */
package com.zalbero.qilv.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseSharePreferences;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队（圈子）数据
 */
public class TeamTools {

    /**
     * 取我加入的团队，把主团队的 circleid、utid、类型、角色、名称、logo 保存到本地；
     * callBack 不为空时再把结果交给它
     */
    public static void loadTeamData(Context context, String type, final ResultCallBack callBack) {
        // LinkedHashMap keeps the parameters in the order they are put in.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type", type);
        RequestUtils.sendPostRequest(context, BaseContent.MY_JOIN, params, new ResultCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("团队列表：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only an errno of "0" counts as success. Any other code skips the save but
                    // still reaches the callback below.
                    if (TextUtils.equals("0", object.getString("errno"))) {
                        // getObjectsList returns null instead of throwing when rst is not a valid
                        // array, hence the null check.
                        List<PersonalCircleBean> list = FastJsonUtils.getObjectsList(object.getString("rst"), PersonalCircleBean.class);
                        if (list != null) {
                            for (PersonalCircleBean bean : list) {
                                // If several entries carry "1", each one overwrites the saved
                                // values, so the last main team in the list wins.
                                if (TextUtils.equals("1", bean.getMain_team())) {
                                    BaseSharePreferences preferences = MyApplication.getInstance().getBaseSharePreference();
                                    preferences.saveCircleId(bean.getCircleid());
                                    preferences.saveUtid(bean.getUtid());
                                    preferences.saveCircleType(bean.getType());
                                    preferences.saverTeamrole(bean.getRole());
                                    preferences.saveCircleName(bean.getCircleName());
                                    preferences.saveCirclelogo(bean.getLogoUrl());
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing errno or rst key lands here. Nothing is saved, but the callback
                    // below still fires.
                    e.printStackTrace();
                }
                // Placed after the try/catch so the caller is notified after the preference
                // writes, even when the reply could not be parsed.
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failures leave the saved team values as they were.
                if (callBack != null) {
                    callBack.onFailure(e);
                }
            }

            @Override
            public void onNetWorkNo() {
                if (callBack != null) {
                    callBack.onNetWorkNo();
                }
            }
        });
    }
}
