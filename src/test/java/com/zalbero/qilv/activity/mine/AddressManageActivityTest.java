/*
 * Opens AddressManageActivity from Settings, as the user does, and checks the logged-in member's
 * addresses from the stub server. It covers the list, adding and editing through
 * EditAddressActivity, the default mark, deleting and select mode. save() returns the edit
 * screen's result to the manage screen by hand with receiveResult, and the list is then searched
 * by its full address text. The region picker is a dialog of number pickers; when the cached
 * regions cannot be read, the first tap fails with a toast and the regions are fetched again.
 * Select mode finishes with result code 1010 and the chosen AddressBean.
 */
package com.zalbero.qilv.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer;

/** Addresses (notes J22-J28): list, add with the region picker, edit, default, delete, choose. */
public class AddressManageActivityTest extends MineTestBase {

    /**
     * Rows show province, city, district and street joined without spaces; WORK belongs to address
     * row 702.
     */
    private static final String HOME = "北京市北京市朝阳区建国路88号SOHO现代城A座1201";
    private static final String WORK = "广东省深圳市南山区科技园南区高新南七道9号";

    private AddressManageActivity manage;
    private RecyclerView list;

    /** Settings › 地址管理, as the user opens it, with the rows loaded. */
    private void open(String phone) throws Exception {
        loginAs(phone);
        // The manage screen is started from the intent the Settings row started.
        start(SettingActivity.class, null).findViewById(R.id.activity_setting_linearLayout_address).performClick();
        manage = start(AddressManageActivity.class, nextStarted(5000));
        list = view(manage, R.id.sctivity_addressmanage_rv);
    }

    private static Map<String, Object> address(String id) {
        return row("addresses", "id", id);
    }

    /** The edit screen the manage screen started, filled in. */
    private EditAddressActivity edit(String name, String phone, String detail) throws Exception {
        // Only name, phone and detail are filled in; the region is set through the picker or left
        // as loaded.
        EditAddressActivity edit = start(EditAddressActivity.class, nextStarted(5000));
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.activity_editaddress_et_addressDetail)).setText(detail);
        return edit;
    }

    /** Saves, and hands the edit screen's result back to the manage screen. */
    private void save(EditAddressActivity edit) {
        edit.findViewById(R.id.ease_title_right_text).performClick();
        // The edit screen's result is handed over by hand: its result code and intent reach the
        // manage screen's onActivityResult, and the list refreshes there.
        shadowOf(manage).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /**
     * Reads the colour of the default label: colorPrimary on the default address and gray on the
     * others.
     */
    private static int mark(View row) {
        return ((TextView) row.findViewById(R.id.item_addressmanage_tv_mr)).getCurrentTextColor();
    }

    @Test
    public void listsOnlyMyAddressesWithMaskedPhone() throws Exception {
        // The stub row is changed before the screen loads; an 11-digit number shows as first
        // three, ****, last four, while "12345" shows as is.
        address("702").put("mobile", "12345"); // too short to mask
        open("13800000001");
        View home = row(list, HOME);
        assertEquals("张明", text(home, R.id.item_addressmanage_tv_name));
        assertEquals("138****0001", text(home, R.id.item_addressmanage_tv_phone));
        assertEquals(UIUtils.getColor(R.color.colorPrimary), mark(home));
        assertEquals("12345", text(row(list, WORK), R.id.item_addressmanage_tv_phone));
        assertNull(find(list, "李华"));
    }

    @Test
    public void addsAnAddressWithAPickedRegion() throws Exception {
        open("13800000002");
        // Waiting for an existing row makes sure the list has loaded before the add button is
        // used.
        row(list, "广东省广州市天河区珠江新城花城大道68号");
        manage.findViewById(R.id.ease_title_right_text).performClick();
        EditAddressActivity edit = edit("周律师", "13700000007", "长安街1号");
        edit.findViewById(R.id.activity_editaddress_tv_address).performClick();
        // While the regions load a CustomProgress dialog is showing, so the wait skips it and
        // takes the next dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof CustomProgress), 5000); // without the cached regions, their request shows first
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(2)).getChildAt(2)).setValue(1); // 北京市 北京市 [朝阳区]
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("北京市 北京市 朝阳区", text(edit, R.id.activity_editaddress_tv_address));
        save(edit);
        // The list row joins the parts without spaces, while the edit screen's label separates
        // them with spaces.
        View added = row(list, "北京市北京市朝阳区长安街1号");
        assertEquals("137****0007", text(added, R.id.item_addressmanage_tv_phone));
        assertEquals("添加成功", toast());
        // The newly added address is the last stub row; it is not the default.
        Map<String, Object> row = StubServer.rows("addresses").get(StubServer.rows("addresses").size() - 1);
        assertEquals("2", row.get("memberid"));
        assertEquals("110105", row.get("areaId"));
        assertEquals("0", row.get("isdefault"));
    }

    @Test
    public void editsAnAddress() throws Exception {
        open("13800000001");
        row(list, WORK).findViewById(R.id.item_addressmanage_ll_edit).performClick();
        EditAddressActivity edit = edit("张明明", "13900000022", "高新南七道10号");
        assertEquals("编辑地址", text(edit, R.id.ease_title_title));
        save(edit);
        assertEquals("张明明", text(row(list, "广东省深圳市南山区高新南七道10号"), R.id.item_addressmanage_tv_name));
        assertEquals("修改成功", toast());
        assertEquals("13900000022", address("702").get("mobile"));
        assertEquals("440305", address("702").get("areaId"));
    }

    @Test
    public void makesAnotherAddressTheDefault() throws Exception {
        open("13800000001");
        row(list, HOME).findViewById(R.id.item_addressmanage_ll_setmoren).performClick();
        // Tapping the current default sends no request, so no toast appears.
        assertNull(toast()); // already the default: nothing is sent
        row(list, WORK).findViewById(R.id.item_addressmanage_ll_setmoren).performClick();
        idleUntil(() -> "设置成功".equals(toast()), 5000);
        // settle lets the list refresh before the old default's mark colour is read.
        settle();
        assertEquals("1", address("702").get("isdefault"));
        assertEquals("0", address("701").get("isdefault"));
        assertEquals(UIUtils.getColor(R.color.text_gray_999999), mark(row(list, HOME)));
    }

    @Test
    public void deletesAnAddressAfterConfirming() throws Exception {
        open("13800000001");
        row(list, WORK).findViewById(R.id.item_addressmanage_ll_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "是否确定删除该地址"));
        // The dialog's first button confirms the delete.
        ask.findViewById(R.id.dialog_custom_first).performClick();
        idleUntil(() -> "删除成功".equals(toast()) && find(list, WORK) == null, 5000);
        assertNull(address("702"));
        row(list, HOME);
    }

    @Test
    public void choosesAnAddressForTheCaller() throws Exception {
        loginAs("13800000001");
        // Select mode is started directly with isSelect and a title, not from Settings.
        manage = start(AddressManageActivity.class, new Intent(app(), AddressManageActivity.class).putExtra("isSelect", true).putExtra("title", "选择地址"));
        list = view(manage, R.id.sctivity_addressmanage_rv);
        assertEquals("选择地址", text(manage, R.id.ease_title_title));
        row(list, WORK).findViewById(R.id.item_addressmanage_ll_main).performClick();
        assertTrue(manage.isFinishing());
        // Tapping a row in select mode finishes the screen with result code 1010 and the row's
        // AddressBean.
        assertEquals(1010, shadowOf(manage).getResultCode());
        assertEquals("702", ((AddressBean) shadowOf(manage).getResultIntent().getSerializableExtra("address")).getId());
    }

    @Test
    public void editScreenChecksEachField() throws Exception {
        loginAs("13800000001");
        EditAddressActivity edit = start(EditAddressActivity.class, new Intent(app(), EditAddressActivity.class).putExtra("type", true));
        // Each step is name, phone and the expected toast, so the checks run as name, phone
        // present, phone format, then region; the street detail is checked last.
        String[][] steps = {{"", "", "请填写姓名"}, {"周", "", "请填写手机号"}, {"周", "12345", "手机号格式不正确"}, {"周", "13700000007", "请填写地区信息"}};
        for (String[] s : steps) {
            ((EditText) edit.findViewById(R.id.activity_editaddress_et_name)).setText(s[0]);
            ((EditText) edit.findViewById(R.id.activity_editaddress_et_phone)).setText(s[1]);
            edit.findViewById(R.id.ease_title_right_text).performClick();
            assertEquals(s[2], toast());
        }
        ((TextView) edit.findViewById(R.id.activity_editaddress_tv_address)).setText("北京市 北京市 朝阳区");
        edit.findViewById(R.id.ease_title_right_text).performClick();
        assertEquals("请填写街道门牌信息", toast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void unreadableCachedRegionsAreFetchedAgainAndARegionWithoutCitiesIsPicked() throws Exception {
        loginAs("13800000001");
        // A cached JSON object without the expected list makes the first tap fail with a toast.
        MyApplication.getInstance().getBaseSharePreference().saveALLRegion("{\"list\":[]}"); // not a list
        row("regions", "id", "440106").put("pid", "0"); // a top-level region without cities
        EditAddressActivity edit = start(EditAddressActivity.class, new Intent(app(), EditAddressActivity.class).putExtra("type", true));
        View region = edit.findViewById(R.id.activity_editaddress_tv_address);
        region.performClick();
        assertEquals("地区数据加载失败，请重试", toast());
        settle(); // lets the next tap through
        region.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof CustomProgress), 5000);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Child 2 of the dialog's root holds the pickers; child 0 is the province column.
        NumberPicker provinces = (NumberPicker) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        provinces.setValue(2);
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand, as a user's scroll would.
        shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, 2);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        // A province without cities yields only its own name; trim removes the spacing the label
        // adds.
        assertEquals("天河区", text(edit, R.id.activity_editaddress_tv_address).trim());
    }
}
