// The backend stand-in (own code): files, folders and templates.
// netdisc.*: a customer's folders and files, kept apart by circleid (the customer circle) and type ("10"
// 文档管理, "20" 专项管理). Table "folders" {id, preid ("0" = the root), className, updatetime, type,
// circleid}; table "files" {id, classid (its folder, "0" = the root), fileName, fileUrl, inputtime,
// iscollect, releaseUid, uuid, type, circleid, dataid (what it was synchronized from)}.
// The template library: categories are the "linkages" rows of keyid 3407 (parentid "0" at the top),
// templates the "templates" rows {dataid, classid (a category), fileurl_name, fileurl, isCollect,
// inputtime, uuid, tags}. dynamic.forward puts a file into a consultation as a comment row (table
// "comments", IndexDetailBean fields plus dynamicid, its file in filere); dynamic.commentList lists them.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class FileApi {

    static void register() {
        StubServer.on("netdisc.getList", FileApi::list);
        StubServer.on("netdisc.addClass", FileApi::addClass);
        StubServer.on("netdisc.updateClass", FileApi::rename);
        StubServer.on("netdisc.del", FileApi::del);
        StubServer.on("netdisc.remove", FileApi::move);
        StubServer.on("netdisc.synchronize", FileApi::sync);
        StubServer.on("publics.linkageAll", FileApi::linkageAll);
        StubServer.on("publics.linkage", FileApi::linkage);
        StubServer.on("files.getList", FileApi::templates);
        StubServer.on("dynamic.forward", FileApi::forward);
        StubServer.on("dynamic.commentList", FileApi::commentList);
    }

    /** One folder's folders and files (or, with a keyword, those below it whose names hold it), 20 a page. */
    static Object list(Req r) {
        String fid = folder(r.p("fid")), kw = r.p("keyword");
        JSONObject at = r.db.find("folders", "id", fid);
        if (at == null && !"0".equals(fid)) return fail("1", "文件夹不存在");
        List<JSONObject> folders = new ArrayList<>(), files = new ArrayList<>();
        for (JSONObject f : r.db.all("folders")) {
            if (mine(r, f) && (kw.isEmpty() ? fid.equals(f.getString("preid"))
                    : under(r.db, f.getString("preid"), fid) && f.getString("className").contains(kw))) folders.add(f);
        }
        for (JSONObject f : r.db.all("files")) {
            if (mine(r, f) && (kw.isEmpty() ? fid.equals(f.getString("classid"))
                    : under(r.db, f.getString("classid"), fid) && f.getString("fileName").contains(kw))) files.add(f);
        }
        return ok(new JSONObject(true).fluentPut("preid", at == null ? "" : at.getString("preid"))
                .fluentPut("classList", page(folders, r)).fluentPut("filesList", page(files, r)));
    }

    static Object addClass(Req r) {
        String name = r.p("name").trim(), pre = folder(r.p("classid"));
        if (name.isEmpty()) return fail("1", "文件夹名称不能为空");
        if (!"0".equals(pre) && r.db.find("folders", "id", pre) == null) return fail("1", "文件夹不存在");
        for (JSONObject f : r.db.where("folders", "preid", pre)) {
            if (mine(r, f) && name.equals(f.getString("className"))) return fail("1", "该文件夹已存在");
        }
        r.db.insert("folders", new JSONObject(true).fluentPut("id", r.db.newId()).fluentPut("preid", pre).fluentPut("className", name)
                .fluentPut("updatetime", now()).fluentPut("type", r.p("type")).fluentPut("circleid", r.p("circleid")));
        return ok("创建成功", "");
    }

    /** type "1" a folder, "2" a file. */
    static Object rename(Req r) {
        boolean isFolder = "1".equals(r.p("type"));
        JSONObject row = r.db.find(isFolder ? "folders" : "files", "id", r.p("id"));
        if (row == null) return fail("1", "文件不存在");
        if (r.p("name").trim().isEmpty()) return fail("1", "名称不能为空");
        row.put(isFolder ? "className" : "fileName", r.p("name").trim());
        row.put(isFolder ? "updatetime" : "inputtime", now());
        return ok("修改成功", "");
    }

    /** A folder goes with everything in it. */
    static Object del(Req r) {
        String id = r.p("id");
        if ("1".equals(r.p("type"))) {
            if (r.db.find("folders", "id", id) == null) return fail("1", "文件夹不存在");
            r.db.all("files").removeIf(f -> under(r.db, f.getString("classid"), id));
            List<JSONObject> gone = new ArrayList<>();
            for (JSONObject f : r.db.all("folders")) if (under(r.db, f.getString("id"), id)) gone.add(f);
            r.db.all("folders").removeAll(gone);
        } else if (!r.db.all("files").removeIf(f -> id.equals(f.getString("id")))) {
            return fail("1", "文件不存在");
        }
        return ok("删除成功", "");
    }

    static Object move(Req r) {
        String to = folder(r.p("classid"));
        if (!"0".equals(to) && r.db.find("folders", "id", to) == null) return fail("1", "文件夹不存在");
        boolean isFolder = "1".equals(r.p("type"));
        JSONObject row = r.db.find(isFolder ? "folders" : "files", "id", r.p("id"));
        if (row == null) return fail("1", "文件不存在");
        String key = isFolder ? "preid" : "classid";
        if (to.equals(row.getString(key))) return fail("1", "已在该文件夹中");
        if (isFolder && under(r.db, to, row.getString("id"))) return fail("1", "不能移动到自身或其子文件夹");
        row.put(key, to);
        return ok("移动成功", "");
    }

    /** A copy of a file (from a consultation, a template, ...) into a folder of the given type. */
    static Object sync(Req r) {
        String to = folder(r.p("classid"));
        JSONObject at = r.db.find("folders", "id", to);
        if (at == null && !"0".equals(to)) return fail("1", "文件夹不存在");
        if (r.p("fileName").isEmpty() || r.p("fileUrl").isEmpty()) return fail("1", "文件不存在");
        JSONObject from = r.db.find("dynamics", "dataid", r.p("id"));
        String circleid = at != null ? at.getString("circleid") : from != null ? from.getString("circleid") : "";
        r.db.insert("files", new JSONObject(true).fluentPut("id", r.db.newId()).fluentPut("classid", to)
                .fluentPut("fileName", r.p("fileName")).fluentPut("fileUrl", r.p("fileUrl")).fluentPut("inputtime", now())
                .fluentPut("iscollect", "0").fluentPut("releaseUid", from == null ? "" : from.getString("memberid"))
                .fluentPut("uuid", from == null ? "" : from.getString("uuid")).fluentPut("type", r.p("type"))
                .fluentPut("circleid", circleid).fluentPut("dataid", r.p("id")));
        return ok("同步成功", "");
    }

    /** The whole category tree of a keyid: {data: [{ID, name, child: [{linkageid, name}]}], mtime}. */
    static Object linkageAll(Req r) {
        JSONArray data = new JSONArray();
        long mtime = 0;
        for (JSONObject top : children(r.db, r.p("keyid"), "0")) {
            JSONArray child = new JSONArray();
            for (JSONObject c : children(r.db, r.p("keyid"), top.getString("linkageid"))) {
                child.add(new JSONObject(true).fluentPut("linkageid", c.getString("linkageid")).fluentPut("name", c.getString("name")));
                mtime = Math.max(mtime, c.getLongValue("updatetime"));
            }
            data.add(new JSONObject(true).fluentPut("ID", top.getString("linkageid")).fluentPut("name", top.getString("name"))
                    .fluentPut("child", child));
            mtime = Math.max(mtime, top.getLongValue("updatetime"));
        }
        return ok(new JSONObject(true).fluentPut("data", data).fluentPut("mtime", mtime));
    }

    /** One level of the tree: the children of parentid (the top level without it). */
    static Object linkage(Req r) {
        JSONArray rst = new JSONArray();
        for (JSONObject c : children(r.db, r.p("keyid"), r.p("parentid").isEmpty() ? "0" : r.p("parentid"))) {
            rst.add(new JSONObject(true).fluentPut("linkageid", c.getString("linkageid")).fluentPut("name", c.getString("name"))
                    .fluentPut("parentid", c.getString("parentid")));
        }
        return ok(rst);
    }

    /** Templates of a category, or all whose names hold the keyword. */
    static Object templates(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        List<JSONObject> rst = new ArrayList<>();
        for (JSONObject t : r.db.all("templates")) {
            if ((r.p("classid").isEmpty() || r.p("classid").equals(t.getString("classid")))
                    && t.getString("fileurl_name").contains(r.p("keyword"))) rst.add(t);
        }
        return ok(rst);
    }

    /** A file sent into a consultation: a comment of the sender holding the file. */
    static Object forward(Req r) {
        JSONObject me = r.me();
        if (me == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject d = r.db.find("dynamics", "dynamicid", r.p("dynamicid"));
        if (d == null || !"Consultation".equals(d.getString("type"))) return fail("1", "咨询不存在");
        JSONObject ext = d.getJSONObject("extData");
        if (ext != null && "1".equals(ext.getString("advisoryStatus"))) return fail("1", "咨询已经结束");
        if (r.p("fileUrl").isEmpty()) return fail("1", "文件不存在");
        JSONArray filere = new JSONArray();
        filere.add(new JSONObject(true).fluentPut("filename", r.p("fileName")).fluentPut("fileUrl", r.p("fileUrl")));
        r.db.insert("comments", new JSONObject(true).fluentPut("commentid", r.db.newId()).fluentPut("dynamicid", d.getString("dynamicid"))
                .fluentPut("cid", "0").fluentPut("memberid", me.getString("uid")).fluentPut("uuid", me.getString("uuid"))
                .fluentPut("nickname", me.getString("nickname")).fluentPut("avatar", me.getString("avatar")).fluentPut("content", "")
                .fluentPut("praiseNum", "0").fluentPut("replyNum", "0").fluentPut("inputtime", now())
                .fluentPut("resource", new JSONArray()).fluentPut("filere", filere));
        return ok("转发成功", "");
    }

    /** A dynamic's comments (not their replies), oldest first, a page of 10 when page is sent; taskFiles=1: only those holding files. */
    static Object commentList(Req r) {
        if (r.params.containsKey("maxid")) return QuizApi.answers(r); // a consultation's answers (QuizDetailsActivity)
        List<JSONObject> rst = new ArrayList<>();
        for (JSONObject c : r.db.where("comments", "dynamicid", r.p("dynamicid"))) {
            if (c.getString("cid") != null && !"0".equals(c.getString("cid"))) continue; // replies: circle.dynamicReplyList
            JSONArray files = c.getJSONArray("filere");
            if (!"1".equals(r.p("taskFiles")) || files != null && !files.isEmpty()) rst.add(c);
        }
        if (!r.p("page").isEmpty()) rst = DynamicApi.page(rst, r);
        return ok(rst);
    }

    private static List<JSONObject> children(Db db, String keyid, String parentid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : db.where("linkages", "parentid", parentid)) if (keyid.equals(l.getString("keyid"))) out.add(l);
        return out;
    }

    /** The root is "0" (sent as "0" or left out). */
    private static String folder(String id) {
        return id.isEmpty() ? "0" : id;
    }

    private static boolean mine(Req r, JSONObject row) {
        return r.p("circleid").equals(row.getString("circleid")) && r.p("type").equals(row.getString("type"));
    }

    /** Whether folder id is top or lies below it. */
    private static boolean under(Db db, String id, String top) {
        for (int depth = 0; id != null && depth < 100; depth++) {
            if (id.equals(top)) return true;
            JSONObject f = db.find("folders", "id", id);
            id = f == null ? null : f.getString("preid");
        }
        return false;
    }

    private static List<JSONObject> page(List<JSONObject> rows, Req r) {
        int page = Math.max(1, r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page")));
        return rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
