/*
 * Tests the member list of WorkTeamManageActivity for an admin account and for another account,
 * and the team picker WorkMoreTeamActivity. openTeam, which the member and add tests also use,
 * starts the screen with the given intent and returns its list. Rows are found by the text they
 * show, and each tap is judged by the toast it shows or the intent it starts, whose extras carry
 * the team's circleid and utid. The picker test fetches the team list from the server over HTTP,
 * hands it to WorkMoreTeamActivity, and opens the picked team with the intent that comes back.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.fragment.WorkTeamFragment;
import com.zalbero.qilv.utils.FastJsonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Team management (J54) with its member list (core J29-J32), and the several-teams picker (J52). */
public class WorkTeamManageActivityTest extends TeamTestBase {

    /** As the work tab's 团队管理 opens it: no extras, so the main team from the prefs. */
    static RecyclerView openTeam(Intent intent) {
        // The list may still be loading when it is returned, so callers wait on it with row.
        WorkTeamManageActivity a = start(WorkTeamManageActivity.class, intent);
        return a.findViewById(R.id.work_team_list);
    }

    @Test
    public void listsTheInsideMembersAndSwitchesTabs() throws Exception {
        loginAs("13800000001");
        WorkTeamManageActivity a = start(WorkTeamManageActivity.class, null);
        RecyclerView list = view(a, R.id.work_team_list);
        View li = row(list, "李华");
        assertEquals("执业律师", text(li, R.id.tv_contact_job));
        assertEquals("手机号：13800000002", text(li, R.id.tv_phone));
        // 张明's row shows its tag view.
        assertEquals(View.VISIBLE, row(list, "张明").findViewById(R.id.tv_contact_tag).getVisibility());
        row(list, "吴实习");
        assertFalse(shows(list, "孙伟")); // an outside member
        assertEquals(View.VISIBLE, a.findViewById(R.id.work_team_member_add).getVisibility());

        ((TabLayout) a.findViewById(R.id.tab_layout_comment)).getTabAt(1).select();
        // Tab 1 hides the fragment added under WorkTeamFragment's class name.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(WorkTeamFragment.class.getName()).isHidden(), 5000);
    }

    @Test
    public void adminOpensARegisteredMember() throws Exception {
        loginAs("13800000001");
        RecyclerView list = openTeam(null);
        row(list, "吴实习").performClick();
        // Tapping an unregistered member gives a toast and opens nothing.
        assertEquals("律师未注册", ShadowToast.getTextOfLatestToast());
        row(list, "李华").performClick();
        Intent intent = started(TeamMemberDetailActivity.class);
        // The bean passed on is the tapped member's, known by its uuid, and circleid 1 and utid 11
        // come with it.
        assertEquals("b2e4d3c5f6a7489900bbccddeeff0102", ((MembersDetailBean) intent.getSerializableExtra("bean")).getUuid());
        assertEquals("1", intent.getStringExtra("circleid"));
        assertEquals("11", intent.getStringExtra("utid"));
    }

    @Test
    public void membersCannotOpenOrAdd() throws Exception {
        // With this account, tapping a row gives 没有查看权限 and the add button is GONE.
        loginAs("13800000003");
        WorkTeamManageActivity a = start(WorkTeamManageActivity.class, null);
        row(a.findViewById(R.id.work_team_list), "李华").performClick();
        assertEquals("没有查看权限", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.work_team_member_add).getVisibility());
    }

    @Test
    public void chatsWithAMemberUnlessLocked() throws Exception {
        loginAs("13800000001");
        RecyclerView list = openTeam(null);
        // The chat button on 吴实习's row is refused with 该成员已被锁定.
        row(list, "吴实习").findViewById(R.id.contract_lawyer).performClick();
        assertEquals("该成员已被锁定", ShadowToast.getTextOfLatestToast());
        row(list, "李华").findViewById(R.id.contract_lawyer).performClick();
        Intent intent = started(QuizActivity.class);
        assertEquals("talk", intent.getStringExtra("type"));
        // The chat screen is opened with type "talk" and title 会话.
        assertEquals("会话", intent.getStringExtra("title"));
    }

    @Test
    public void addOpensTheAddScreen() throws Exception {
        loginAs("13800000001");
        WorkTeamManageActivity a = start(WorkTeamManageActivity.class, null);
        a.findViewById(R.id.work_team_member_add).performClick();
        // The only check is that the add button starts WorkTeamAddActivity.
        started(WorkTeamAddActivity.class);
    }

    @Test
    public void severalTeamsOpenThePickedOne() throws Exception {
        loginAs("13800000002");
        // The list WorkFragment.getMyListData hands over: circle.getMyJoin's rst as CircleListBean.
        FormBody form = new FormBody.Builder().add("memberid", "2").add("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .add("type", "3").build();
        // Posts memberid 2, the uuid from preferences and type 3 to circle.getMyJoin. The rst
        // field of the JSON answer is parsed into CircleListBean items.
        Request request = new Request.Builder().url("http://app.example/api.php?m=circle.getMyJoin").post(form).build();
        List<CircleListBean> teams;
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            teams = FastJsonUtils.getObjectsList(com.alibaba.fastjson.JSON.parseObject(response.body().string()).getString("rst"), CircleListBean.class);
        }
        // The cast to Serializable lets the whole list go into the intent as a single extra.
        WorkMoreTeamActivity more = start(WorkMoreTeamActivity.class, new Intent().putExtra("teamList", (Serializable) teams));
        RecyclerView list = view(more, R.id.recycler_customer_list);
        row(list, "明理律师事务所");
        row(list, "知行法律服务团队").performClick();
        Intent intent = started(WorkTeamManageActivity.class);
        // Picking 知行法律服务团队 sends circleid 2 and utid 21.
        assertEquals("2", intent.getStringExtra("circleid"));
        assertEquals("21", intent.getStringExtra("utid"));

        // Started with that intent, the screen lists team 2: 李华 is there, and 张明, who shows in the
        // team from preferences, is not.
        RecyclerView members = openTeam(intent);
        row(members, "李华");
        assertFalse(shows(members, "张明"));
    }
}
