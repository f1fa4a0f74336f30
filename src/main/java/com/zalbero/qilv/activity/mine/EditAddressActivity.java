/*
 * Edits an existing address or creates a new one, with name, phone, a province/city/district
 * region, street detail and a default flag, and returns it to the caller. The Intent boolean
 * "type" picks the mode: true starts an empty bean, false fills the form from the AddressBean
 * under "bean". The region comes from a three-level picker built from a region tree. getData
 * fetches that tree and caches its JSON string in shared preferences, and getList parses the JSON
 * and builds the picker. On save, complate validates the form, copies the values into the bean and
 * returns it with RESULT_OK under "bean".
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.AddressBean;
import com.zalbero.qilv.bean.adressbean.CityModel;
import com.zalbero.qilv.bean.adressbean.DistrictModel;
import com.zalbero.qilv.bean.adressbean.ProvinceModel;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.ValidationUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bigkoo.pickerview.OptionsPickerView;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity {

    @Bind(R.id.activity_editaddress_et_name)
    EditText mEtName;
    @Bind(R.id.activity_editaddress_et_phone)
    EditText mEtPhone;
    @Bind(R.id.activity_editaddress_tv_address)
    TextView mTvAddress;
    @Bind(R.id.activity_editaddress_et_addressDetail)
    EditText mEtAddressDetail;
    @Bind(R.id.title_bar)
    EaseTitleBar mTitleBar;
    @Bind(R.id.activity_editaddress_tb)
    SwitchButton mTb;
    private AddressBean mBean;
    /**
     * True means add mode, false means edit mode. The value comes from the Intent extra "type",
     * which defaults to false.
     */
    private boolean type;
    private OptionsPickerView pvOptions;
    /**
     * This is the parsed region tree. The picker callback maps the chosen indices back through
     * this list, so it must be the same list the picker options were built from, and getList
     * replaces it just before building them.
     */
    private List<ProvinceModel> list = new ArrayList<>();
    /**
     * The chosen region names. They are null in add mode until the picker is used, and taken from
     * the bean in edit mode. complate copies them into the bean rather than the text shown on
     * screen.
     */
    private String province;
    private String city;
    private String area;
    /**
     * The chosen region ids. They start as "" and are set from the bean in edit mode or from the
     * picker.
     */
    private String provinceId = "";
    private String cityId = "";
    private String districtId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mTitleBar.leftBack(this);
        mBean = (AddressBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getBooleanExtra("type", false);
        if (type) {
            mTitleBar.setRightText("保存");
            mTitleBar.setTitle("添加地址");
            // In add mode any bean passed in is ignored and replaced by an empty one.
            mBean = new AddressBean();
        } else {
            mTitleBar.setRightText("完成");
            mEtName.setText(mBean.getName());
            mEtPhone.setText(mBean.getMobile());
            // The edit form joins the names with "、", while a picker choice shows them joined by
            // spaces.
            mTvAddress.setText(mBean.getProvince() + "、" + mBean.getCity() + "、" + mBean.getArea());
            mEtAddressDetail.setText(mBean.getAddress());
            // Only "0" leaves the switch off. Any other value, null included, turns it on.
            if (TextUtils.equals("0", mBean.getIsdefault())) {
                mTb.setChecked(false);
            } else {
                mTb.setChecked(true);
            }
            mTitleBar.setTitle("编辑地址");
            province = mBean.getProvince();
            city = mBean.getCity();
            area = mBean.getArea();
            provinceId = mBean.getProvinceId();
            cityId = mBean.getCityId();
            districtId = mBean.getAreaId();
        }
        mTitleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both modes save through complate, so adding and editing share one validation and
                // result path.
                if (!type) {
                    complate();
                } else {
                    complate();
                }
            }
        });
        // When no region tree is cached, it is fetched here with show false: no progress dialog
        // and no picker. A later tap on the address can then use the cache.
        if ("".equals(MyApplication.getInstance().getBaseSharePreference().readALLRegion()))
            getData(false);
    }

    private void complate() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mTvAddress.getText().toString().trim();
        String detail = mEtAddressDetail.getText().toString().trim();
        // Checks run in order (name, phone, phone format, region, detail), and the first failure
        // shows a toast and returns.
        if (TextUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号");
            return;
        }
        if (!ValidationUtil.isPhoneNum(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        // The region check passes if either the shown text or the picked province is non-empty. In
        // edit mode the text is filled from the bean, so it passes without reopening the picker.
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(province)) {
            showToast("请填写地区信息");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            showToast("请填写街道门牌信息");
            return;
        }

        if (mBean == null) {
            mBean = new AddressBean();
        }
        mBean.setName(name);
        mBean.setMobile(phone);
        mBean.setProvince(province);
        mBean.setCity(city);
        mBean.setArea(area);
        mBean.setProvinceId(provinceId);
        mBean.setCityId(cityId);
        mBean.setAreaId(districtId);
        mBean.setAddress(detail);
        // The switch state is sent back as "1" when on and "0" when off, the same encoding read in
        // initView.
        mBean.setIsdefault(mTb.isChecked() ? "1" : "0");
        Intent intent = new Intent();
        // The result uses the same "bean" key as the input, so the caller reads it back the way it
        // passed it in.
        intent.putExtra("bean", mBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.activity_editaddress_tv_address)
    public void onViewClicked() {
        // The keyboard is hidden first so that it does not cover the picker.
        hideInputMethod();
        // A non-empty cache is parsed directly. Otherwise the tree is fetched with show true, so
        // the progress dialog and then the picker appear.
        if (!"".equals(MyApplication.getInstance().getBaseSharePreference().readALLRegion())) {
            getList(MyApplication.getInstance().getBaseSharePreference().readALLRegion(), true);
        } else {
            getData(true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * show controls both the progress dialog and whether the picker opens once the data arrives.
     * The silent prefetch from initView passes false.
     */
    public void getData(boolean show) {
        if (show)
            CustomProgress.show(this, "加载中...", true, null);
        OkHttpUtils.post().url("https://app.appserver.example/index.php?m=api.getThreeClassList&kid=1")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (show)
                            CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //解析json
                        try {
                            // The dialog is hidden before parsing, so a JSON error does not leave
                            // it open.
                            if (show)
                                CustomProgress.hideProgress();
                            JSONObject jsonObject = new JSONObject(response);
                            // The raw "list" string is cached before getList parses it. If parsing
                            // fails, getList clears this cache again. A response without "list"
                            // throws here, and nothing is cached.
                            MyApplication.getInstance().getBaseSharePreference().saveALLRegion(jsonObject.getString("list"));
                            getList(jsonObject.getString("list"), show);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds three parallel lists for the picker: province titles, each province's city titles,
     * and each city's district titles. The picker returns indices into these, and the callback
     * uses the same indices on list.
     */
    private void getList(String json, boolean show) {
        try {
            //解析
            list = FastJsonUtils.getObjectsList(json, ProvinceModel.class);
            //加载选择器数据
            ArrayList<String> options1Items = new ArrayList<>();//一级列表数据
            ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//二级列表数据
            ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();//三级列表数据

            for (int m = 0; m < list.size(); m++) {//遍历省份
                options1Items.add(list.get(m).getTitle());//添加省份name

                ArrayList<String> citys = new ArrayList<>();
                ArrayList<ArrayList<String>> districts = new ArrayList<>();
                // A province with no child list gets an empty city list, as a city does below.
                for (int n = 0; list.get(m).getChild() != null && n < list.get(m).getChild().size(); n++) {//遍历该省份的所有城市
                    citys.add(list.get(m).getChild().get(n).getTitle());//添加城市name

                    ArrayList<String> districts2 = new ArrayList<>();
                    // A city with no district list gets an empty list, so index j in the city
                    // titles still lines up with index j in districts.
                    if (list.get(m).getChild().get(n).getChild() != null) {
                        for (int k = 0; k < list.get(m).getChild().get(n).getChild().size(); k++) {//遍历该城市的所有地区

                            districts2.add(list.get(m).getChild().get(n).getChild().get(k).getTitle());//添加地区name

                        }
                    }
                    districts.add(districts2);
                }

                options2Items.add(citys);
                options3Items.add(districts);
            }
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {

                    province = list.get(options1).getTitle();
                    // For example, options1 = 2, options2 = 0, options3 = 3 resolves the city to
                    // list.get(2).getChild().get(0) and the area to that city's child at index 3.
                    city = options2 == -1 ? "" : list.get(options1).getChild().get(options2).getTitle();
                    // When options2 or options3 is -1 no city or district was chosen, and the
                    // city or area and its id become "".
                    area = options3 == -1 ? "" : list.get(options1).getChild().get(options2).getChild().get(options3).getTitle();

                    // The ids are resolved through the same indices as the names, so each name and
                    // its id always come from the same node.
                    provinceId = list.get(options1).getId();
                    cityId = options2 == -1 ? "" : list.get(options1).getChild().get(options2).getId();
                    districtId = options3 == -1 ? "" : list.get(options1).getChild().get(options2).getChild().get(options3).getId();

                    // Empty parts still add their spaces. A province picked without a city shows
                    // as the province name followed by two spaces.
                    String tx = province + " " + city + " " + area;
                    mTvAddress.setText(tx);
                }
            }).setCancelColor(UIUtils.getColor(R.color.title_bar_bg)).setSubmitColor(UIUtils.getColor(R.color.title_bar_bg))
                    .setSubCalSize(15).setTextColorCenter(UIUtils.getColor(R.color.title_bar_bg))
                    .setContentTextSize(14)
                    .isDialog(false)//是否显示为对话框样式
                    .build();

            //三级选择器
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            if (show)
                pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
            // A tree that does not parse is not kept, so the next tap fetches it again.
            MyApplication.getInstance().getBaseSharePreference().saveALLRegion("");
            if (show)
                showToast("地区数据加载失败，请重试");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels requests tagged with this activity, including the region fetch started in
        // getData.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
