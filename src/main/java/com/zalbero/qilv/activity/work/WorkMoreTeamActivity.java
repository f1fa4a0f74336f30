/*
 * Shows a list of teams passed in through the "teamList" intent extra, and opens
 * WorkTeamManageActivity for the team tapped, passing its circleid and utid. Nothing is fetched
 * here: the list is set once in initData, and both pull-to-refresh callbacks have empty bodies.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.adapter.work.MoreTeamAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

public class WorkMoreTeamActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PullToRefreshScrollView scrollView;
    private VaryViewHelper helper;
    private MoreTeamAdapter mAdapter;



    private int mPage=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_team);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("团队管理");
        mTitleBar.leftBack(this);
        recyclerView = findViewById(R.id.recycler_customer_list);
        scrollView = findViewById(R.id.pull_scrollView);
    }

    @Override
    public void initData() {
        // The extra is cast without a check. If it is absent, the list is null and goes to the
        // adapter as it is.
        List<CircleListBean> teamList = (List<CircleListBean>) getIntent().getSerializableExtra("teamList");
        helper = new VaryViewHelper(scrollView);
        mAdapter = new MoreTeamAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(teamList);

    }

    @Override
    public void addListener() {
        // Only pulling up from the end is enabled. Both callbacks are empty, so a pull loads
        // nothing.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the adapter's data, which is the list set in
                // initData.
                Intent intent = new Intent(WorkMoreTeamActivity.this, WorkTeamManageActivity.class);
                intent.putExtra("circleid", mAdapter.getData().get(position).getCircleid());
                intent.putExtra("utid", mAdapter.getData().get(position).getUtid());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

}
