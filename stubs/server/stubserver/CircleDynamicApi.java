// The backend stand-in (own code): the dynamics' own endpoints. A circle's list (circle.dynamicList, classid
// "0" for every class) and a member's list (user.dynamicList), likes (circle.dynamicFavour, table likes
// {dynamicid, memberid}), pin (circle.dynamicTop, the circle's admins), delete (circle.delDynamic, the
// author or an admin), collect (dynamic.collect, table collections {memberid, dynamicid}), a comment's
// replies (circle.dynamicReplyList: the comments whose cid is its commentid; dynamic.comment in QuizApi
// stores both), deleting a comment (circle.delDynamicComment), and who may comment (circle.getAuthorization:
// the circle's members), and the counters (count: table counts {key, id, num}, one more per call). A like or a
// comment on someone else's dynamic leaves the author a message (type "3" like, "2" comment).
// Rows of dynamics: see PublishApi (type "1" dynamics, type "news" with dtype). view() adds what depends on
// the viewer (the memberid sent) and on the other tables: isFav, isFocus, isCollect, favourNum, favsUsers,
// commentUsers (the first two comments), employeeNum.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class CircleDynamicApi {

    static void register() {
        StubServer.on("circle.dynamicList", CircleDynamicApi::circleList);
        StubServer.on("user.dynamicList", CircleDynamicApi::userList);
        StubServer.on("circle.dynamicFavour", CircleDynamicApi::favour);
        StubServer.on("circle.dynamicTop", CircleDynamicApi::top);
        StubServer.on("circle.delDynamic", CircleDynamicApi::delete);
        StubServer.on("dynamic.collect", CircleDynamicApi::collect);
        StubServer.on("circle.dynamicReplyList", r -> ok(r.db.where("comments", "cid", r.p("commentid"))));
        StubServer.on("circle.delDynamicComment", CircleDynamicApi::deleteComment);
        StubServer.on("count", CircleDynamicApi::count);
        StubServer.on("circle.getAuthorization", r -> ok(new JSONObject().fluentPut("isComment", r.db.find("members", "memberid", r.p("memberid"), "circleid", r.p("teamid")) == null ? "0" : "1")));
    }

    static Object circleList(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        String classid = r.p("classid");
        return list(r, me, d -> r.p("teamid").equals(d.getString("circleid")) && (classid.isEmpty() || "0".equals(classid) || classid.equals(d.getString("classid"))));
    }

    static Object userList(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        return list(r, me, d -> r.p("memberid2").equals(d.getString("memberid")));
    }

    /** A page of the dynamics (type "1"), services (type "3", ProductApi) and circle news (dtype "5") that pass, the viewer may see, pinned first, newest first. */
    private static Object list(Req r, JSONObject me, Predicate<JSONObject> which) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : r.db.all("dynamics")) {
            if (("1".equals(d.getString("type")) || "3".equals(d.getString("type")) || "5".equals(d.getString("dtype"))) && which.test(d) && sees(r.db, me.getString("uid"), d)) rows.add(d);
        }
        rows.sort(Comparator.comparing((JSONObject d) -> "1".equals(d.getString("istop"))).thenComparingLong(d -> d.getLongValue("inputtime")).reversed());
        JSONArray rst = new JSONArray();
        for (JSONObject d : DynamicApi.page(rows, r)) rst.add(view(r, d));
        return ok(rst);
    }

    /** Who can see it (visible): "2" the circle's members, "3" the members of its groups; the author always. */
    private static boolean sees(Db db, String uid, JSONObject d) {
        if (uid.equals(d.getString("memberid")) || !"2".equals(d.getString("visible")) && !"3".equals(d.getString("visible"))) return true;
        for (JSONObject m : db.where("members", "memberid", uid)) {
            if (m.getString("circleid").equals(d.getString("circleid")) && ("2".equals(d.getString("visible"))
                    || Arrays.asList(d.getString("groupids").split(",")).contains(m.getString("groupid")))) return true;
        }
        return false;
    }

    /** A copy of a row as the viewer (memberid) sees it; dynamics and news get the parts kept in other tables. */
    static JSONObject view(Req r, JSONObject d) {
        JSONObject out = (JSONObject) d.clone();
        if (d.getString("dtype") != null) out.put("type", d.getString("dtype"));
        else if (!"1".equals(d.getString("type"))) return out;
        String id = d.getString("dynamicid"), uid = r.p("memberid");
        JSONArray favs = new JSONArray(), comments = new JSONArray();
        boolean fav = false;
        for (JSONObject l : r.db.where("likes", "dynamicid", id)) {
            JSONObject u = r.db.find("users", "uid", l.getString("memberid"));
            if (u != null) favs.add(0, new JSONObject().fluentPut("nickname", u.getString("nickname")).fluentPut("avatar", u.getString("avatar")));
            fav |= uid.equals(l.getString("memberid"));
        }
        for (JSONObject c : topComments(r.db, id)) {
            if (comments.size() < 2) comments.add(new JSONObject().fluentPut("nickname", c.getString("nickname")).fluentPut("content", c.getString("content")));
        }
        out.fluentPut("isFav", fav ? "1" : "0").fluentPut("favourNum", String.valueOf(favs.size())).fluentPut("favsUsers", favs)
                .fluentPut("commentUsers", comments).fluentPut("isFocus", r.db.find("follows", "memberid", uid, "followid", d.getString("memberid")) == null ? "0" : "1")
                .fluentPut("isCollect", r.db.find("collections", "memberid", uid, "dynamicid", id) == null ? "0" : "1")
                .fluentPut("employeeNum", String.valueOf(r.db.where("members", "circleid", d.getString("circleid")).size()));
        out.putIfAbsent("share", new JSONObject());
        return out;
    }

    /** One more of key for id (BaseMethod.goStatistics, e.g. dynamicDetailViewNum when a row is opened). */
    static Object count(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject c = r.db.find("counts", "key", r.p("key"), "id", r.p("id"));
        if (c == null) c = r.db.insert("counts", new JSONObject().fluentPut("key", r.p("key")).fluentPut("id", r.p("id")).fluentPut("num", 0));
        c.put("num", c.getIntValue("num") + 1);
        return ok(new JSONObject().fluentPut("num", c.getString("num")));
    }

    /** status 1: the viewer likes it; 0: no longer. */
    static Object favour(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "该动态不存在或已删除");
        String uid = me.getString("uid");
        boolean liked = r.db.all("likes").removeIf(l -> d.getString("dynamicid").equals(l.getString("dynamicid")) && uid.equals(l.getString("memberid")));
        if (!"1".equals(r.p("status"))) return ok("已取消点赞", "");
        r.db.insert("likes", new JSONObject().fluentPut("dynamicid", d.getString("dynamicid")).fluentPut("memberid", uid));
        if (!liked) notify(r.db, me, d.getString("memberid"), "3", me.getString("nickname") + " 赞了你的动态", d.getString("dynamicid"));
        return ok("点赞成功", "");
    }

    static Object top(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "该动态不存在或已删除");
        if (!admin(r.db, me.getString("uid"), d.getString("circleid"))) return fail("2", "只有管理员才能置顶动态");
        d.put("istop", "1".equals(r.p("istop")) ? "1" : "0");
        return ok("1".equals(r.p("istop")) ? "置顶成功" : "已取消置顶", "");
    }

    static Object delete(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "该动态不存在或已删除");
        String uid = me.getString("uid");
        if (!uid.equals(d.getString("memberid")) && !admin(r.db, uid, d.getString("circleid"))) return fail("2", "只能删除自己发布的动态");
        r.db.all("dynamics").remove(d);
        r.db.all("comments").removeIf(c -> d.getString("dynamicid").equals(c.getString("dynamicid")));
        r.db.all("likes").removeIf(l -> d.getString("dynamicid").equals(l.getString("dynamicid")));
        return ok("删除成功", "");
    }

    /** The app sends only memberid (no uuid): status 1 collects dataid, 0 drops it. */
    static Object collect(Req r) {
        if (r.db.find("users", "uid", r.p("memberid")) == null) return fail("-6", "登录已失效，请重新登录");
        if (r.db.find("dynamics", "dynamicid", r.p("dataid")) == null) return fail("1", "该动态不存在或已删除");
        r.db.all("collections").remove(r.db.find("collections", "memberid", r.p("memberid"), "dynamicid", r.p("dataid")));
        if (!"1".equals(r.p("status"))) return ok("已取消收藏", "");
        r.db.insert("collections", new JSONObject().fluentPut("memberid", r.p("memberid")).fluentPut("dynamicid", r.p("dataid")));
        return ok("收藏成功", "");
    }

    /** After dynamic.comment (QuizApi) stored a comment on d: a reply counts on its comment; the author of a dynamic or news gets a message. */
    static void commented(Db db, JSONObject me, JSONObject d, String cid, String content) {
        JSONObject parent = db.find("comments", "commentid", cid);
        if (parent != null) parent.put("replyNum", String.valueOf(parent.getIntValue("replyNum") + 1));
        if ("1".equals(d.getString("type")) || d.containsKey("dtype")) notify(db, me, d.getString("memberid"), "2", me.getString("nickname") + " 评论了你的动态：" + content, d.getString("dynamicid"));
    }

    /** The commenter, the dynamic's author or an admin of its circle; a comment goes with its replies. */
    static Object deleteComment(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject c = r.db.find("comments", "commentid", r.p("commentid"));
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (c == null || d == null) return fail("1", "该评论不存在或已删除");
        String uid = me.getString("uid");
        if (!uid.equals(c.getString("memberid")) && !uid.equals(d.getString("memberid")) && !admin(r.db, uid, d.getString("circleid"))) return fail("2", "只能删除自己的评论");
        r.db.all("comments").removeIf(x -> x == c || c.getString("commentid").equals(x.getString("cid")));
        JSONObject parent = r.db.find("comments", "commentid", c.getString("cid"));
        if (parent != null) parent.put("replyNum", String.valueOf(Math.max(0, parent.getIntValue("replyNum") - 1)));
        return ok("删除成功", "");
    }

    private static List<JSONObject> topComments(Db db, String dynamicid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : db.where("comments", "dynamicid", dynamicid)) if (c.getString("cid") == null || "0".equals(c.getString("cid"))) out.add(c);
        return out;
    }

    /** A message to the author about someone else's like or comment. */
    private static void notify(Db db, JSONObject me, String to, String type, String content, String dynamicid) {
        if (to == null || to.equals(me.getString("uid"))) return;
        db.insert("messages", new JSONObject(true).fluentPut("mid", db.newId()).fluentPut("memberid", to).fluentPut("type", type).fluentPut("content", content)
                .fluentPut("isread", "0").fluentPut("addtime", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("params", new JSONObject().fluentPut("dynamicid", dynamicid)));
    }

    static boolean admin(Db db, String uid, String circleid) {
        JSONObject m = db.find("members", "memberid", uid, "circleid", circleid);
        return m != null && "1".equals(m.getString("circleType"));
    }
}
