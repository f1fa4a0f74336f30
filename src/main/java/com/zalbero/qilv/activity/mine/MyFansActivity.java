/*
 * Shows the fans of the member named by the memberid2 and uuid2 intent extras, with a follow
 * toggle on each row. initView binds views with ButterKnife, reads the extras, sets up the adapter
 * and refresh listener, then calls getData. getData requests user.fansList and switches
 * VaryViewHelper2 between the loading, data, empty and error views. Tapping a row's follow button
 * flips its isFocus locally, redraws that row and posts the new flag through sendFocusStatus.
 * Tapping the row itself opens DynamicActivity for that member. When the message extra is true,
 * each successful list response also marks type "4" messages as read.
 */
package com.zalbero.qilv.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.DynamicActivity;
import com.zalbero.qilv.adapter.mine.MyLikesAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.mine.MyLikeSBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.requestutils.RequestUtils;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFansActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    @Bind(R.id.pull_scrollView)
    PullToRefreshScrollView pullScrollView;
    @Bind(R.id.rv_myfens_list)
    RecyclerView recyclerView;

    private MyLikesAdapter adapter;
    /**
     * Member whose fans are listed; with uuid2, it comes from the launching intent and is sent
     * with every list request.
     */
    private String memberid2;
    private String uuid2;
    private VaryViewHelper2 helper2;
    /**
     * True when the launching intent passed message=true; defaults to false when the extra is
     * absent.
     */
    private boolean message;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfens);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding happens here rather than in onCreate; the layout was already set there before
        // super.onCreate ran.
        ButterKnife.bind(this);
        titleBar.setTitle("粉丝");
        titleBar.leftBack(this);
        memberid2 = getIntent().getStringExtra("memberid2");
        uuid2 = getIntent().getStringExtra("uuid2");
        message = getIntent().getBooleanExtra("message",false);
        helper2 = new VaryViewHelper2(pullScrollView);
        adapter = new MyLikesAdapter();
        initRefresh(pullScrollView);
        pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads the whole list with the loading view. The list request has no
                // page parameter, so there is nothing to page through.
                getData(true);
                pullScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the refresh gesture; it loads nothing.
                pullScrollView.onRefreshComplete();
            }
        });

        getData(true);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_mylike_isLike:
                        // Toggle rule: an empty isFocus becomes "1", "1" becomes "0", and any
                        // other value (such as "0") becomes "1". The row is redrawn before the
                        // request is sent, and the request's callbacks never change it back.
                        if(TextUtils.isEmpty(MyFansActivity.this.adapter.getData().get(position).getIsFocus())){
                            MyFansActivity.this.adapter.getData().get(position).setIsFocus("1");
                            MyFansActivity.this.adapter.notifyItemChanged(position);
                            sendFocusStatus(position,"1");
                        }else {
                            if(TextUtils.equals(MyFansActivity.this.adapter.getData().get(position).getIsFocus(),"1")){
                                // Whether or not the member follows back (isFocusMe "1"), both
                                // branches set isFocus to "0" and send "0".
                                if(!TextUtils.isEmpty(MyFansActivity.this.adapter.getData().get(position).getIsFocusMe())
                                        &&TextUtils.equals("1",MyFansActivity.this.adapter.getData().get(position).getIsFocusMe())){
                                    MyFansActivity.this.adapter.getData().get(position).setIsFocus("0");
                                    MyFansActivity.this.adapter.notifyItemChanged(position);
                                    sendFocusStatus(position, "0");
                                }else {
                                    MyFansActivity.this.adapter.getData().get(position).setIsFocus("0");
                                    MyFansActivity.this.adapter.notifyItemChanged(position);
                                    sendFocusStatus(position, "0");
                                }
                            }else {
                                MyFansActivity.this.adapter.getData().get(position).setIsFocus("1");
                                MyFansActivity.this.adapter.notifyItemChanged(position);
                                sendFocusStatus(position,"1");
                            }
                        }
                        break;
                }

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent it = new Intent(MyFansActivity.this, DynamicActivity.class);
                // Uses the same extra names this activity reads, so the target screen receives the
                // tapped fan's memberid and uuid.
                it.putExtra("memberid2",MyFansActivity.this.adapter.getData().get(position).getMemberid());
                it.putExtra("uuid2",MyFansActivity.this.adapter.getData().get(position).getUuid());
                startActivity(it);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the request from the row at position when it is sent, with flag "1" or "0" matching
     * the row's new isFocus. The response is parsed, but neither success nor failure changes the
     * UI.
     */
    private void sendFocusStatus(int position, final String flag) {
        RequestUtils.sendPostRequest(this, "https://app.service.example/api.php?m=circle.userFocus",
                Z_RequestParams.getFocusPersonParams(adapter.getData().get(position).getMemberid(),
                        adapter.getData().get(position).getUuid(), flag),
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String result_data) {
                        try {
                            JSONObject jsonObject = new JSONObject(result_data);
                            boolean isFocus = TextUtils.equals("0", jsonObject.getString("errno"));
                            if (isFocus) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Exception error_msg) {

                    }
                    @Override
                    public void onNetWorkNo() {

                    }
                });
    }

    /**
     * isRefresh only decides whether the loading view is shown first; every call here passes true.
     */
    private void getData(final  boolean isRefresh){
        if (isRefresh){
            helper2.showLoadingView();
        }
        RequestUtils.sendPostRequest(this, "https://app.service.example/api.php?m=user.fansList", Z_RequestParams.getMyLikesParams(memberid2,uuid2), new ResultCallBack() {
            @Override
            public void onNetWorkNo() {
                // With no network, the error view is shown; its retry calls getData(true) again.
                helper2.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(true);
                    }
                });
            }

            @Override
            public void onSuccess(String result_data) {
                LogUtils.log("粉丝：" + result_data);
                try {
                    JSONObject object = new JSONObject(result_data);
                    // The data view is shown as soon as the JSON parses, before errno is checked;
                    // the empty or error view below may replace it.
                    helper2.showDataView();
                    // Marking messages read happens on every parsed response while message is
                    // true, including each pull-down reload.
                    if(message){
                        setRead();
                    }
                    if(TextUtils.equals("0",object.getString("errno"))){
                        String rst = object.getString("rst");
                        List<MyLikeSBean> list = FastJsonUtils.getObjectsList(rst,MyLikeSBean.class);
                        // Only a non-empty list replaces the adapter contents. A null or empty
                        // list shows the empty view and leaves the old adapter data in place.
                        if(list!=null&&list.size()>0){
                            adapter.setNewData(list);
                        }else {
                            helper2.showEmptyView();
                        }
                    }else{
                        helper2.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(true);
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    helper2.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception error_msg) {
                helper2.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(true);
                    }
                });
            }
        });
    }

    /**
     * Marks type "4" messages as read for the logged-in user id, not for memberid2. The response
     * is only logged and errors are ignored.
     */
    private void setRead() {
        OkHttpUtils
                .post()
                .url("https://app.service.example/api.php?m=user.readAllMsg")
                .tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("type","4")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("==========消息已读",response);
                    }
                });
    }
    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
