/*
 * Lists a team's internal members and lets the user open a member's details or start a talk with
 * one member. initView reads circleid and utid from the arguments. Both are then used as request
 * parameters and passed on to the detail screen. On every resume the fragment shows or hides the
 * add-member row by the stored circle type and fetches the members again. An item click checks
 * memberid and circle type before opening details. A click on the contract_lawyer child sends a
 * one-member list to the talk screen unless that member is locked.
 */
package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.activity.work.TeamMemberDetailActivity;
import com.zalbero.qilv.activity.work.WorkTeamAddActivity;
import com.zalbero.qilv.adapter.work.WorkTeamAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkTeamFragment extends BaseFragment implements View.OnClickListener {
    private WorkTeamAdapter mAdapter;
    private LinearLayout linearLayout;
    /**
     * Scratch list that gets one member, is passed to the talk screen and is then cleared, so it
     * is empty between clicks.
     */
    private List<MembersDetailBean> inviteList = new ArrayList<>();
    /**
     * circleid and utid are set from the arguments in initView, sent with every member request and
     * forwarded to the detail screen.
     */
    private String circleid;
    private String utid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_work_member_manage, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        linearLayout = view.findViewById(R.id.work_team_member_add);
        RecyclerView workTeamList = view.findViewById(R.id.work_team_list);
        mAdapter = new WorkTeamAdapter();
        // Nested scrolling is turned off and focus is refused so the list scrolls with its parent
        // and does not take focus when it lays out.
        workTeamList.setNestedScrollingEnabled(false);
        workTeamList.setLayoutManager(new LinearLayoutManager(getContext()));
        workTeamList.setAdapter(mAdapter);
        workTeamList.setFocusable(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A memberid of "0" marks a lawyer who has not registered, and such a member
                // cannot be opened.
                if (TextUtils.equals("0", mAdapter.getData().get(position).getMemberid())) {
                    showToast("律师未注册");
                } else {
                    // Only circle type "1" may open member details; any other type gets a
                    // no-permission toast.
                    if (TextUtils.equals("1", MyApplication.getInstance().getBaseSharePreference().readCircleType())) {
                        Intent intent = new Intent(getActivity(), TeamMemberDetailActivity.class);
                        intent.putExtra("bean", mAdapter.getData().get(position));
                        // Sends the member, its list position and both team ids to the detail
                        // screen.
                        intent.putExtra("position", position);
                        intent.putExtra("circleid", circleid);
                        intent.putExtra("utid", utid);
                        startActivity(intent);
                    } else {
                        showToast("没有查看权限");
                    }
                }

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.contract_lawyer) {
                    MembersDetailBean bean = mAdapter.getData().get(position);

                    // An islock value of "1" blocks the talk.
                    if (bean.getIslock().equals("1")) {
                        showToast("该成员已被锁定");
                    } else {
                        // Before handing the member over, sets it as removable and not as the
                        // liable lawyer.
                        bean.setCanRemove(true);
                        bean.setIs_liableLawyer("0");
                        inviteList.add(bean);
                        Intent intent = new Intent(getContext(), QuizActivity.class);
                        intent.putExtra("lawyerlist", (Serializable) inviteList);
                        intent.putExtra("title", "会话");
                        intent.putExtra("type", "talk");
                        startActivity(intent);
                        // Cleared after the launch so that the next click again sends exactly one
                        // member.
                        inviteList.clear();
                    }
                }
            }
        });
        linearLayout.setOnClickListener(this);
        // The arguments are read after the listeners are set; both values are null if the caller
        // left out the keys.
        circleid = getArguments().getString("circleid");
        utid = getArguments().getString("utid");
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so that a change of circle type takes effect when the user comes
        // back.
        if (TextUtils.equals("1", MyApplication.getInstance().getBaseSharePreference().readCircleType())) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // Reloads on every resume, so changes made on another screen, such as the add screen, show
        // when the user returns.
        getLawyer();
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.work_team_member_add:
                startActivity(WorkTeamAddActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    private void initData() {

    }

    /**
     * 内部成员
     */
    private void getLawyer() {
        OkHttpUtils.post().url("https://app.example/api.php?m=circle.insideEmployees").tag(this).addParams("utid", utid)
                .addParams("circleid", circleid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {

                try {
                    JSONObject object = new JSONObject(s);

                    LogUtils.e("=============lvshi",s);

                    if ("0".equals(object.getString("errno"))) {
                        //请求成功
                        List<MembersDetailBean> rst = FastJsonUtils.getObjectsList(object.getString("rst"),
                                MembersDetailBean.class);

                        // setNewData replaces the whole list, so repeated resumes do not stack
                        // rows.
                        mAdapter.setNewData(rst);
                    } else {
                        // A non-zero errno shows the server's "errmsg"; network failures and JSON
                        // errors leave the current list as it is.
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
