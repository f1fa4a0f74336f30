/*
 * Collects feedback text and a contact value and posts them to the feedback endpoint, but only
 * after the commit button confirms that neither field is empty. initView binds the views with
 * ButterKnife, sets up the title bar and pre-fills the contact field from a stored value. The
 * activity itself is the click listener for the commit button. The server's errmsg is always shown
 * as a toast, and the screen closes only when errno is "0".
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des:意见反馈
 */
public class SuggestionActivity extends BaseActivity {
    @Bind(R.id.activity_suggestion_editText_content)
    EditText et_content;
    @Bind(R.id.edt_contact)
    EditText et_mobile;
    @Bind(R.id.activity_suggestion_button_commit)
    Button bt_commit;
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so any view lookups made during the base
        // class's creation can already find these views.
        setContentView(R.layout.activity_suggestion);
        super.onCreate(savedInstanceState);
    }
    /**
     * 提交意见反馈
     */
    public void goSuggestion(){
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=my.app_feedback")
                .tag(this);
        // The form parameters are built from the current text of both fields at the moment of
        // submission, so edits made after the tap are not sent.
        PostFormBuilder formBuilder= postFormBuilder.params(Z_RequestParams.getSuggestionParams(et_content.getText().toString(),et_mobile.getText().toString()));
        formBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject responses = new JSONObject(response);
                    LogUtils.e("=============lvshi",response);
                    // The toast appears on both success and failure, because the message comes
                    // from the server in either case.
                    showToast(responses.getString("errmsg"));
                    // getString turns a numeric errno into text, so both 0 and "0" in the JSON
                    // reach finish().
                    if ("0".equals(responses.getString("errno"))) {
                        finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing errno or errmsg key, ends up here, so the user
                    // gets no toast and the screen stays open.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The binding must happen before any @Bind field is touched; titleBar and the two
        // EditTexts are null until then.
        ButterKnife.bind(this);
        titleBar.setTitle("意见反馈");
        titleBar.leftBack(this);
        // The contact field is pre-filled from stored preferences, so the empty-contact check
        // below fails only if that stored value is empty or the user clears the field.
        et_mobile.setText(MyApplication.getInstance().getBaseSharePreference().readUsername());
         et_content.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) { }

             @Override
             public void afterTextChanged(Editable s) {
              }
         });
    }

    @Override
    public void addListener() {
        // The commit button dispatches to this activity's onClick, which branches on the view id.
        bt_commit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_suggestion_button_commit:
                // Only an exactly empty string is rejected, so whitespace-only input is submitted.
                // The content is checked first, so if both fields are empty only the content
                // prompt is shown.
                if ("".equals(et_content.getText().toString())) {
                    showToast("请填写您的建议");
                }else  if ("".equals(et_mobile.getText().toString())) {
                    showToast("请填写联系方式");
                }else  {
                    goSuggestion();
                }
                break;
        }
    }
}
