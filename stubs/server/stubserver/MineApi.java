// The backend stand-in (own code): the "me" area's lists: a user's fans (user.fansList) with following and
// unfollowing (circle.userFocus, table follows {memberid, followid}), and a service consultation posted
// from the service support screens (publish with t=Consultation, a row of dynamics) or, with its lawyers,
// from QuizActivity (type=Consultation or talk).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MineApi {

    static void register() {
        StubServer.on("user.fansList", MineApi::fans);
        StubServer.on("circle.userFocus", MineApi::focus);
        StubServer.on("publish", MineApi::publish);
    }

    /** Who follows memberid2, each with isFocus (I follow them) and isFocusMe (they follow me). */
    static Object fans(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        String uid = me.getString("uid");
        JSONArray out = new JSONArray();
        for (JSONObject f : r.db.where("follows", "followid", r.p("memberid2").isEmpty() ? uid : r.p("memberid2"))) {
            JSONObject u = r.db.find("users", "uid", f.getString("memberid"));
            if (u == null) continue;
            out.add(new JSONObject(true).fluentPut("memberid", u.getString("uid")).fluentPut("uuid", u.getString("uuid"))
                    .fluentPut("nickname", u.getString("nickname")).fluentPut("avatar", u.getString("avatar"))
                    .fluentPut("isFocus", r.db.find("follows", "memberid", uid, "followid", u.getString("uid")) == null ? "0" : "1")
                    .fluentPut("isFocusMe", r.db.find("follows", "memberid", u.getString("uid"), "followid", uid) == null ? "0" : "1"));
        }
        return ok(out);
    }

    /** status 1: I follow memberid2; 0: I stop following them. */
    static Object focus(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.db.find("users", "uid", r.p("memberid2")) == null || r.p("memberid2").equals(me.getString("uid"))) return fail("1", "不能关注该用户");
        JSONObject row = r.db.find("follows", "memberid", me.getString("uid"), "followid", r.p("memberid2"));
        if ("1".equals(r.p("status"))) {
            if (row == null) r.db.insert("follows", new JSONObject(true).fluentPut("memberid", me.getString("uid")).fluentPut("followid", r.p("memberid2")));
            return ok("关注成功", "");
        }
        r.db.all("follows").remove(row);
        return ok("已取消关注", "");
    }

    /** A consultation (t=Consultation) as a dynamics row of the poster's team; rst.dynamicid names it. */
    static Object publish(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        String t = r.p("t").isEmpty() ? r.p("type") : r.p("t"); // QuizActivity sends type: Consultation, or talk (a session)
        if ("task".equals(t)) return TaskApi.publishTask(r, me); // NewTaskActivity
        if (!"Consultation".equals(t) && !"talk".equals(t)) return fail("1", "不支持的发布类型");
        if (r.p("consult_title").isEmpty() || r.p("content").isEmpty()) return fail("2", "请填写咨询内容");
        String id = r.db.newId(), now = String.valueOf(System.currentTimeMillis() / 1000);
        r.db.insert("dynamics", new JSONObject(true).fluentPut("dynamicid", id).fluentPut("dataid", id).fluentPut("type", t).fluentPut("isread", "0")
                .fluentPut("lawcircleid", QuizApi.team(r.db, me.getString("uid"), r.p("circleid"))).fluentPut("liableLawyer", me.getString("uid")).fluentPut("lawyerids", r.p("lawyerids"))
                .fluentPut("memberid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))
                .fluentPut("circleid", r.p("circleid")).fluentPut("utid", r.p("utid"))
                .fluentPut("nickname", me.getString("nickname")).fluentPut("avatar", me.getString("avatar"))
                .fluentPut("inputtime", now).fluentPut("commentUsers", new JSONArray())
                .fluentPut("extData", new JSONObject(true).fluentPut("consult_title", r.p("consult_title")).fluentPut("content", r.p("content"))
                        .fluentPut("advisoryStatus", "0").fluentPut("inputtime", now).fluentPut("releaseUid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))));
        return ok("发布成功", new JSONObject(true).fluentPut("dynamicid", id));
    }
}
