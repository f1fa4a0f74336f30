/*
 * Starts each picker activity directly, with the extras NewTaskActivity would pass. It taps rows
 * and reads the returned Intent through result(). The company picker is limited to the companies
 * the user's team serves and offers a retry when its list fails. The contact picker has two modes,
 * selected by the title: one tap returns a contact, or several taps toggle persons in charge until
 * the title button confirms them. Its refusals, the outside lawyer search, and
 * CompanyInquiryActivity building its screen are also covered.
 */
package com.zalbero.qilv.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.CompanyInquiryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The pickers NewTaskActivity opens: company (J39), contact and persons in charge (J40); outside lawyer (J41); J12. */
public class PickersTest extends TeamTestBase {

    /**
     * Waits for the picker to finish, then requires RESULT_OK before handing back the result
     * Intent.
     */
    private static Intent result(Activity a) throws Exception {
        idleUntil(a::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /**
     * The circleid argument goes into the "memberid" extra, and position is always -1 here.
     */
    private static Intent contacts(String title, String utid, String circleid, String companyId) {
        return new Intent().putExtra("title", title).putExtra("utid", utid).putExtra("memberid", circleid)
                .putExtra("companyId", companyId).putExtra("position", -1);
    }

    @Test
    public void picksACompanyMyTeamServes() throws Exception {
        loginAs("13800000003");
        SelectCompanyActivity a = start(SelectCompanyActivity.class, null);
        RecyclerView list = view(a, R.id.rv_list);
        row(list, "宏达贸易有限公司");
        row(list, "华信科技有限公司").performClick();
        Intent picked = result(a);
        assertEquals("华信科技有限公司", picked.getStringExtra("name"));
        // Besides the company's own memberid 3 and utid 31, the result carries laeyerCircleid 1
        // and laeyerUtid 13.
        assertEquals("3", picked.getStringExtra("memberid"));
        assertEquals("31", picked.getStringExtra("utid"));
        assertEquals("1", picked.getStringExtra("laeyerCircleid"));
        assertEquals("13", picked.getStringExtra("laeyerUtid"));
        assertFalse(shows(list, "远航物流有限公司")); // served by the other team
    }

    @Test
    public void companyPickerOffersARetryWhenTheListFails() throws Exception {
        loginAs("13800000003");
        // With circle.getlist refused, the picker must show its tap-to-retry text instead of rows.
        StubServer.refuse("circle.getlist");
        SelectCompanyActivity a = start(SelectCompanyActivity.class, null);
        idleUntil(() -> shows(a.getWindow().getDecorView(), "网络异常，点击重试"), 5000);
    }

    @Test
    public void picksACompanyContact() throws Exception {
        loginAs("13800000001");
        SelectContactActivity a = start(SelectContactActivity.class, contacts("选择联系人", "31", "3", null));
        RecyclerView list = view(a, R.id.rv_list);
        row(list, "陈刚");
        row(list, "钱会计").performClick();
        Intent picked = result(a);
        assertEquals("钱会计", picked.getStringExtra("name"));
        // The chosen contact returns memberid "0" and position 1, the index of the row tapped.
        assertEquals("0", picked.getStringExtra("memberid"));
        assertEquals(1, picked.getIntExtra("position", -1));
    }

    @Test
    public void picksSeveralPersonsInCharge() throws Exception {
        loginAs("13800000001");
        SelectContactActivity a = start(SelectContactActivity.class, contacts("选择负责人", "11", "1", "3"));
        RecyclerView list = view(a, R.id.rv_list);
        row(list, "张明").performClick();
        row(list, "李华").performClick();
        row(list, "王芳").performClick();
        // A second tap on the third person unchecks them again, so only the first two are
        // returned, joined by commas in tap order: "1,2".
        row(list, "王芳").performClick();
        // Only the team's own members are offered, so the outside lawyer is not listed.
        assertFalse(shows(list, "孙伟"));
        a.findViewById(R.id.ease_title_right_text).performClick();
        Intent picked = result(a);
        assertEquals("张明,李华", picked.getStringExtra("name"));
        assertEquals("1,2", picked.getStringExtra("memberid"));
    }

    @Test
    public void contactPickerErrors() throws Exception {
        loginAs("13800000001");
        SelectContactActivity other = start(SelectContactActivity.class, contacts("选择负责人", "11", "1", "5"));
        // For companyId 5 the picker ends on its empty view rather than listing anyone.
        idleUntil(() -> other.findViewById(R.id.vary_empty_text) != null, 5000); // a customer another team serves
        // utid 11 belongs to another circle than memberid 3, so the picker is refused with a
        // toast.
        start(SelectContactActivity.class, contacts("选择联系人", "11", "3", null)); // utid of another circle
        idleUntil(() -> "您不是该团队成员".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void searchesAndPicksAnOutsideLawyer() throws Exception {
        loginAs("13800000001");
        SelectOutLawyerActivity a = start(SelectOutLawyerActivity.class, new Intent().putExtra("title", "选择外部律师"));
        RecyclerView list = view(a, R.id.rv_list);
        row(list, "孙伟");
        EditText search = a.findViewById(R.id.ed_searchKeyWord);
        // An empty search is refused with a toast before any request is made.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("赵");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "赵" matches no lawyer and "孙" matches exactly one, and the list is then replaced by that
        // result.
        idleUntil(() -> list.getAdapter().getItemCount() == 0, 5000);
        search.setText("孙");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        row(list, "孙伟").performClick();
        Intent picked = result(a);
        assertEquals("孙伟", picked.getStringExtra("name"));
        assertEquals("152", picked.getStringExtra("memberid"));
    }

    @Test
    public void companyInquiryShowsItsScreen() {
        CompanyInquiryActivity a = start(CompanyInquiryActivity.class, null);
        assertFalse(a.isFinishing());
        // Only checks that the screen set one content view and did not finish.
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
