/*
 * Composes a consultation or a session with lawyers picked earlier, and posts it. initView reads
 * the title, type and lawyer list from the intent, and initData shows the lawyers' names. The
 * submit button's onClick checks the content, builds the request from intent extras with
 * stored-preference fallbacks, and on success opens QuizDetailsActivity for the new dynamicid and
 * closes this screen.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起咨询 / 会话 with the chosen lawyers ("lawyerlist"): a title and the question are posted, then
 * the new consultation opens. "type" is "Consultation" or "talk" (a session).
 */
public class QuizActivity extends BaseActivity {

    private EditText et_title, et_content;
    private List<MembersDetailBean> lawyerlist;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        type = getIntent().getStringExtra("type");
        // initData and onClick both iterate this list, so the caller has to supply it.
        lawyerlist = (List<MembersDetailBean>) getIntent().getSerializableExtra("lawyerlist");
        et_title = (EditText) findViewById(R.id.activity_quiz_et_title);
        et_content = (EditText) findViewById(R.id.activity_quiz_et_content);
        findViewById(R.id.activity_quiz_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String names = "";
        for (MembersDetailBean bean : lawyerlist) {
            // Uses the nickname when fullName is empty and joins names with "、"; for example two
            // lawyers A and B read "A、B".
            String name = TextUtils.isEmpty(bean.getFullName()) ? bean.getNickname() : bean.getFullName();
            names = TextUtils.isEmpty(names) ? name : names + "、" + name;
        }
        ((TextView) findViewById(R.id.activity_quiz_tv_lawyer)).setText(names);
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        // Only the content is required; the title may be sent empty.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("请输入咨询内容");
            return;
        }
        String lawyerids = "";
        for (MembersDetailBean bean : lawyerlist) {
            // Joins member ids with commas; for example ids 12 and 34 give "12,34".
            lawyerids = TextUtils.isEmpty(lawyerids) ? bean.getMemberid() : lawyerids + "," + bean.getMemberid();
        }
        String circleid = getIntent().getStringExtra("circleid");
        String utid = getIntent().getStringExtra("utid");
        String avatar = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        String nickname = MyApplication.getInstance().getBaseSharePreference().readRealname();
        Map<String, String> params = new LinkedHashMap<>();
        // Intent values win when present; otherwise the stored circle id and utid are used, so the
        // screen works without those extras.
        params.put("circleid", TextUtils.isEmpty(circleid) ? MyApplication.getInstance().getBaseSharePreference().readCircleId() : circleid);
        params.put("utid", TextUtils.isEmpty(utid) ? MyApplication.getInstance().getBaseSharePreference().readUtid() : utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Empty stored values are replaced by a fixed default avatar path and the name 匿名.
        params.put("avatar", TextUtils.isEmpty(avatar) ? "/var/upload/image/section/logo3.png" : avatar);
        params.put("nickname", TextUtils.isEmpty(nickname) ? "匿名" : nickname);
        params.put("type", type);
        params.put("lawyerids", lawyerids);
        params.put("consult_title", et_title.getText().toString().trim());
        params.put("content", et_content.getText().toString().trim());
        // Both callbacks hide this progress before doing anything else.
        CustomProgress.show(this, "提交中...", true, null);
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=publish").params(params).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server message is shown whether or not the request succeeded.
                    showToast(jsonObject.getString("errmsg"));
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        Intent intent = new Intent(QuizActivity.this, QuizDetailsActivity.class);
                        intent.putExtra("dynamicid", jsonObject.getJSONObject("rst").getString("dynamicid"));
                        // A session adds type "9" to the detail intent; a consultation adds no
                        // type.
                        if (TextUtils.equals(type, "talk")) {
                            intent.putExtra("type", "9");
                        }
                        startActivity(intent);
                        // Closing the form means going back from the details screen does not
                        // return to it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
