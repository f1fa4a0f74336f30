/*
 * Tests the product management screen and the category editor against the stub server. open starts
 * the screen as its manifest entry would, and tabs reads the category tab titles, giving an empty
 * list while the tab layout is absent. The tests cover showing two categories and opening a
 * product, and the notice banner and dialog that appear only on the first open. They also cover an
 * admin editing the categories with the tabs following, the edit right of a plain member against
 * that of the data creator, and a refused load that is retried after signing in.
 */
package com.zalbero.qilv.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.EditSortActivity;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.activity.ProductManagementActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.tools.TeamTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Product categories as tabs with their products (D1-D5), and editing the categories (EditSortActivity). */
public class ProductManagementActivityTest extends ProductTestBase {

    /** As its manifest entry starts it: a section of the team, and who made its data (uuid). */
    private static ProductManagementActivity open(String sectionid, String uuid) {
        // sectionid picks the team section whose categories load. uuid names who made the data,
        // which the edit-right test sets to the signed-in user's own uuid. The other extras are
        // fixed.
        return start(ProductManagementActivity.class, new Intent(app(), ProductManagementActivity.class).putExtra("sectionid", sectionid)
                .putExtra("sectionName", "产品与服务").putExtra("uuid", uuid).putExtra("syssectionid", "0").putExtra("addData", "0"));
    }

    private static List<String> tabs(ProductManagementActivity a) {
        TabLayout tl = a.findViewById(R.id.activity_product_management_tl); // null while the loading view stands in
        List<String> out = new ArrayList<>();
        // Returning an empty list instead of failing lets callers wait on the tab count from the
        // very first frame.
        if (tl == null) return out;
        for (int i = 0; i < tl.getTabCount(); i++) out.add(tl.getTabAt(i).getText().toString());
        return out;
    }

    @Test
    public void showsTheCategoriesAsTabsAndOpensAProduct() throws Exception {
        loginAs("13800000001");
        ProductManagementActivity a = open("1", "");
        // The notice dialog from this first open is kept so that the test can later check that the
        // second open showed no new one.
        Dialog notice = ShadowDialog.getLatestDialog();
        idleUntil(() -> tabs(a).size() == 2, 5000);
        assertEquals(Arrays.asList("法律服务", "法律文书"), tabs(a));
        shown(a, "¥99"); // the goods of the second tab
        tapRow(shown(a, "合同审查服务"));
        // The product row starts the detail screen with infoid 9201 and the product page URL; only
        // the intent is read, and the screen is not run.
        Intent detail = nextStarted(5000);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9201", detail.getStringExtra("infoid"));
        assertEquals("https://app.product-team.example/index.php?m=marketingInfo.page&infoid=9201", detail.getStringExtra("dataUrl"));

        View banner = a.findViewById(R.id.activity_product_management_ll_notice);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The close button hides the notice banner.
        a.findViewById(R.id.activity_product_management_iv_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        ProductManagementActivity empty = open("2", ""); // no categories yet; banner and notice only the first time
        shown(empty, "暂无产品，快去添加吧~");
        assertEquals(View.GONE, empty.findViewById(R.id.activity_product_management_ll_notice).getVisibility());
        // The latest dialog is still the one from the first open, so the second screen showed
        // none.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAdminEditsTheCategoriesAndTheTabsFollow() throws Exception {
        loginAs("13800000001");
        TeamTools.loadTeamData(app(), "1", null); // as the splash does: the role in the main team
        // The test waits until the saved team role reads "1" before opening the screen, so that
        // the role is in place when the edit button is tapped.
        idleUntil(() -> "1".equals(MyApplication.getInstance().getBaseSharePreference().readTeamrole()), 5000);
        ProductManagementActivity a = open("1", "");
        idleUntil(() -> tabs(a).size() == 2, 5000);
        a.findViewById(R.id.activity_product_management_rl_edit).performClick();
        EditSortActivity edit = next(EditSortActivity.class);
        ((View) shown(edit, "法律文书").getParent()).findViewById(R.id.item_edit_name_tv_delete).performClick();
        // Adding with an empty field must be refused with a toast asking for a category name; only
        // after a name is typed does add put it into the list.
        edit.findViewById(R.id.activity_edit_name_list_tv_add).performClick();
        assertEquals("请输入分类名称", toast());
        ((EditText) edit.findViewById(R.id.activity_edit_name_list_et)).setText("知识产权");
        edit.findViewById(R.id.activity_edit_name_list_tv_add).performClick();
        shown(edit, "知识产权");
        // Saving sends the edited list and finishes the editor. The management screen's tabs then
        // follow without a result being handed back, the removed category's server row is gone,
        // and the new one belongs to circle 1.
        edit.findViewById(R.id.ease_title_right_text).performClick();
        idleUntil(edit::isFinishing, 5000);
        assertEquals("保存成功", toast());
        idleUntil(() -> tabs(a).equals(Arrays.asList("法律服务", "知识产权")), 5000);
        assertNull(row("sectionClasses", "className", "法律文书"));
        assertEquals("1", row("sectionClasses", "className", "知识产权").get("circleid"));
    }

    @Test
    public void onlyAdminsAndTheDataCreatorEditCategories() throws Exception {
        String uuid = loginAs("13800000003").getUuid(); // a member, not an admin
        ProductManagementActivity a = open("1", "");
        // For a plain member who opened the screen with an empty uuid, the add button shows the
        // refusal dialog and starts no screen.
        a.findViewById(R.id.activity_product_management_iv_add).performClick();
        inDialog("只有管理员和资料创建者才能编辑");
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Opening again with the member's own uuid makes that member the data creator, and the
        // same button now starts the editor for section 1.
        open("1", uuid).findViewById(R.id.activity_product_management_iv_add).performClick();
        assertEquals("1", next(EditSortActivity.class).getIntent().getStringExtra("sectionid"));
    }

    @Test
    public void aRefusedLoadSaysWhyAndRetries() throws Exception {
        ProductManagementActivity a = open("1", ""); // nobody signed in
        // With nobody signed in, the load is refused and the screen toasts that the user is not a
        // team member, leaving a retry line in place of the tabs.
        idleUntil(() -> "您不是该团队成员".equals(toast()), 5000);
        // After signing in, tapping the retry line's parent loads the two categories again.
        loginAs("13800000001");
        ((View) shown(a, "网络异常，点击重试").getParent()).performClick();
        idleUntil(() -> tabs(a).size() == 2, 5000);
    }
}
