/*
 * Builds and posts a new task. The type comes from a dialog that maps TYPE_NAMES to TYPE_CODES.
 * Company, contact and principal come from pickers started for result with request codes 1, 2 and
 * 3, and onActivityResult stores the returned ids. The contact and principal pickers need a
 * company first, and choosing a company clears both earlier choices. publishTask checks type,
 * title, company and principal, with the contact optional, then posts. It closes on errno "0".
 */
package com.zalbero.qilv.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建任务：选任务类型、企业、联系人和负责人，填写标题和内容后发布
 */
public class NewTaskActivity extends BaseActivity {
    /**
     * TYPE_NAMES and TYPE_CODES are parallel arrays. Dialog choice 2 shows "专项管理" and sends "30".
     */
    private static final String[] TYPE_NAMES = {"文档制作", "文档审核", "专项管理", "专项服务"};
    private static final String[] TYPE_CODES = {"10", "20", "30", "50"};
    private TextView tvType, tvCompany, tvContact, tvPrincipal;
    private EditText editTitle, editContent;
    /**
     * tasktype holds a code from TYPE_CODES. companyId, companyUtid, lawyerCircleid and lawyerUtid
     * come from the company picker. contactId and principal are the ids returned by the two
     * contact pickers.
     */
    private String tasktype, companyId, companyUtid, lawyerCircleid, lawyerUtid, contactId, principal;
    /**
     * This is the last picked contact's position, passed back to the contact picker; it is -1 when
     * no contact is chosen.
     */
    private int contactPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_task);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("新建任务");
        titleBar.leftBack(this);
        titleBar.setRightText("发布");
        // Publishing is wired straight to publishTask and does not go through onClick.
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishTask();
            }
        });
        tvType = findViewById(R.id.new_task_type);
        tvCompany = findViewById(R.id.new_task_company);
        tvContact = findViewById(R.id.new_task_contact);
        tvPrincipal = findViewById(R.id.new_task_principal);
        editTitle = findViewById(R.id.new_task_title);
        editContent = findViewById(R.id.new_task_content);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {
        tvType.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        tvPrincipal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_task_type:
                new AlertDialog.Builder(this).setItems(TYPE_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both arrays, so the displayed name and the stored code
                        // stay paired.
                        tasktype = TYPE_CODES[which];
                        tvType.setText(TYPE_NAMES[which]);
                    }
                }).show();
                break;
            case R.id.new_task_company:
                startActivityForResult(new Intent(this, SelectCompanyActivity.class), 1);
                break;
            case R.id.new_task_contact:
                // The break leaves the switch, so without a company the picker never opens.
                if (TextUtils.isEmpty(companyId)) {
                    showToast("请先选择企业");
                    break;
                }
                Intent contact = new Intent(this, SelectContactActivity.class);
                contact.putExtra("title", "选择联系人");
                contact.putExtra("utid", companyUtid);
                contact.putExtra("memberid", companyId);
                contact.putExtra("position", contactPosition);
                startActivityForResult(contact, 2);
                break;
            case R.id.new_task_principal:
                if (TextUtils.isEmpty(companyId)) {
                    showToast("请先选择企业");
                    break;
                }
                // 负责人从为该企业服务的律所成员中选，可多选
                Intent lawyer = new Intent(this, SelectContactActivity.class);
                lawyer.putExtra("title", "选择负责人");
                lawyer.putExtra("utid", lawyerUtid);
                lawyer.putExtra("memberid", lawyerCircleid);
                lawyer.putExtra("companyId", companyId);
                startActivityForResult(lawyer, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 选企业时 memberid 里放的是企业的 circleid
                companyId = data.getStringExtra("memberid");
                companyUtid = data.getStringExtra("utid");
                // These extra keys must match the exact spellings that SelectCompanyActivity puts
                // in its result.
                lawyerCircleid = data.getStringExtra("laeyerCircleid");
                lawyerUtid = data.getStringExtra("laeyerUtid");
                tvCompany.setText(data.getStringExtra("name"));
                // 换了企业，联系人和负责人要重新选
                contactId = null;
                principal = null;
                contactPosition = -1;
                tvContact.setText("");
                tvPrincipal.setText("");
                break;
            case 2:
                contactId = data.getStringExtra("memberid");
                // The returned position is fed back into the next contact picker launch.
                contactPosition = data.getIntExtra("position", -1);
                tvContact.setText(data.getStringExtra("name"));
                break;
            case 3:
                principal = data.getStringExtra("memberid");
                tvPrincipal.setText(data.getStringExtra("name"));
                break;
        }
    }

    private void publishTask() {
        String title = editTitle.getText().toString().trim();
        // The checks run in a fixed order, and only the first missing value is reported.
        if (TextUtils.isEmpty(tasktype)) {
            showToast("请选择任务类型");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            showToast("任务标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyId)) {
            showToast("请选择企业");
            return;
        }
        if (TextUtils.isEmpty(principal)) {
            showToast("请选择负责人");
            return;
        }
        CustomProgress.show(this, "发布中...", false, null);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        params.put("t", "task");
        params.put("tasktype", tasktype);
        params.put("title", title);
        params.put("content", editContent.getText().toString().trim());
        // The company id is sent as firmcircleid.
        params.put("firmcircleid", companyId);
        // contactuid is only included when a contact was chosen.
        if (!TextUtils.isEmpty(contactId)) {
            params.put("contactuid", contactId);
        }
        params.put("principal", principal);
        LogUtils.e("==============task", params.toString());
        OkHttpUtils.post().url(BaseContent.PUBLISH_TASK)
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is hidden and the server's message is shown; only errno "0"
                        // closes the screen.
                        CustomProgress.hideProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            showToast(jsonObject.getString("errmsg"));
                            if ("0".equals(jsonObject.getString("errno"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
