/*
 * Shows a list of the user's applications, titled "我报名的". initView sets up the title bar and wraps
 * the pull-to-refresh scroll view in a VaryViewHelper. It then fills the RecyclerView with five
 * default MyApplyBean rows through MyApplyAdapter. The two refresh callbacks only change pageNo:
 * pull-down sets it to 1 and pull-up adds one.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.mine.MyApplyAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.bean.mine.MyApplyBean;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class MineMyApplyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{


    /**
     * Page counter: it starts at 0, pull-down sets it to 1, and each pull-up adds one, so after a
     * pull-down and two pull-ups it is 3.
     */
    private int pageNo = 0;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the superclass's
        // setup finds this layout's views.
        setContentView(R.layout.activity_my_apply);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("我报名的");
        title_bar.leftBack(this);

        PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.fresh_my_apply_pulltorefreshScrollView);
        new VaryViewHelper(pullToRefreshScrollView);


        RecyclerView my_apply_rv = (RecyclerView) findViewById(R.id.my_apply_rv);
        my_apply_rv.setLayoutManager(new LinearLayoutManager(this));
        List<MyApplyBean> list = new ArrayList<>();
        // The five rows come from default-constructed beans, so each row shows whatever
        // MyApplyAdapter renders for an empty bean.
        for (int i = 0; i < 5; i++) {
            MyApplyBean bean = new MyApplyBean();
            list.add(bean);
        }
        MyApplyAdapter myApplyAdapter = new MyApplyAdapter(list);
        my_apply_rv.setAdapter(myApplyAdapter);

    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        pageNo = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        pageNo++;
    }
}
