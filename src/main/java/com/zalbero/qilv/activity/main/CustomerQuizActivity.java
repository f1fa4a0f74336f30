/*
 * Shows one customer's consultation list page by page, and turns into a picker when a file Uri
 * comes in. initData reads the circle id and utid from the "json" extra, keeps the intent's data
 * Uri, and loads page 1. Pull-down clears the list and reloads from page 1. Pull-up requests the
 * next page, and onResponse either appends the results or steps mPage back when the page is empty.
 * With no file, tapping an item opens its details. With a file and an open consultation,
 * upLoadFile copies the file to the cache and uploads it, then fileToZixun forwards the returned
 * URL to that consultation and closes the screen.
 */
package com.zalbero.qilv.activity.main;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.adapter.DynamicListAdapterTwo;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个客户的咨询列表：extra json 带 CircleName、Circleid、utid；
 * 带有文件 Uri（其他应用交给本应用的文件）时，选中一条咨询后上传该文件并转发到这条咨询
 */
public class CustomerQuizActivity extends BaseActivity {

    private EaseTitleBar titleBar;
    private PullToRefreshScrollView scrollView;
    private RecyclerView recyclerView;
    private VaryViewHelper helper;
    private DynamicListAdapterTwo mAdapter;
    /**
     * Circle id and utid from the "json" extra; every list request sends them unchanged.
     */
    private String circleid;
    private String utid;
    /**
     * When this is non-null, item clicks send the file instead of opening the consultation.
     */
    private Uri mFileUri;
    /**
     * One-based number of the last page requested. It is raised before a load-more request and
     * lowered again if that page comes back empty.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.leftBack(this);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView_customer_quiz);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_customer_quiz);
        // The helper switches the scroll view's area between the data, empty and error states used
        // by getDynamicData.
        helper = new VaryViewHelper(scrollView);
    }

    @Override
    public void initData() {
        try {
            // A malformed extra is only logged, so circleid and utid stay null. optString returns
            // an empty string for a missing key.
            JSONObject json = new JSONObject(getIntent().getStringExtra("json"));
            titleBar.setTitle(json.optString("CircleName"));
            circleid = json.optString("Circleid");
            utid = json.optString("utid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller's data Uri alone decides which click mode the list runs in.
        mFileUri = getIntent().getData();
        if (mFileUri != null) {
            showToast("请选择要发送文件的咨询");
        }
        mAdapter = new DynamicListAdapterTwo();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list scrolls as part of the enclosing PullToRefreshScrollView instead of scrolling
        // by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        getDynamicData();
    }

    @Override
    public void addListener() {
        // BOTH enables pull-down to reload and pull-up to load more.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                // The old items are dropped because onResponse only appends with addData. Without
                // this, page 1 would be added after the rows already shown.
                mAdapter.setNewData(null);
                getDynamicData();
                // The refresh indicator is hidden as soon as the request starts, without waiting
                // for the response.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page number is committed before the request. An empty answer rolls it
                // back in onResponse.
                mPage = mPage + 1;
                getDynamicData();
                scrollView.onRefreshComplete();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListBean bean = mAdapter.getData().get(position);
                // With no pending file, the item is marked read locally and redrawn, then its
                // details screen opens by dynamicid.
                if (mFileUri == null) {
                    bean.setIsread("1");
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(CustomerQuizActivity.this, QuizDetailsActivity.class);
                    intent.putExtra("dynamicid", bean.getDynamicid());
                    startActivity(intent);
                } else if ("1".equals(bean.getExtData().getAdvisoryStatus())) {
                    showToast("咨询已经结束");
                } else {
                    upLoadFile(bean);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Posts one page request for this customer's consultations, 10 per page, for the current
     * mPage. It appends results to the adapter or switches to the empty or error view.
     */
    private void getDynamicData() {
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        maps.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // The same "Consultation" type is sent when ServiceQuizActivity posts a new consultation.
        maps.put("t", "Consultation");
        maps.put("page", mPage + "");
        maps.put("pagesize", "10");
        maps.put("circleid", circleid);
        maps.put("utid", utid);
        maps.put("lawyerSee", "1");
        OkHttpUtils.post().url("https://app.lawteam.example/api.php?m=dynamic.getList").tag(this).params(maps).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view's retry reruns the request for the same mPage.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDynamicData();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========客户咨询", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // errno "0" means success, and "rst" then holds the array of items.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List<DynamicListBean> mList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                                if (mList != null && mList.size() > 0) {
                                    helper.showDataView();
                                    mAdapter.addData(mList);
                                } else {
                                    // For an empty page the page number is stepped back. Example:
                                    // if page 3 is empty, mPage becomes 2 and the user is told
                                    // there is no more data. If page 1 is empty, mPage becomes 0,
                                    // is reset to 1, and the empty view appears with a retry.
                                    mPage--;
                                    if (mPage == 0) {
                                        mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getDynamicData();
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 把交来的文件复制到缓存目录，文件名取自提供方
     */
    private File copyFile() throws IOException {
        // The last path segment is the fallback name. It is replaced by the provider's
        // DISPLAY_NAME when the query returns a row.
        String name = mFileUri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(mFileUri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            cursor.close();
        }
        // The copy goes into the app cache directory under that name. FileOutputStream replaces
        // any earlier file with the same name.
        File file = new File(getCacheDir(), name);
        InputStream in = getContentResolver().openInputStream(mFileUri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int len;
        // The data is copied in 8 KB chunks until read reports the end of the stream.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
        return file;
    }

    /**
     * Copies the file, then uploads it as multipart field "imgFile". On errno "0" it hands the
     * uploaded URL to fileToZixun.
     */
    private void upLoadFile(final DynamicListBean bean) {
        final File file;
        try {
            file = copyFile();
        } catch (IOException e) {
            // If the copy fails, the method stops here, before the progress dialog is shown.
            showToast("文件读取失败");
            return;
        }
        // The dialog stays up through both requests. It is hidden by an upload failure or by
        // fileToZixun's callbacks.
        CustomProgress.show(this, "转发中", false, null);
        OkHttpUtils.post().url("https://app.lawteam.example/kindeditor/php/uploadApi.php?mode=1").tag(this)
                .addFile("imgFile", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                        showToast("上传失败,请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.getString("errno"))) {
                                // On success the progress dialog is left open for the forward
                                // request.
                                fileToZixun(bean, file.getName(), json.getString("url"));
                            } else {
                                CustomProgress.hideProgress();
                                showToast("上传失败,请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Forwards the uploaded file to the chosen consultation. The consultation's dataid, author ids
     * and dynamicid come from the bean, and the sender's identity comes from shared preferences.
     */
    private void fileToZixun(DynamicListBean bean, String fileName, String fileUrl) {
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("fileName", fileName);
        maps.put("fileUrl", fileUrl);
        maps.put("consultid", bean.getDataid());
        maps.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        maps.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        maps.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        maps.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        maps.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        maps.put("avatar", MyApplication.getInstance().getBaseSharePreference().readAvatar());
        maps.put("push_memberid", bean.getMemberid());
        maps.put("push_uuid", bean.getUuid());
        maps.put("dynamicid", bean.getDynamicid());
        OkHttpUtils.post().url("https://app.lawteam.example/api.php?m=dynamic.forward").tag(this).params(maps).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's message is shown either way. Only errno "0" closes the
                        // screen, which ends the send-file flow.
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
