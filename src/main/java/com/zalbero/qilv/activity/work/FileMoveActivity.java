/*
 * Lets the user browse a server-side folder tree one level at a time and pick a destination
 * folder. The picked folder is used either to move an existing item or, when no fileType extra is
 * given, to synchronize a file into it. Each folder tap or back step calls getData, whose response
 * replaces the adapter's list and stores the reported parent id in upPreid, with "-1" marking that
 * no parent came back. The field preid tracks the folder shown, and submit, create-folder and
 * refresh all read it, sending an empty id instead of "-1". A successful move or sync returns
 * result code 2 to the caller and closes the screen.
 */
package com.zalbero.qilv.activity.work;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.work.WorkFolderTempAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.work.FileManageBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FileMoveActivity extends BaseActivity {
    /**
     * Sent as the page parameter of every list request; nothing in this class changes it, so only
     * the first page of each folder is ever requested.
     */
    private int page = 1;
    private WorkFolderTempAdapter adapter;
    private Dialog dialog;
    private EditText fileNameEdit;
    /**
     * preid is the folder currently shown and starts as "0" while the top level, loaded with an
     * empty fid, is displayed, so submitting from there sends "0". upPreid is the shown folder's
     * parent as reported by the server, "-1" when none, and null until the first list response.
     * classId is the id extra of the item being moved.
     */
    private String preid = "0", upPreid, classId;
    private Boolean isAdd;
    /**
     * A non-empty fileType selects move mode over sync mode; type is forwarded unchanged with
     * every request.
     */
    private String fileType, type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_file_move);
        super.onCreate(savedInstanceState);
    }

    /**
     * 按键点击事件,默认监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back climbs one level: the parent becomes the current folder, and the screen closes once
        // the parent is the "-1" sentinel. Before any response upPreid is null, which is not equal
        // to "-1", so getData(null) runs and reloads the top level. Every key event is reported as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            preid = upPreid;
            if (TextUtils.equals("-1", upPreid)) {
                finish();
            } else {
                getData(upPreid);
            }
        }
        return true;
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // An empty or absent fileType extra means sync mode, which changes the title here and the
        // submit label in initData.
        if (TextUtils.isEmpty(getIntent().getStringExtra("fileType"))) {
            titleBar.setTitle("选择同步位置");
        } else {
            titleBar.setTitle("选择移动位置");
        }
        titleBar.leftBack(this);
        // Mirrors onKeyDown so the title-bar arrow and the hardware back key walk up the tree the
        // same way.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                preid = upPreid;
                if (TextUtils.equals("-1", upPreid)) {
                    finish();
                } else {
                    getData(upPreid);
                }
            }
        });
        titleBar.setRightImageResource(R.drawable.work_folder_creat);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatFileDialog();
            }
        });

        // The adapter starts with an empty list that getData's responses replace.
        List<FileManageBean.ClassListBean> classListBeen = new ArrayList<>();
        RecyclerView listView = (RecyclerView) findViewById(R.id.work_folder_list);
        adapter = new WorkFolderTempAdapter(classListBeen);
        listView.setNestedScrollingEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped folder becomes the current folder before its children load, so a
                // submit or create-folder action made now targets it.
                preid = ((WorkFolderTempAdapter) adapter).getData().get(position).getId();
                getData(preid);//进入文件夹
            }
        });
    }

    /**
     * 移动文件
     */
    private void updataFile(String classId) {
        // The parameter classId shadows the field: this.classId is the item being moved, while the
        // unqualified argument is the destination folder.
        Map params = new LinkedHashMap<String, String>();
        params.put("id", this.classId);
        params.put("type", fileType);
        params.put("classid", classId);

        PostFormBuilder builder = OkHttpUtils.post().url("https://app.sample-api.example/api.php?m=netdisc.remove");
        builder.tag(FileMoveActivity.this);
        builder.params(params)
                .tag(FileMoveActivity.this)
                .build()
                .execute(
                        new StringCallback() {

                            @Override
                            public void onResponse(String response, int id) {
                                if (CustomProgress.dialogIshowing()) {
                                    CustomProgress.hideProgress();
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    LogUtils.e("=============文件", response);
                                    // On errno "0", result code 2 is set and the activity
                                    // finishes. The server message is shown as a toast whether or
                                    // not the move succeeded.
                                    if ("0".equals(jsonObject.getString("errno"))) {
                                        Intent intent = new Intent();
                                        // The extra carries upPreid, the parent of the folder on
                                        // screen, rather than the destination id.
                                        intent.putExtra("id", upPreid);
                                        FileMoveActivity.this.setResult(2, intent);
                                        finish();
                                    }
                                    showToast(jsonObject.getString("errmsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }
                        });
    }

    @Override
    public void initData() {
        // These extras are read once here; later requests use the cached fields, except circleid,
        // fileName and fileUrl, which are re-read from the intent.
        classId = getIntent().getStringExtra("id");
        fileType = getIntent().getStringExtra("fileType");
        type = getIntent().getStringExtra("type");
        findViewById(R.id.file_move_end).setOnClickListener(this);
        TextView fileSubmit = (TextView) findViewById(R.id.file_move_submit);
        findViewById(R.id.file_move_submit).setOnClickListener(this);

        // An empty id leaves out fid, which requests the top-level list.
        getData("");

        if (TextUtils.isEmpty(fileType)) {
            fileSubmit.setText("确定");
        } else {
            fileSubmit.setText("移动");
        }
    }

    /**
     * Posts a list request for folder id, omitting fid when id is null or empty. On success it
     * replaces the adapter contents and updates upPreid. It does not touch preid, so callers set
     * preid themselves before calling.
     */
    private void getData(final String id) {
        Map params = new LinkedHashMap<String, String>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("circleid", getIntent().getStringExtra("circleid"));
        params.put("page", page + "");
        params.put("type", type);
        if (!TextUtils.isEmpty(id)) {
            params.put("fid", id);
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://app.sample-api.example/api.php?m=netdisc.getList");
        builder.tag(FileMoveActivity.this);
        builder.params(params)
                .tag(FileMoveActivity.this)
                .build()
                .execute(
                        new StringCallback() {

                            @Override
                            public void onResponse(String response, int id) {
                                if (CustomProgress.dialogIshowing()) {
                                    CustomProgress.hideProgress();
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    LogUtils.e("=============文件", response);
                                    if ("0".equals(jsonObject.getString("errno"))) {
                                        // Without an rst field neither the list nor upPreid
                                        // changes, so the previous folder stays on screen.
                                        if (jsonObject.has("rst")) {
                                            FileManageBean bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), FileManageBean.class);
                                            List<FileManageBean.ClassListBean> list = bean.getClassList();
                                            // An empty parent id becomes "-1", the sentinel that
                                            // both back handlers treat as top level and turn into
                                            // finish().
                                            if (!TextUtils.isEmpty(bean.getPreid()))
                                                upPreid = bean.getPreid();
                                            else upPreid = "-1";
                                            if (list != null && list.size() > 0) {
                                                adapter.setNewData(list);
                                            } else {
                                                // An empty or missing list clears the adapter
                                                // instead of keeping the previous folder's entries.
                                                adapter.setNewData(null);
                                            }
                                        }
                                    } else {
                                        showToast(jsonObject.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }
                        });
    }

    /**
     * Creates folder name inside folder preid; an empty preid leaves out classid.
     */
    private void creatFile(String name, String preid) {
        Map params = new LinkedHashMap<String, String>();
        params.put("circleid", getIntent().getStringExtra("circleid"));
        params.put("type", type);
        params.put("name", name);
        if (!TextUtils.isEmpty(preid)) {
            params.put("classid", preid);
        }

        PostFormBuilder builder = OkHttpUtils.post().url("https://app.sample-api.example/api.php?m=netdisc.addClass");
        builder.tag(FileMoveActivity.this);
        builder.params(params)
                .tag(FileMoveActivity.this)
                .build()
                .execute(
                        new StringCallback() {

                            @Override
                            public void onResponse(String response, int id) {
                                if (CustomProgress.dialogIshowing()) {
                                    CustomProgress.hideProgress();
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    LogUtils.e("=============文件", response);
                                    if ("0".equals(jsonObject.getString("errno"))) {
                                        // After a successful create, the dialog closes and the
                                        // folder on screen reloads so the new entry appears. A
                                        // "-1" preid maps to reloading the top level.
                                        dialog.dismiss();
                                        if (!TextUtils.equals("-1", FileMoveActivity.this.preid))
                                            getData(FileMoveActivity.this.preid);
                                        else getData("");
                                    }
                                    showToast(jsonObject.getString("errmsg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }
                        });
    }

    /**
     * Sync request: it sends the intent's fileName, fileUrl and id along with destination classId.
     * Unlike updataFile, the toast appears only on success, after finish() has been called.
     */
    private void fileTo(String classId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("fileName", getIntent().getStringExtra("fileName"));
        params.put("fileUrl", getIntent().getStringExtra("fileUrl"));
        params.put("id", getIntent().getStringExtra("id"));
        params.put("type", type);
        params.put("classid", classId);
        LogUtils.e("==trace", params.toString());
        OkHttpUtils.post()
                .url("https://app.sample-api.example/api.php?m=netdisc.synchronize")
                .tag(this)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only hides the progress dialog; no message is shown.
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                Intent intent = new Intent();
                                setResult(2, intent);
                                finish();
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each call builds a new Dialog and replaces the field, which dialog_no and creatFile later
     * dismiss. A tap on the root view dismisses it, while the OK, cancel and clear buttons route
     * through this activity's onClick.
     */
    public void showCreatFileDialog() {
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_create_file, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        fileNameEdit = (EditText) view.findViewById(R.id.work_file_name_creat);
        view.findViewById(R.id.work_file_name_del).setOnClickListener(this);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_no).setOnClickListener(this);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .addContentView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        // Handles both the activity's own buttons and the create-folder dialog's buttons, since
        // showCreatFileDialog registers this activity as their listener.
        switch (v.getId()) {
            case R.id.file_move_end:
                finish();
                break;
            case R.id.file_move_submit:
                // fileType picks between move and sync, and the "-1" sentinel is sent as an empty
                // destination in both branches.
                if (!TextUtils.isEmpty(fileType)) {
                    if (!TextUtils.equals("-1", preid))
                        updataFile(preid);
                    else updataFile("");
                } else {
                    if (!TextUtils.equals("-1", preid)) {
                        fileTo(preid);
                    } else fileTo("");
                }
                break;
            case R.id.work_file_name_del:
                // fileNameEdit is set only once the dialog has been built, and this id is
                // registered only inside that dialog.
                fileNameEdit.setText("");
                break;
            case R.id.dialog_ok:
                // An empty name is rejected with a toast and no request is made.
                if (!TextUtils.isEmpty(fileNameEdit.getText().toString())) {
                    if (!TextUtils.equals("-1", preid))
                        creatFile(fileNameEdit.getText().toString(), preid);
                    else creatFile(fileNameEdit.getText().toString(), "");
                } else showToast("文件名不可为空");
                break;
            case R.id.dialog_no:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void addListener() {

    }
}
