// The backend stand-in (own code): the one list of dynamics, dynamic.getList, with every filter its callers
// send, and user.workCount, counted with the same filters as the lists the counters open.
// Table "dynamics", rows shaped like the app's DynamicListBean: dynamicid, type ("Consultation", "task",
// "files", "news"), memberid/uuid/nickname/avatar (who posted it), circleid/utid/circleName, inputtime,
// isread, commentUsers [{nickname, content}], extData {title, consult_title, content, inputtime,
// advisoryStatus ("0" going on, "1" ended/done: consultations and tasks), tasktype, taskComp, taskMember,
// fileName, fileUrl, releaseUid, uuid, memberName, ...}. Besides, by kind:
//   Consultation: circleid/utid = the customer circle, lawcircleid = the team serving it (circleid when
//     absent), liableLawyer = memberid of the lawyer in charge.
//   task: circleid/utid = the team, principal = memberid in charge, firmcircleid = the customer circle,
//     contactuid = the customer's contact; taskComp/taskMember/taskContact/principalMember also on top.
//   news: linkageid, and the DynamicDetailsBean fields NewsListActivity reads (dtype: its type number).
// Table "collections": {memberid, dynamicid}, what a member collected.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DynamicApi {

    static void register() {
        StubServer.on("dynamic.getList", DynamicApi::getList);
        StubServer.on("user.workCount", DynamicApi::workCount);
        StubServer.on("dynamic.detail", DynamicApi::detail);
    }

    /** One dynamic for its detail screen (consultation, task, dynamic, news) with what the asking member sees of
     *  it: isCollect, isFocus (follows the author), isFav (a "likes" row {memberid, dynamicid}); news: type = dtype. */
    static Object detail(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "该内容已被删除");
        d.put("viewNum", String.valueOf(d.getIntValue("viewNum") + 1)); // each read is a view
        JSONObject out = (JSONObject) d.clone();
        String uid = me.getString("uid"), id = d.getString("dynamicid");
        if (d.containsKey("dtype")) out.put("type", d.getString("dtype"));
        out.put("isCollect", r.db.find("collections", "memberid", uid, "dynamicid", id) == null ? "0" : "1");
        out.put("isFocus", r.db.where("follows", "memberid", uid).stream().anyMatch(f -> d.getString("memberid").equals(f.getString("followid"))) ? "1" : "0");
        out.put("isFav", r.db.where("likes", "memberid", uid).stream().anyMatch(l -> id.equals(l.getString("dynamicid"))) ? "1" : "0");
        out.put("employeeNum", String.valueOf(r.db.where("members", "circleid", d.getString("circleid")).size()));
        for (String k : new String[]{"resource", "favsUsers", "commentUsers"}) out.putIfAbsent(k, new JSONArray());
        for (String k : new String[]{"ext", "share", "extData"}) out.putIfAbsent(k, new JSONObject());
        out = CircleDynamicApi.view(r, out); // dynamics and news: likes, likers, first comments from their tables
        return ok(out);
    }

    static Object getList(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.params.containsKey("circleid") && r.p("circleid").isEmpty()) return fail("-1", "param error");
        JSONArray rst = new JSONArray();
        for (JSONObject d : page(select(r.db, r.params, me.getString("uid")), r)) {
            JSONObject out = (JSONObject) d.clone();
            out.putIfAbsent("commentUsers", new JSONArray());
            out.putIfAbsent("extData", new JSONObject());
            if (r.params.containsKey("statue")) out.put("type", d.getString("dtype"));
            if (r.params.containsKey("statue")) out = CircleDynamicApi.view(r, out);
            rst.add(out);
        }
        return ok(rst);
    }

    /** The counters of the home tab: the same lists that tapping them opens (TaskManager, MyQuiz). */
    static Object workCount(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.p("circleid").isEmpty()) return fail("-1", "param error");
        String uid = me.getString("uid"), c = r.p("circleid");
        JSONObject rst = new JSONObject(true);
        String[][] counters = {{"carryTask", "task", "0"}, {"endTask", "task", "1"}, {"carryConsultation", "Consultation", "0"}, {"endConsultation", "Consultation", "1"}};
        for (String[] k : counters) {
            Map<String, String> q = new HashMap<>();
            q.put("t", k[1]);
            q.put("circleid", c);
            q.put("advisoryStatus", k[2]);
            if ("task".equals(k[1])) {
                q.put("lawyertype", "1");
                q.put("memberid2", uid);
            } else {
                q.put("lawyerConsult", "1");
                q.put("mainLawyer", "1");
            }
            rst.put(k[0], String.valueOf(select(r.db, q, uid).size()));
        }
        return ok(rst);
    }

    /** The rows a request's filters let through, newest first; uid is the asking member. */
    static List<JSONObject> select(Db db, Map<String, String> q, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : db.all("dynamics")) {
            if (matches(db, d, q, uid)) out.add(d);
        }
        out.sort(Comparator.comparingLong((JSONObject d) -> d.getLongValue("inputtime")).reversed());
        return out;
    }

    /**
     * One row against the filters: t (statue: the news list), act=collect (what uid collected), linkageid,
     * contactuid, principal, act=taskotes + firmcircleid, addtype 1/2 (uid or liableLawyer posted / is in
     * charge), liableLawyer, lawyerSee (the customer circleid; memberid2 posted it or is in charge),
     * lawyerConsult (the serving team circleid), else circleid, lawyertype + memberid2 (in charge or
     * created it), mainLawyer (all of the team for its admin, else uid's own), advisoryStatus, tasktype,
     * keyword (in title, consult_title or content). Add a branch here for a new filter.
     */
    private static boolean matches(Db db, JSONObject d, Map<String, String> q, String uid) {
        JSONObject ext = d.getJSONObject("extData") == null ? new JSONObject() : d.getJSONObject("extData");
        String t = q.containsKey("statue") ? "news" : v(q, "t"), act = v(q, "act"), addtype = v(q, "addtype");
        String lawyer = v(q, "liableLawyer").isEmpty() ? uid : v(q, "liableLawyer"), m2 = v(q, "memberid2");
        if (!t.isEmpty() && !t.equals(d.getString("type"))) return false;
        if ("collect".equals(act)) return db.find("collections", "memberid", uid, "dynamicid", d.getString("dynamicid")) != null;
        if (!is(d, "linkageid", q) || !is(d, "contactuid", q) || !is(d, "principal", q)) return false;
        if ("taskotes".equals(act) && !v(q, "firmcircleid").equals(d.getString("firmcircleid"))) return false;
        if ("1".equals(addtype) && !lawyer.equals(d.getString("memberid"))) return false;
        if ("2".equals(addtype) && !lawyer.equals(d.getString("liableLawyer"))) return false;
        if (addtype.isEmpty() && !is(d, "liableLawyer", q)) return false;
        if ("1".equals(v(q, "lawyerSee"))) {
            if (!v(q, "circleid").equals(d.getString("circleid"))) return false;
            if (!m2.isEmpty() && !involved(d, m2)) return false;
        } else if ("1".equals(v(q, "lawyerConsult"))) {
            if (!v(q, "circleid").equals(team(d))) return false;
        } else if (q.containsKey("circleid") && !q.get("circleid").equals(d.getString("circleid"))) {
            return false;
        }
        if ("1".equals(v(q, "lawyertype")) && !m2.isEmpty() && !m2.equals(d.getString("principal")) && !m2.equals(d.getString("memberid"))) return false;
        if ("1".equals(v(q, "mainLawyer")) && addtype.isEmpty() && !CircleDynamicApi.admin(db, uid, team(d)) && !involved(d, uid)) return false;
        if (!v(q, "advisoryStatus").isEmpty() && !v(q, "advisoryStatus").equals(ext.getString("advisoryStatus"))) return false;
        if (!v(q, "tasktype").isEmpty() && !v(q, "tasktype").equals(ext.getString("tasktype"))) return false;
        String words = ext.getOrDefault("title", "") + " " + ext.getOrDefault("consult_title", "") + " " + ext.getOrDefault("content", "");
        return words.contains(v(q, "keyword"));
    }

    private static String v(Map<String, String> q, String k) {
        return q.get(k) == null ? "" : q.get(k);
    }

    /** A filter sent (non-empty) must equal the row's field of that name. */
    private static boolean is(JSONObject d, String field, Map<String, String> q) {
        return v(q, field).isEmpty() || v(q, field).equals(d.getString(field));
    }

    private static String team(JSONObject d) {
        return d.getString("lawcircleid") == null ? d.getString("circleid") : d.getString("lawcircleid");
    }

    private static boolean involved(JSONObject d, String memberid) {
        return memberid.equals(d.getString("memberid")) || memberid.equals(d.getString("liableLawyer"));
    }

    /** One page (page from 1, pagesize 10 when not sent). */
    static List<JSONObject> page(List<JSONObject> rows, Req r) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("pagesize").isEmpty() ? 10 : Integer.parseInt(r.p("pagesize"));
        int from = Math.max(0, Math.min(rows.size(), (page - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + size));
    }
}
