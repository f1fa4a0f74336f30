/*
 * Loads the circle's member groups for teamid and utid into a list with a tick per row, and
 * VaryViewHelper switches between the loading, error, empty and data views. Tapping a row posts
 * the opposite of its current comment right. Only after the server accepts does the row's flag
 * flip locally and the list redraw. The row's seleted flag is both the tick shown and the input
 * for the next request, so it has to match the server after each tap.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.AudienceAdapter;
import com.zalbero.qilv.activity.circle.bean.AudienceBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.requestutils.ErrnoCallback;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置分组权限：the member groups of the circle, ticked when the group may comment; a tap saves the
 * opposite at once.
 */
public class AuthorityAdminActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private AudienceAdapter adapter;
    private VaryViewHelper helper;
    private String teamid, utid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_authority_admin);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("设置分组权限");
        titleBar.leftBack(this);
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_authority_admin_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudienceAdapter();
        mRecyclerView.setAdapter(adapter);
        // The helper wraps the RecyclerView so the state views take its place on screen.
        helper = new VaryViewHelper(mRecyclerView);
    }

    @Override
    public void initData() {
        helper.showLoadingView();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.authorization").params(params).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error view offers a retry, which reruns the whole load from the
                // loading view.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }

            @Override
            public void onOk(JSONObject jsonObject) throws JSONException {
                List<AudienceBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), AudienceBean.class);
                // A null parse result and an empty array both show the empty view, which asks the
                // user to add groups first.
                if (list != null && list.size() > 0) {
                    helper.showDataView();
                    adapter.setNewData(list);
                } else {
                    helper.showEmptyView("暂无分组，请先在分组管理中添加");
                }
            }
        });
    }

    @Override
    public void addListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up through the activity's adapter field, which holds the same
                // data the tapped list shows.
                setAuthority(AuthorityAdminActivity.this.adapter.getData().get(position));
            }
        });
    }

    private void setAuthority(final AudienceBean bean) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("groupid", bean.getGroupid());
        // The request asks for the inverse: a ticked group (seleted true) sends "0" to remove
        // comment rights, and an unticked one sends "1".
        params.put("isComment", bean.isSeleted() ? "0" : "1");
        OkHttpUtils.post().url("https://api.example/api.php?m=circle.updateAuthorization").params(params).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject jsonObject) {
                // The flag flips only in onOk; on failure nothing changes locally, so the same tap
                // can simply be repeated.
                bean.setSeleted(!bean.isSeleted());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
