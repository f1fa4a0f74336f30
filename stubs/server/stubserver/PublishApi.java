// The backend stand-in (own code): publishing. circle.news (publish or edit a news item),
// circle.publishDynamic / circle.editDynamic, the member groups a dynamic's audience is picked from
// (circle.getEmployeeGroup), the picture upload (/kindeditor/php/uploadApi.php), the picture library
// (get.thumbs) and the web image search (/search/acjson on image.baidu.com), both answered from the
// server's own images (the "thumbs" table: a path and the words it is found by).
// News and dynamics are rows of the "dynamics" table in the shape of DynamicDetailsBean. News: type
// "news" (dtype "5", its DynamicDetailsBean type), title and escaped HTML in ext and extData. Dynamics:
// type "1", visible "1" public / "2" members / "3" the members of groupids. The readers add what depends
// on the viewer (isFav, isCollect, ...).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class PublishApi {

    static void register() {
        StubServer.on("circle.news", PublishApi::news);
        StubServer.on("circle.publishDynamic", PublishApi::publishDynamic);
        StubServer.on("circle.editDynamic", PublishApi::editDynamic);
        StubServer.on("circle.getEmployeeGroup", r -> ok(r.db.where("groups", "circleid", r.p("teamid"))));
        StubServer.on("/kindeditor/php/uploadApi.php", PublishApi::upload);
        StubServer.on("get.thumbs", r -> ok(thumbs(r, "")));
        StubServer.on("/search/acjson", PublishApi::imageSearch);
    }

    static Object news(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        if (r.p("title").trim().isEmpty()) return fail("1", "请输入新闻标题");
        boolean add = r.p("dynamicid").isEmpty();
        JSONObject row = add ? newRow(r, me, "news") : r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (row == null || !(add || "5".equals(row.getString("dtype")))) return fail("1", "该新闻不存在");
        JSONObject ext = new JSONObject(true).fluentPut("title", r.p("title")).fluentPut("content", r.p("content"));
        row.fluentPut("dtype", "5").fluentPut("content", r.p("title")).fluentPut("ext", ext).fluentPut("extData", ext);
        if (add) r.db.insert("dynamics", row);
        return ok(add ? "发布成功" : "修改成功", row.getString("dynamicid"));
    }

    static Object publishDynamic(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        return saveDynamic(r, newRow(r, me, "1"), true);
    }

    static Object editDynamic(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject row = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (row == null) return fail("1", "该动态不存在");
        if (!me.getString("uid").equals(row.getString("memberid"))) return fail("2", "只能编辑自己发布的动态");
        return saveDynamic(r, row, false);
    }

    private static Object saveDynamic(Req r, JSONObject row, boolean add) {
        JSONArray resource = JSON.parseArray(r.p("resource").isEmpty() ? "[]" : r.p("resource"));
        if (r.p("content").trim().isEmpty() && resource.isEmpty()) return fail("1", "请输入动态内容或添加图片");
        row.fluentPut("content", r.p("content")).fluentPut("resource", resource)
                .fluentPut("visible", r.p("visible")).fluentPut("groupids", r.p("groupids"));
        if (add) r.db.insert("dynamics", row);
        return ok(add ? "发布成功" : "修改成功", row.getString("dynamicid"));
    }

    /** A new row (not yet stored) in the author's circle (teamid). */
    private static JSONObject newRow(Req r, JSONObject me, String type) {
        JSONObject circle = r.db.find("circles", "circleid", r.p("teamid"));
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject(true).fluentPut("dynamicid", r.db.newId()).fluentPut("type", type).fluentPut("istop", "0")
                .fluentPut("circleid", r.p("teamid")).fluentPut("teamid", r.p("teamid")).fluentPut("utid", r.p("utid"))
                .fluentPut("classid", r.p("classid")).fluentPut("memberid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))
                .fluentPut("nickname", me.getString("nickname")).fluentPut("avatar", me.getString("avatar"))
                .fluentPut("teamName", circle == null ? "" : circle.getString("circleName"))
                .fluentPut("circleName", circle == null ? "" : circle.getString("circleName"))
                .fluentPut("inputtime", now).fluentPut("creattime", now).fluentPut("favourNum", "0").fluentPut("viewNum", "0")
                .fluentPut("resource", new JSONArray()).fluentPut("favsUsers", new JSONArray())
                .fluentPut("commentUsers", new JSONArray()).fluentPut("ext", new JSONObject());
    }

    /** kindeditor's upload: the stored file's path as url. */
    static Object upload(Req r) {
        for (Req.Upload u : r.uploads) {
            if (u.field.equals("imgFile") && u.size > 0) return new JSONObject(true).fluentPut("errno", "0").fluentPut("url", u.path);
        }
        return fail("1", "请选择要上传的图片");
    }

    /** The library pictures whose words hold the search word (all for ""), with their real size. */
    private static List<JSONObject> thumbs(Req r, String word) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : r.db.all("thumbs")) {
            byte[] png = r.db.blobs.get(t.getString("thumb"));
            if (png == null || !t.getString("title").contains(word)) continue;
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
            out.add(new JSONObject(true).fluentPut("thumb", t.getString("thumb"))
                    .fluentPut("width", img.getWidth()).fluentPut("height", img.getHeight()));
        }
        return out;
    }

    /** The search's JSON: data = rn results from offset pn, closed by an empty object as the app expects. */
    static Object imageSearch(Req r) throws Exception {
        List<JSONObject> all = thumbs(r, r.p("word"));
        int pn = Integer.parseInt(r.p("pn").isEmpty() ? "0" : r.p("pn"));
        int rn = Integer.parseInt(r.p("rn").isEmpty() ? "30" : r.p("rn"));
        JSONArray data = new JSONArray();
        for (JSONObject t : all.subList(Math.min(pn, all.size()), Math.min(pn + rn, all.size()))) {
            data.add(new JSONObject(true).fluentPut("middleURL", "https://" + r.host + "/static" + t.getString("thumb"))
                    .fluentPut("width", t.get("width")).fluentPut("height", t.get("height")));
        }
        if (!data.isEmpty()) data.add(new JSONObject());
        return new JSONObject(true).fluentPut("queryExt", r.p("word")).fluentPut("listNum", all.size()).fluentPut("data", data);
    }
}
