/*
 * Shows a circle's address, name and organization code together with its list of inside employees,
 * and lets the user open a member's detail screen or start a consultation with one member.
 * OnActCreate reads the CircleListBean from the "bean" argument and wires up the adapter. onResume
 * and onHiddenChanged then call getLawyer, whose response replaces the whole adapter list. setData
 * is called from outside with a CircleDetailsBean to fill the header, so onCreateView must have
 * run first. The CircleListBean supplies utid and circleid to every request and every Intent.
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
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizActivity;
import com.zalbero.qilv.activity.circle.bean.CircleDetailsBean;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.activity.work.WorkTeamPeopleDetailActivity;
import com.zalbero.qilv.adapter.work.WorkTeamAdapter;
import com.zalbero.qilv.base.BaseFragment;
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

public class CustomerBaseInfoFragment extends BaseFragment {

    private TextView tvAddress,tvNum,tvTitle;
    private RecyclerView recyclerView;
    private WorkTeamAdapter mAdapter;
    /**
     * Scratch list reused on each click: it holds exactly the one chosen member while the
     * consultation Intent is built, and is emptied straight after startActivity.
     */
    private List<MembersDetailBean> inviteList = new ArrayList<>();
    private CircleListBean circleListBean;
    private LinearLayout linearLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_base,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_contact);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_num);
        return view;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // The arguments must contain a Serializable CircleListBean under "bean"; later requests
        // and extras read utid and circleid from it.
        circleListBean = (CircleListBean) getArguments().getSerializable("bean");
        mAdapter = new WorkTeamAdapter();
        mAdapter.setType("1");
        // With nested scrolling off and focus disabled, the list scrolls as part of its parent and
        // does not take focus when data arrives.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String memberid = mAdapter.getData().get(position).getMemberid();
                // An empty memberid or "0" means not registered. For example, memberid "0" only
                // shows a toast, while "15" opens the detail screen with the member, the circle
                // and the row position.
                if(!TextUtils.isEmpty(memberid) && !TextUtils.equals(memberid,"0")) {
                    Intent intent = new Intent(getActivity(), WorkTeamPeopleDetailActivity.class);
                    intent.putExtra("bean", mAdapter.getData().get(position));
                    intent.putExtra("databean", circleListBean);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }else {
                    showToast("未注册用户");
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.contract_lawyer) {
                    MembersDetailBean bean = mAdapter.getData().get(position);
                    // Only the exact value "1" counts as locked; any other islock value lets the
                    // invite go ahead.
                    if (bean.getIslock().equals("1")) {
                        showToast("该成员已被锁定");
                    } else {
                        // The member is marked removable and not the liable lawyer before it is
                        // sent, and these changes stay on the adapter's own bean.
                        bean.setCanRemove(true);
                        bean.setIs_liableLawyer("0");
                        inviteList.add(bean);
                        Intent intent = new Intent(getContext(), QuizActivity.class);
                        intent.putExtra("lawyerlist", (Serializable) inviteList);
                        intent.putExtra("utid", circleListBean.getUtid());
                        intent.putExtra("circlebean", circleListBean);
                        intent.putExtra("circleid", circleListBean.getCircleid());
                        intent.putExtra("title", "咨询");
                        intent.putExtra("type", "Consultation");
                        startActivity(intent);
                        // Clearing here keeps the next click from carrying earlier members along.
                        inviteList.clear();
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume brings the list up to date after returning from the detail or
        // quiz screens.
        getLawyer(circleListBean.getUtid(), circleListBean.getCircleid());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
       // A refetch happens only when hidden becomes true; showing the fragment again does not
       // trigger a request here.
       if(hidden){
           getLawyer(circleListBean.getUtid(), circleListBean.getCircleid());
       }
    }

    public void setData(CircleDetailsBean bean){
        tvAddress.setText(bean.getAddress());
        tvTitle.setText(bean.getCircleName());
        if(TextUtils.isEmpty(bean.getOrganizationCode())){
            linearLayout.setVisibility(View.GONE);
        }else{
           tvNum.setText(bean.getOrganizationCode());
        }
    }

    private void getLawyer(String utid, String circleid) {
        // Posts utid and circleid, and tags the request with this fragment so it can be cancelled
        // by tag. Failures are ignored, which leaves the current list on screen.
        OkHttpUtils.post().url("https://app.lawteam.example/api.php?m=circle.insideEmployees").tag(this).addParams("utid", utid).addParams("circleid", circleid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                    LogUtils.e("=============lvshi",response);
                    // An errno of "0" means success: the "rst" array is parsed into member beans,
                    // and setNewData replaces the whole list rather than appending. Any other
                    // errno shows errmsg as a toast, and a body that is not JSON or lacks a key is
                    // only printed.
                    if ("0".equals(object.getString("errno"))) {

                        List<MembersDetailBean> objectsList = FastJsonUtils.getObjectsList(object.getString("rst"), MembersDetailBean.class);
                        mAdapter.setNewData(objectsList);
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
