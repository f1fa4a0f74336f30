// The backend stand-in (own code): a team's products and services (marketingInfo.*). A section's categories
// are `sectionClasses` rows {classid, className, circleid, sectionid}. A product is a `dynamics` row in the
// shape of DynamicDetailsBean with type "2" (goods: ext.title, ext.price, ext.resource) or "3" (service:
// ext.title, ext.description, ext.thumb), circleid/teamid, sectionid and classid (its category), ext.infoid
// (= dynamicid), ext.detailUrl (its page, marketingInfo.page) and share. Who liked it: `likes` rows
// {dynamicid, memberid, inputtime}; its comments: `comments` rows (dynamicid = infoid).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ProductApi {

    static void register() {
        StubServer.on("marketingInfo.getSectionClass", ProductApi::sectionClasses);
        StubServer.on("marketingInfo.saveSectionClass", ProductApi::saveSectionClasses);
        StubServer.on("marketingInfo.getList", ProductApi::products);
        StubServer.on("marketingInfo.favourList", ProductApi::favourList);
        StubServer.on("marketingInfo.commentList", ProductApi::commentList);
        StubServer.on("marketingInfo.page", ProductApi::page);
    }

    /** The categories of a section of the team (teamid), for a member of it (utid): [{classid, className}]. */
    static Object sectionClasses(Req r) {
        if (!member(r)) return fail("1", "您不是该团队成员");
        return ok(classes(r));
    }

    /** Replaces the section's categories by data [{classid, className}]: classid "0" is new, a left-out one goes. */
    static Object saveSectionClasses(Req r) {
        if (!member(r)) return fail("1", "您不是该团队成员");
        JSONArray data = JSON.parseArray(r.p("data"));
        r.db.all("sectionClasses").removeAll(classes(r));
        for (int i = 0; i < data.size(); i++) {
            JSONObject c = data.getJSONObject(i);
            String id = "0".equals(c.getString("classid")) ? r.db.newId() : c.getString("classid");
            r.db.insert("sectionClasses", new JSONObject(true).fluentPut("classid", id).fluentPut("className", c.getString("className"))
                    .fluentPut("circleid", r.p("teamid")).fluentPut("sectionid", r.p("sectionid")));
        }
        return ok("保存成功", "");
    }

    /** The products of a category of the section, newest first. */
    static Object products(Req r) {
        if (!member(r)) return fail("1", "您不是该团队成员");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : r.db.where("dynamics", "circleid", r.p("teamid"))) {
            if (("2".equals(d.getString("type")) || "3".equals(d.getString("type"))) && r.p("sectionid").equals(d.getString("sectionid"))
                    && r.p("classid").equals(d.getString("classid"))) {
                out.add(0, d);
            }
        }
        return ok(out);
    }

    /** Who liked a product (CirclePraiseListBean), latest first. */
    static Object favourList(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : r.db.where("likes", "dynamicid", r.p("infoid"))) {
            JSONObject u = r.db.find("users", "uid", l.getString("memberid"));
            out.add(0, new JSONObject(true).fluentPut("avatar", u.getString("avatar")).fluentPut("nickname", u.getString("nickname"))
                    .fluentPut("inputtime", l.getString("inputtime")));
        }
        return ok(out);
    }

    /** A product's comments (IndexDetailBean; the app reads nickname, content), oldest first; replies (cid) left out. */
    static Object commentList(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        List<JSONObject> out = r.db.where("comments", "dynamicid", r.p("infoid"));
        out.removeIf(c -> c.getString("cid") != null && !"0".equals(c.getString("cid")));
        return ok(out);
    }

    /** A product's page (its detailUrl) as HTML. */
    static Object page(Req r) {
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("infoid"));
        if (d == null) return "<html><body>该产品不存在</body></html>";
        JSONObject ext = d.getJSONObject("ext");
        return "<html><head><meta charset=\"utf-8\"><title>" + ext.getString("title") + "</title></head><body><h3>" + ext.getString("title")
                + "</h3><p>" + (ext.containsKey("price") ? "¥" + ext.getString("price") : ext.getString("description")) + "</p></body></html>";
    }

    private static List<JSONObject> classes(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : r.db.where("sectionClasses", "circleid", r.p("teamid"))) {
            if (r.p("sectionid").equals(c.getString("sectionid"))) out.add(c);
        }
        return out;
    }

    /** The caller's membership utid is in the team teamid. */
    private static boolean member(Req r) {
        JSONObject m = r.db.find("members", "utid", r.p("utid"));
        return m != null && r.p("teamid").equals(m.getString("circleid"));
    }
}
