/*
 * Composes or edits a circle post made of text and pictures, with a chosen audience. Pictures
 * picked in TestPicActivity are uploaded one at a time, and only the returned server paths are
 * kept in the grid adapter. That adapter's data is the single list used for display, the
 * nine-picture limit and the published resource array. The audience screen returns visible,
 * groupids and a label, and initData prefills all of these when editing. publish posts to the
 * publish or edit endpoint depending on dynamicid. On success it posts DynamicEvent with classid,
 * sets RESULT_OK and finishes.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.permissions.PermissionUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态：text and up to 9 pictures (each uploaded as soon as it is picked) for the circle
 * "teamid"/"utid", seen by whom "谁可以看" says. With "dynamicid" and "bean" it edits that
 * dynamic instead.
 */
public class ReleaseDynamicActivity extends BaseActivity {

    /**
     * Request code for the picture picker, also passed to the storage-permission request.
     */
    private static final int PICK_CODE = 0x110;
    private static final int AUDIENCE_CODE = 0x111;
    private EditText et_content;
    private TextView tv_audience;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * A non-empty dynamicid switches the screen to edit mode, which changes the title, the
     * endpoint and an extra request parameter.
     */
    private String teamid, utid, dynamicid, classid;
    /**
     * Defaults for a new post: visible "1", shown as 公开, and no groups.
     */
    private String visible = "1", groupids = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_dynamic);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        dynamicid = getIntent().getStringExtra("dynamicid");
        classid = getIntent().getStringExtra("classid");
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(TextUtils.isEmpty(dynamicid) ? "发布动态" : "编辑动态");
        titleBar.leftBack(this);
        titleBar.setRightText("发布");
        titleBar.setRightTextClickListener(this);
        et_content = (EditText) findViewById(R.id.activity_release_dynamic_et);
        tv_audience = (TextView) findViewById(R.id.activity_release_dynamic_tv_audience);
        findViewById(R.id.activity_release_dynamic_ll_audience).setOnClickListener(this);
        findViewById(R.id.activity_release_dynamic_tv_add).setOnClickListener(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.activity_release_dynamic_rv);
        // Pictures are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image_grid) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Items hold server-relative paths, so the static base is prepended only for
                // display.
                Glide.with(mContext).load("https://oss.circlehub.example/static" + item).into(helper.<ImageView>getView(R.id.item_image_grid_iv));
            }
        };
        // Tapping a picture asks for confirmation first. A confirmed removal drops the path from
        // the data that publish sends.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                DialogUtil.showCustomDialog(ReleaseDynamicActivity.this, "是否删除该图片", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        adapter.remove(position);
                    }

                    @Override
                    public void no() {
                    }
                });
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        DynamicDetailsBean bean = (DynamicDetailsBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            return;
        }
        // When editing, the bean's classid replaces the one from the intent.
        classid = bean.getClassid();
        et_content.setText(bean.getContent());
        visible = bean.getVisible();
        groupids = bean.getGroupids();
        // Maps visible to its label: "1" 公开, "2" 内部成员, any other value 部分内部成员.
        tv_audience.setText(TextUtils.equals(visible, "1") ? "公开" : TextUtils.equals(visible, "2") ? "内部成员" : "部分内部成员");
        if (bean.getResource() != null) {
            for (ResourceBean resource : bean.getResource()) {
                // Only resources whose t is "1" are carried over. Others are not shown and are not
                // re-sent, because publish sends only the adapter's data.
                if (TextUtils.equals(resource.getT(), "1")) {
                    adapter.getData().add(resource.getImg());
                }
            }
            // Paths go straight into the adapter's list, so a single notify refreshes the grid
            // once.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_release_dynamic_tv_add:
                // The limit is checked before asking for permission. With seven pictures present,
                // the picker is still allowed two more.
                if (adapter.getData().size() >= 9) {
                    showToast("最多添加9张图片");
                    return;
                }
                PermissionUtils.requstAcivityStorage(this, PICK_CODE, new PermissionUtils.OnRequestCarmerCall() {
                    @Override
                    public void onDilogCancal() {
                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(ReleaseDynamicActivity.this, TestPicActivity.class);
                        intent.putExtra("isSingle", false);
                        // Passes the free slots to the picker, for example 9 − 7 = 2.
                        intent.putExtra("size", 9 - adapter.getData().size());
                        startActivityForResult(intent, PICK_CODE);
                    }
                });
                break;
            case R.id.activity_release_dynamic_ll_audience:
                Intent intent = new Intent(this, ReleaseDynamicAudienceActivity.class);
                intent.putExtra("teamid", teamid);
                intent.putExtra("utid", utid);
                intent.putExtra("type", visible);
                intent.putExtra("ids", groupids);
                startActivityForResult(intent, AUDIENCE_CODE);
                break;
            // Any other click, which here is the title's "发布" text, publishes.
            default:
                publish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with result code 24 and a JSON array of local file paths. The upload
        // chain starts at index 0.
        if (requestCode == PICK_CODE && resultCode == 24 && data != null) {
            try {
                JSONArray drr = new JSONArray(data.getStringExtra("drr"));
                upLoadImage(drr, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == AUDIENCE_CODE && resultCode == 10001 && data != null) {
            visible = data.getStringExtra("type");
            groupids = data.getStringExtra("ids");
            tv_audience.setText(data.getStringExtra("str"));
        }
    }

    /**
     * Uploads the picked files one after another; each returned url is added to the pictures.
     */
    private void upLoadImage(final JSONArray drr, final int index) {
        // Ends the chain after the last index, and an empty array uploads nothing.
        if (index >= drr.length()) {
            return;
        }
        // A progress dialog is shown for each file and hidden in onFinish.
        CustomProgress.show(this, "上传中...", true, null);
        RequestParams params = new RequestParams();
        try {
            // A missing file is only logged, and the upload call below still runs.
            params.put("imgFile", new File(drr.optString(index)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpUtil.postFile("https://app.circlehub.example/kindeditor/php/uploadApi.php?mode=1", drr.optString(index), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.getString("errno").equals("0")) {
                        // Server paths are appended in upload order. A failure shows a toast for
                        // that file only.
                        adapter.getData().add(json.getString("url"));
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast("保存图片失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.hideProgress();
                // onFinish follows both success and failure, so the next file is always tried. For
                // example, three files run as indexes 0, 1 and 2, and index 3 stops.
                upLoadImage(drr, index + 1);
            }
        });
    }

    private void publish() {
        // A post needs either text or at least one picture.
        if (TextUtils.isEmpty(et_content.getText().toString().trim()) && adapter.getData().size() == 0) {
            showToast("请输入动态内容或添加图片");
            return;
        }
        JSONArray resource = new JSONArray();
        try {
            for (String url : adapter.getData()) {
                // Each path is sent as both url and img with t "1", the same type initData keeps
                // when editing.
                resource.put(new JSONObject().put("t", "1").put("url", url).put("img", url));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Only edit mode sends dynamicid; the edit endpoint is chosen below on the same test.
        if (!TextUtils.isEmpty(dynamicid)) {
            params.put("dynamicid", dynamicid);
        }
        params.put("content", et_content.getText().toString().trim());
        params.put("resource", resource.toString());
        params.put("visible", visible);
        // groupids stays an empty string unless the audience screen or the edited post set it.
        params.put("groupids", groupids);
        CustomProgress.show(this, "发布中...", true, null);
        OkHttpUtils.post().url(TextUtils.isEmpty(dynamicid) ? "https://app.circlehub.example/api.php?m=circle.publishDynamic"
                : "https://app.circlehub.example/api.php?m=circle.editDynamic").params(params).tag(this).build().execute(new StringCallback() {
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
                    showToast(jsonObject.getString("errmsg"));
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // Carries classid, taken from the intent or from the edited bean.
                        EventBus.getDefault().post(new DynamicEvent(classid));
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
