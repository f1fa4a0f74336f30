/*
 * Shows a paged feed of posts for the member whose ids arrive as the "memberid2" and "uuid2"
 * extras, and lets the viewer share, like, comment on, pin, edit or delete each post. initView
 * registers with EventBus and binds the views. initData then builds the adapter, wires the
 * pull-to-refresh and row listeners and makes the first getData(-1) call, and onDestroy
 * unregisters again. Every list request sends the shared page counter and appends its rows to the
 * adapter, so callers reset page and clear the adapter before a fresh load. Row actions look the
 * post up in the adapter by position, send a form post, and on success patch that row or reload
 * the list.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.common.CommonWebNoLoadingActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定会员（memberid2、uuid2）的动态列表
 * 有参数，需要区分开  不同的身份能够  操作不同的行为
 */
public class DynamicActivity extends BaseActivity implements MultiDelegateAdapter.onDynamicClickListener, PlatformActionListener {
    /**
     * Page number sent with each list request. It starts at 1, pull-up increments it before
     * loading, and an empty reply steps it back, so it tracks the last page that returned rows.
     */
    private int page = 1;
    private boolean refreshByActivity = false;

    private RecyclerView mRecyclerView;

    /**
     * Holds the loaded posts. getData only appends to it, and every row handler looks the post up
     * here by adapter position.
     */
    private MultiDelegateAdapter adapter;
    private PullToRefreshScrollView scrollView;

    /**
     * Switches the scroll view between loading, data, empty and error states. It is built in
     * initData over the pull-to-refresh view and released in onDestroy.
     */
    private VaryViewHelper helper;
    /**
     * Created at the end of initData with this activity as its platform listener, so share results
     * come back to onComplete, onError and onCancel here.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Kept as a field so delete can dismiss it before the confirm dialog opens.
     */
    private PopupWindow morePopupWindow;

    /**
     * Rebuilt on every dynamicComment call, together with et_comment.
     */
    BaseSelectPopupWindow commentWindow;

    /**
     * setDataComment reads this box when it builds the request and again when the reply arrives,
     * so the text present at reply time is what gets appended to the row.
     */
    EditText et_comment;

    /**
     * One shared field, reused for every screen launch from this activity.
     */
    private Intent intent;

    String is_top;

    RelativeLayout pop_dynamic_comment;

    /**
     * 此处要区别展示
     * role   1 时可置顶 / 取消置顶
     **/
    String role;

    /**
     * 此处要区别展示
     * 是否可以评论   1 可评论，其余无权
     **/
    String isComment;

    /**
     * Copied from the launch extras in initData; getData reads the same extras again directly from
     * the intent.
     */
    private String memberid;
    private String uuid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; EventBus accepts this object only because it
        // declares the @Subscribe method mainThread.
        EventBus.getDefault().register(this);

        EaseTitleBar title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("动态");
        title_bar.leftBack(this);


        mRecyclerView = (RecyclerView) findViewById(R.id.fresh_fragment_recyclerview);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.fragment_fresh_circle_pulltorefreshScrollView);
    }

    @Override
    public void initData() {
        // The viewer gets role "0", so the pin/unpin entry of the more-menu has an empty label,
        // and isComment "1", so the comment button opens the comment popup.
        role = "0";
        isComment = "1";
        memberid = getIntent().getStringExtra("memberid2");
        uuid = getIntent().getStringExtra("uuid2");
        // The helper must exist before the first getData call, which shows its loading view.
        helper = new VaryViewHelper(scrollView);
        adapter = new MultiDelegateAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off because the list sits inside the pull-to-refresh
        // ScrollView, which does the scrolling for both.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.setOnDynamicClickListener(this);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);

        // Both pull directions are active: pulling down restarts at page 1 with the full loading
        // view, and pulling up asks for the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                // The rows are cleared first because getData only appends, so page 1 would
                // otherwise be added below the old rows.
                adapter.setNewData(null);
                getData(-1);
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                getData(-2);
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_dynamic_iv_share:
                        // Sharing needs a share object with a non-empty URL. A missing image falls
                        // back to a default logo URL, and the chosen image goes through
                        // BaseContent.getCompleteImageUrl before the popup opens at the bottom.
                        if (DynamicActivity.this.adapter.getItem(position).getShare() != null &&
                                !TextUtils.isEmpty(DynamicActivity.this.adapter.getItem(position).getShare().getShareUrl())) {
                            String shareImage = TextUtils.isEmpty(DynamicActivity.this.adapter.getItem(position).getShare().getShareImg())
                                    ? "https://cdn.logohost.example/images/logo.png"
                                    : DynamicActivity.this.adapter.getItem(position).getShare().getShareImg();

                            String shareTit =
                                    DynamicActivity.this.adapter.getItem(position).getShare().getShareTit();
                            String shareUrl =
                                    DynamicActivity.this.adapter.getItem(position).getShare().getShareUrl();
                            String shareDesc =
                                    DynamicActivity.this.adapter.getItem(position).getShare().getShareDesc();
                            sharePopupWindow.setShareData(shareUrl, shareTit, shareDesc, BaseContent.getCompleteImageUrl(shareImage));

                            sharePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            PopupUtils.popBackgroundTransparent(DynamicActivity.this, sharePopupWindow);
                        } else {
                            showToast("该动态暂不支持分享，试试其它的吧~");
                        }
                        break;

                    case R.id.item_dynamic_imageView_pic:
                        // A first resource of type "2" is played as a video; otherwise only the
                        // type "1" resources are gathered as images for the viewer.
                        final List<ResourceBean> resources = ((DynamicDetailsBean) adapter.getItem(position)).getResource();
                        if (TextUtils.equals(resources.get(0).getT(), "2")) {
                            // The video URL and its cover image URL are the resource's url and img
                            // appended to fixed host prefixes.
                            Intent intent = new Intent(DynamicActivity.this, ALiPlayerActivity.class);
                            intent.putExtra("videoUrl", "https://oss.travelhub.example/" + resources.get(0).getUrl());
                            intent.putExtra("imageUrl", "https://oss.travelhub.example/static" + resources.get(0).getImg());
                            startActivity(intent);
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            // last_position is set only when index 0 is an image, so the viewer
                            // always opens at image 0. For example, resources [image, video,
                            // image] yield a two-image array that starts at 0.
                            int last_position = 0, num = 0;
                            for (int i = 0; i < resources.size(); i++) {
                                LogUtils.log("点击预览：" + resources.size() + "======" + resources.get(i).getImg() + ":::" + resources.get(i).getT());
                                if (TextUtils.equals(resources.get(i).getT(), "1")) {
                                    if (i == 0) last_position = num;
                                    num++;
                                    try {
                                        JSONObject jo = new JSONObject();
                                        jo.put("image", resources.get(i).getImg());
                                        jsonArray.put(jo);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            BigImageActivity.startImagePagerActivity(DynamicActivity.this, jsonArray.toString(), last_position);
                        }
                        break;

                    case R.id.item_dynamic_iv_comment:
                        // Only isComment "1" opens the comment popup; any other value shows a
                        // no-permission toast.
                        if (TextUtils.equals(isComment, "1")) {
                            dynamicComment(position);
                        } else {
                            showToast("暂无评论权限！");
                        }
                        break;

                    case R.id.item_dynamic_iv_more: // 更多
                        isMore(position);
                        break;

                    default:
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Types "1" and "5" open the detail screen with request code 1002. Type "4" opens
                // its detail URL in a web page. Type "3" opens the product screen with fixed
                // sectionid "1" and syssectionid "0". Other types open nothing.
                String type = DynamicActivity.this.adapter.getItem(position).getType();
                if (TextUtils.equals(type, "1")) {
                    is_top = DynamicActivity.this.adapter.getItem(position).getIstop();
                    intent = new Intent(DynamicActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", DynamicActivity.this.adapter.getItem(position).getDynamicid());
                    intent.putExtra("utid", DynamicActivity.this.adapter.getItem(position).getUtid());
                    intent.putExtra("teamid", DynamicActivity.this.adapter.getItem(position).getTeamid());
                    startActivityForResult(intent, 1002);
                } else if (TextUtils.equals(type, "4")) {
                    intent = new Intent(DynamicActivity.this, CommonWebNoLoadingActivity.class);
                    intent.putExtra("url", DynamicActivity.this.adapter.getItem(position).getExt().getDetailUrl());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                } else if (TextUtils.equals(type, "3")) {
                    intent = new Intent(DynamicActivity.this, ProductDetailActivity.class);
                    intent.putExtra("teamid", DynamicActivity.this.adapter.getItem(position).getTeamid());
                    intent.putExtra("utid", DynamicActivity.this.adapter.getItem(position).getUtid());
                    intent.putExtra("role", role);
                    intent.putExtra("isComment", isComment);
                    intent.putExtra("sectionid", "1");
                    intent.putExtra("classid", DynamicActivity.this.adapter.getItem(position).getClassid());

                    intent.putExtra("syssectionid", "0");
                    intent.putExtra("infoid", DynamicActivity.this.adapter.getItem(position).getExt().getInfoid());
                    intent.putExtra("bean", DynamicActivity.this.adapter.getItem(position).getShare());
                    intent.putExtra("dataUrl", DynamicActivity.this.adapter.getItem(position).getExt().getDetailUrl());
                    startActivity(intent);
                } else if (TextUtils.equals(type, "5")) {
                    intent = new Intent(DynamicActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", DynamicActivity.this.adapter.getItem(position).getDynamicid());
                    intent.putExtra("utid", DynamicActivity.this.adapter.getItem(position).getUtid());
                    intent.putExtra("teamid", DynamicActivity.this.adapter.getItem(position).getTeamid());
                    startActivityForResult(intent, 1002);
                }
                // The view-count statistic is sent for every tapped row, whatever its type, with
                // the row's avatar as its value.
                BaseMethod.goStatistics("dynamicDetailViewNum",((DynamicDetailsBean) adapter.getItem(position)).getAvatar());
            }
        });


        // The first load uses -1 so the full loading view covers the list until the reply.
        getData(-1);

        // Created after the first request is sent; the share button reaches it only through a
        // loaded row.
        sharePopupWindow = new SharePopupWindow(DynamicActivity.this, DynamicActivity.this);
    }

    @Override
    public void addListener() {

        // Sets the same pull modes as initData and installs its own listener, so whichever of the
        // two runs later is the one in effect. This version reloads with -2, so no loading view
        // appears, and it leaves closing the indicator to getData's reply.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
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

    //更多操作弹窗：置顶、编辑、删除
    private void isMore(final int position) {
        // For role "1" the first entry reads "置顶" when the post's istop is "0" and "取消置顶"
        // otherwise; any other role gets an empty label there.
        morePopupWindow = PopupUtils.getOpratingPopupWindow(this,
                TextUtils.equals(role, "1") ? TextUtils.equals(adapter.getItem(position).getIstop(), "0") ? "置顶" : "取消置顶" : "",
                "编辑",
                "删除", new PopupUtils.OpratingPopupLisenter() {
            @Override
            public void onClickFirst() {
                // The new pin state is the opposite of the current istop: "0" sends "1" to pin,
                // and anything else sends "0".
                setDataStick(position, adapter.getItem(position).getTeamid(), adapter.getItem(position).getUtid(),
                        adapter.getItem(position).getIstop().equals("0") ? "1" : "0", adapter.getItem(position).getDynamicid());
            }

            @Override
            public void onClickSecond() {
                // Edit passes the whole post as a Serializable "bean", together with its ids, to
                // the release screen.
                intent = new Intent(DynamicActivity.this, ReleaseDynamicActivity.class);
                intent.putExtra("teamid", adapter.getItem(position).getTeamid());
                intent.putExtra("utid", adapter.getItem(position).getUtid());
                intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
                intent.putExtra("memberid", adapter.getItem(position).getMemberid());
                intent.putExtra("bean", (Serializable) adapter.getItem(position));
                startActivity(intent);
            }

            @Override
            public void onClickThird() {
                delete(position);
            }
        });
        morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(this, morePopupWindow);
    }

    //置顶
    private void setDataStick(final int position, String teamid, String utid, final String is_top, String dynamicid) {
        // Posts the pin change; like every request here it is tagged with this activity.
        OkHttpUtils.post().url("https://app.travelhub.example/api.php?m=circle.dynamicTop").tag(this)
                .params(Z_RequestParams.getDynamicStickParams(dynamicid, teamid, utid, is_top)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An errno other than "0" is a refusal whose errmsg is shown; "0" means
                    // success.
                    if (!"0".equals(jsonObject.getString("errno"))) {
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        //注意动态置顶之后  刷新整个列表   这里并不需要手动去改变数据
                        page = 1;
                        adapter.getData().clear();
                        getData(-2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void delete(final int position) {
        // The more-menu is closed before the confirm dialog so that only the dialog is on screen;
        // the post is deleted only from ok().
        morePopupWindow.dismiss();
        DialogUtil.showCustomDialog(this, "是否要删除该条动态", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
                setDataDelete(position);
            }

            @Override
            public void no() {
            }
        });
    }

    //动态删除
    private void setDataDelete(final int position) {
        // Sends the row's utid, teamid and dynamicid. On success only that row is removed locally,
        // with no reload.
        OkHttpUtils.post().url("https://app.travelhub.example/api.php?m=circle.delDynamic").tag(this)
                .params(Z_RequestParams.getDynamicDelParams(adapter.getData().get(position).getUtid(), adapter.getData().get(position).getTeamid(),
                        adapter.getItem(position).getDynamicid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!"0".equals(jsonObject.getString("errno"))) {
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        adapter.remove(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //加载动态列表，-1 时显示加载页
    private void getData(int requestCode) {
        // Only -1 shows the full-screen loading view; -2 keeps the current content visible. The
        // progress dialog below shows in both cases.
        if (-1 == requestCode) {
            helper.showLoadingView();
        }
        CustomProgress.show(this, "加载中...", true, null);
        Map<String, String> map = new LinkedHashMap<>();
        // The viewer's own memberid and uuid come from saved preferences, while memberid2 and
        // uuid2 name the member whose feed is listed.
        map.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        map.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        map.put("memberid2", getIntent().getStringExtra("memberid2"));
        map.put("uuid2", getIntent().getStringExtra("uuid2"));
        map.put("page", String.valueOf(page));

        OkHttpUtils.post().url("https://app.travelhub.example/api.php?m=user.dynamicList").tag(this).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
                // A failed request shows the error view. Its retry calls getData(-1) with the page
                // counter unchanged.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData(-1);
                    }
                });
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (CustomProgress.dialogIshowing()) {
                        CustomProgress.hideProgress();
                    }
                    LogUtils.e("================", response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // "rst" holds the array of posts. A non-empty page switches to the data
                        // view, appends the rows and hands the current role to the adapter.
                        List<DynamicDetailsBean> DynamicDetailsBeenList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicDetailsBean.class);
                        if (DynamicDetailsBeenList != null && DynamicDetailsBeenList.size() > 0) {
                            helper.showDataView();
                            adapter.addData(DynamicDetailsBeenList);
                            adapter.role_status = role;
                        } else {
                            // An empty page undoes the increment. From page 1 it drops to 0 and
                            // shows the empty view, whose retry resets page to 1. From page 3 it
                            // drops to 2 with a no-more-data toast, so the next pull-up asks for
                            // page 3 again.
                            page--;
                            if (page == 0) {
                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        page = 1;
                                        getData(-1);
                                    }
                                });

                            } else {
                                showToast("没有更多数据了！");
                            }
                        }
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                    // The pull indicator is closed here for every parsed reply, success or server
                    // error alike.
                    if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //动态评论
    private void dynamicComment(final int position) {
        commentWindow = new BaseSelectPopupWindow(DynamicActivity.this, R.layout.popup_dynamic_comment);
        // Input-method mode, focus and the resize soft-input mode let the popup's text box take
        // the keyboard. toggleSoftInput then asks the input method to toggle the keyboard as the
        // popup opens.
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager inputMethodManager = (InputMethodManager) DynamicActivity.this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_send = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);

        // Plain single-line text with a send action key. The editor listener below routes that
        // key, or a hardware Enter, to the same click handler as tv_send.
        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ((actionId == EditorInfo.IME_ACTION_SEND) || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        tv_send.performClick();
                    }
                    // Returning true consumes the send key even when the box is blank, so blank
                    // input does nothing.
                    return true;
                }
                return false;
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only text sends nothing. Otherwise the post's dynamicid,
                // teamid, utid, uuid and memberid go along with the text.
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim()))
                    setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem(position).getTeamid(),
                            adapter.getItem(position).getUtid(), adapter.getItem(position).getUuid(),adapter.getItem(position).getMemberid());
            }
        });
        // Tapping the popup's outer layout dismisses it without sending.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentWindow.dismiss();
            }
        });

        commentWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //动态评论   网络访问
    private void setDataComment(final int position, String dynamicid, String teamid, String utid, String uuid,String memberId) {
        OkHttpUtils.post().url("https://app.travelhub.example/api.php?m=dynamic.comment").tag(this)
                .params(Z_RequestParams.getDynamicCommentParams(dynamicid, teamid, utid, et_comment.getText().toString(), uuid,memberId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!"0".equals(jsonObject.getString("errno"))) {
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        // On success the new comment is added to the row under the viewer's saved
                        // real name, with the box's text. The whole list is redrawn before the
                        // popup closes.
                        CommentUsersBean commentUsersBean = new CommentUsersBean();
                        commentUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        commentUsersBean.setContent(et_comment.getText().toString());
                        adapter.getItem(position).getCommentUsers().add(commentUsersBean);
                        adapter.notifyDataSetChanged();
                        commentWindow.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Share outcomes from the popup's platforms each end in a toast and nothing else.
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");
    }

    @Override
    public void onPriseClick(final int position, boolean isLiked, final BaseViewHolder helper) {
        // isLiked is sent as "1" or "0" together with the post's ids.
        OkHttpUtils.post().url("https://app.travelhub.example/api.php?m=circle.dynamicFavour").tag(DynamicActivity.this)
                .params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(), adapter.getItem(position).getUuid(), isLiked ? "1" : "0",
                        adapter.getItem(position).getMemberid(), adapter.getItem(position).getTeamid(), adapter.getItem(position).getUtid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The like was not sent, so the button goes back to the row's state.
                helper.<LikeButton>getView(R.id.item_dynamic_iv_praise).setLiked(TextUtils.equals(((DynamicDetailsBean) adapter.getItem(position)).getIsFav(), "1"));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!"0".equals(jsonObject.getString("errno"))) {
                        showToast(jsonObject.getString("errmsg"));
                    } else {
                        ((DynamicDetailsBean) adapter.getItem(position)).setIsFav(TextUtils.equals(((DynamicDetailsBean) adapter.getItem(position)).getIsFav(),
                                "0") ? "1" : "0");
                        if (TextUtils.equals(((DynamicDetailsBean) adapter.getItem(position)).getIsFav(), "1")) {
                            ((DynamicDetailsBean) adapter.getItem(position)).setFavourNum(Integer.parseInt(((DynamicDetailsBean) adapter.getItem(position)).getFavourNum()) + 1 + "");
                            FavsUsersBean favsUsersBean = new FavsUsersBean();
                            favsUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            if (((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers() == null)
                                ((DynamicDetailsBean) adapter.getItem(position)).setFavsUsers(new ArrayList<FavsUsersBean>());
                            ((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers().add(favsUsersBean);
                        } else {
                            ((DynamicDetailsBean) adapter.getItem(position)).setFavourNum(Integer.parseInt(((DynamicDetailsBean) adapter.getItem(position)).getFavourNum()) - 1 + "");
                            for (FavsUsersBean favsUsersBean : ((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers()) {
                                if (TextUtils.equals(favsUsersBean.getNickname(), MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                                    ((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers().remove(favsUsersBean);
                                    break;
                                }
                            }
                        }

                        // The button is set from the stored isFav so that it matches the bean.
                        helper.<LikeButton>getView(R.id.item_dynamic_iv_praise).setLiked(
                                TextUtils.equals(((DynamicDetailsBean) adapter.getItem(position)).getIsFav(), "1"
                                )
                        );
                        // The praise line shows only when the count is above zero and someone is
                        // listed. It shows the first liker's name plus the count: favsUsers [A]
                        // with favourNum "5" shows A and " 等 5个人觉得".
                        if (!TextUtils.isEmpty(((DynamicDetailsBean) adapter.getItem(position)).getFavourNum())) {
                            if (Integer.parseInt(((DynamicDetailsBean) adapter.getItem(position)).getFavourNum()) > 0 &&
                                    ((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers().size() > 0) {
                                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                helper.setText(R.id.item_dynamic_tv_praisename, ((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers().get(0).getNickname()).setText(
                                        R.id.item_dynamic_tv_praise, " 等 " + ((DynamicDetailsBean) adapter.getItem(position)).getFavourNum() + "个人觉得");
                            } else {
                                helper.setVisible(R.id.item_dynamic_ll_praise, false);
                            }
                        }
                        // The wrapping view stays visible whenever favsUsers is non-empty.
                        helper.setVisible(R.id.item_dynamic_ll_view, ((DynamicDetailsBean) adapter.getItem(position)).getFavsUsers().size() > 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPictureClick(int position, int resourcenum) {
        // 资源超过9个时，点击第9个进入动态详情
        if (adapter.getItem(position).getResource().size() > 9 && resourcenum == 8) {
            // With more than 9 resources, a tap on index 8 opens the detail screen instead of a
            // preview.
            intent = new Intent(DynamicActivity.this, DynamicDetailsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
            intent.putExtra("memberid", adapter.getItem(position).getMemberid());
            intent.putExtra("utid", adapter.getItem(position).getUtid());
            intent.putExtra("role", role);
            intent.putExtra("isComment", isComment);
            intent.putExtra("share", adapter.getItem(position).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // A tapped resource of type "2" plays as video; any other type opens the image viewer.
            if (TextUtils.equals(adapter.getItem(position).getResource().get(resourcenum).getT(), "2")) {
                Intent intent = new Intent(DynamicActivity.this, ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "https://oss.travelhub.example/" + adapter.getItem(position).getResource().get(resourcenum).getUrl());
                intent.putExtra("imageUrl", "https://oss.travelhub.example/static" + adapter.getItem(position).getResource().get(resourcenum).getImg());
                startActivity(intent);
            } else {
                JSONArray jsonArray = new JSONArray();
                int last_position = 0, num = 0;
                for (int i = 0; i < adapter.getItem(position).getResource().size(); i++) {
                    if (TextUtils.equals(adapter.getItem(position).getResource().get(i).getT(), "1")) {
                        // The start index counts only images. Resources [video, image, image] with
                        // resourcenum 2 give a two-image array that starts at 1.
                        if (i == resourcenum) last_position = num;
                        num++;
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("image", adapter.getItem(position).getResource().get(i).getImg());
                            jsonArray.put(jo);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                BigImageActivity.startImagePagerActivity(DynamicActivity.this, jsonArray.toString(), last_position);
            }
        }
    }


    @Override
    public void onTextClick(int position) {
        // Opens the detail screen with request code 1002, like a type "1" row tap. It also passes
        // memberid, role, isComment and the share object, but no teamid.
        is_top = adapter.getItem(position).getIstop();
        intent = new Intent(DynamicActivity.this, DynamicDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
        intent.putExtra("memberid", adapter.getItem(position).getMemberid());
        intent.putExtra("utid", adapter.getItem(position).getUtid());
        intent.putExtra("role", role);
        intent.putExtra("isComment", isComment);
        intent.putExtra("share", adapter.getItem(position).getShare());
        startActivityForResult(intent, 1002);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            // helper is assigned only in initData, so the null check covers destruction before
            // that has run.
            helper.releaseVaryView();
        }
        LogUtils.e("----", "FreshFragment---onDestroy");
    }

    @Subscribe
    public void mainThread(DynamicEvent event) {

    }

}
