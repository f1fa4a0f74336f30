// The backend stand-in (own code): consultations seen from their detail screen. A consultation is a row of
// "dynamics" (type "Consultation", or "talk" for a session): liableLawyer is the lawyer in charge,
// lawyerids (comma-separated) the members invited. Its answers are rows of "comments" (dynamicid,
// commentid = the answer's id, cid "0", memberid/uuid/nickname/avatar, content, audio, audio_duration,
// resource, filere, inputtime); dynamic.comment adds one (to any dynamic; cid = a comment's id makes it a
// reply to that comment). Replies to an answer: "answerReplies" {commentid, answerid, memberid, uuid,
// nickname, avatar, content, praiseNum, inputtime, reply_memberid, reply_uuid, reply_nickname}; likes of
// an answer: "answerLikes" {memberid, answerid}. What a member collected: "collections" {memberid, dynamicid}.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class QuizApi {

    static void register() {
        StubServer.on("dynamic.comment", QuizApi::comment);
        StubServer.on("circle.answerComment", QuizApi::reply);
        StubServer.on("circle.answerReplyList", r -> ok(r.db.where("answerReplies", "answerid", r.p("answerid"))));
        StubServer.on("circle.delAnswerComment", QuizApi::delReply);
        StubServer.on("circle.answerFavour", QuizApi::favour);
        StubServer.on("circle.delAnswer", QuizApi::delAnswer);
        StubServer.on("circle.dynamicJoinMember", QuizApi::members);
        StubServer.on("dynamic.consult_ok", QuizApi::end);
        StubServer.on("dynamic.editDynamic", QuizApi::editTitle);
        StubServer.on("user.collect", QuizApi::collect);
    }

    /** A comment on a dynamic, the answer to a consultation; its text leads the row's commentUsers. */
    static Object comment(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "该内容已被删除");
        if (r.p("content").trim().isEmpty()) return fail("1", "请填写回复内容");
        String id = r.db.newId(), cid = r.p("cid").isEmpty() ? "0" : r.p("cid");
        r.db.insert("comments", new JSONObject(true).fluentPut("commentid", id).fluentPut("dynamicid", d.getString("dynamicid")).fluentPut("cid", cid)
                .fluentPut("memberid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))
                .fluentPut("nickname", r.p("nickname").isEmpty() ? me.getString("nickname") : r.p("nickname")).fluentPut("avatar", r.p("avatar"))
                .fluentPut("content", r.p("content")).fluentPut("praiseNum", "0").fluentPut("replyNum", "0").fluentPut("inputtime", now())
                .fluentPut("resource", new JSONArray()).fluentPut("filere", new JSONArray()));
        CircleDynamicApi.commented(r.db, me, d, cid, r.p("content")); // replyNum of the comment replied to, the author's message
        if ("0".equals(cid)) {
            JSONArray users = d.getJSONArray("commentUsers") == null ? new JSONArray() : d.getJSONArray("commentUsers");
            users.add(0, new JSONObject(true).fluentPut("nickname", me.getString("nickname")).fluentPut("content", r.p("content")));
            d.put("commentUsers", users);
        }
        return ok("回复成功", new JSONObject(true).fluentPut("commentid", id));
    }

    /** dynamic.commentList as the consultation screen asks (it sends maxid): every answer when maxid is "0",
     *  else those after it, oldest first; minid and maxid span all the answers. */
    static Object answers(Req r) {
        JSONObject me = r.me();
        String uid = me == null ? "" : me.getString("uid");
        long after = r.p("maxid").isEmpty() ? 0 : Long.parseLong(r.p("maxid")), min = 0, max = 0;
        List<JSONObject> rst = new ArrayList<>();
        for (JSONObject c : r.db.where("comments", "dynamicid", r.p("dynamicid"))) {
            if (c.getString("cid") != null && !"0".equals(c.getString("cid"))) continue;
            long id = c.getLongValue("commentid");
            min = min == 0 ? id : Math.min(min, id);
            max = Math.max(max, id);
            if (id > after) rst.add(answer(r.db, c, uid));
        }
        rst.sort(Comparator.comparingLong(a -> a.getLongValue("answerid")));
        return ok(rst).fluentPut("minid", String.valueOf(min)).fluentPut("maxid", String.valueOf(max));
    }

    /** An answer as AnswerBean reads it: likes, the first two replies and their count, the author's team. */
    private static JSONObject answer(Db db, JSONObject c, String uid) {
        JSONObject a = (JSONObject) c.clone();
        String id = c.getString("commentid");
        List<JSONObject> replies = db.where("answerReplies", "answerid", id);
        a.put("answerid", id);
        a.put("favourNum", String.valueOf(db.where("answerLikes", "answerid", id).size()));
        a.put("isPrise", db.find("answerLikes", "answerid", id, "memberid", uid) != null);
        a.put("replyNum", String.valueOf(replies.size()));
        a.put("reply", replies.subList(0, Math.min(2, replies.size())));
        a.put("circleName", circleName(db, c.getString("memberid")));
        a.putIfAbsent("resource", new JSONArray());
        a.putIfAbsent("filere", new JSONArray());
        return a;
    }

    /** A reply to an answer, or (reply_* set) to one of its replies. */
    static Object reply(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.db.find("comments", "commentid", r.p("answerid")) == null) return fail("1", "该回答已被删除");
        if (r.p("content").trim().isEmpty()) return fail("1", "请填写回复内容");
        String id = r.db.newId();
        r.db.insert("answerReplies", new JSONObject(true).fluentPut("commentid", id).fluentPut("answerid", r.p("answerid"))
                .fluentPut("memberid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))
                .fluentPut("nickname", r.p("nickname")).fluentPut("avatar", r.p("avatar")).fluentPut("content", r.p("content"))
                .fluentPut("praiseNum", "0").fluentPut("inputtime", now()).fluentPut("reply_memberid", r.p("reply_memberid"))
                .fluentPut("reply_uuid", r.p("reply_uuid")).fluentPut("reply_nickname", r.p("reply_nickname")));
        return ok("回复成功", new JSONObject(true).fluentPut("commentid", id));
    }

    static Object delReply(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject row = r.db.find("answerReplies", "commentid", r.p("commentid"));
        if (row == null || !row.getString("answerid").equals(r.p("answerid"))) return fail("1", "该回复已被删除");
        if (!me.getString("uid").equals(row.getString("memberid"))) return fail("1", "只能删除自己的回复");
        r.db.all("answerReplies").remove(row);
        return ok("删除成功", "");
    }

    /** status 1 likes an answer, 0 takes the like back. */
    static Object favour(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.db.find("comments", "commentid", r.p("answerid")) == null) return fail("1", "该回答已被删除");
        JSONObject row = r.db.find("answerLikes", "answerid", r.p("answerid"), "memberid", me.getString("uid"));
        if ("1".equals(r.p("status"))) {
            if (row == null) r.db.insert("answerLikes", new JSONObject(true).fluentPut("memberid", me.getString("uid")).fluentPut("answerid", r.p("answerid")));
            return ok("点赞成功", "");
        }
        r.db.all("answerLikes").remove(row);
        return ok("已取消点赞", "");
    }

    /** The author deletes an answer, with its replies and likes. */
    static Object delAnswer(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject c = r.db.find("comments", "commentid", r.p("answerid"));
        if (c == null || !c.getString("dynamicid").equals(r.p("dynamicid"))) return fail("1", "该回答已被删除");
        if (!me.getString("uid").equals(c.getString("memberid"))) return fail("1", "只能删除自己的回答");
        r.db.all("comments").remove(c);
        r.db.all("answerReplies").removeAll(r.db.where("answerReplies", "answerid", r.p("answerid")));
        r.db.all("answerLikes").removeAll(r.db.where("answerLikes", "answerid", r.p("answerid")));
        return ok("删除成功", "");
    }

    /** The lawyers of a consultation: the one in charge, then those invited. */
    static Object members(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "咨询不存在");
        Set<String> ids = new LinkedHashSet<>();
        ids.add(String.valueOf(d.getString("liableLawyer")));
        for (String id : String.valueOf(d.getString("lawyerids")).split(",")) ids.add(id.trim());
        JSONArray rst = new JSONArray();
        for (String id : ids) {
            JSONObject u = r.db.find("users", "uid", id);
            if (u == null) continue;
            rst.add(new JSONObject(true).fluentPut("memberid", id).fluentPut("uuid", u.getString("uuid")).fluentPut("nickname", u.getString("nickname"))
                    .fluentPut("fullName", u.getString("realname")).fluentPut("avatar", u.getString("avatar"))
                    .fluentPut("is_liableLawyer", id.equals(d.getString("liableLawyer")) ? "1" : "0").fluentPut("islock", "0"));
        }
        return ok(rst);
    }

    /** Ends a consultation or completes a task: extData.advisoryStatus becomes "1". */
    static Object end(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "该内容已被删除");
        boolean task = "task".equals(d.getString("type"));
        JSONObject ext = d.getJSONObject("extData") == null ? new JSONObject() : d.getJSONObject("extData");
        if ("1".equals(ext.getString("advisoryStatus"))) return fail("1", task ? "任务已经完成" : "咨询已经结束");
        d.put("extData", ext.fluentPut("advisoryStatus", "1"));
        if (task) ext.put("finishtime", now()); // the task's time (user.performanceCount, TaskApi)
        return ok(task ? "任务已完成" : "咨询已结束", "");
    }

    static Object editTitle(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null || d.getJSONObject("extData") == null) return fail("1", "咨询不存在");
        if (r.p("consult_title").trim().isEmpty()) return fail("1", "咨询标题不能为空");
        d.getJSONObject("extData").put("consult_title", r.p("consult_title").trim());
        return ok("修改成功", "");
    }

    /** status 1 collects a dynamic (a consultation), 0 takes it out of the collection. */
    static Object collect(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.db.find("dynamics", "dynamicid", r.p("dynamicid")) == null) return fail("1", "该内容已被删除");
        JSONObject row = r.db.find("collections", "memberid", me.getString("uid"), "dynamicid", r.p("dynamicid"));
        if ("1".equals(r.p("status"))) {
            if (row == null) r.db.insert("collections", new JSONObject(true).fluentPut("memberid", me.getString("uid")).fluentPut("dynamicid", r.p("dynamicid")));
            return ok("收藏成功", "");
        }
        r.db.all("collections").remove(row);
        return ok("已取消收藏", "");
    }

    /** The name of a member's main team (a team or a customer's circle), "" if none. */
    private static String circleName(Db db, String memberid) {
        for (JSONObject mb : db.where("members", "memberid", memberid)) {
            if (!"1".equals(mb.getString("main_team"))) continue;
            JSONObject c = db.find("circles", "circleid", mb.getString("circleid"));
            if (c == null) c = db.find("customers", "circleid", mb.getString("circleid"));
            if (c != null) return c.getString("circleName");
        }
        return "";
    }

    /** The team a member acts for on a circle: that circle if they belong to it, else their main team. */
    static String team(Db db, String memberid, String circleid) {
        String main = circleid;
        for (JSONObject mb : db.where("members", "memberid", memberid)) {
            if (mb.getString("circleid").equals(circleid)) return circleid;
            if ("1".equals(mb.getString("main_team"))) main = mb.getString("circleid");
        }
        return main;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
