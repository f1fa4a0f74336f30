// The backend stand-in (own code): circles' members. A member is a `members` row (utid, circleid, memberid,
// role "1" admin, circleType "1" admin rights, main_team; and what the team set: fullName, job, mobile,
// email, islock; outside "1" + groupid for outside members, groups in `groups`) joined with its `users` row
// (memberid "0": not registered). Customer circles are `customers` rows (laeyerCircleid: the serving team);
// their people are `members` rows too. (circle.getMyJoin: ProfileApi; circle.getEmployeeGroup: PublishApi.)
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class TeamApi {

    static void register() {
        StubServer.on("circle.insideEmployees", TeamApi::insideEmployees);
        StubServer.on("circle.outsideEmployees", TeamApi::outsideEmployees);
        StubServer.on("circle.addEmployee", TeamApi::addEmployee);
        StubServer.on("circle.employeeSetting", TeamApi::employeeSetting);
        StubServer.on("circle.updateEmployeeSetting", TeamApi::updateEmployeeSetting);
        StubServer.on("circle.getlist", TeamApi::getList);
        StubServer.on("circle.outsidelawyer", TeamApi::outsideLawyer);
        StubServer.on("circle.saveEmployeeGroup", TeamApi::saveEmployeeGroup);
        StubServer.on("circle.authorization", TeamApi::authorization);
        StubServer.on("circle.updateAuthorization", TeamApi::updateAuthorization);
    }

    /** Inside members of circleid (or teamid); lawyerTask=1 + companyId: the team serving that customer, else none. */
    static Object insideEmployees(Req r) {
        String cid = circleId(r);
        if (caller(r, cid, r.p("uuid")) == null) return fail("1", "您不是该团队成员");
        JSONObject company = r.db.find("customers", "circleid", r.p("companyId"));
        if ("1".equals(r.p("lawyerTask")) && (company == null || !cid.equals(company.getString("laeyerCircleid")))) {
            return ok(new ArrayList<>());
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : r.db.where("members", "circleid", cid)) {
            if (!"1".equals(m.getString("outside"))) out.add(bean(r.db, m));
        }
        return ok(out);
    }

    /** Outside members of circleid (or teamid), by group: [{groupid, groupName, employeeNum, employee: [...]}]. */
    static Object outsideEmployees(Req r) {
        String cid = circleId(r);
        if (caller(r, cid, r.p("uuid")) == null) return fail("1", "您不是该团队成员");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : r.db.where("groups", "circleid", cid)) {
            List<JSONObject> employee = new ArrayList<>();
            for (JSONObject m : r.db.where("members", "groupid", g.getString("groupid"))) {
                if (cid.equals(m.getString("circleid")) && "1".equals(m.getString("outside"))) employee.add(bean(r.db, m));
            }
            out.add(new JSONObject(true).fluentPut("groupid", g.getString("groupid")).fluentPut("groupName", g.getString("groupName"))
                    .fluentPut("employeeNum", String.valueOf(employee.size())).fluentPut("employee", employee));
        }
        return ok(out);
    }

    /** An admin (inviter_uuid) adds a member by phone; a phone nobody registered gives memberid "0". */
    static Object addEmployee(Req r) {
        String cid = circleId(r);
        JSONObject admin = caller(r, cid, r.p("inviter_uuid"));
        if (admin == null || !isAdmin(admin)) return fail("1", "只有管理员才能添加成员");
        String mobile = r.p("mobile").trim();
        if (!mobile.matches("1\\d{10}")) return fail("2", "手机号格式不正确");
        for (JSONObject m : r.db.where("members", "circleid", cid)) {
            if (mobile.equals(bean(r.db, m).getString("mobile"))) return fail("3", "该手机号已是团队成员");
        }
        JSONObject u = r.db.find("users", "phone", mobile);
        String memberid = u == null ? "0" : u.getString("uid");
        JSONObject row = new JSONObject(true).fluentPut("utid", r.db.newId()).fluentPut("circleid", cid)
                .fluentPut("memberid", memberid).fluentPut("role", "2").fluentPut("circleType", "2")
                .fluentPut("main_team", u != null && r.db.where("members", "memberid", memberid).isEmpty() ? "1" : "0")
                .fluentPut("fullName", r.p("fullName")).fluentPut("job", r.p("job")).fluentPut("mobile", mobile)
                .fluentPut("email", r.p("email")).fluentPut("islock", "0").fluentPut("inviter", admin.getString("memberid"))
                .fluentPut("inputtime", String.valueOf(UserApi.now()));
        r.db.insert("members", row);
        return ok("添加成功", "");
    }

    /** One member as an admin sees it (MemberSettingActivity): the member bean plus groupName. */
    static Object employeeSetting(Req r) {
        String cid = circleId(r);
        JSONObject admin = caller(r, cid, r.p("uuid"));
        if (admin == null || !isAdmin(admin)) return fail("1", "只有管理员才能操作");
        JSONObject m = employee(r, cid);
        return m == null ? fail("2", "成员不存在") : ok(bean(r.db, m));
    }

    /** An admin changes a member: fullName (remark), locking, role "1"/"0", groupid (outside members). */
    static Object updateEmployeeSetting(Req r) {
        String cid = circleId(r);
        JSONObject admin = caller(r, cid, r.p("uuid"));
        if (admin == null || !isAdmin(admin)) return fail("1", "只有管理员才能操作");
        JSONObject m = employee(r, cid);
        if (m == null) return fail("2", "成员不存在");
        if (!r.p("groupid").isEmpty()) {
            JSONObject g = r.db.find("groups", "groupid", r.p("groupid"));
            if (g == null || !cid.equals(g.getString("circleid"))) return fail("3", "分组不存在");
            m.put("groupid", r.p("groupid"));
        }
        if (!r.p("fullName").trim().isEmpty()) m.put("fullName", r.p("fullName").trim());
        if (!r.p("locking").isEmpty()) m.put("islock", "1".equals(r.p("locking")) ? "1" : "0");
        if (!r.p("role").isEmpty()) {
            m.put("role", "1".equals(r.p("role")) ? "1" : "2");
            m.put("circleType", m.getString("role"));
        }
        return ok("修改成功", "");
    }

    /** type=2: the customers my teams serve (CircleListBean, laeyerUtid = mine), keyword on the name, 10 a page when page is sent. */
    static Object getList(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject mine : r.db.where("members", "memberid", me.getString("uid"))) {
            if ("1".equals(mine.getString("outside"))) continue;
            for (JSONObject c : r.db.where("customers", "laeyerCircleid", mine.getString("circleid"))) {
                if (c.getString("circleName").contains(r.p("keyword"))) {
                    out.add(new JSONObject(true).fluentPutAll(c).fluentPut("laeyerUtid", mine.getString("utid")));
                }
            }
        }
        if (r.p("page").isEmpty()) return ok(out);
        int from = Math.min(out.size(), (Math.max(1, Integer.parseInt(r.p("page"))) - 1) * 10);
        return ok(out.subList(from, Math.min(out.size(), from + 10)));
    }

    /** The outside lawyers of the teams I am in, keyword on name or phone; outsidelawyer = their memberid. */
    static Object outsideLawyer(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject mine : r.db.where("members", "memberid", me.getString("uid"))) {
            if ("1".equals(mine.getString("outside"))) continue;
            for (JSONObject m : r.db.where("members", "circleid", mine.getString("circleid"))) {
                JSONObject b = bean(r.db, m);
                if ("1".equals(m.getString("outside")) && (b.getString("fullName") + b.getString("nickname") + b.getString("mobile")).contains(r.p("keyword"))) {
                    out.add(b);
                }
            }
        }
        return ok(out);
    }

    /** An admin saves the circle's groups, data [{groupid, groupName}]: groupid "0" is new; a left-out group goes, its members with no group. */
    static Object saveEmployeeGroup(Req r) {
        String cid = circleId(r);
        JSONObject admin = caller(r, cid, r.p("uuid"));
        if (admin == null || !isAdmin(admin)) return fail("1", "只有管理员才能操作");
        List<JSONObject> kept = new ArrayList<>();
        for (Object o : JSON.parseArray(r.p("data"))) {
            JSONObject g = (JSONObject) o;
            JSONObject row = "0".equals(g.getString("groupid")) ? r.db.insert("groups", new JSONObject(true).fluentPut("groupid", r.db.newId())
                    .fluentPut("circleid", cid).fluentPut("isComment", "0")) : r.db.find("groups", "groupid", g.getString("groupid"));
            if (row != null && cid.equals(row.getString("circleid"))) kept.add(row.fluentPut("groupName", g.getString("groupName")));
        }
        for (JSONObject g : r.db.where("groups", "circleid", cid)) {
            if (kept.contains(g)) continue;
            r.db.all("groups").remove(g);
            for (JSONObject m : r.db.where("members", "groupid", g.getString("groupid"))) m.put("groupid", "");
        }
        return ok("保存成功", "");
    }

    /** The circle's groups for an admin (AudienceBean), seleted = the group's members may comment (isComment "1"). */
    static Object authorization(Req r) {
        String cid = circleId(r);
        JSONObject admin = caller(r, cid, r.p("uuid"));
        if (admin == null || !isAdmin(admin)) return fail("1", "只有管理员才能操作");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : r.db.where("groups", "circleid", cid)) {
            out.add(new JSONObject(true).fluentPut("groupid", g.getString("groupid")).fluentPut("groupName", g.getString("groupName"))
                    .fluentPut("seleted", "1".equals(g.getString("isComment"))));
        }
        return ok(out);
    }

    /** An admin lets a group comment (isComment "1") or not ("0"). */
    static Object updateAuthorization(Req r) {
        String cid = circleId(r);
        JSONObject admin = caller(r, cid, r.p("uuid"));
        if (admin == null || !isAdmin(admin)) return fail("1", "只有管理员才能操作");
        JSONObject g = r.db.find("groups", "groupid", r.p("groupid"));
        if (g == null || !cid.equals(g.getString("circleid"))) return fail("3", "分组不存在");
        g.put("isComment", "1".equals(r.p("isComment")) ? "1" : "0");
        return ok("设置成功", "");
    }

    /** MembersDetailBean / TradingCommonBean of a members row. */
    static JSONObject bean(Db db, JSONObject m) {
        JSONObject u = db.find("users", "uid", m.getString("memberid"));
        JSONObject g = db.find("groups", "groupid", m.getString("groupid"));
        String memberid = u == null ? "0" : u.getString("uid");
        boolean outside = "1".equals(m.getString("outside"));
        return new JSONObject(true).fluentPut("memberid", memberid).fluentPut("uid", memberid)
                .fluentPut("uuid", u == null ? "" : u.getString("uuid")).fluentPut("utid", m.getString("utid"))
                .fluentPut("fullName", or(m.getString("fullName"), u == null ? "" : u.getString("realname")))
                .fluentPut("nickname", u == null ? or(m.getString("fullName"), "") : u.getString("nickname"))
                .fluentPut("avatar", u == null ? "" : or(u.getString("avatar"), ""))
                .fluentPut("mobile", or(m.getString("mobile"), u == null ? "" : u.getString("phone")))
                .fluentPut("email", or(m.getString("email"), u == null ? "" : u.getString("email")))
                .fluentPut("job", or(m.getString("job"), u == null ? "" : u.getString("job")))
                .fluentPut("role", "1".equals(m.getString("role")) ? "1" : "0") // "1" admin; TradingArea reads "2" as the creator
                .fluentPut("islock", or(m.getString("islock"), "0"))
                .fluentPut("locking", or(m.getString("islock"), "0")).fluentPut("isReg", u == null ? "0" : "1")
                .fluentPut("is_liableLawyer", "0")
                .fluentPut("outsidelawyer", outside ? memberid : "")
                .fluentPut("groupid", outside ? or(m.getString("groupid"), "") : "")
                .fluentPut("groupName", g == null || !outside ? "" : g.getString("groupName"));
    }

    /** The circle a request names: circleid, or teamid as the circle screens call it. */
    private static String circleId(Req r) {
        return r.p("circleid").isEmpty() ? r.p("teamid") : r.p("circleid");
    }

    /** The caller's membership (utid) in the circle; when a uuid is sent, it must be that user's. */
    private static JSONObject caller(Req r, String cid, String uuid) {
        JSONObject m = r.db.find("members", "utid", r.p("utid"));
        if (m == null || !cid.equals(m.getString("circleid"))) return null;
        JSONObject u = uuid.isEmpty() ? null : r.db.find("users", "uuid", uuid);
        return uuid.isEmpty() || (u != null && u.getString("uid").equals(m.getString("memberid"))) ? m : null;
    }

    /** The member an admin names by employeeid (and employeeuuid when the member is registered). */
    private static JSONObject employee(Req r, String cid) {
        for (JSONObject m : r.db.where("members", "circleid", cid)) {
            JSONObject b = bean(r.db, m);
            if (r.p("employeeid").equals(b.getString("memberid")) && r.p("employeeuuid").equals(b.getString("uuid"))) return m;
        }
        return null;
    }

    private static boolean isAdmin(JSONObject m) {
        return "1".equals(m.getString("circleType")) || "1".equals(m.getString("role"));
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? (b == null ? "" : b) : a;
    }
}
