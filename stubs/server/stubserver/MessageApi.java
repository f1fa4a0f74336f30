// The backend stand-in (own code): messages, the notifications each member receives. Table "messages":
// mid, memberid (the receiver), type ("1" system, "2" comment, "3" like, "4" fans, "6" consultation,
// "7" task, "8" announcement, "9" chat), content, isread ("0" unread), addtime (seconds), params
// ({"dynamicid"}: the consultation or task a notice is about).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessageApi {

    private static final int PAGE_SIZE = 10;

    static void register() {
        StubServer.on("get.msgList", MessageApi::msgList);
        StubServer.on("get.msgTypeList", MessageApi::msgTypeList);
        StubServer.on("user.readAllMsg", MessageApi::readAllMsg);
        StubServer.on("user.readMsg", MessageApi::readMsg);
        StubServer.on("get.delMsg", MessageApi::delMsg);
        StubServer.on("get.delAllMsg", MessageApi::delAllMsg);
    }

    /** The member's messages, newest first; type "" means every type. */
    private static List<JSONObject> mine(Req r, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : r.db.where("messages", "memberid", r.p("memberid"))) {
            if (type.isEmpty() || type.equals(m.getString("type"))) out.add(m);
        }
        out.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("addtime")).reversed());
        return out;
    }

    private static boolean known(Req r) {
        return r.db.find("users", "uid", r.p("memberid")) != null;
    }

    /** One row per category: the latest message and the unread count (the tab reads messagecount, the message centre msgNum). */
    static Object msgList(Req r) {
        if (!known(r)) return fail("-1", "用户不存在");
        String[] types = "2".equals(r.p("port")) ? new String[]{"1", "6", "7", "8", "9"} : new String[]{"1", "2", "3", "4"};
        JSONArray rst = new JSONArray();
        for (String type : types) {
            List<JSONObject> list = mine(r, type);
            int unread = 0;
            for (JSONObject m : list) if ("0".equals(m.getString("isread"))) unread++;
            rst.add(new JSONObject(true).fluentPut("type", type)
                    .fluentPut("content", list.isEmpty() ? "" : list.get(0).getString("content"))
                    .fluentPut("addtime", list.isEmpty() ? "" : list.get(0).getString("addtime"))
                    .fluentPut("messagecount", String.valueOf(unread)).fluentPut("msgNum", String.valueOf(unread)));
        }
        return ok(rst);
    }

    /** A page of one category's messages; msgNum is "1" while a message is unread. */
    static Object msgTypeList(Req r) {
        if (!known(r)) return fail("-1", "用户不存在");
        List<JSONObject> list = mine(r, r.p("type"));
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        JSONArray rst = new JSONArray();
        for (JSONObject m : list.subList(Math.min(list.size(), (page - 1) * PAGE_SIZE), Math.min(list.size(), page * PAGE_SIZE))) {
            JSONObject params = m.getJSONObject("params");
            rst.add(new JSONObject(true).fluentPut("id", m.getString("mid")).fluentPut("mid", m.getString("mid"))
                    .fluentPut("type", m.getString("type")).fluentPut("content", m.getString("content"))
                    .fluentPut("addtime", m.getString("addtime")).fluentPut("msgNum", "0".equals(m.getString("isread")) ? "1" : "0")
                    .fluentPut("params", params == null ? new JSONObject().fluentPut("dynamicid", "") : params));
        }
        return ok(rst);
    }

    /** Marks the member's messages read: all of them, or those of one type. */
    static Object readAllMsg(Req r) {
        if (!known(r)) return fail("-1", "用户不存在");
        for (JSONObject m : mine(r, r.p("type"))) m.put("isread", "1");
        return ok("操作成功", "");
    }

    static Object readMsg(Req r) {
        for (JSONObject m : mine(r, r.p("type"))) {
            if (m.getString("mid").equals(r.p("mid"))) {
                m.put("isread", "1");
                return ok("操作成功", "");
            }
        }
        return fail("1", "消息不存在");
    }

    static Object delMsg(Req r) {
        for (JSONObject m : mine(r, r.p("type"))) {
            if (m.getString("mid").equals(r.p("mid"))) {
                r.db.all("messages").remove(m);
                return ok("删除成功", "");
            }
        }
        return fail("1", "消息不存在");
    }

    static Object delAllMsg(Req r) {
        if (!known(r)) return fail("-1", "用户不存在");
        r.db.all("messages").removeAll(mine(r, r.p("type")));
        return ok("删除成功", "");
    }
}
