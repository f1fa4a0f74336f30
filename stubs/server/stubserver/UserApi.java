// The backend stand-in (own code): users and sessions. login (password, and t=auto signed with the
// uToken that user.uToken issued), user.uToken, and login.send_pcode (the SMS gateway's part: the code
// goes to the server log and is kept for checking).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

final class UserApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        StubServer.on("login", UserApi::login);
        StubServer.on("user.uToken", UserApi::uToken);
        StubServer.on("login.send_pcode", UserApi::sendPcode);
    }

    static Object login(Req r) throws Exception {
        JSONObject u;
        if ("auto".equals(r.p("t"))) {
            u = r.me();
            if (u == null || u.getLongValue("expiresTime") < now()) return fail("-6", "登录已失效，请重新登录");
            if (!sign(r.params, u.getString("uToken")).equals(r.p("sign"))) return fail("-2", "签名错误");
        } else {
            u = r.db.find("users", "phone", r.p("username"));
            if (u == null) return fail("1", "该手机号尚未注册");
            if (!u.getString("password").equalsIgnoreCase(r.p("password"))) return fail("2", "密码错误");
        }
        u.put("udid", r.p("udid"));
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
        String phone = r.p("username");
        if (!phone.matches("1\\d{10}")) return fail("1", "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.db.smsCodes.put(phone, code);
        StubServer.log("SMS to " + phone + ": 您的验证码是" + code);
        return ok("验证码已发送", "");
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
