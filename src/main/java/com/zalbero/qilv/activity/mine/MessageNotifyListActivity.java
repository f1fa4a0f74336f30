/*
 * Shows one category of notifications as a paged, pull-to-refresh list. The category code and
 * title come from the starting intent's "type" and "title" extras, and the code is sent with every
 * request. mPage holds the last requested page: onResume and pull-down reset it to 1 and clear the
 * adapter, pull-up increments it, and getData appends each non-empty page and steps mPage back
 * when a page comes back empty. Tapping an item marks it read locally and on the server, then
 * opens a detail screen for item types "6", "7" or "9". Deleting one item or all items, each after
 * a confirm dialog, reloads from page 1 once the server replies.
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

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.QuizDetailsActivity;
import com.zalbero.qilv.activity.main.TaskDetailActivity;
import com.zalbero.qilv.adapter.MessageSystemNotifyAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.bean.MessageListBean;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifyListActivity extends BaseActivity {

    /**
     * Page number of the current request, starting at 1. getData decrements it when a page comes
     * back empty, so 0 means the first page was empty.
     */
    private int mPage = 1;

    private PullToRefreshScrollView scrollView;
    private MessageSystemNotifyAdapter adapter;
    private EaseTitleBar titleBar;
    private VaryViewHelper helper;
    /**
     * Category code from the intent, sent as "type" by getData, setRead, delMsg and delAllMsg.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_subject);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // Title and type are read from the intent here, so type must already be set when onResume
        // triggers the first getData.
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        type = getIntent().getStringExtra("type");
        // getData shows or hides this "delete all" action depending on whether the list has data.
        titleBar.setRightText("全部删除");
        titleBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showTitleCustomDialog(MessageNotifyListActivity.this,
                        "提醒", "是否全部要删除?", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                delAllMsg();
                            }

                            @Override
                            public void no() {
                            }
                        });
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_subject_list);
        // Nested scrolling is turned off so scroll gestures are left to the pull-to-refresh scroll
        // view instead of being taken by the RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MessageSystemNotifyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Marks the tapped item read before navigating. msgNum is set to "0" and the list is
            // redrawn at once, while setRead tells the server in the background with no handling
            // of the result.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 消息设置已读
                ((MessageListBean) adapter.getData().get(position)).setMsgNum("0");
                MessageNotifyListActivity.this.adapter.notifyDataSetChanged();
                setRead(type, ((MessageListBean) adapter.getData().get(position)).getMid());

                // The target id comes from the item's params. Type "6" opens the quiz detail
                // screen, "9" opens the same screen and also passes type "9", and "7" opens the
                // task detail screen. Any other type only marks the item read.
                String id = ((MessageListBean) adapter.getData().get(position)).getParams().getDynamicid();
                switch (((MessageListBean) adapter.getData().get(position)).getType()) {
                    case "6": {
                        Intent intent = new Intent(MessageNotifyListActivity.this, QuizDetailsActivity.class);
                        intent.putExtra("dynamicid", id);
                        startActivity(intent);
                        break;
                    }
                    case "7": {
                        Intent intent = new Intent(MessageNotifyListActivity.this, TaskDetailActivity.class);
                        intent.putExtra("dynamicid", id);
                        startActivity(intent);
                        break;
                    }
                    case "9": {
                        Intent intent = new Intent(MessageNotifyListActivity.this, QuizDetailsActivity.class);
                        intent.putExtra("type", "9");
                        intent.putExtra("dynamicid", id);
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            // A long press asks for confirmation, and the item is looked up by position only when
            // OK is pressed. Returning true consumes the long press so a normal click does not
            // also fire.
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                DialogUtil.showTitleCustomDialog(MessageNotifyListActivity.this,
                        "提醒", "是否要删除?", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                MessageListBean messageListBean = (MessageListBean) adapter.getData().get(position);
                                if (messageListBean != null) {
                                    delMsg(messageListBean.getMid());
                                }
                            }

                            @Override
                            public void no() {

                            }
                        });
                return true;
            }
        });

        scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollView_subject_list);
        helper = new VaryViewHelper(scrollView);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the page and clearing the adapter before the request makes the reply
                // replace the list rather than add to it. Passing -2 skips the full-screen loading
                // view, since the pull indicator is already showing.
                mPage = 1;
                adapter.setNewData(null);
                getData(-2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // If the next page comes back empty, getData steps mPage back, so the following
                // pull-up asks for the same page again.
                mPage++;
                getData(-2);
            }
        });
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, the list is rebuilt from page 1; -1 also shows
        // the full loading view.
        mPage = 1;
        adapter.setNewData(null);
        getData(-1);
    }

    /**
     * Requests page mPage of this category and appends it to the adapter. first is -1 for a full
     * reload with the loading view and -2 otherwise. On both error and response the progress
     * dialog is hidden and any running pull refresh is ended.
     */
    private void getData(final int first) {
        if (-1 == first) {
            helper.showLoadingView();
        }
        CustomProgress.show(this, "请等待...", true, null);
        Map<String, String> map = new HashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("page", "" + mPage);
        map.put("port", "2");
        map.put("type", type);
        LogUtils.e("==msg", map.toString());
        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=get.msgTypeList")
                .tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view's retry calls getData(-2) with the current mPage, so a
                        // failed pull-up retries the same page.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(-2);
                            }
                        });
                        CustomProgress.hideProgress();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========消息中心", response);
                        CustomProgress.hideProgress();
                        helper.showDataView();
                        if (scrollView.isRefreshing()) {
                            scrollView.onRefreshComplete();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    if (TextUtils.equals(object.getString("errno"), "0")) {
                                        List<MessageListBean> objectsList = FastJsonUtils.getObjectsList(object.getString("rst"), MessageListBean.class);
                                        // Empty pages work like this. On a first load with mPage 1
                                        // and an empty list, mPage drops to 0, the empty view
                                        // appears and "delete all" is hidden. After pulling up
                                        // from page 2 to 3 with no data, mPage drops back to 2 and
                                        // only the "no more data" toast is shown.
                                        if (objectsList != null && objectsList.size() > 0) {
                                            titleBar.setRightTextVisibility(View.VISIBLE);
                                            adapter.addData(objectsList);
                                        } else {
                                            mPage--;
                                            if (0 == mPage) {
                                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The empty view's retry resets mPage to 1 because
                                                        // the empty first page left it at 0.
                                                        mPage = 1;
                                                        getData(-2);
                                                    }
                                                });
                                                titleBar.setRightTextVisibility(View.GONE);
                                            } else {
                                                showToast("没有更多数据了！");
                                            }
                                        }
                                    } else {
                                        showToast(object.getString("errmsg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reports one message as read using this screen's type and the message's mid. The reply is
     * only logged and errors are ignored, so the local "0" count stays even if the server call
     * fails.
     */
    private void setRead(String type, String mid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("mid", mid);
        map.put("type", type);
        LogUtils.e("==========", map.toString());
        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=user.readMsg")
                .tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtils.e("==========消息已读", response);
                    }
                });
    }

    /**
     * Deletes one message by mid. On any reply, without checking errno, the list is cleared and
     * reloaded from page 1 so positions match the server again. On error only the dialog is hidden
     * and the list is left as it was.
     */
    private void delMsg(String mid) {
        CustomProgress.show(this, "正在删除...", true, null);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("type", type);
        map.put("mid", mid);
        LogUtils.e("==========", map.toString());
        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=get.delMsg")
                .tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        CustomProgress.hideProgress();
                        LogUtils.e("==========删除消息", response);
                        adapter.setNewData(null);
                        mPage = 1;
                        getData(-1);
                    }
                });
    }

    /**
     * Deletes every message of this category. On reply the adapter's backing list is emptied in
     * place and page 1 is reloaded, and an empty reply then shows the empty view. On error only
     * the dialog is hidden.
     */
    private void delAllMsg() {
        CustomProgress.show(this, "正在删除...", true, null);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("type", type);
        LogUtils.e("==========", map.toString());
        OkHttpUtils.post()
                .url("https://app.service.example/api.php?m=get.delAllMsg")
                .tag(this)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CustomProgress.hideProgress();
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        CustomProgress.hideProgress();
                        LogUtils.e("==========删除全部消息", response);
                        adapter.getData().clear();
                        mPage = 1;
                        getData(-1);
                    }
                });
    }

    /**
     * Nothing in this class registers the activity as a click listener; clicks are handled by the
     * adapter and title-bar callbacks set up in initView.
     */
    @Override
    public void onClick(View p) {

    }
}
