/*
 * Static builders for dynamic, Q&A, account and follow requests. Almost every builder starts from
 * getUserParams, a new insertion-ordered map holding the signed-in user's memberid and uuid from
 * shared preferences, and then adds its own fields. The verification-code and image-search maps
 * leave those ids out. Ids of the other party, such as a dynamic's publisher, go under separate
 * push_ or 2-suffixed keys, so they never overwrite the current user's.
 */
package com.zalbero.qilv.base;

import android.text.TextUtils;

import com.zalbero.qilv.utils.MD5Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动态、问答、个人中心等接口的请求参数；当前用户的 memberid、uuid 取自本地保存的登录信息
 */
public class Z_RequestParams {

    /**
     * A fresh map per call, so one request's fields never leak into another.
     */
    private static Map<String, String> getUserParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        return params;
    }

    private static String getNickname() {
        String nickname = MyApplication.getInstance().getBaseSharePreference().readRealname();
        // An empty or missing saved real name is sent as 匿名.
        return TextUtils.isEmpty(nickname) ? "匿名" : nickname;
    }

    //动态置顶 isTop：1置顶，0取消
    public static Map<String, String> getDynamicStickParams(String dynamicid, String teamid, String utid, String isTop) {
        // isTop arrives as a string and is sent under the lowercase key istop.
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("istop", isTop);
        return params;
    }

    //动态点赞 status：1点赞，0取消；uuid、memberid 为动态发布者
    public static Map<String, String> getDynamicPraiseParams(String dynamicid, String uuid, String status, String memberid, String teamid, String utid) {
        // The caller's uuid and memberid become push_uuid and push_memberid, leaving memberid and
        // uuid for the current user.
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        params.put("push_uuid", uuid);
        params.put("status", status);
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("push_memberid", memberid);
        return params;
    }

    //删除动态
    public static Map<String, String> getDynamicDelParams(String utid, String teamid, String dynamicid) {
        Map<String, String> params = getUserParams();
        // The parameter order differs from getDynamicStickParams: utid comes first here.
        params.put("utid", utid);
        params.put("teamid", teamid);
        params.put("dynamicid", dynamicid);
        return params;
    }

    //评论动态；uuid、memberid 为动态发布者
    public static Map<String, String> getDynamicCommentParams(String dynamicid, String teamid, String utid, String content, String uuid, String memberid) {
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        params.put("teamid", teamid);
        params.put("utid", utid);
        // With no saved avatar, a fixed server path is sent in its place.
        String avatar = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        params.put("avatar", TextUtils.isEmpty(avatar) ? "/var/upload/image/section/logo3.png" : avatar);
        params.put("nickname", getNickname());
        params.put("content", content);
        params.put("push_uuid", uuid);
        params.put("push_memberid", memberid);
        // cid is fixed at "0" and the reply_* fields are empty strings, so this builder never
        // names a reply target.
        params.put("cid", "0");
        params.put("reply_memberid", "");
        params.put("reply_uuid", "");
        params.put("reply_nickname", "");
        return params;
    }

    //修改密码，与登录一样传MD5
    public static Map<String, String> getUpdatePwdParams(String oldPwd, String newPwd) {
        Map<String, String> params = getUserParams();
        params.put("oldpassword", MD5Util.toMD5_32(oldPwd));
        params.put("newpassword", MD5Util.toMD5_32(newPwd));
        return params;
    }

    //意见反馈
    public static Map<String, String> getSuggestionParams(String content, String mobile) {
        Map<String, String> params = getUserParams();
        params.put("content", content);
        params.put("mobile", mobile);
        return params;
    }

    //发送验证码
    public static Map<String, String> getSendCode(String phone) {
        // Carries only the phone number, without the saved user ids.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone);
        return params;
    }

    //问答详情
    public static Map<String, String> getQuizDetailsParams(String dynamicid) {
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        return params;
    }

    //回答点赞 status：1点赞，0取消
    public static Map<String, String> getPriseAnswerParams(String answerid, String status) {
        Map<String, String> params = getUserParams();
        // Only the answer id and status are added; the question's dynamicid is not sent.
        params.put("answerid", answerid);
        params.put("status", status);
        return params;
    }

    //删除回答
    public static Map<String, String> getDeleteAnswerParams(String dynamicid, String answerid) {
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        params.put("answerid", answerid);
        return params;
    }

    //收藏问答 status：1收藏，0取消
    public static Map<String, String> getCollectQuizParams(String dynamicid, String status) {
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        params.put("status", status);
        return params;
    }

    //图片搜索 offset：从第几张开始，每次30张；keyword 为空时不带关键字
    public static Map<String, String> getBaiduImageParams(String keyword, String offset) {
        // No user ids here. tn and ipn are fixed values, and rn is always "30", the step that
        // offset advances by.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("tn", "resultjson_com");
        params.put("ipn", "rj");
        // Only null drops the word field; an empty string is still sent.
        if (keyword != null) {
            params.put("word", keyword);
        }
        // offset counts images, not pages: with rn at 30, the third batch starts at 60.
        params.put("pn", offset);
        params.put("rn", "30");
        return params;
    }

    //回答列表
    public static Map<String, String> getAnswerListParams(String dynamicid, String page, String maxid, String minid) {
        // page, maxid and minid are passed through as the strings given, and nulls are kept in the
        // map.
        Map<String, String> params = getUserParams();
        params.put("dynamicid", dynamicid);
        params.put("page", page);
        params.put("maxid", maxid);
        params.put("minid", minid);
        return params;
    }

    //圈子动态列表
    public static Map<String, String> getDynamicListParams(String utid, String teamid, String classid, int page) {
        // The int page becomes its decimal string; for example, 2 becomes "2".
        Map<String, String> params = getUserParams();
        params.put("utid", utid);
        params.put("teamid", teamid);
        params.put("classid", classid);
        params.put("page", String.valueOf(page));
        return params;
    }

    //粉丝列表：memberid2、uuid2 为被查看的用户
    public static Map<String, String> getMyLikesParams(String memberid2, String uuid2) {
        // memberid2 and uuid2 sit next to the viewer's own memberid and uuid, so both users are
        // named in one request.
        Map<String, String> params = getUserParams();
        params.put("memberid2", memberid2);
        params.put("uuid2", uuid2);
        return params;
    }

    //关注/取消关注某人 status：1关注，0取消
    public static Map<String, String> getFocusPersonParams(String memberid, String uuid, String status) {
        Map<String, String> params = getUserParams();
        // The follower's display name is sent with the request, falling back to 匿名 as comments do.
        params.put("nickname", getNickname());
        // The memberid and uuid arguments are the person being followed and go under the
        // 2-suffixed keys.
        params.put("memberid2", memberid);
        params.put("uuid2", uuid);
        params.put("status", status);
        return params;
    }
}
