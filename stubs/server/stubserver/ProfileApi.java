// The backend stand-in (own code): the "me" tab's own profile. The header (my), the card
// (visitingcard.detail / editInfo), the circles a user joined and the choice of the main one
// (circle.getMyJoin / circle.setDefault), the password (user.updatePassword, MD5 as the app sends it),
// the invitation link (dynamic.shareJoin), the update check (publics.checkVersion, table versions)
// and feedback (my.app_feedback, table feedbacks).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ProfileApi {

    static void register() {
        StubServer.on("my", ProfileApi::my);
        StubServer.on("visitingcard.detail", ProfileApi::card);
        StubServer.on("visitingcard.editInfo", ProfileApi::editCard);
        StubServer.on("circle.getMyJoin", ProfileApi::myCircles);
        StubServer.on("circle.setDefault", ProfileApi::setMain);
        StubServer.on("user.updatePassword", ProfileApi::password);
        StubServer.on("dynamic.shareJoin", ProfileApi::shareJoin);
        StubServer.on("publics.checkVersion", ProfileApi::checkVersion);
        StubServer.on("my.app_feedback", ProfileApi::feedback);
    }

    /** The header of the me tab: the user and the main team (PersonalInfoBean). */
    static Object my(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject main = mainTeam(r.db, me.getString("uid"));
        return ok(new JSONObject(true).fluentPut("nickname", str(me, "nickname")).fluentPut("avatar", str(me, "avatar"))
                .fluentPut("signature", str(me, "signature")).fluentPut("circleid", main == null ? "" : main.getString("circleid"))
                .fluentPut("utid", main == null ? "" : main.getString("utid")).fluentPut("circleType", main == null ? "" : main.getString("circleType")));
    }

    /** The card (PersonalDetailBean): fullname is the real name; mobile defaults to the login phone. */
    static Object card(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        return ok(new JSONObject(true).fluentPut("fullname", str(me, "realname")).fluentPut("job", str(me, "job"))
                .fluentPut("mobile", me.containsKey("mobile") ? me.getString("mobile") : str(me, "phone")).fluentPut("email", str(me, "email"))
                .fluentPut("ID_Number", str(me, "ID_Number")).fluentPut("address", str(me, "address")).fluentPut("avatar", str(me, "avatar")));
    }

    static Object editCard(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.p("fullname").isEmpty()) return fail("1", "请填写姓名");
        me.put("realname", r.p("fullname"));
        for (String k : new String[]{"job", "mobile", "email", "ID_Number", "address"}) me.put(k, r.p(k));
        return ok("保存成功", "");
    }

    /** Every circle the user is a member of (PersonalCircleBean): the circle's fields and the membership's. */
    static Object myCircles(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONArray out = new JSONArray();
        for (JSONObject mb : r.db.where("members", "memberid", me.getString("uid"))) {
            JSONObject c = r.db.find("circles", "circleid", mb.getString("circleid"));
            if (c == null) continue;
            JSONObject row = new JSONObject(true);
            row.putAll(c);
            row.putAll(mb);
            row.put("type", mb.getString("circleType")); // TeamTools / PersonalInfo save type as circleType ("1" admin)
            out.add(row);
        }
        return ok(out);
    }

    /** Makes the membership utid (in circleid) the user's main team; the others stop being main. */
    static Object setMain(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject target = null;
        for (JSONObject mb : r.db.where("members", "memberid", me.getString("uid"))) {
            if (r.p("utid").equals(mb.getString("utid")) && r.p("circleid").equals(mb.getString("circleid"))) target = mb;
        }
        if (target == null) return fail("1", "您不是该圈子的成员");
        for (JSONObject mb : r.db.where("members", "memberid", me.getString("uid"))) mb.put("main_team", mb == target ? "1" : "0");
        return ok("设置成功", "");
    }

    static Object password(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (!me.getString("password").equalsIgnoreCase(r.p("oldpassword"))) return fail("1", "当前密码不正确");
        me.put("password", r.p("newpassword").toLowerCase());
        return ok("修改成功", "");
    }

    /** The invitation link (ShareBean) of the user's team: type 5 is the page the QR code points at too. */
    static Object shareJoin(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject c = r.db.find("circles", "circleid", r.p("circleid"));
        String team = c == null ? "" : c.getString("circleName");
        return ok(new JSONObject(true).fluentPut("shareTit", str(me, "nickname") + "邀请您加入" + team)
                .fluentPut("shareUrl", "https://app.server.example/api.php?m=h5&type=" + r.p("type") + "&inviter=" + me.getString("uid") + "&circleid=" + r.p("circleid"))
                .fluentPut("shareDesc", "点击链接注册，与" + str(me, "nickname") + "一起协作办案"));
    }

    /** The newest version for clientType/appType (VersionBean) when it is newer than the sent version code. */
    static Object checkVersion(Req r) {
        JSONObject latest = null;
        for (JSONObject v : r.db.where("versions", "clientType", r.p("clientType"))) {
            if (r.p("appType").equals(v.getString("appType")) && (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode"))) latest = v;
        }
        if (latest == null || latest.getIntValue("versionCode") <= Integer.parseInt(r.p("version"))) return fail("1", "当前已是最新版本");
        return ok(latest);
    }

    static Object feedback(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.p("content").trim().isEmpty()) return fail("1", "请填写您的建议");
        r.db.insert("feedbacks", new JSONObject(true).fluentPut("id", r.db.newId()).fluentPut("memberid", me.getString("uid"))
                .fluentPut("content", r.p("content")).fluentPut("mobile", r.p("mobile")).fluentPut("inputtime", String.valueOf(UserApi.now())));
        return ok("感谢您的反馈", "");
    }

    private static JSONObject mainTeam(Db db, String uid) {
        for (JSONObject mb : db.where("members", "memberid", uid)) {
            if ("1".equals(mb.getString("main_team"))) return mb;
        }
        return null;
    }

    private static String str(JSONObject row, String k) {
        return row.getString(k) == null ? "" : row.getString(k);
    }
}
