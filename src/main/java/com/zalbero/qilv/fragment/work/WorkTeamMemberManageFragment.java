/*
 * Edits one circle member's settings (a full-name note, a lock switch and a manager switch) and
 * posts them to the server. onCreateView binds the views, OnActCreate fills them from the
 * MembersDetailBean passed as the bean argument, and OnViewClick calls saveInfo when save is
 * pressed with a non-empty name. isManager holds the role last loaded or saved, so saveInfo can
 * tell whether the manager switch changed. The response callback either commits the new values
 * into detailBean and hands it to the hosting TeamMemberDetailActivity, or restores the views from
 * detailBean.
 */
package com.zalbero.qilv.fragment.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.work.TeamMemberDetailActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：成员里面的普通设置
 */
public class WorkTeamMemberManageFragment extends BaseFragment {

    /**
     * Lock switch; any change to it enables the save button.
     */
    private SwitchButton mSwitchButton;
    private SwitchButton manageSwitchButton;
    private LinearLayout layoutLock;
    /**
     * Member being edited, read from the arguments. It is updated in place after a successful save
     * and used to restore the views after a rejected one.
     */
    private MembersDetailBean detailBean;
    private boolean isLoking;
    /**
     * Manager role as last loaded or saved; saveInfo compares it with the switch to decide whether
     * to send role.
     */
    private boolean isManager;
    private Button btnSave;
    private EditText edtName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_member, container, false);
        mSwitchButton = (SwitchButton) view.findViewById(R.id.switch_tb);
        manageSwitchButton = (SwitchButton) view.findViewById(R.id.activity_receive_message_tb);
        layoutLock = (LinearLayout) view.findViewById(R.id.layout_lock);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        edtName = (EditText) view.findViewById(R.id.edt_full_name);
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Any toggle re-enables saving, including after a successful save left the button
                // disabled.
                btnSave.setEnabled(true);
            }
        });

        // Clicks on the name field also enable saving through OnViewClick. The save button's
        // listener is attached later, in OnActCreate.
        edtName.setOnClickListener(this);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        btnSave.setOnClickListener(this);
        // The bean is expected in the arguments under the key bean; when it is absent, the views
        // keep their layout defaults.
        detailBean = (MembersDetailBean) getArguments().getSerializable("bean");
        if (detailBean != null) {
            if (!TextUtils.isEmpty(detailBean.getFullName())) {
                edtName.setText(detailBean.getFullName());
            }
            if (TextUtils.equals(detailBean.getIslock(), "1")) {
                mSwitchButton.setChecked(true);
                isLoking = true;
            }
            if (TextUtils.equals(detailBean.getRole(), "1")) {
                manageSwitchButton.setChecked(true);
                isManager = true;
            }
            // The lock row is hidden when the edited member is the current user, or when the
            // stored circle type is anything other than 1.
            if (TextUtils.equals(detailBean.getMemberid(),
                    MyApplication.getInstance().getBaseSharePreference().readUserId())
                    || !TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readCircleType(), "1")) {
                layoutLock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnViewClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // An empty name blocks the request and shows a toast. Otherwise the button is disabled
            // until a response arrives, so repeated taps do not send duplicate updates.
            if (!TextUtils.isEmpty(edtName.getText().toString())) {
                btnSave.setEnabled(false);
                saveInfo();
            } else {
                Toast.makeText(getActivity(), "请填写备注", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.switch_tb) {
            btnSave.setEnabled(true);
        } else if (v.getId() == R.id.edt_full_name) {
            btnSave.setEnabled(true);
        }
    }

    /**
     * 修改接口
     */
    private void saveInfo() {
        // The progress dialog is hidden again in both callbacks.
        CustomProgress.show(getContext(), "更新中...", true, null);
        // LinkedHashMap keeps the form fields in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        map.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        map.put("fullName", edtName.getText().toString());
        // employeeid and employeeuuid identify the member being edited, while memberid and uuid
        // identify the signed-in user.
        map.put("employeeid", detailBean.getMemberid());
        map.put("employeeuuid", detailBean.getUuid());

        //只有修改了开关才传role字段
        if (isManager != manageSwitchButton.isChecked()) {
            // Example: loaded as manager (isManager true) and the switch turned off, so role=0 is
            // sent; if the switch is left on, role is omitted.
            map.put("role", manageSwitchButton.isChecked() ? "1" : "0");
        }
        // The lock state is sent on every save, unlike role.
        map.put("locking", mSwitchButton.isChecked() ? "1" : "0");
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url("https://app.sample.example/api.php?m=circle.updateEmployeeSetting")
                .tag(this);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure re-enables save and keeps the edited values in the views.
                btnSave.setEnabled(true);
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("=============editinfo", response);
                    // When getActivity returns null, the hand-off to the activity is skipped, but
                    // detailBean is still updated.
                    TeamMemberDetailActivity activity = (TeamMemberDetailActivity) getActivity();
                    // On success the save button stays disabled until a switch or the name field
                    // is touched again.
                    if ("0".equals(jsonObject.getString("errno"))) { // 成功
                        // Refreshing the baseline means the next save sends role only if the
                        // switch changes again.
                        isManager = manageSwitchButton.isChecked();
                        detailBean.setRole(isManager ? "1" : "0");
                        detailBean.setFullName(edtName.getText().toString());
                        if (mSwitchButton.isChecked()) {
                            detailBean.setIslock("1");
                            if (activity != null)
                                activity.setDetailBean(detailBean);
                        } else {
                            detailBean.setIslock("0");
                            if (activity != null)
                                activity.setDetailBean(detailBean);
                        }
                    } else {
                        // When the server reports an error, the views revert to detailBean, which
                        // still holds the values from before this save, so the unsaved edits are
                        // discarded.
                        btnSave.setEnabled(true);
                        if (detailBean != null) {
                            if (!TextUtils.isEmpty(detailBean.getFullName())) {
                                edtName.setText(detailBean.getFullName());
                            }
                            mSwitchButton.setChecked(TextUtils.equals(detailBean.getIslock(), "1"));
                            isLoking = TextUtils.equals(detailBean.getIslock(), "1");
                            manageSwitchButton.setChecked(TextUtils.equals(detailBean.getRole(), "1"));
                            isManager = TextUtils.equals(detailBean.getRole(), "1");
                            if (TextUtils.equals(detailBean.getMemberid(),
                                    MyApplication.getInstance().getBaseSharePreference().readUserId())
                                    || !TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readCircleType(), "1")) {
                                layoutLock.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The server's errmsg is shown for success and failure alike.
                    showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }
}
