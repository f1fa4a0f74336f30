// The backend stand-in (own code): tasks, customers and performance.
// A new task (publish with t=task, handed here by MineApi.publish) is a "dynamics" row of type "task" shaped as
// DynamicApi describes; principal: the memberids in charge, comma-separated. dynamic.changeLaywer puts another
// lawyer of the serving team in charge of a consultation (liableLawyer). circle.detail: a customer circle
// ("customers" row: circleName, address, organizationCode). user.performanceCount: the numbers of a member
// (memberid2) or of the whole team in circleid, over everything or the month perfTime ("yyyy-MM", by the rows'
// inputtime): contractmake / contractverify = done tasks of type 10 文档制作 / 20 文档审核 in their charge,
// officialmake = the files in their replies on the team's tasks, mouldmake = the files (type "files") they
// shared, endConsultation = ended consultations in their charge, tasktime = minutes from start to finishtime
// (or else the deadline endtime) of their done tasks.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class TaskApi {

    static void register() {
        StubServer.on("dynamic.changeLaywer", TaskApi::changeLawyer);
        StubServer.on("circle.detail", TaskApi::circleDetail);
        StubServer.on("user.performanceCount", TaskApi::performance);
    }

    /** A task of the team circleid for the customer firmcircleid, its contact contactuid (optional); rst.dynamicid names it. */
    static Object publishTask(Req r, JSONObject me) {
        if (member(r.db, r.p("utid"), r.p("circleid"), me.getString("uid")) == null) return fail("1", "您不是该团队成员");
        if (!Arrays.asList("10", "20", "30", "50").contains(r.p("tasktype"))) return fail("2", "请选择任务类型");
        if (r.p("title").trim().isEmpty()) return fail("2", "任务标题不能为空");
        JSONObject company = r.db.find("customers", "circleid", r.p("firmcircleid"));
        if (company == null) return fail("2", "请选择企业");
        List<String> names = new ArrayList<>();
        for (String id : r.p("principal").split(",")) {
            JSONObject lawyer = person(r.db, company.getString("laeyerCircleid"), id);
            if (lawyer == null || "0".equals(id)) return fail("2", "请选择负责人");
            names.add(lawyer.getString("fullName"));
        }
        JSONObject contact = r.p("contactuid").isEmpty() ? new JSONObject().fluentPut("fullName", "").fluentPut("mobile", "")
                : person(r.db, company.getString("circleid"), r.p("contactuid"));
        if (contact == null) return fail("2", "联系人不存在");
        JSONObject circle = r.db.find("circles", "circleid", r.p("circleid"));
        String id = r.db.newId(), now = String.valueOf(UserApi.now()), comp = company.getString("circleName");
        r.db.insert("dynamics", new JSONObject(true).fluentPut("dynamicid", id).fluentPut("dataid", id).fluentPut("type", "task").fluentPut("isread", "0")
                .fluentPut("memberid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))
                .fluentPut("nickname", me.getString("nickname")).fluentPut("avatar", me.getString("avatar"))
                .fluentPut("circleid", r.p("circleid")).fluentPut("utid", r.p("utid")).fluentPut("circleName", circle == null ? "" : circle.getString("circleName"))
                .fluentPut("principal", r.p("principal")).fluentPut("firmcircleid", company.getString("circleid")).fluentPut("contactuid", r.p("contactuid"))
                .fluentPut("inputtime", now).fluentPut("commentUsers", new JSONArray())
                .fluentPut("taskComp", comp).fluentPut("taskMember", contact.getString("fullName")).fluentPut("taskContact", contact.getString("mobile"))
                .fluentPut("principalMember", String.join(",", names))
                .fluentPut("extData", new JSONObject(true).fluentPut("title", r.p("title").trim()).fluentPut("content", r.p("content"))
                        .fluentPut("inputtime", now).fluentPut("tasktype", r.p("tasktype")).fluentPut("advisoryStatus", "0")
                        .fluentPut("taskComp", comp).fluentPut("taskMember", contact.getString("fullName"))
                        .fluentPut("filere", new JSONArray()).fluentPut("resource", new JSONArray())));
        return ok("发布成功", new JSONObject(true).fluentPut("dynamicid", id));
    }

    /** lawyerUid: a registered member of the team serving the consultation. */
    static Object changeLawyer(Req r) {
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null) return fail("1", "咨询不存在");
        String team = d.getString("lawcircleid") == null ? d.getString("circleid") : d.getString("lawcircleid");
        if (person(r.db, team, r.p("lawyerUid")) == null || "0".equals(r.p("lawyerUid"))) return fail("2", "请选择负责人");
        d.put("liableLawyer", r.p("lawyerUid"));
        return ok("更换成功", "");
    }

    static Object circleDetail(Req r) {
        JSONObject c = r.db.find("customers", "circleid", r.p("circleid"));
        if (c == null || member(r.db, r.p("utid"), r.p("circleid"), null) == null) return fail("1", "企业不存在");
        return ok(new JSONObject(true).fluentPut("circleid", c.getString("circleid")).fluentPut("utid", r.p("utid"))
                .fluentPut("circleName", c.getString("circleName")).fluentPut("address", or(c.getString("address")))
                .fluentPut("organizationCode", or(c.getString("organizationCode"))));
    }

    static Object performance(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        String cid = r.p("circleid"), who = r.p("memberid2"), month = r.p("perfTime");
        if (member(r.db, r.p("utid"), cid, me.getString("uid")) == null) return fail("1", "您不是该团队成员");
        int contract = 0, verify = 0, official = 0, mould = 0, ended = 0;
        long minutes = 0;
        for (JSONObject d : r.db.all("dynamics")) {
            JSONObject ext = d.getJSONObject("extData") == null ? new JSONObject() : d.getJSONObject("extData");
            boolean done = "1".equals(ext.getString("advisoryStatus")), task = "task".equals(d.getString("type")) && cid.equals(d.getString("circleid"));
            if (task && done && in(d, month) && (who.isEmpty() || Arrays.asList(or(d.getString("principal")).split(",")).contains(who))) {
                if ("10".equals(ext.getString("tasktype"))) contract++;
                if ("20".equals(ext.getString("tasktype"))) verify++;
                String end = ext.getString("finishtime") == null ? ext.getString("endtime") : ext.getString("finishtime");
                if (end != null) minutes += Math.max(0, (Long.parseLong(end) - d.getLongValue("inputtime")) / 60);
            }
            String team = d.getString("lawcircleid") == null ? d.getString("circleid") : d.getString("lawcircleid");
            if ("Consultation".equals(d.getString("type")) && cid.equals(team) && done && in(d, month) && (who.isEmpty() || who.equals(d.getString("liableLawyer")))) ended++;
            if ("files".equals(d.getString("type")) && cid.equals(d.getString("circleid")) && in(d, month) && (who.isEmpty() || who.equals(d.getString("memberid")))) mould++;
            for (JSONObject c : task ? r.db.where("comments", "dynamicid", d.getString("dynamicid")) : new ArrayList<JSONObject>()) {
                if (c.getJSONArray("filere") != null && in(c, month) && (who.isEmpty() || who.equals(c.getString("memberid")))) official += c.getJSONArray("filere").size();
            }
        }
        return ok(new JSONObject(true).fluentPut("contractmake", String.valueOf(contract)).fluentPut("officialmake", String.valueOf(official))
                .fluentPut("contractverify", String.valueOf(verify)).fluentPut("mouldmake", String.valueOf(mould))
                .fluentPut("endConsultation", String.valueOf(ended)).fluentPut("tasktime", String.valueOf(minutes)));
    }

    /** The members row utid of circleid (and of member uid when given), or null. */
    private static JSONObject member(Db db, String utid, String circleid, String uid) {
        JSONObject m = db.find("members", "utid", utid);
        return m == null || !circleid.equals(m.getString("circleid")) || uid != null && !uid.equals(m.getString("memberid")) ? null : m;
    }

    /** The member of circleid with that memberid ("0": the first unregistered one) as TeamApi shows it, or null. */
    private static JSONObject person(Db db, String circleid, String memberid) {
        for (JSONObject m : db.where("members", "circleid", circleid)) {
            JSONObject b = TeamApi.bean(db, m);
            if (b.getString("memberid").equals(memberid)) return b;
        }
        return null;
    }

    /** Whether a row's inputtime lies in the month ("yyyy-MM"; "" for any time). */
    private static boolean in(JSONObject row, String month) {
        return month.isEmpty() || month.equals(new SimpleDateFormat("yyyy-MM").format(new Date(row.getLongValue("inputtime") * 1000)));
    }

    private static String or(String s) {
        return s == null ? "" : s;
    }
}
