/*
 * Shows a paged list of task dynamics fetched from the server, narrowed by a keyword search box
 * and two dropdown filters, one for task type and one for progress status. initView wires the
 * search box, initData builds the main list and both filter lists and then runs the first fetch,
 * and addListener adds pull-to-refresh, the panel toggles and item navigation. The fields keyword,
 * tasktype, advisoryStatus and mPage are shared state: each search, filter or refresh handler
 * updates some of them, usually resets mPage to 1 and clears the adapter, then calls
 * getDynamicData, which reads all four into the request. Results are appended to the adapter, so a
 * fresh query must empty it first, while paging up leaves earlier rows in place.
 */
package com.zalbero.qilv.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.adapter.CommentTaskAdapter;
import com.zalbero.qilv.adapter.DynamicListAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.DynamicListBean;
import com.zalbero.qilv.bean.ManagerTabBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.StringUtils;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskManagerActivity extends BaseActivity {
    private TextView tvLeft, tvRight;
    private ImageView imgLeftUp, imgLeftDown, imgRightUp, imgRightDown;
    private RecyclerView recyclerView;
    private PullToRefreshScrollView scrollView;
    private VaryViewHelper helper;
    private DynamicListAdapter mAdapter;
    private List<DynamicListBean> mListData;
    private CommentTaskAdapter mAdapterLeft, mAdapterRight;
    private LinearLayout llPopWindow;
    private RecyclerView rvLeft, rvRight;
    /**
     * One-based page number sent to the server. Pull-up raises it, and an empty page lowers it
     * again, so it never stays at 0.
     */
    private int mPage = 1;
    private EditText editSearch;
    private ImageView imgDel;
    /**
     * An empty value means no status filter and the parameter is left out of the request. initData
     * overwrites it with the intent extra, so it can be null, which TextUtils.isEmpty also treats
     * as empty.
     */
    private String advisoryStatus = ""; // 0：进行中，1：已完成
    private String mType;
    /**
     * An empty value means all types; only a non-empty code is sent.
     */
    private String tasktype = "";  // 任务类型, 10文档制作,20文档审核,30专项管理,50专项服务
    /**
     * Holds the trimmed search text; it is sent only when non-empty.
     */
    private String keyword = "";    // 搜索关键词

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so the findViewById lookups in the init
        // methods can find their views.
        setContentView(R.layout.activity_task_manager);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        imgLeftUp = findViewById(R.id.img_arrow_left_up);
        imgLeftDown = findViewById(R.id.img_arrow_left_down);
        imgRightUp = findViewById(R.id.img_arrow_right_up);
        imgRightDown = findViewById(R.id.img_arrow_right_down);
        recyclerView = findViewById(R.id.recycler_customer_list);
        scrollView = findViewById(R.id.pull_scrollView);
        llPopWindow = findViewById(R.id.ll_popup_window);
        rvLeft = findViewById(R.id.rv_left);
        rvRight = findViewById(R.id.rv_right);
        editSearch = findViewById(R.id.mytask_search_edit);
        imgDel = findViewById(R.id.work_task_del);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search resets paging and empties the adapter before fetching, because
                    // responses are appended rather than replacing the rows.
                    keyword = editSearch.getText().toString().trim();
                    mPage = 1;
                    mAdapter.setNewData(null);
                    hideKeyboard();
                    getDynamicData();
                }
                // Returning false does not consume the action, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is shown only when focus is gained; losing focus does not hide
                // it, and only the clear button does.
                if (hasFocus) {
                    imgDel.setVisibility(View.VISIBLE);
                }
            }
        });
        imgDel.setOnClickListener(this);
        editSearch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        EaseTitleBar title = findViewById(R.id.title_bar);
        title.setTitle("任务管理");
        title.leftBack(this);
        // The "新建" entry for creating a task is added only when the stored circle type equals "1";
        // otherwise the title bar has no right action.
        if (TextUtils.equals("1", MyApplication.getInstance().getBaseSharePreference().readCircleType())) {
            title.setRightText("新建");
            title.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(NewTaskActivity.class);
                }
            });
        }
        // BOTH enables pull-down for reload and pull-up for the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The helper swaps the scroll view between loading, empty, error and data states during
        // fetches.
        helper = new VaryViewHelper(scrollView);
        mListData = new ArrayList<>();
        mAdapter = new DynamicListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the outer pull-to-refresh scroll
        // view instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFocusable(false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(TaskDetailActivity.class);
            }
        });

        // POP_WINDOW
        final List<ManagerTabBean> beanList1 = new ArrayList<>();
        // The click handler below matches these labels by name, not by position, so their order
        // here only decides how the rows are arranged.
        ManagerTabBean bean0 = new ManagerTabBean("全部", false);
        ManagerTabBean bean1 = new ManagerTabBean("文档制作", false);
        ManagerTabBean bean2 = new ManagerTabBean("文档审核", false);
        ManagerTabBean bean3 = new ManagerTabBean("专项服务", false);
        ManagerTabBean bean4 = new ManagerTabBean("专项管理", false);
        beanList1.add(bean0);
        beanList1.add(bean1);
        beanList1.add(bean2);
        beanList1.add(bean3);
        beanList1.add(bean4);
        mAdapterLeft = new CommentTaskAdapter();
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvLeft.setNestedScrollingEnabled(false);
        rvLeft.setAdapter(mAdapterLeft);
        mAdapterLeft.setNewData(beanList1);

        mAdapterRight = new CommentTaskAdapter();
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setNestedScrollingEnabled(false);
        rvRight.setAdapter(mAdapterRight);
        final List<ManagerTabBean> beanList2 = new ArrayList<>();
        ManagerTabBean bean02 = new ManagerTabBean("全部", false);
        ManagerTabBean bean03 = new ManagerTabBean("进行中", false);
        ManagerTabBean bean04 = new ManagerTabBean("已完成", false);
        beanList2.add(bean02);
        beanList2.add(bean03);
        beanList2.add(bean04);
        mAdapterRight.setNewData(beanList2);
        mAdapterLeft.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the tag text child count as a selection.
                if (view.getId() == R.id.tv_tag) {
                    tvLeft.setText(beanList1.get(position).getName());
                    llPopWindow.setVisibility(View.GONE);
                    imgRightDown.setVisibility(View.VISIBLE);
                    imgRightUp.setVisibility(View.GONE);
                    imgLeftDown.setVisibility(View.VISIBLE);
                    imgLeftUp.setVisibility(View.GONE);
                    tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                    tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                    // A name maps to a server task-type code. For example, tapping position 3,
                    // "专项服务", sets tasktype to "50", while position 4, "专项管理", sets it to "30".
                    // The status filter in advisoryStatus is kept, so both filters combine in the
                    // next request.
                    switch (beanList1.get(position).getName()) {
                        case "全部":
                            mAdapter.setNewData(null);
                            tasktype = "";
                            break;
                        case "文档制作":
                            mAdapter.setNewData(null);
                            tasktype = "10";
                            break;
                        case "文档审核":
                            mAdapter.setNewData(null);
                            tasktype = "20";
                            break;
                        case "专项管理":
                            mAdapter.setNewData(null);
                            tasktype = "30";
                            break;
                        case "专项服务":
                            mAdapter.setNewData(null);
                            tasktype = "50";
                            break;

                    }

                    // A new filter always starts again from the first page.
                    mPage = 1;
                    getDynamicData();
                }
            }
        });

        mAdapterRight.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_tag) {
                    tvRight.setText(beanList2.get(position).getName());
                    llPopWindow.setVisibility(View.GONE);
                    imgRightDown.setVisibility(View.VISIBLE);
                    imgRightUp.setVisibility(View.GONE);
                    imgLeftDown.setVisibility(View.VISIBLE);
                    imgLeftUp.setVisibility(View.GONE);
                    tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                    tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                    // The status choice maps "全部" to empty, "进行中" to "0" and "已完成" to "1", and
                    // leaves the task-type filter as it is.
                    switch (beanList2.get(position).getName()) {
                        case "全部":
                            mAdapter.setNewData(null);
                            advisoryStatus = "";
                            break;
                        case "进行中":
                            mAdapter.setNewData(null);
                            advisoryStatus = "0";
                            break;
                        case "已完成":
                            mAdapter.setNewData(null);
                            advisoryStatus = "1";
                            break;
                        default:
                            break;
                    }

                    mPage = 1;
                    getDynamicData();
                }
            }
        });
        // A caller can preselect the status filter. The right label is updated for "0" or "1", and
        // any other non-empty value is still sent to the server but leaves the label unchanged.
        advisoryStatus = getIntent().getStringExtra("advisoryStatus");  // 0:进行中
        if (!TextUtils.isEmpty(advisoryStatus)) {
            switch (advisoryStatus) {
                case "0":
                    tvRight.setText("进行中");
                    break;
                case "1":
                    tvRight.setText("已完成");
                    break;
                default:
                    break;

            }
        }
        // The first fetch runs with page 1 and whatever status the intent supplied.
        getDynamicData();
    }

    @Override
    public void addListener() {
        // Both filter headers and the close area route through onClick below.
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.huang_screen_close).setOnClickListener(this);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts from page 1 and empties the list, so the reload replaces the
                // rows instead of appending duplicates.
                mPage = 1;
                mAdapter.setNewData(null);
                getDynamicData();
                // The refresh indicator is dismissed right after the request is queued, not when
                // the response arrives. The helper's loading view covers the wait.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page. If that page comes back empty, onResponse lowers
                // mPage again, so the next pull retries the same number.
                mPage += 1;
                getDynamicData();
                scrollView.onRefreshComplete();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is marked read locally before the detail screen opens, so it redraws as
                // read without a new fetch.
                mAdapter.getData().get(position).setIsread("1");
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent(TaskManagerActivity.this, TaskDetailActivity.class);
                // The detail screen receives the dynamic's id under the "dynamicid" extra.
                intent.putExtra("dynamicid", mAdapter.getData().get(position).getDynamicid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the panel restores both arrows to their down state and both labels to the
            // default colour, without changing any filter.
            case R.id.huang_screen_close:
                llPopWindow.setVisibility(View.GONE);
                imgRightDown.setVisibility(View.VISIBLE);
                imgRightUp.setVisibility(View.GONE);
                imgLeftDown.setVisibility(View.VISIBLE);
                imgLeftUp.setVisibility(View.GONE);
                tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                break;
            case R.id.mytask_search_edit:
                editSearch.setCursorVisible(true);
                imgDel.setVisibility(View.VISIBLE);
                break;
            // Opening the task-type panel shows the left list and highlights its label. INVISIBLE
            // on the other list keeps its space in the panel.
            case R.id.rl_left:
                llPopWindow.setVisibility(View.VISIBLE);
                rvRight.setVisibility(View.INVISIBLE);
                rvLeft.setVisibility(View.VISIBLE);
                tvLeft.setTextColor(getResources().getColor(R.color.text_B5A373));
                tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                imgLeftDown.setVisibility(View.GONE);
                imgLeftUp.setVisibility(View.VISIBLE);
                imgRightDown.setVisibility(View.VISIBLE);
                imgRightUp.setVisibility(View.GONE);
                break;
            case R.id.rl_right:
                llPopWindow.setVisibility(View.VISIBLE);
                rvLeft.setVisibility(View.INVISIBLE);
                rvRight.setVisibility(View.VISIBLE);
                tvRight.setTextColor(getResources().getColor(R.color.text_B5A373));
                tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                imgRightDown.setVisibility(View.GONE);
                imgRightUp.setVisibility(View.VISIBLE);
                imgLeftDown.setVisibility(View.VISIBLE);
                imgLeftUp.setVisibility(View.GONE);
                break;
            // Clearing the search drops the keyword, empties the box and the list, and reloads
            // page 1 with only the two dropdown filters applied.
            case R.id.work_task_del:
                keyword = "";
                editSearch.setText(null);
                editSearch.setCursorVisible(false);
                imgDel.setVisibility(View.INVISIBLE);
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                hideKeyboard();
                mPage = 1;
                getDynamicData();
                break;
            default:
                break;
        }
    }

    /**
     * 动态数据
     */
    private void getDynamicData() {
        // Each call shows the loading view first, and the response or error callback then replaces
        // it.
        helper.showLoadingView();
        // The insertion order is kept, so the logged parameters read in the order they are added.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // The same uuid and user id are sent a second time under the keys uuid2 and memberid2.
        params.put("uuid2", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid2", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("t", "task");
        params.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        params.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        // Pages are ten items each, so page 3 asks for items 21 to 30.
        params.put("page", "" + mPage);
        params.put("pagesize", "10");
        params.put("lawyertype", "1");
        // The optional filters are added only when set, so "全部" in either dropdown simply leaves
        // its key out.
        if (!StringUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(advisoryStatus)) {      // 进行中：0
            params.put("advisoryStatus", advisoryStatus);
        }
        if (!TextUtils.isEmpty(tasktype)) {
            params.put("tasktype", tasktype);
        }
        LogUtils.e("==============task", params.toString());
        // The request is tagged with this activity, which lets OkHttpUtils find or cancel it by
        // that tag.
        OkHttpUtils.post().url("https://app.api-host.example/api.php?m=dynamic.getList")//
                .tag(this)//
                .params(params)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the error view's retry repeats the request with the
                        // same mPage and keeps the current rows.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDynamicData();
                            }
                        });
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A progress dialog is hidden only if one is currently showing.
                            if (CustomProgress.dialogIshowing()) {
                                CustomProgress.hideProgress();
                            }
                            LogUtils.e("================", response);
                            // Only an errno of "0" counts as success; any other value shows the
                            // error view and the server's errmsg.
                            String flag = jsonObject.getString("errno");
                            if ("0".equals(flag)) {
                                helper.showDataView();
                                List<DynamicListBean> dynamicListBeans = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                                // A non-empty page is appended to the rows already in the adapter.
                                if (dynamicListBeans != null && dynamicListBeans.size() > 0) {
                                    mAdapter.addData(dynamicListBeans);
                                } else {
                                    // An empty page undoes the page step. For example, page 1
                                    // empty gives 0, which is reset to 1 and shows the empty view.
                                    // Page 3 empty gives 2, shows the no-more-data toast and keeps
                                    // the existing rows.
                                    mPage--;
                                    if (mPage == 0) {
                                        mPage = 1;
                                        helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mPage = 1;
                                                getDynamicData();
                                            }
                                        });
                                    } else {
                                        showToast("没有更多数据了！");
                                    }

                                }
                            } else {
                                // Retrying after a server-side error starts again from an empty
                                // first page, unlike the network-error retry.
                                helper.showErrorView(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry after a server error restarts from page 1 with an
                                        // empty list.
                                        mPage = 1;
                                        mAdapter.setNewData(null);
                                        getDynamicData();
                                    }
                                });
                                // The server's own errmsg text is shown as the toast.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and no helper view is switched in
                            // this branch.
                            e.printStackTrace();
                        }
                    }
                });
    }

}
