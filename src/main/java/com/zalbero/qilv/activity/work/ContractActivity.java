/*
 * Browses document templates, with categories on the left and files on the right. getData fetches
 * the category tree using a fixed keyid and feeds the same list to both left-hand adapters. It
 * then saves the returned mtime and loads the files for the first child category. Group and child
 * clicks reload the files for the chosen linkage id. The title-bar search opens
 * HistorySearchActivity, and a result code of 0x120 reloads the files by keyword alone. Tapping a
 * file opens FileDetailNewActivity. The listeners share beanList and classId with the fetch
 * callbacks.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.common.HistorySearchActivity;
import com.zalbero.qilv.adapter.contract.ContractListAdapter;
import com.zalbero.qilv.adapter.contract.ExpandRecyclerAdapter;
import com.zalbero.qilv.adapter.work.WorkPactLeftAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DataBean;
import com.zalbero.qilv.bean.OptionsBean;
import com.zalbero.qilv.bean.work.PactBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：文档范本
 */

public class ContractActivity extends BaseActivity {

    private RecyclerView rvRight;
    private ContractListAdapter mContractListAdapter;
    private RecyclerView rvLeft;
    private ExpandRecyclerAdapter mAdapter;
    /**
     * An initially empty list handed to ExpandRecyclerAdapter; the fetched categories are later
     * passed in through setDataBeanList.
     */
    private List<DataBean> dataBeanList;
    private ExpandableListView expandList;
    /**
     * Stays null until getData succeeds; the group and child listeners index into it.
     */
    private List<DataBean> beanList;
    private WorkPactLeftAdapter expandAdapter;
    private DataBean dataBean;
    /**
     * The linkage id of the category whose files were last requested from the tree.
     */
    private String classId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("文档范本");
        title_bar.leftBack(this);
        title_bar.setRightLayoutVisibility(View.VISIBLE);
        title_bar.setRightText("搜索");
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContractActivity.this, HistorySearchActivity.class);
                // Request code 1 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
            }
        });
        rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        rvRight = (RecyclerView) findViewById(R.id.rv_right);
        expandList = (ExpandableListView) findViewById(R.id.expand_left);
    }

    @Override
    public void initData() {
        mContractListAdapter = new ContractListAdapter();
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setAdapter(mContractListAdapter);


        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        dataBeanList = new ArrayList<>();
        mAdapter = new ExpandRecyclerAdapter(this, dataBeanList);
        rvLeft.setAdapter(mAdapter);

        // Passing null removes the default expand arrow drawn beside each group.
        expandList.setGroupIndicator(null);
        expandAdapter = new WorkPactLeftAdapter(this);
        expandList.setAdapter(expandAdapter);
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A group click counts as choosing that group's first child: the adapter is told
                // child 0, and the query uses child 0's linkage id.
                expandAdapter.setList(groupPosition, 0);
                // A group with no children triggers no request, so the right-hand list keeps its
                // previous results.
                if (beanList.get(groupPosition).getChild().size() > 0) {
                    classId = beanList.get(groupPosition).getChild().get(0).getLinkageid();
                    getFileData(classId, "");
                }
                // Returning false lets the list do its own expand or collapse, and an expand then
                // runs onGroupExpand below.
                return false;
            }
        });

        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                expandAdapter.setList(groupPosition, childPosition);
                if (beanList.get(groupPosition).getChild().size() > 0) {
                    // The child's linkage id replaces classId, and the file list is reloaded for
                    // that category with no keyword.
                    classId = beanList.get(groupPosition).getChild().get(childPosition).getLinkageid();
                    getFileData(classId, "");
                }
                return false;
            }
        });
        expandList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 2 of four collapses groups 0, 1
                // and 3.
                for (int i = 0; i < beanList.size(); i++) {
                    if (groupPosition != i) {
                        expandList.collapseGroup(i);
                    }
                }
            }
        });
        getData();


    }

    @Override
    public void addListener() {
        mContractListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ContractActivity.this,FileDetailNewActivity.class);
                // The data comes from the adapter's current list, so after a keyword search a tap
                // opens an item from the search results.
                intent.putExtra("id",mContractListAdapter.getData().get(position).getDataid());
                intent.putExtra("fileName",mContractListAdapter.getData().get(position).getFileurl_name());
                intent.putExtra("fileUrl",mContractListAdapter.getData().get(position).getFileurl());
                intent.putExtra("iscollect",mContractListAdapter.getData().get(position).getIsCollect());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0x120 triggers a search. Because classid is passed empty, getFileData
        // leaves it out and sends the keyword without a category.
        if (resultCode == 0x120) {
            getFileData("",data.getStringExtra("searchkeyword"));
        }
    }

    private void getData() {
        // The progress dialog is hidden in both callbacks. It also stays up through the chained
        // getFileData request until its own response hides it if still showing.
        CustomProgress.show(this, "加载中...", true, null);
        OkHttpUtils.post().url("https://app.service.example/api.php?m=publics.linkageAll").tag(this)
                .addParams("keyid", "3407")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The dialog is hidden only if it is still showing.
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();
                    }
                    LogUtils.e("================", response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        OptionsBean optionsBean = FastJsonUtils.parseObject(jsonObject.getString("rst"), OptionsBean.class);
                        if (optionsBean != null) {
                            beanList = optionsBean.getData();
                            mAdapter.setDataBeanList(beanList);
                            expandAdapter.setList(beanList);
                            // The first child's id is taken only if a first group exists and has
                            // children; otherwise classId keeps its earlier value, which is null
                            // on first load.
                            if (beanList.size() > 0 && beanList.get(0).getChild().size() > 0) {
                                classId = beanList.get(0).getChild().get(0).getLinkageid();
                            }
                            // This call runs even when classId is null. TextUtils.isEmpty(null) is
                            // true, so the request then carries no classid.
                            getFileData(classId, "");
                            // The mtime from the category response is stored in shared
                            // preferences.
                            MyApplication.getInstance().getBaseSharePreference().saveMtime(optionsBean.getMtime());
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
     * Always sends memberid and uuid, and adds classid and keyword only when they are non-empty.
     * For example, getFileData("", "abc") posts memberid, uuid and keyword=abc.
     */
    private void getFileData(String classid, String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        if (!TextUtils.isEmpty(classid)) {
            map.put("classid", classid);
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        LogUtils.e("================", map.toString());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://app.service.example/api.php?m=files.getList").tag(this);
        postFormBuilder.params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // This hides the dialog unconditionally, unlike onResponse, which checks first.
                CustomProgress.hideProgress();
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();
                    }
                    LogUtils.e("================", response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        List<PactBean> pactBeans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), PactBean.class);
                        // The right-hand list is replaced entirely by the new results rather than
                        // appended to.
                        mContractListAdapter.setNewData(pactBeans);
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
