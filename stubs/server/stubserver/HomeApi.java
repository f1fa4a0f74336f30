// The backend stand-in (own code): the home tab's unread badge (user.unreadMsgNum, from the messages table)
// and its customer list (cyn.getNewlist). Table "customers": the customer circles a team serves, shaped
// like CircleListBean: circleid, utid, circleName, fullName, logoUrl, inputtime, ispay, vipdate,
// mainLawyerName, laeyerCircleid/laeyerUtid (the serving team). newtime and isread are computed from the
// customer's consultations (dynamics): the latest one's time, 0 while one is unread.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

final class HomeApi {

    static void register() {
        StubServer.on("user.unreadMsgNum", HomeApi::unreadMsgNum);
        StubServer.on("cyn.getNewlist", HomeApi::newList);
    }

    static Object unreadMsgNum(Req r) {
        int n = 0;
        for (JSONObject m : r.db.where("messages", "memberid", r.p("memberid"))) {
            if ("0".equals(m.getString("isread"))) n++;
        }
        return ok(String.valueOf(n));
    }

    /** The customers of the team circleid, the one with the latest consultation first. */
    static Object newList(Req r) {
        if (r.me() == null) return fail("-6", "登录已失效，请重新登录");
        if (r.p("circleid").isEmpty()) return fail("-1", "param error");
        JSONArray all = new JSONArray();
        for (JSONObject c : r.db.where("customers", "laeyerCircleid", r.p("circleid"))) {
            long newtime = c.getLongValue("inputtime");
            int isread = 1;
            for (JSONObject d : r.db.where("dynamics", "circleid", c.getString("circleid"))) {
                if (!"Consultation".equals(d.getString("type"))) continue;
                newtime = Math.max(newtime, d.getLongValue("inputtime"));
                if ("0".equals(d.getString("isread"))) isread = 0;
            }
            all.add(new JSONObject(true).fluentPut("circleid", c.getString("circleid")).fluentPut("utid", c.getString("utid"))
                    .fluentPut("circleName", c.getString("circleName")).fluentPut("newtime", String.valueOf(newtime)).fluentPut("isread", isread));
        }
        all.sort(Comparator.comparingLong((Object c) -> ((JSONObject) c).getLongValue("newtime")).reversed());
        return ok(DynamicApi.page(all.toJavaList(JSONObject.class), r));
    }
}
