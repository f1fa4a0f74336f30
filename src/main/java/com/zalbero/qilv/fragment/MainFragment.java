package com.zalbero.qilv.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.fragment.DynamicListFragment;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.work.MyQuizActivity;
import com.zalbero.qilv.activity.work.TaskManagerActivity;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.HomeLinkageBean;
import com.zalbero.qilv.bean.WorkCountBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {


    private TabLayout tabLayout;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;

    private Intent intent;
    private HomeLinkageBean tagBean;
    private MultiDelegateAdapter adapter;
    private int mPage = 1;
    private PullToRefreshScrollView mPullScrollView;
    private TextView tvConsultation;
    private TextView tvConsultationDoing;
    private TextView tvTask;
    private TextView tvTasking;
    private TextView tvWarn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        getData();
        getMsgNum();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        EaseTitleBar titlebar = ((EaseTitleBar) view.findViewById(R.id.title_bar));
        titlebar.setTitle("诸葛七律");
        titlebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvConsultation = ((TextView) view.findViewById(R.id.tv_consultation));
        tvConsultation.setOnClickListener(this);
        tvConsultationDoing = ((TextView) view.findViewById(R.id.tv_consultation_doing));
        tvConsultationDoing.setOnClickListener(this);
        tvTask = ((TextView) view.findViewById(R.id.tv_task));
        tvTask.setOnClickListener(this);
        tvTasking = ((TextView) view.findViewById(R.id.tv_tasking));
        tvTasking.setOnClickListener(this);
        initFragment();
        tabLayout= (TabLayout) view.findViewById(R.id.tab_home);
        TabLayout.Tab tab=tabLayout.newTab();
        tab.setText("咨询");
        tabLayout.addTab(tab);
        TabLayout.Tab tab1=tabLayout.newTab();
        tab1.setText("任务");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2=tabLayout.newTab();
        tab2.setText("动态");
        tabLayout.addTab(tab2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mPullScrollView = ((PullToRefreshScrollView) view.findViewById(R.id.pull_scrollView));
        //跟布局 FrameLayout
        FrameLayout rootView = (FrameLayout) view.findViewById(R.id.ll_frame_root);
        //为状态栏留出顶部边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.setMargins(0, UIUtils.getStatusBarHeight(), 0, 0);
            rootView.setLayoutParams(params);
        }
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        HomeCustomerFragment consultationFragment = new HomeCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "Consultation");
        consultationFragment.setArguments(bundle);
        fragmentList.add(consultationFragment);

        HomeMixDynamicFragment taskFragment = new HomeMixDynamicFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "task");
        bundle1.putString("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
        bundle1.putString("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
        taskFragment.setArguments(bundle1);
        fragmentList.add(taskFragment);
        // 动态：本团队（主圈子）全部分类的动态，刷新与加载更多由本页的下拉控件驱动
        DynamicListFragment dynamicFragment = new DynamicListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("classid", "0");
        bundle2.putString("teamid", MyApplication.getInstance().getBaseSharePreference().readTeamid());
        bundle2.putString("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        bundle2.putString("role", MyApplication.getInstance().getBaseSharePreference().readCircleType());
        bundle2.putString("isComment", "1");
        dynamicFragment.setArguments(bundle2);
        fragmentList.add(dynamicFragment);
        fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.frame_home_container, consultationFragment, consultationFragment.getClass().getName());
        ft.add(R.id.frame_home_container, dynamicFragment, dynamicFragment.getClass().getName()).hide(dynamicFragment);
        ft.add(R.id.frame_home_container, taskFragment, consultationFragment.getClass().getName()).hide(taskFragment)
                .commit();
    }

    @Override
    protected void lazyLoad() {
    }


    public void changeFragment(int pos) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == pos) {
                ft.show(fragmentList.get(i));
            } else {
                ft.hide(fragmentList.get(i));
            }
        }
        ft.commit();
    }


    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_consultation: {
                Intent intent = new Intent(getActivity(), MyQuizActivity.class);
                intent.putExtra("advisoryStatus","1");
                startActivity(intent);
                break;
            }
            case R.id.tv_consultation_doing: {
                Intent intent = new Intent(getActivity(), MyQuizActivity.class);
                intent.putExtra("advisoryStatus","0");
                startActivity(intent);
                break;
            }
            case R.id.tv_task: {
                Intent intent = new Intent(getActivity(), TaskManagerActivity.class);
                intent.putExtra("advisoryStatus","1");
                startActivity(intent);
                break;
            }
            case R.id.tv_tasking: {
                Intent intent = new Intent(getActivity(), TaskManagerActivity.class);
                intent.putExtra("advisoryStatus","0");
                startActivity(intent);
                break;
            }

        }
    }

    private void initData() {
        mPullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    HomeCustomerFragment consultationFragment = (HomeCustomerFragment) fragmentList.get(tabLayout.getSelectedTabPosition());
                    consultationFragment.setDynamicData(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    HomeMixDynamicFragment taskFragment = (HomeMixDynamicFragment) fragmentList.get(tabLayout.getSelectedTabPosition());
                    taskFragment.setDynamicData(true);
                } else {
                    ((DynamicListFragment) fragmentList.get(2)).setData(true);
                }
                getData();
                getMsgNum();
                if (mPullScrollView.isRefreshing()) {
                    mPullScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (tabLayout.getSelectedTabPosition() == 0) {
                    HomeCustomerFragment consultationFragment = (HomeCustomerFragment) fragmentList.get(tabLayout.getSelectedTabPosition());
                    consultationFragment.setDynamicData(false);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    HomeMixDynamicFragment taskFragment = (HomeMixDynamicFragment) fragmentList.get(tabLayout.getSelectedTabPosition());
                    taskFragment.setDynamicData(false);
                } else {
                    ((DynamicListFragment) fragmentList.get(2)).setData(false);
                }
                getData();
                if (mPullScrollView.isRefreshing()) {
                    mPullScrollView.onRefreshComplete();
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
            getMsgNum();
        }
    }

    private void getMsgNum() {
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=user.unreadMsgNum").tag(this)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    LogUtils.e("=============66", response);
                    if ("0".equals(object.getString("errno"))) {
                        if (TextUtils.equals("0", object.getString("rst"))) {
                            ShortcutBadger.applyCount(getActivity(), 0);
                        } else {
                            ShortcutBadger.applyCount(getActivity(), Integer.parseInt(object.getString("rst")));
                        }
                    } else {
                        ShortcutBadger.applyCount(getActivity(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    private void getData() {
        Log.d("sss", "getDynamicData: ==========" + MyApplication.getInstance().getBaseSharePreference().readUuId());

        Map<String, String> map = new LinkedHashMap<>();
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        map.put("utid", MyApplication .getInstance().getBaseSharePreference().readUtid());
        LogUtils.e("==6", map.toString());
        CustomProgress.show(mActivity, "加载中...", true, null);
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=user.workCount").tag(this)
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();
                    }
                    LogUtils.e("================", response);
                    if ("0".equals(object.getString("errno"))) {
                        WorkCountBean bean = FastJsonUtils.parseObject(object.getString("rst"), WorkCountBean.class);
                        setData(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(WorkCountBean bean) {
        tvTasking.setText(bean.getCarryTask());
        tvTask.setText(bean.getEndTask());
        tvConsultationDoing.setText(bean.getCarryConsultation());
        tvConsultation.setText(bean.getEndConsultation());
    }
}
