/*
 * Shows a pull-to-refresh list of dynamic items of type "Consultation" or "task", filtered by an
 * optional circle bean and member id taken from the arguments, and opens a detail screen on tap.
 * onCreateView runs initView, which sets up the pull-to-refresh scroll view, and then initData,
 * which reads the arguments, builds the adapter and loads the first page through getData(-1).
 * Pulling down resets page to 1, clears the adapter and reloads, while pulling up asks for the
 * next page. Both pulls pass -2, so no loading view is shown. getData chooses form fields from
 * four cases (bean present or absent, Consultation or another type), and its callback appends
 * items or shows empty, error or toast feedback. The fragment registers with EventBus in onAttach
 * and unregisters in onDestroy.
 */
package com.zalbero.qilv.fragment.circlefragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.circle.bean.CircleListBean;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyFollowFragment extends BaseFragment {

    private String advisoryStatus;

    private VaryViewHelper helper;
    /**
     * Page sent to the server. Pull-up increments it and pull-down resets it to 1. An empty page
     * decrements it, so after page 3 comes back empty it is 2, and the next pull-up asks for 3
     * again.
     */
    private int page = 1;
    private PullToRefreshScrollView scrollView;
    private RecyclerView mRecyclerView;
    private DynamicListAdapter adapter;
    private boolean isInit = false;
    private String mType;
    /**
     * Optional circle from the "bean" argument; null means all teams and selects a different set
     * of filter fields in getData.
     */
    private CircleListBean circleListBean;
    /**
     * Optional member id from the arguments; when non-empty, getData sends it as memberid2,
     * contactuid, liableLawyer or principal, depending on the case.
     */
    private String memberid2;
    private String uuid2;
    private String lawyer_my;

    @Override
    public void onAttach(Context context) {
        // EventBus rejects a subscriber class with no @Subscribe method; mainThread supplies one
        // so this call succeeds. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        LogUtils.e("-----", "MyFollowFragment--onAttach");
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("-----", "MyFollowFragment--onResume");
        isInit = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fresh, container, false);
        // initView must run before initData, because initData wraps scrollView and configures
        // mRecyclerView.
        initView(view);
        initData();
        LogUtils.e("-----", "MyFollowFragment--onCreateView");
        return view;
    }

    private void initData() {
        // getArguments() is used without a null check, so the fragment must be created with
        // arguments that include "type".
        mType = getArguments().getString("type");
        circleListBean = (CircleListBean) getArguments().getSerializable("bean");
        memberid2 = getArguments().getString("memberid2");
        uuid2 = getArguments().getString("uuid2");
        // The helper wraps the whole pull-to-refresh view, so empty and error views replace the
        // scroll area, not just the list.
        helper = new VaryViewHelper(scrollView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new DynamicListAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the other list, a tap here does not mark the item read; types other than
                // the two shown open nothing.
                if (mType.equals("Consultation")) {
                    //咨询
                    Intent intent = new Intent(getActivity(), QuizDetailsActivity.class);
                    intent.putExtra("dynamicid", MyFollowFragment.this.adapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                } else if (mType.equals("task")) {
                    //任务
                    Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("dynamicid", MyFollowFragment.this.adapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // -1 shows the loading view first; the pull handlers pass -2 to skip it.
        getData(-1);
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fresh_fragment_recyclerview);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
        // BOTH enables pull-down (reload) and pull-up (next page).
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                // The adapter is cleared before page 1 is requested, because responses are
                // appended with addData.
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                getData(-2);
            }
        });
    }

    private void getData(final int what) {
        // Only what == -1, used for the first load and for retries, shows the loading view.
        if (-1 == what) {
            helper.showLoadingView();
        }
        Map<String, String> formparams = new HashMap<>();
        formparams.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        formparams.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        formparams.put("t", mType);
        formparams.put("page", page + "");
        formparams.put("pagesize", "10");
        // With a circle bean, Consultation sends that circle's circleid and utid plus lawyerSee,
        // and adds memberid2 and uuid2 when a member is given.
        if (circleListBean != null) {
            if (mType.equals("Consultation")) {
                //律师群成员,基于咨询
                if (!TextUtils.isEmpty(memberid2)) {
                    formparams.put("memberid2", memberid2);
                    formparams.put("uuid2", uuid2);
                    formparams.put("circleid", circleListBean.getCircleid());
                    formparams.put("utid", circleListBean.getUtid());
                } else {
                    //法律顾问,基于咨询
                    formparams.put("circleid", circleListBean.getCircleid());
                    formparams.put("utid", circleListBean.getUtid());
                }
                formparams.put("lawyerSee", "1");
            } else {
                // Non-Consultation types with a bean filter by contactuid when a member is given,
                // or otherwise by firmcircleid with act "taskotes".
                if (!TextUtils.isEmpty(memberid2)) {
                    //律师群成员,基于任务
                    formparams.put("contactuid", memberid2);
                } else {
                    //法律顾问,基于任务
                    formparams.put("firmcircleid", circleListBean.getCircleid());
                    formparams.put("act", "taskotes");
                }
                // In this branch circleid and utid come from stored preferences, not from the
                // bean.
                formparams.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
                formparams.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
            }
        } else {
            //全部团队
            if (mType.equals("Consultation")) {
                // With no bean, Consultation sends only the optional liableLawyer filter and no
                // circleid or utid.
                if (!TextUtils.isEmpty(memberid2)) {
                    //全部团队 成员律师
                    formparams.put("liableLawyer", memberid2);
                }
            } else {
                // Other types with no bean send the optional principal filter plus the stored
                // circleid and utid.
                if (!TextUtils.isEmpty(memberid2)) {
                    formparams.put("principal", memberid2);
                }
                formparams.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
                formparams.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
            }
        }
        LogUtils.e("==============666", formparams.toString());
        OkHttpUtils.post().url("https://api.lawteam.example/api.php?m=dynamic.getList").tag(this).params(formparams).tag(this).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The retry reloads with the loading view and the current page value.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-1);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (CustomProgress.dialogIshowing())
                            CustomProgress.hideProgress();
                        // Ends the pull animation so the scroll view accepts the next pull.
                        if (scrollView.isRefreshing())
                            scrollView.onRefreshComplete();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                                // A success response with no "rst" key is treated the same as an
                                // empty list on the first page.
                                if (jsonObject.has("rst")) {
                                    List<DynamicListBean> moreList = FastJsonUtils.getObjectsList(
                                            jsonObject.getString("rst"), DynamicListBean.class);
                                    if (null != moreList && moreList.size() > 0) {
                                        helper.showDataView();
                                        adapter.addData(moreList);
                                    } else {
                                        //显示没有更多数据了
                                        page--;
                                        // An empty first page leaves page at 0 until the retry
                                        // puts it back to 1; a pull-up before that increments it
                                        // from 0 to 1.
                                        if (page == 0) {
                                            helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    page = 1;
                                                    getData(-1);
                                                }
                                            });
                                        } else {
                                            showToast("没有更多数据了！");
                                        }
                                    }
                                } else {
                                    helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            page = 1;
                                            getData(-1);
                                        }
                                    });
                                }
                            } else {
                                // A non-zero errno shows the server's errmsg and leaves the list
                                // as it is.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON, or lacks errno, is only logged.
                            // The progress dialog and the refresh state have already been reset
                            // above.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {


    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void OnViewClick(View v) {

    }

    /**
     * Has no body; it only gives the EventBus registration a subscriber method for DynamicEvent.
     */
    @Subscribe
    public void mainThread(DynamicEvent dynamicEvent) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onAttach; the helper is released only
        // if initData created it.
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            helper.releaseVaryView();
        }
        LogUtils.e("----", "MyFollowFragment---onDestroy");
    }
}
