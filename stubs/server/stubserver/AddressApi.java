// The backend stand-in (own code): a user's shipping addresses (index.php?m=api.users_address*, envelope
// {"status","msg","list"}) and the province/city/district tree (api.getThreeClassList, {"list":[…]}).
package stubserver;

import static stubserver.StubServer.list;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class AddressApi {

    private static final String[] FIELDS = {"name", "mobile", "province", "city", "area", "provinceId", "cityId", "areaId", "address", "isdefault"};

    static void register() {
        StubServer.on("api.users_address", AddressApi::addresses);
        StubServer.on("api.users_address_add", AddressApi::save);
        StubServer.on("api.users_address_default", AddressApi::setDefault);
        StubServer.on("api.users_address_del", AddressApi::delete);
        StubServer.on("api.getThreeClassList", AddressApi::regions);
    }

    static Object addresses(Req r) {
        JSONObject me = r.me();
        if (me == null) return list("0", "请先登录", new JSONArray());
        return list("1", "获取成功", r.db.where("addresses", "memberid", me.getString("uid")));
    }

    /** Adds an address, or updates the one named by id; a default address makes the others plain. */
    static Object save(Req r) {
        JSONObject me = r.me();
        if (me == null) return list("0", "请先登录", new JSONArray());
        if (r.p("name").isEmpty() || r.p("mobile").length() < 7 || r.p("address").isEmpty()) return list("0", "地址信息不完整", new JSONArray());
        JSONObject row = r.p("id").isEmpty() ? null : mine(r, me);
        if (!r.p("id").isEmpty() && row == null) return list("0", "地址不存在", new JSONArray());
        if (row == null) row = r.db.insert("addresses", new JSONObject(true).fluentPut("id", r.db.newId()).fluentPut("memberid", me.getString("uid")));
        for (String f : FIELDS) row.put(f, r.p(f));
        if ("1".equals(r.p("isdefault"))) makeDefault(r.db.where("addresses", "memberid", me.getString("uid")), row);
        return list("1", r.p("id").isEmpty() ? "添加成功" : "修改成功", new JSONArray());
    }

    static Object setDefault(Req r) {
        JSONObject me = r.me();
        JSONObject row = me == null ? null : mine(r, me);
        if (row == null) return list("0", "地址不存在", new JSONArray());
        makeDefault(r.db.where("addresses", "memberid", me.getString("uid")), row);
        return list("1", "设置成功", new JSONArray());
    }

    static Object delete(Req r) {
        JSONObject me = r.me();
        JSONObject row = me == null ? null : mine(r, me);
        if (row == null) return list("0", "地址不存在", new JSONArray());
        r.db.all("addresses").remove(row);
        return list("1", "删除成功", new JSONArray());
    }

    /** The region tree of kind kid: provinces, their cities, their districts (rows linked by pid). */
    static Object regions(Req r) {
        return new JSONObject(true).fluentPut("list", children(r.db.where("regions", "kid", r.p("kid")), "0"));
    }

    private static JSONArray children(List<JSONObject> rows, String pid) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            if (!pid.equals(row.getString("pid"))) continue;
            JSONObject node = new JSONObject(true).fluentPut("id", row.getString("id")).fluentPut("title", row.getString("title"));
            JSONArray child = children(rows, row.getString("id"));
            if (!child.isEmpty()) node.put("child", child);
            out.add(node);
        }
        return out;
    }

    private static JSONObject mine(Req r, JSONObject me) {
        return r.db.find("addresses", "id", r.p("id"), "memberid", me.getString("uid"));
    }

    private static void makeDefault(List<JSONObject> rows, JSONObject row) {
        for (JSONObject a : rows) a.put("isdefault", a == row ? "1" : "0");
    }
}
