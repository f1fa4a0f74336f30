/*
 * Lets the user post a text reply to a dynamic item passed in through the intent, and closes the
 * screen when the server accepts it. initView reads the DynamicListBean from the "dataBean" extra,
 * sets up the title bar and wires the reply button, which rejects empty text before calling reply.
 * reply collects ids and profile data from shared preferences plus the item's dynamic id, member
 * id and uuid. It posts them as form parameters and shows a progress dialog until a response or
 * failure arrives.
 */
package com.zalbero.qilv.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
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

public class AnswerTaskActivity extends BaseActivity {


    private Button btnReply;

    /**
     * Item being replied to; set in initView and read by reply for dynamicid, push_memberid and
     * push_uuid, so reply depends on initView having run.
     */
    private DynamicListBean dynamicListBean;

    private EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_task);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        dynamicListBean = (DynamicListBean)getIntent().getSerializableExtra("dataBean");
        EaseTitleBar easeTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        easeTitleBar.setTitle("回复");
        easeTitleBar.leftBack(this);
        btnReply = (Button) findViewById(R.id.btn_reply_task);
        editText = (EditText) findViewById(R.id.edt_reply);
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; text made only of spaces passes and is sent.
                if (TextUtils.isEmpty(editText.getText().toString())){
                    Toast.makeText(AnswerTaskActivity.this,"请填写回复内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                reply();
            }
        });
    }

    private void reply(){
        CustomProgress.show(this, "请稍候", true, null);
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        map.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        map.put("dynamicid", dynamicListBean.getDynamicid());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("push_memberid", dynamicListBean.getMemberid());
        map.put("push_uuid",dynamicListBean.getUuid());

        String headUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // A missing avatar falls back to a default image path on the server.
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = "/var/upload/image/section/logo3.png";
        }
        map.put("avatar", headUrl);
        String nickName = MyApplication.getInstance().getBaseSharePreference().readNickName();
        // An empty nickname is sent as "匿名" (anonymous).
        if (TextUtils.isEmpty(nickName)){
            map.put("nickname","匿名");
        }else {
            map.put("nickname",nickName);
        }
        map.put("content",editText.getText().toString());
        map.put("cid","0");

        OkHttpUtils.post()
                .url("https://app.sample-host.example/api.php?m=dynamic.comment")//请求地址
                .params(map)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {//请求失败返回
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {//请求成功返回
                        try {
                            LogUtils.e("============77", response);
                            JSONObject jsonObject = new JSONObject(response);
                            CustomProgress.hideProgress();
                            // errmsg is shown for every parsed response, success or not; only
                            // errno "0" sets result code 291 and closes the screen, and any other
                            // value leaves the typed text in place.
                            showToast(jsonObject.getString("errmsg"));
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                setResult(291);
                                finish();
                            }
                        } catch (JSONException e) {
                            CustomProgress.hideProgress();
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
