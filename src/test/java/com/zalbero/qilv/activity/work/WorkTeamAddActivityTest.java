/*
 * Tests WorkTeamAddActivity against the server's members table. fill sets the name, phone and job
 * fields, and byName finds a stored row by fullName. The first test adds a member with btn_insure,
 * which clears the form and keeps the screen open, then submits through the title bar's right
 * text, which finishes the screen, and finally sees the new member in the team list. The second
 * test walks the required-field toasts and then a short phone number, checking that nothing is
 * stored.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zalbero.qilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Adding team members (J53), as the team list's 添加成员 opens the screen. */
public class WorkTeamAddActivityTest extends TeamTestBase {

    private static void fill(WorkTeamAddActivity a, String name, String phone, String job) {
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edt_job)).setText(job);
    }

    private static Map<String, Object> byName(String fullName) {
        return row("members", "fullName", fullName);
    }

    @Test
    public void addsMembersThenFinishes() throws Exception {
        loginAs("13800000001");
        WorkTeamAddActivity a = start(WorkTeamAddActivity.class, null);
        fill(a, "周律师", "13911112222", "执业律师");
        ((EditText) a.findViewById(R.id.edt_email)).setText("zhou@lawteam.example");
        a.findViewById(R.id.btn_insure).performClick();
        // After 添加成功 the name field is empty, so the screen is ready for the next member.
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("", ((EditText) a.findViewById(R.id.edt_name)).getText().toString());
        Map<String, Object> added = byName("周律师");
        // The row joins circleid 1. The phone here gives memberid "0", while the registered phone
        // below gives "151".
        assertEquals("1", added.get("circleid"));
        assertEquals("0", added.get("memberid"));
        assertEquals("zhou@lawteam.example", added.get("email"));

        fill(a, "王芳芳", "13800000003", "助理"); // already in the team
        // The title bar's right text also submits; a phone already in the team gets a toast and
        // the screen stays open.
        a.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(() -> "该手机号已是团队成员".equals(ShadowToast.getTextOfLatestToast()), 5000);
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13911110003"); // a registered user
        a.findViewById(R.id.ease_title_right_text).performClick();
        // This submission finishes the screen.
        idleUntil(a::isFinishing, 5000);
        assertEquals("151", byName("王芳芳").get("memberid"));

        // openTeam loads the list again, and the first member added now shows in it.
        row(WorkTeamManageActivityTest.openTeam(null), "周律师");
    }

    @Test
    public void checksTheFieldsAndThePhone() throws Exception {
        loginAs("13800000001");
        WorkTeamAddActivity a = start(WorkTeamAddActivity.class, null);
        // Each case blanks one field and expects its own toast. The toast is read straight after
        // the click, with no waiting.
        String[][] cases = {{"", "13911112222", "律师", "姓名不能为空"}, {"周律师", "", "律师", "手机号不能为空"},
                {"周律师", "13911112222", "", "职位不能为空"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            a.findViewById(R.id.btn_insure).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(a, "周律师", "1391111", "律师");
        a.findViewById(R.id.btn_insure).performClick();
        // Unlike the empty-field toasts, this one is awaited. The form keeps its values and no
        // members row is added.
        idleUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("周律师", ((EditText) a.findViewById(R.id.edt_name)).getText().toString());
        assertNull(byName("周律师"));
    }
}
