/*
 * Work tab that opens the order, task, customer, team and document screens from five views. Each
 * view is registered with this fragment as its click listener, and OnViewClick maps the clicked
 * view's ID to the activity to open. getMyListData posts the current user's id and uuid to fetch
 * the joined teams, then picks a screen by how many come back. One team opens the team management
 * screen, several open the team picker with the whole list, and none opens nothing. Both the
 * failure path and the response path hide the shared progress dialog if it is showing.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.activity.work.CustomerManagerActivity;
import com.zalbero.qilv.activity.work.MyQuizActivity;
import com.zalbero.qilv.activity.work.TaskManagerActivity;
import com.zalbero.qilv.activity.work.WenDangKuActivity;
import com.zalbero.qilv.activity.work.WorkMoreTeamActivity;
import com.zalbero.qilv.activity.work.WorkTeamManageActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作页面
 */

public class WorkFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by getMyListData from the "rst" array and handed whole to the team picker when there
     * is more than one team.
     */
    private List<CircleListBean> mCircleList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        // Attaches the click listeners as soon as the layout is inflated; initData currently does
        // nothing.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // setOnClickListener(this) requires this fragment to be a View.OnClickListener. Each ID
        // registered here has a matching case in OnViewClick, and a new case needs its view
        // registered here too.
        view.findViewById(R.id.quiz_list).setOnClickListener(this);
        view.findViewById(R.id.work_pact_manage).setOnClickListener(this);
        view.findViewById(R.id.custom_list).setOnClickListener(this);
        view.findViewById(R.id.tv_team).setOnClickListener(this);
        view.findViewById(R.id.tv_contract).setOnClickListener(this);
    }


    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }


    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.quiz_list://我的订单
                startActivity(MyQuizActivity.class);
                break;
            case R.id.work_pact_manage://任务
                startActivity(TaskManagerActivity.class);
                break;
            case R.id.custom_list://客户
                startActivity(CustomerManagerActivity.class);
                break;
            case R.id.tv_team://团队
                startActivity(WorkTeamManageActivity.class);
                break;
            case R.id.tv_contract://文档
                // The document case builds its Intent directly but, like the other cases, adds no
                // extras.
                Intent intent = new Intent(getActivity(), WenDangKuActivity.class);
                startActivity(intent);
                break;
            // IDs without a case are ignored.
            default:

                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void initData() {

    }


    // 获取我加入的团队列表
    private void getMyListData() {
        Map<String, String> params = new LinkedHashMap();
        // The user id and uuid come from the app-wide shared preferences, and "type" is sent as
        // "3".
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("type", "3");
        OkHttpUtils.post().url("https://app.example/api.php?m=circle.getMyJoin").params(params).tag(this).build().execute(new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.log("团队列表：" + e.toString());
                        // Hides the dialog on a network error too, so a failed request does not
                        // leave it on screen.
                        if (CustomProgress.dialogIshowing())
                            CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.log("团队列表：" + response);
                        // Parsing and navigation are posted to the UI thread through
                        // getActivity(), so this path assumes the fragment is still attached when
                        // the reply arrives.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    mCircleList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"),
                                            CircleListBean.class);
                                    // Branches on the team count: a count of 1 opens
                                    // WorkTeamManageActivity without the list, and 3 opens
                                    // WorkMoreTeamActivity with all three under "teamList". A null
                                    // or empty list opens nothing.
                                    if (mCircleList != null && mCircleList.size() == 1) {
                                        startActivity(WorkTeamManageActivity.class);
                                    } else if (mCircleList != null && mCircleList.size() > 1) {
                                        Intent intent = new Intent(getActivity(), WorkMoreTeamActivity.class);
                                        intent.putExtra("teamList", (Serializable) mCircleList);
                                        startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (CustomProgress.dialogIshowing())
                                    CustomProgress.hideProgress();

                            }
                        });
                    }
                });
    }
}
