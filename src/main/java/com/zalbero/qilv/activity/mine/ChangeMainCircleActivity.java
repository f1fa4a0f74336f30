/*
 * Shows the circles the user has joined, in a vertical list with a count above it, and lets the
 * user make one of them the main circle. The list arrives as a serializable extra under "bean" and
 * is read in initData. Tapping a row posts that circle's id and utid to the server. When the
 * server answers errno "0", the row's role, name and logo are stored in the app's shared
 * preferences and the screen closes. initView must run before initData, because initData uses the
 * title bar, count view and adapter that initView creates.
 */
package com.zalbero.qilv.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.adapter.ChangeMainCircleAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.mine.PersonalCircleBean;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMainCircleActivity extends BaseActivity {
    private TextView mTvMainCircleNum;
    private RecyclerView mRecyclerCircleList;
    private ChangeMainCircleAdapter mAdapter;
    /**
     * Comes from the launching Intent and is also handed to the adapter, so an adapter position
     * indexes straight into this list.
     */
    private List<PersonalCircleBean> mList;
    private EaseTitleBar mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before initView so that the findViewById calls there find the views.
        setContentView(R.layout.activity_main_circle);
        initView();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        mTvMainCircleNum = (TextView) findViewById(R.id.tv_main_circle_num);
        mRecyclerCircleList = (RecyclerView) findViewById(R.id.recycler_circle_list);
        mRecyclerCircleList.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.VERTICAL,false));
        mAdapter = new ChangeMainCircleAdapter(this);
        mRecyclerCircleList.setAdapter(mAdapter);
        mAdapter.setOnClickCallBack(new ChangeMainCircleAdapter.OnClickCallBack() {
            @Override
            public void onHotActItemClick(int position) {
                // position is the adapter row, which matches mList because initData gives the
                // adapter this same list.
                setMainCircle(mList.get(position).getCircleid(), mList.get(position).getUtid(), position);
            }
        });
    }

    @Override
    public void initData() {
        mTitleBar.leftBack(this);
        mTitleBar.setTitle("主圈子");
        // The launching Intent must carry the list under "bean". Without it mList is null and the
        // size() call below throws.
        mList = (List<PersonalCircleBean>) getIntent().getSerializableExtra("bean");
        int size = mList.size();
        // For example, a list of 3 beans gives "你的账号加入了3个圈子".
        mTvMainCircleNum.setText("你的账号加入了"+size+"个圈子");
        mAdapter.setList(mList);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sends circleid, the stored uuid and utid as form fields. LinkedHashMap keeps them in that
     * order. Once the server accepts, the row at position gives the stored role, circle name and logo.
     */
    private void setMainCircle(String id,String utid, final int position) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("circleid", id);
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("utid", utid);
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://app.appserver.example/api.php?m=circle.setDefault")
                .params(params)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.log("团队列表：" + e.toString());
                        // Nothing in this screen shows the progress dialog. It is only hidden when
                        // already visible, so an absent dialog is left alone.
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.log("设为主圈子：" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // Only errno "0" counts as success. Any other value leaves the stored
                            // circle unchanged and keeps the screen open.
                            if ("0".equals(object.getString("errno"))) {
                                // The stored values come from mList at the tapped position, read
                                // after the response arrives, so the list must not change while
                                // the request runs.
                                MyApplication.getInstance().getBaseSharePreference().saverTeamrole(mList.get(position).getRole());
                                MyApplication.getInstance().getBaseSharePreference().saveCircleName(mList.get(position).getCircleName());
                                MyApplication.getInstance().getBaseSharePreference().saveCirclelogo(mList.get(position).getLogoUrl());
                                // finish() does not end this method, so the server's errmsg toast
                                // below is shown on success as well as on failure.
                                finish();
                            }
                            showToast(object.getString("errmsg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the dialog check also runs when the
                        // response is not valid JSON.
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                    }
                });
    }
}
