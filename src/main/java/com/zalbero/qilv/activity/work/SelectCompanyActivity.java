/*
 * Shows the companies the server lists for the signed-in user and returns the one the user taps to
 * the caller. The helper and adapter are created in initView, and getMyListData uses both, so
 * initView must run before initData. getMyListData posts the stored user id, uuid and type 2,
 * parses the "rst" array into CircleListBean rows and appends them to the adapter. Along the way
 * it switches the VaryViewHelper between its loading, data, empty and error views. A tap puts that
 * row's fields into a result Intent with RESULT_OK and finishes the activity.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.adapter.SelectCompanyAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCompanyActivity extends BaseActivity {
    private VaryViewHelper helper;
    private RecyclerView recyclerView;
    private SelectCompanyAdapter selectCompanyAdapter;
    private int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the shared list layout is already
        // inflated when the views are looked up.
        setContentView(R.layout.activity_contact_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("选择企业");
        titleBar.leftBack(this);
        // This layout is shared with other pickers, and this screen has no search, so the search
        // bar is hidden.
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // The helper wraps the RecyclerView so that the loading, empty and error states can take
        // its place.
        helper = new VaryViewHelper(recyclerView);
        selectCompanyAdapter = new SelectCompanyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(selectCompanyAdapter);
        selectCompanyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Each value is read from the adapter's current list at the tapped index. Note
                // that the row's circle id goes back under the "memberid" key, and the two laeyer
                // ids are passed through unchanged.
                intent.putExtra("name", selectCompanyAdapter.getData().get(position).getCircleName());
                intent.putExtra("memberid", selectCompanyAdapter.getData().get(position).getCircleid());
                intent.putExtra("position", position);
                intent.putExtra("utid", selectCompanyAdapter.getData().get(position).getUtid());
                intent.putExtra("laeyerCircleid", selectCompanyAdapter.getData().get(position).getLaeyerCircleid());
                intent.putExtra("laeyerUtid", selectCompanyAdapter.getData().get(position).getLaeyerUtid());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Stores the caller's position extra, with -1 when the extra is absent.
        mPosition = getIntent().getIntExtra("position", -1);
        getMyListData();

    }


    private void getMyListData() {
        // The loading view shows until a callback swaps it for the data, empty or error view.
        helper.showLoadingView();
        // A LinkedHashMap sends the parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type", 2 + "");
        // Tagging the request with this activity lets OkHttpUtils cancel it by that tag.
        OkHttpUtils.post()
                .url("https://api.host.example/api.php?m=circle.getlist")
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.log("团队列表：" + e.toString());
                        // The retry handler runs the whole request again, loading view included.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getMyListData();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtils.log("团队列表：" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success means errno equals "0". org.json's getString also turns a
                            // numeric 0 into "0", so both forms pass.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                helper.showDataView();
                                List<CircleListBean> companyBeans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), CircleListBean.class);
                                if (companyBeans != null && companyBeans.size() > 0) {
                                    for (int position = 0; position < companyBeans.size(); position++) {
                                    }
                                    helper.showDataView();
                                    // addData appends to any rows the adapter already holds
                                    // instead of replacing them.
                                    selectCompanyAdapter.addData(companyBeans);
                                } else {
                                    // An empty or unparsable "rst" gets the empty view, and its
                                    // retry also fetches again.
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getMyListData();
                                        }
                                    });
                                }
                            } else {
                                helper.showErrorView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getMyListData();
                                    }
                                });
                                // If errmsg is missing, getString throws here and control jumps to
                                // the catch below.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks errno, rst or errmsg, ends up
                            // here and is only printed.
                            e.printStackTrace();
                        }
                        // This is reached after both success and a parse failure, but onError
                        // never reaches it.
                        CustomProgress.hideProgress();
                    }
                });
    }


    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }


}
