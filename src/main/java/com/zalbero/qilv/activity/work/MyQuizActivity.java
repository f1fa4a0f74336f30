/*
 * Shows a paged list of consultation entries from the server, with two dropdown filters, a keyword
 * search and pull-to-refresh, and can instead forward a file into a chosen entry. initView wires
 * the search box and both filter lists, initData builds the main adapter, reads the launch extras
 * and loads page one, and addListener attaches refresh and tab clicks. All of them change the
 * shared state mPage, keyword, visibleStatus and advisoryStatus, which getDynamicData turns into
 * request parameters. Results are appended to mAdapter, so each new query first clears the list
 * and resets mPage to 1. When the intent carries a fileName, tapping an entry forwards that file
 * instead of opening its details.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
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

public class MyQuizActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    EaseTitleBar titleBar;
    private PullToRefreshScrollView scrollView;
    /**
     * Switches the scroll view between its data, empty and error states in the request callbacks.
     */
    private VaryViewHelper helper;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView imgLeftUp;
    private ImageView imgLeftDown;
    private ImageView imgRightUp;
    private ImageView imgRightDown;
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    /**
     * Adapters for the two dropdown lists inside the shared popup; each holds three labels built
     * in initPager.
     */
    private CommentTaskAdapter mAdapterLeft, mAdapterRight;

    /**
     * Page sent with each list request; starts at 1, grows by one on each pull-up, and steps back
     * when a page comes back empty.
     */
    private int mPage = 1;
    private LinearLayout llPopWindow;
    private RecyclerView recyclerView;
    private DynamicListAdapter mAdapter;
    /**
     * Status filter sent as advisoryStatus, left out of the request when empty. It is set by the
     * right dropdown or the launch intent, or forced to "0" in forwarding mode.
     */
    private String advisoryStatus = "";
    /**
     * Visibility filter from the left dropdown; getDynamicData maps "1" and "2" to addtype values
     * and treats empty as the mainLawyer case.
     */
    private String visibleStatus = "";
    /**
     * fileName and fileUrl come from the launch intent; a non-empty fileName switches entry taps
     * from opening details to forwarding this file.
     */
    private String fileName = "";
    private String fileUrl = "";
    private EditText editSearch;
    /**
     * Trimmed search text; when empty it is not sent.
     */
    private String keyword = "";
    private ImageView imgDel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate, so view lookups made during that call
        // already find these views.
        setContentView(R.layout.activity_work_quiz);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // ButterKnife fills only titleBar here; the other views are looked up by hand below.
        ButterKnife.bind(this);
        titleBar.setTitle("咨询管理");
        titleBar.leftBack(this);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView);
        helper = new VaryViewHelper(scrollView);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        imgLeftUp = (ImageView) findViewById(R.id.img_arrow_left_up);
        imgLeftDown = (ImageView) findViewById(R.id.img_arrow_left_down);
        imgRightUp = (ImageView) findViewById(R.id.img_arrow_right_up);
        imgRightDown = (ImageView) findViewById(R.id.img_arrow_right_down);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_customer_list);
        llPopWindow = (LinearLayout) findViewById(R.id.ll_popup_window);
        rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        rvRight = (RecyclerView) findViewById(R.id.rv_right);
        editSearch = (EditText) findViewById(R.id.myquizi_search_edit);
        imgDel = (ImageView) findViewById(R.id.work_quzi_del);

        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // mAdapter is created in initData, so this and the filter listeners rely on
                // initData having run before the user can trigger them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = editSearch.getText().toString().trim();
                    // A new keyword starts a fresh query at page 1 with an empty list, because
                    // responses append to the adapter.
                    mPage = 1;
                    mAdapter.setNewData(null);
                    hideKeyboard();
                    getDynamicData();
                }
                // Returning false lets the editor still apply its default handling of the action.
                return false;
            }
        });
        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is only shown here; it is hidden again by the clear click in
                // onClick.
                if (hasFocus) {
                    imgDel.setVisibility(View.VISIBLE);
                }
            }
        });
        imgDel.setOnClickListener(this);
        editSearch.setOnClickListener(this);
        initPager();
    }

    /**
     * Builds both dropdown lists and their tap handlers. Each handler closes the popup, resets
     * arrows and tab colours, maps the tapped label to a filter value, clears the list and reloads
     * from page 1.
     */
    private void initPager() {
        List<ManagerTabBean> beanList1 = new ArrayList<>();
        final ManagerTabBean bean1 = new ManagerTabBean("全部", false);
        final ManagerTabBean bean0 = new ManagerTabBean("我负责的", false);
        final ManagerTabBean bean2 = new ManagerTabBean("我发起的", false);
        // Positions follow insertion order, not declaration: 0 is bean2, 1 is bean0 and 2 is
        // bean1, so taps at 0, 1 and 2 set visibleStatus to "2", "1" and empty.
        beanList1.add(bean2);
        beanList1.add(bean0);
        beanList1.add(bean1);
        mAdapterLeft = new CommentTaskAdapter();
        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        rvLeft.setNestedScrollingEnabled(false);
        rvLeft.setAdapter(mAdapterLeft);
        mAdapterLeft.setNewData(beanList1);

        mAdapterRight = new CommentTaskAdapter();
        rvRight.setLayoutManager(new LinearLayoutManager(this));
        rvRight.setNestedScrollingEnabled(false);
        rvRight.setAdapter(mAdapterRight);
        List<ManagerTabBean> beanList2 = new ArrayList<>();
        ManagerTabBean bean3 = new ManagerTabBean("全部", false);
        ManagerTabBean bean4 = new ManagerTabBean("进行中", false);
        ManagerTabBean bean5 = new ManagerTabBean("已完成", false);
        // Right list positions 0, 1 and 2 map to advisoryStatus empty, "0" and "1".
        beanList2.add(bean3);
        beanList2.add(bean4);
        beanList2.add(bean5);

        mAdapterRight.setNewData(beanList2);

        mAdapterLeft.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_tag:
                        // position indexes the same local list that was handed to the adapter, so
                        // label and position stay in step.
                        tvLeft.setText(beanList1.get(position).getName());
                        llPopWindow.setVisibility(View.GONE);
                        imgRightDown.setVisibility(View.VISIBLE);
                        imgRightUp.setVisibility(View.GONE);
                        imgLeftDown.setVisibility(View.VISIBLE);
                        imgLeftUp.setVisibility(View.GONE);
                        tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                        tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                        // The filter value is chosen by matching the label text; a label that
                        // matches no case leaves visibleStatus as it was while the list still
                        // reloads.
                        switch (beanList1.get(position).getName()) {
                            case "全部":
                                visibleStatus = "";
                                mAdapter.setNewData(null);
                                break;
                            case "我负责的":
                                visibleStatus = "1";
                                mAdapter.setNewData(null);
                                break;
                            case "我发起的":
                                visibleStatus = "2";
                                mAdapter.setNewData(null);
                                break;
                        }
                        // The page is reset before reloading so the new filter starts from the
                        // first page.
                        mPage = 1;
                        getDynamicData();
                        break;
                    default:
                        break;
                }
            }
        });
        mAdapterRight.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_tag:
                        // Same steps as the left handler, but the label picks advisoryStatus and
                        // visibleStatus is kept.
                        tvRight.setText(beanList2.get(position).getName());
                        llPopWindow.setVisibility(View.GONE);
                        imgRightDown.setVisibility(View.VISIBLE);
                        imgRightUp.setVisibility(View.GONE);
                        imgLeftDown.setVisibility(View.VISIBLE);
                        imgLeftUp.setVisibility(View.GONE);
                        tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                        tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                        switch (beanList2.get(position).getName()) {
                            case "全部":
                                advisoryStatus = "";
                                mAdapter.setNewData(null);
                                break;
                            case "进行中":
                                advisoryStatus = "0";
                                mAdapter.setNewData(null);
                                break;
                            case "已完成":
                                advisoryStatus = "1";
                                mAdapter.setNewData(null);
                                break;
                        }
                        mPage = 1;
                        getDynamicData();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before the first request, since its response calls addData on it.
        mAdapter = new DynamicListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFocusable(false);
        // getStringExtra gives null when an extra is absent; the TextUtils.isEmpty checks below
        // treat null like empty.
        fileName = getIntent().getStringExtra("fileName");
        fileUrl = getIntent().getStringExtra("fileUrl");
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(fileName)) {
                    // Normal mode marks the entry read locally and redraws before opening its
                    // details by dynamicid.
                    mAdapter.getData().get(position).setIsread("1");
                    mAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(MyQuizActivity.this, QuizDetailsActivity.class);
                    intent.putExtra("dynamicid", mAdapter.getData().get(position).getDynamicid());
                    startActivity(intent);
                } else {
                    // Forwarding mode refuses entries whose extData advisoryStatus is "1" with a
                    // toast; any other entry receives the file.
                    if (mAdapter.getData().get(position).getExtData().getAdvisoryStatus().equals("1")) {
                        showToast("咨询已经结束");
                    } else {
                        fileToZixun(position);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(visibleStatus)) {
            tvLeft.setText("我的");
        } else {
            tvLeft.setText("全部");
        }
        // Replaces advisoryStatus with the intent value; a value other than "0" or "1" shows the
        // all label on the tab but is still sent as the filter.
        advisoryStatus = getIntent().getStringExtra("advisoryStatus");
        if (!TextUtils.isEmpty(advisoryStatus)) {
            switch (advisoryStatus) {
                case "0":
                    tvRight.setText("进行中");
                    break;
                case "1":
                    tvRight.setText("已完成");
                    break;
                default:
                    tvRight.setText("全部");
                    break;
            }
        }
        // Forwarding mode pins the status filter to "0" and hides the right tab so it cannot be
        // changed; it runs after the intent value, so it takes precedence.
        if (!TextUtils.isEmpty(fileName)) {
            advisoryStatus = "0";
            findViewById(R.id.rl_right).setVisibility(View.INVISIBLE);
        }
        // First load uses mPage 1 and whatever filters were set above.
        getDynamicData();
    }

    private void fileToZixun(int position) {
        // Posts the file name and URL, the tapped entry's ids and the current user's stored
        // profile to the forward endpoint. On errno "0" the server message is shown and the
        // activity finishes.
        CustomProgress.show(this, "转发中", false, null);
        // LinkedHashMap keeps insertion order, so the logged parameters read in the order they
        // were added.
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("fileName", fileName);
        maps.put("fileUrl", fileUrl);
        maps.put("consultid", mAdapter.getData().get(position).getDataid());
        maps.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        maps.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        maps.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        maps.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        maps.put("nickname", MyApplication.getInstance().getBaseSharePreference().readNickName());
        maps.put("avatar", MyApplication.getInstance().getBaseSharePreference().readAvatar());
        maps.put("push_memberid", mAdapter.getData().get(position).getMemberid());
        maps.put("push_uuid", mAdapter.getData().get(position).getUuid());
        maps.put("dynamicid", mAdapter.getData().get(position).getDynamicid());
        LogUtils.e("==zixun", maps.toString());
        OkHttpUtils
                .post()
                .url("https://app.lawcircle.example/api.php?m=dynamic.forward")
                .tag(this)
                .params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only closes the progress dialog; the user stays on the
                        // list and can tap again.
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        if (CustomProgress.dialogIshowing()) {
                            CustomProgress.hideProgress();
                        }
                        try {
                            jsonObject = new JSONObject(response);
                            LogUtils.e("================", response);
                            // Any other errno is not reported; the dialog has already been hidden
                            // above.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                showToast(jsonObject.getString("errmsg"));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the list request from the shared filter state and appends the returned page to
     * mAdapter.
     */
    private void getDynamicData() {
        CustomProgress.show(this, "请稍候", true, null);
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        maps.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        maps.put("t", "Consultation");
        maps.put("page", mPage + "");
        // Pages are fixed at 10 entries.
        maps.put("pagesize", "10");
        maps.put("circleid", MyApplication.getInstance().getBaseSharePreference().readCircleId());
        maps.put("utid", MyApplication.getInstance().getBaseSharePreference().readUtid());
        maps.put("lawyerConsult", "1");
        // Optional filters are added only when set, so an empty value means no filter rather than
        // an empty-string filter.
        if (!TextUtils.isEmpty(advisoryStatus)) {
            maps.put("advisoryStatus", advisoryStatus);
        }
        if (!StringUtils.isEmpty(keyword)) {
            maps.put("keyword", keyword);
        }
        // With a visibility filter, liableLawyer is the current user unless the stored circle type
        // is "1"; without one, mainLawyer "1" is sent instead.
        if (!TextUtils.isEmpty(visibleStatus)) {
            if (!TextUtils.equals("1", MyApplication.getInstance().getBaseSharePreference().readCircleType())) {
                maps.put("liableLawyer", MyApplication.getInstance().getBaseSharePreference().readUserId());
            }
            // The mapping is crossed: visibleStatus "1" sends addtype "2" and "2" sends addtype
            // "1".
            switch (visibleStatus + "") {
                case "1":
                    //我负责的
                    maps.put("addtype", "2");
                    break;
                case "2":
                    //我发起的
                    maps.put("addtype", "1");
                    break;
                default:
                    break;
            }
        } else {
            maps.put("mainLawyer", "1");
        }
        LogUtils.e("==6666", maps.toString());
        OkHttpUtils
                .post()
                .url("https://app.lawcircle.example/api.php?m=dynamic.getList")
                .tag(this)
                .params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Retry repeats the request with the current mPage, so a failed pull-up
                        // asks for the same page again.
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
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (CustomProgress.dialogIshowing()) {
                                CustomProgress.hideProgress();
                            }
                            LogUtils.e("================", response);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                // The rst field is parsed into beans; a null or empty list counts
                                // as no more data.
                                List<DynamicListBean> mList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicListBean.class);
                                if (mList != null && mList.size() > 0) {
                                    helper.showDataView();
                                    // addData appends, which is why every fresh query clears the
                                    // adapter first.
                                    mAdapter.addData(mList);
                                } else {
                                    // Example: a pull-up to page 3 that returns nothing drops
                                    // mPage back to 2 and shows a toast, so the next pull-up asks
                                    // for page 3 again. If page 1 is empty, mPage hits 0, is reset
                                    // to 1, and the empty view offers a reload.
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
                                // A non-zero errno shows the server's errmsg and leaves the list
                                // as it was.
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void addListener() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.huang_screen_close).setOnClickListener(this);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                mAdapter.setNewData(null);
                getDynamicData();
                // The refresh header is closed right away; loading feedback comes from the
                // progress dialog shown in getDynamicData.
                scrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page is appended; the response handler undoes this increment if the
                // page comes back empty.
                mPage = mPage + 1;
                getDynamicData();
                scrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the clear icon, the search field, both filter tabs and the popup close; the
        // activity is registered for these ids in initView and addListener.
        switch (v.getId()) {
            case R.id.work_quzi_del:
                // Clearing the search reloads from page 1 without a keyword; both dropdown filters
                // stay as they are.
                keyword = "";
                editSearch.setText(null);
                editSearch.setCursorVisible(false);
                imgDel.setVisibility(View.INVISIBLE);
                // The adapter's backing list is emptied in place, so it must be followed by the
                // notify call to redraw.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                hideKeyboard();
                mPage = 1;
                getDynamicData();
                break;
            case R.id.myquizi_search_edit:
                editSearch.setCursorVisible(true);
                imgDel.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_left:
                // Opening a tab shows the shared popup with only its own list; INVISIBLE hides the
                // other list but keeps its space in the layout.
                llPopWindow.setVisibility(View.VISIBLE);
                rvRight.setVisibility(View.INVISIBLE);
                rvLeft.setVisibility(View.VISIBLE);
                // The open tab is highlighted and its arrow flips up, while the other tab is
                // reset.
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
            case R.id.huang_screen_close:
                // Closing without a choice restores arrows and colours but keeps the current
                // filters and list.
                llPopWindow.setVisibility(View.GONE);
                imgRightDown.setVisibility(View.VISIBLE);
                imgRightUp.setVisibility(View.GONE);
                imgLeftDown.setVisibility(View.VISIBLE);
                imgLeftUp.setVisibility(View.GONE);
                tvLeft.setTextColor(getResources().getColor(R.color.text_black_333));
                tvRight.setTextColor(getResources().getColor(R.color.text_black_333));
                break;
            default:
                break;
        }
    }
}
