// The backend stand-in (own code): users and sessions. login (password; QQ/Weibo/WeChat by the bound
// platform uid; and t=auto signed with the uToken that user.uToken issued, from the device last logged in),
// user.uToken, login.send_pcode (the SMS gateway's part: the code goes to the server log and is kept for
// checking), registering, binding a phone to a platform account, resetting the password, the industry
// tree and the user's industry, the splash banner and the h5 pages (agreement …).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        StubServer.on("login", UserApi::login);
        StubServer.on("user.uToken", UserApi::uToken);
        StubServer.on("login.send_pcode", UserApi::sendPcode);
        StubServer.on("login.register", UserApi::signUp);
        StubServer.on("login.third_bundling", UserApi::bindPhone);
        StubServer.on("user.resetPassword", UserApi::resetPassword);
        StubServer.on("linkage.all", UserApi::linkages);
        StubServer.on("login.save_industry", UserApi::saveIndustry);
        StubServer.on("data.getBanner", UserApi::banner);
        StubServer.on("h5", UserApi::page);
    }

    static Object login(Req r) throws Exception {
        JSONObject u;
        String t = r.p("t");
        if ("auto".equals(t)) {
            u = r.me();
            if (u == null || u.getLongValue("expiresTime") < now()) return fail("-6", "登录已失效，请重新登录");
            // a later login on another device (another udid) ends this device's session
            if (u.containsKey("udid") && !u.getString("udid").equals(r.p("udid"))) return fail("-6", "账号已在其他设备登录，请重新登录");
            if (!sign(r.params, u.getString("uToken")).equals(r.p("sign"))) return fail("-2", "签名错误");
        } else if (!t.isEmpty()) {
            if (!t.matches("qq|sina|wx")) return fail("1", "不支持的登录方式");
            u = r.p(t + "Uid").isEmpty() ? null : r.db.find("users", t + "Uid", r.p(t + "Uid"));
            if (u == null) return fail("4", "请先绑定手机号");
        } else {
            u = r.db.find("users", "phone", r.p("username"));
            if (u == null) return fail("1", "该手机号尚未注册");
            if (!u.getString("password").equalsIgnoreCase(r.p("password"))) return fail("2", "密码错误");
        }
        if (!r.p("udid").isEmpty()) u.put("udid", r.p("udid"));
        return ok("登录成功", loginBean(r.db, u));
    }

    /** The LoginBean the app stores: the user, the main team membership, and counts from the state. */
    static JSONObject loginBean(Db db, JSONObject u) {
        String uid = u.getString("uid");
        JSONObject bean = new JSONObject(true);
        for (String k : new String[]{"uid", "uuid", "nickname", "avatar", "sex", "WXavatar", "WXnickname"}) {
            bean.put(k, u.getString(k) == null ? "" : u.getString(k));
        }
        JSONObject team = null;
        for (JSONObject mb : db.where("members", "memberid", uid)) {
            if (team == null || "1".equals(mb.getString("main_team"))) team = mb;
        }
        bean.put("circleid", team == null ? "" : team.getString("circleid"));
        bean.put("utid", team == null ? "" : team.getString("utid"));
        bean.put("circleType", team == null ? "" : team.getString("circleType"));
        bean.put("community", String.valueOf(db.where("members", "memberid", uid).size()));
        bean.put("dynamic", String.valueOf(db.where("dynamics", "memberid", uid).size()));
        bean.put("follow", String.valueOf(db.where("follows", "memberid", uid).size()));
        bean.put("follower", String.valueOf(db.where("follows", "followid", uid).size()));
        return bean;
    }

    static Object uToken(Req r) throws Exception {
        JSONObject u = r.me();
        if (u == null) return fail("-6", "登录已失效，请重新登录");
        if ("1".equals(r.p("isflush")) || u.getLongValue("expiresTime") < now()) {
            u.put("uToken", md5(new BigInteger(128, RANDOM).toString(16)));
            u.put("expiresTime", String.valueOf(now() + 7200));
        }
        return ok(new JSONObject(true).fluentPut("uToken", u.getString("uToken")).fluentPut("expiresTime", u.getString("expiresTime")));
    }

    static Object sendPcode(Req r) {
        String phone = r.p("mobile");
        if (!phone.matches("1\\d{10}")) return fail("1", "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.db.smsCodes.put(phone, code);
        StubServer.log("SMS to " + phone + ": 您的验证码是" + code);
        return ok("验证码已发送", "");
    }

    /** login.register: phone, the SMS code it received, the password (MD5); answers the new user's LoginBean. */
    static Object signUp(Req r) {
        String phone = r.p("mobile");
        if (!codeOk(r, phone)) return fail("3", "验证码错误");
        if (r.db.find("users", "phone", phone) != null) return fail("1", "该手机号已注册");
        return ok("注册成功", loginBean(r.db, newUser(r, phone)));
    }

    /** login.third_bundling: binds the platform uid (qqUid, sinaUid or wxUid) to the phone, registering it if new. */
    static Object bindPhone(Req r) {
        String phone = r.p("mobile"), key = null;
        for (String k : new String[]{"qqUid", "sinaUid", "wxUid"}) {
            if (!r.p(k).isEmpty()) key = k;
        }
        if (key == null) return fail("1", "缺少第三方账号");
        if (!codeOk(r, phone)) return fail("3", "验证码错误");
        JSONObject u = r.db.find("users", "phone", phone);
        if (u == null) {
            u = newUser(r, phone);
        } else if (!u.getString("password").equalsIgnoreCase(r.p("password"))) {
            return fail("2", "密码错误");
        }
        u.put(key, r.p(key));
        return ok("绑定成功", "");
    }

    static Object resetPassword(Req r) {
        JSONObject u = r.db.find("users", "phone", r.p("mobile"));
        if (u == null) return fail("1", "该手机号尚未注册");
        if (!codeOk(r, r.p("mobile"))) return fail("3", "验证码错误");
        u.put("password", r.p("password"));
        return ok("密码已重置，请登录", "");
    }

    /** The SMS code last sent to the phone was given (pcode); a code serves once. */
    static boolean codeOk(Req r, String phone) {
        return r.p("pcode").equals(r.db.smsCodes.get(phone)) && r.db.smsCodes.remove(phone) != null;
    }

    static JSONObject newUser(Req r, String phone) {
        String uid = r.db.newId();
        return r.db.insert("users", new JSONObject(true).fluentPut("uid", uid).fluentPut("phone", phone)
                .fluentPut("password", r.p("password")).fluentPut("uuid", String.format("%032x", new BigInteger(128, RANDOM)))
                .fluentPut("nickname", "用户" + phone.substring(7)).fluentPut("avatar", ""));
    }

    /** linkage.all: the tree of the linkage rows of one keyid (3376: industries), by parentid from "0". */
    static Object linkages(Req r) {
        List<JSONObject> rows = r.p("keyid").isEmpty() ? r.db.all("linkages") : r.db.where("linkages", "keyid", r.p("keyid"));
        return ok(new JSONObject(true).fluentPut("mtime", now()).fluentPut("data", tree(rows, "0")));
    }

    static List<JSONObject> tree(List<JSONObject> rows, String parentid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : rows) {
            if (parentid.equals(l.getString("parentid"))) {
                out.add(new JSONObject(true).fluentPut("linkageid", l.getString("linkageid")).fluentPut("parentid", parentid)
                        .fluentPut("name", l.getString("name")).fluentPut("child", tree(rows, l.getString("linkageid"))));
            }
        }
        return out;
    }

    static Object saveIndustry(Req r) {
        JSONObject u = r.me();
        if (u == null) return fail("-6", "登录已失效，请重新登录");
        JSONObject l = r.db.find("linkages", "linkageid", r.p("linkageid"));
        if (l == null || !l.getString("parentid").equals(r.p("parentid"))) return fail("1", "请选择行业");
        u.put("industry", l.getString("linkageid"));
        return ok("保存成功", "");
    }

    /** data.getBanner: the newest splash banner ({} when there is none). */
    static Object banner(Req r) {
        List<JSONObject> rows = r.db.all("banners");
        return ok(rows.isEmpty() ? new JSONObject() : rows.get(rows.size() - 1));
    }

    /** h5: the page named f (user agreement, …) as HTML. */
    static Object page(Req r) {
        JSONObject p = r.db.find("pages", "f", r.p("f"));
        if (p == null) return "<html><body>页面不存在</body></html>";
        return "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title") + "</title></head><body><h3>"
                + p.getString("title") + "</h3>" + p.getString("content") + "</body></html>";
    }

    /** The app's sign: every sent parameter but sign (and m) plus uToken, sorted, k=v&…, MD5, upper case. */
    static String sign(Map<String, String> params, String uToken) throws Exception {
        Map<String, String> sorted = new TreeMap<>(params);
        sorted.remove("m");
        sorted.remove("sign");
        sorted.put("uToken", uToken);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.toString()).toUpperCase();
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
