/*
 * Shows one circle member and lets the viewer change that member's admin role or, for an outside
 * member, the group. initView reads the ids and roleType from the intent, and showRole draws the
 * role label and the action on offer. initData then fetches the name, avatar and group. Each
 * change goes through update, which adds the shared ids via params. On success update changes
 * roleType or the group label locally, sets RESULT_OK and posts StringEvent.MemberRefresh.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.AudienceBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.event.StringEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.dialog.ChooseDialogFragment;
import com.zalbero.qilv.utils.requestutils.ErrnoCallback;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员设置：one member of the circle. roleType "2" is the creator (nothing to change), "1" an
 * admin and "3" a member (made or unmade admin), "4" an outside member (moved to another group).
 */
public class MemberSettingActivity extends BaseActivity {

    private TextView tv_role, tv_admin, tv_group;
    /**
     * Read once in initView and reused by every request; roleType also changes after a successful
     * role update.
     */
    private String teamid, utid, employeeid, employeeuuid, roleType;
    /**
     * One dialog instance serves every group choice; its options and callback are replaced before
     * each show.
     */
    private ChooseDialogFragment chooseDialogFragment = new ChooseDialogFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("成员设置");
        titleBar.leftBack(this);
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        employeeid = getIntent().getStringExtra("employeeid");
        employeeuuid = getIntent().getStringExtra("employeeuuid");
        roleType = getIntent().getStringExtra("roleType");
        tv_role = (TextView) findViewById(R.id.activity_member_setting_tv_role);
        tv_admin = (TextView) findViewById(R.id.activity_member_setting_tv_admin);
        tv_group = (TextView) findViewById(R.id.activity_member_setting_tv_group);
        // Both views route to onClick, which tells them apart by id.
        tv_admin.setOnClickListener(this);
        tv_group.setOnClickListener(this);
        showRole();
    }

    private void showRole() {
        // Example: roleType "3" shows 成员, a visible admin button reading 设为管理员 and no group
        // button. Any value other than "1", "2" or "3", null included, is labelled 外部成员, but the
        // group button appears only for "4".
        tv_role.setText("2".equals(roleType) ? "创建者" : "1".equals(roleType) ? "管理员" : "3".equals(roleType) ? "成员" : "外部成员");
        tv_admin.setVisibility("1".equals(roleType) || "3".equals(roleType) ? View.VISIBLE : View.GONE);
        tv_admin.setText("1".equals(roleType) ? "取消管理员" : "设为管理员");
        tv_group.setVisibility("4".equals(roleType) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // A fresh map receives the four shared ids; the response fills the name, group label and
        // avatar.
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.employeeSetting").params(params(new LinkedHashMap<String, String>())).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject jsonObject) throws JSONException {
                JSONObject rst = jsonObject.getJSONObject("rst");
                String name = rst.optString("fullName");
                ((TextView) findViewById(R.id.activity_member_setting_tv_name)).setText(TextUtils.isEmpty(name) ? rst.optString("nickname") : name);
                tv_group.setText("所在分组：" + rst.optString("groupName"));
                // The avatar path is completed by BaseContent.getCompleteImageUrl, and the default
                // head image shows until it loads.
                Glide.with(MemberSettingActivity.this).load(BaseContent.getCompleteImageUrl(rst.optString("avatar")))
                        .apply(new RequestOptions().placeholder(R.drawable.default_head_img)).into((ImageView) findViewById(R.id.activity_member_setting_iv));
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_member_setting_tv_admin) {
            Map<String, String> params = new LinkedHashMap<>();
            // Sends "0" to remove an admin and "1" otherwise. The null groupText marks this call
            // as a role change for update.
            params.put("role", "1".equals(roleType) ? "0" : "1");
            update(params, null);
        } else if (v.getId() == R.id.activity_member_setting_tv_group) {
            chooseGroup();
        }
    }

    //外部成员选择分组
    private void chooseGroup() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        // Loads the same group list the group editor uses, with only teamid and utid.
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.getEmployeeGroup").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final List<AudienceBean> groups = FastJsonUtils.getObjectsList(jsonObject.optString("rst"), AudienceBean.class);
                    // A non-zero errno and an empty or missing list give the same toast, so
                    // nothing opens.
                    if (!TextUtils.equals("0", jsonObject.getString("errno")) || groups == null || groups.size() == 0) {
                        showToast("暂无分组，请先在分组管理中添加");
                        return;
                    }
                    // options[i] matches groups[i], so the chosen index maps straight back to its
                    // group.
                    String[] options = new String[groups.size()];
                    for (int i = 0; i < groups.size(); i++) {
                        options[i] = groups.get(i).getGroupName();
                    }
                    chooseDialogFragment.setDataCallback(options, new ChooseDialogFragment.ChooseDialogFragmentDataCallback() {
                        @Override
                        public void onClickOptions(int index) {
                            Map<String, String> params = new LinkedHashMap<>();
                            params.put("groupid", groups.get(index).getGroupid());
                            // The new label is passed as groupText and shown only after the server
                            // accepts it.
                            update(params, "所在分组：" + groups.get(index).getGroupName());
                        }
                    });
                    chooseDialogFragment.show(getSupportFragmentManager(), "ChooseDialogFragment");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves one setting; groupText is the new group label, null when the admin role changes.
     * The circle's member lists reload on MemberRefresh.
     */
    private void update(Map<String, String> params, final String groupText) {
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.updateEmployeeSetting").params(params(params)).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject jsonObject) throws JSONException {
                showToast(jsonObject.getString("errmsg"));
                // A role change toggles roleType: "1" becomes "3", and any other value becomes
                // "1". For example "3" becomes "1" and the button then reads 取消管理员.
                if (groupText == null) {
                    roleType = "1".equals(roleType) ? "3" : "1";
                    showRole();
                } else {
                    tv_group.setText(groupText);
                }
                setResult(RESULT_OK);
                EventBus.getDefault().post(StringEvent.MemberRefresh);
            }
        });
    }

    /**
     * Adds the circle and the member every request names.
     */
    private Map<String, String> params(Map<String, String> params) {
        // Writes into the map it is given and returns that same map, overwriting any key with the
        // same name.
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("employeeid", employeeid);
        params.put("employeeuuid", employeeuuid);
        return params;
    }
}
