/*
 * Shows a paged list of posts filtered by the linkageid extra, and lets the user like, comment on,
 * share and open each post. initView must run before initData, which must run before addListener,
 * because each step uses the views or the adapter that the step before it built. initData wires
 * pull-to-refresh to getDynamicData, which posts the page request and appends the parsed
 * DynamicDetailsBean rows to the adapter. mPage tracks the last page that returned rows. Likes and
 * comments send their own requests and then patch the adapter's row in place. Item taps open
 * detail, web, product, video or image-pager screens, chosen by the row's type or resource kind.
 */
package com.zalbero.qilv.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.NoScrollRecyclerView2;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's dynamic-click listener for likes and picture taps, and as the share
 * callback target handed to SharePopupWindow; the share callbacks do nothing.
 */
public class NewsListActivity extends BaseActivity implements MultiDelegateAdapter.onDynamicClickListener, PlatformActionListener {
    /**
     * Reused by the item-click and picture-click handlers for each screen they start, so it holds
     * only the most recent intent.
     */
    private Intent intent;
    private EaseTitleBar mTitleBar;
    private List mList;
    private MultiDelegateAdapter adapter;
    private PopupWindow morePopupWindow;
    /**
     * A new comment popup is built on each comment tap and replaces this one; setDataComment
     * dismisses whichever popup is current when its request succeeds.
     */
    private BaseSelectPopupWindow commentWindow;
    private RelativeLayout pop_dynamic_comment;
    /**
     * Shared between the comment popup and setDataComment: both the request body and the comment
     * appended locally read its text, so it must still belong to the popup that sent the request.
     */
    private EditText et_comment;
    private NoScrollRecyclerView2 recyclerNews;
    private SharePopupWindow sharePopupWindow;
    private PullToRefreshScrollView scrollView;
    /**
     * One-based page of the last request; pull-down resets it to 1, pull-up increments it, and an
     * empty result rolls it back so the same page is requested again next time.
     */
    private int mPage = 1;
    /**
     * Switches the scroll view between the loading, error, empty and data states; it is built
     * around scrollView in initData.
     */
    private VaryViewHelper helper;
    /**
     * Filter sent with every list request, read from the launching intent's linkageid extra.
     */
    private String linkageid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before calling the superclass, so any view lookups made while the base
        // class is being created find this layout's views.
        setContentView(R.layout.activity_news_list);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the title extra for the bar and looks up the list and pull-to-refresh views that
     * initData and the handlers use later.
     */
    @Override
    public void initView() {
        mTitleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        String title = getIntent().getStringExtra("title");
        mTitleBar.setTitle(title);
        mTitleBar.leftBack(this);
        recyclerNews = findViewById(R.id.recycler_main_activity_news_list);
        scrollView = findViewById(R.id.pull_scrollView_promotion_list);
    }
    
    /**
     * Returns true when a real name is stored. Otherwise it shows a two-button dialog asking for
     * the name and returns false so the caller stops. Only the no() callback opens
     * EditPersonalInfoActivity; ok() does nothing.
     */
    private boolean isAllInfo() {
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(this, "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {

                }

                @Override
                public void no() {
                    Intent intent = new Intent(NewsListActivity.this, EditPersonalInfoActivity.class);
                    startActivity(intent);
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the adapter and the paging state, then starts the first load with type -1, which
     * shows the full-page loading view instead of the progress dialog.
     */
    @Override
    public void initData() {
        helper = new VaryViewHelper(scrollView);
        adapter = new MultiDelegateAdapter();
        mList = new ArrayList();
        // Nested scrolling is off because the list sits inside the pull-to-refresh scroll view,
        // which does the scrolling.
        recyclerNews.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewsListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerNews.setLayoutManager(linearLayoutManager);
        recyclerNews.setAdapter(adapter);
        recyclerNews.setFocusable(false);
        adapter.setOnDynamicClickListener(this);
        sharePopupWindow = new SharePopupWindow(this, this);
        // Must be read before the first getDynamicData call below, because that call sends it.
        linkageid = getIntent().getStringExtra("linkageid");
        // BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPage = 1;
                // The rows are cleared first because getDynamicData only appends; without this,
                // page 1 would land after the old rows.
                adapter.setNewData(null);
                getDynamicData(-2, mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; getDynamicData undoes this if the page comes back
                // empty.
                mPage++;
                getDynamicData(-2, mPage);

            }
        });
        getDynamicData(-1, mPage);
    }

    @Override
    public void addListener() {
        // Handles taps on the comment, share and picture views inside a row. Comment and share
        // both require a stored real name first.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_dynamic_iv_comment:
                        if (!isAllInfo()) {

                            return;
                        }
                        dynamicComment(position);
                        break;

                    case R.id.item_dynamic_iv_share:
                        if (!isAllInfo()) {

                            return;
                        }
                        // Sharing needs a share object with a non-empty URL; otherwise a toast
                        // says the post can't be shared.
                        if (NewsListActivity.this.adapter.getItem(position).getShare() != null && !TextUtils.isEmpty(NewsListActivity.this.adapter.getItem(position).getShare().getShareUrl())) {
                            // Falls back to a fixed logo image when the post has no share image;
                            // the chosen path is then completed by
                            // BaseContent.getCompleteImageUrl.
                            String sharePhoto = TextUtils.isEmpty(NewsListActivity.this.adapter.getItem(position).getShare().getShareImg()) ? "https://static.logohost.example/images/logo.png" : NewsListActivity.this.adapter.getItem(position).getShare().getShareImg();
                            String tit = NewsListActivity.this.adapter.getItem(position).getShare().getShareTit();
                            String shareUrl = NewsListActivity.this.adapter.getItem(position).getShare().getShareUrl();
                            String shareDesc = NewsListActivity.this.adapter.getItem(position).getShare().getShareDesc();
                            sharePopupWindow.setShareData(shareUrl, tit, shareDesc, BaseContent.getCompleteImageUrl(sharePhoto));
                            sharePopupWindow.showAtLocation(recyclerNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            PopupUtils.popBackgroundTransparent(NewsListActivity.this, sharePopupWindow);
                        } else {
                            showToast("该动态暂不支持分享，试试其它的吧~");
                        }
                        break;

                    case R.id.item_dynamic_imageView_pic:
                        // The single cover image is judged by the first resource only: type "2"
                        // plays it as a video, and any other type opens the image pager.
                        final List<ResourceBean> resource = NewsListActivity.this.adapter.getItem(position).getResource();
                        if (TextUtils.equals(resource.get(0).getT(), "2")) {
                            Intent intent = new Intent(NewsListActivity.this, ALiPlayerActivity.class);
                            // The video and poster URLs are built by putting the media host in
                            // front of the stored paths; the poster URL adds a static segment.
                            intent.putExtra("videoUrl", "https://oss.newsapp.example/" + resource.get(0).getUrl());
                            intent.putExtra("imageUrl", "https://oss.newsapp.example/static" + resource.get(0).getImg());
                            startActivity(intent);
                        } else {
                            // Collects only the type "1" resources into a JSON array of objects
                            // with an image key, for the pager.
                            JSONArray jsonArray = new JSONArray();
                            int count = 0;
                            int index = 0;
                            for (int i = 0; i < resource.size(); i++) {
                                LogUtils.log("点击预览：" + resource.size() + "======" + resource.get(i).getImg() + ":::" + resource.get(i).getT());

                                if (TextUtils.equals(resource.get(i).getT(), "1")) {
                                    // index is set only when i is 0, where count is still 0, so
                                    // the pager opened from here always starts at its first image.
                                    if (i == 0) {
                                        index = count;
                                    }
                                    count++;
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("image", resource.get(i).getImg());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            BigImageActivity.startImagePagerActivity(NewsListActivity.this, jsonArray.toString(), index);
                        }
                        break;
                }
            }
        });

        // Routes a row tap by its type string. "1" and "5" open DynamicDetailsActivity for result
        // 1002 with the position and ids, "4" opens the web page at the ext detail URL, and "3"
        // opens ProductDetailActivity; any other type does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String dynaType = NewsListActivity.this.adapter.getItem(position).getType();
                if (TextUtils.equals(dynaType, "1")) {
                    intent = new Intent(NewsListActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", NewsListActivity.this.adapter.getItem(position).getDynamicid());
                    intent.putExtra("utid", NewsListActivity.this.adapter.getItem(position).getUtid());
                    intent.putExtra("teamid", NewsListActivity.this.adapter.getItem(position).getTeamid());
                    startActivityForResult(intent, 1002);
                } else if (TextUtils.equals(dynaType, "4")) {
                    intent = new Intent(NewsListActivity.this, CommonWebActivity.class);
                    intent.putExtra("url", NewsListActivity.this.adapter.getItem(position).getExt().getDetailUrl());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                } else if (TextUtils.equals(dynaType, "3")) {
                    intent = new Intent(NewsListActivity.this, ProductDetailActivity.class);
                    intent.putExtra("teamid", NewsListActivity.this.adapter.getItem(position).getTeamid());
                    intent.putExtra("utid", NewsListActivity.this.adapter.getItem(position).getUtid());
                    intent.putExtra("isComment", NewsListActivity.this.adapter.getItem(position).getIsComment());
                    // sectionid and syssectionid are fixed values here, while the other extras
                    // come from the row and its ext and share objects.
                    intent.putExtra("sectionid", "1");
                    intent.putExtra("classid", NewsListActivity.this.adapter.getItem(position).getClassid());
                    intent.putExtra("syssectionid", "0");
                    intent.putExtra("infoid", NewsListActivity.this.adapter.getItem(position).getExt().getInfoid());
                    intent.putExtra("bean", NewsListActivity.this.adapter.getItem(position).getShare());
                    intent.putExtra("dataUrl", NewsListActivity.this.adapter.getItem(position).getExt().getDetailUrl());
                    startActivity(intent);
                } else if (TextUtils.equals(dynaType, "5")) {
                    intent = new Intent(NewsListActivity.this, DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", NewsListActivity.this.adapter.getItem(position).getDynamicid());
                    intent.putExtra("utid", NewsListActivity.this.adapter.getItem(position).getUtid());
                    intent.putExtra("teamid", NewsListActivity.this.adapter.getItem(position).getTeamid());
                    startActivityForResult(intent, 1002);

                }
            }
        });
    }

    /**
     * type -1 marks a first or retry load, shown with the full-page loading view; any other value,
     * such as the -2 used by pull-to-refresh, shows the progress dialog instead. The request is
     * tagged with this activity and asks for 15 rows per page.
     */
    private void getDynamicData(int type, int page) {
        if (type == -1) {
            helper.showLoadingView();
        } else {
            CustomProgress.show(this, "请稍候", true, null);
        }

        OkHttpUtils.post().url("https://app.newsapp.example/api.php?m=dynamic.getList").tag(this)
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("statue", "2")
                .addParams("linkageid", linkageid)
                .addParams("page", page + "")
                .addParams("pagesize", 15 + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Any network failure replaces the list with the error view, whose retry reloads
                // the current mPage with the loading view; the refresh spinner and the dialog are
                // also cleared.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDynamicData(-1, mPage);
                    }
                });
                if (scrollView.isRefreshing()) {
                    scrollView.onRefreshComplete();
                }
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The spinner and the dialog are cleared before the body is checked, so they
                    // close even when the body reports an error.
                    CustomProgress.hideProgress();
                    if (scrollView.isRefreshing()) {
                        scrollView.onRefreshComplete();
                    }
                    LogUtils.e("================", response);
                    // errno "0" means success and rst holds the row array; any other errno shows
                    // errmsg as a toast.
                    if ("0".equals(jsonObject.getString("errno"))) {
                        List<DynamicDetailsBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicDetailsBean.class);
                        if (null != list && list.size() > 0) {
                            helper.showDataView();

                            // Rows are appended, so the pages stay in order only because pull-down
                            // clears the adapter first.
                            adapter.addData(list);

                        } else {
                            // An empty page rolls mPage back. Example: a pull-up to page 3 returns
                            // nothing, so mPage goes back to 2 and a no-more-data toast shows. If
                            // page 1 is empty, mPage reaches 0, is reset to 1, and the empty view
                            // with a reload action is shown.
                            NewsListActivity.this.mPage--;
                            if (NewsListActivity.this.mPage == 0) {
                                NewsListActivity.this.mPage = 1;
                                helper.showEmptyView("暂无数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPage = 1;
                                        getDynamicData(-1, mPage);
                                    }
                                });
                            } else {
                                showToast("没有更多数据了！");
                            }

                        }
                    } else {
                        NewsListActivity.this.showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the like or unlike chosen by the button, with isCheck mapped to "1" or "0", for the
     * row's ids. It then updates the row's model and views through the holder without rebinding
     * the whole list.
     */
    @Override
    public void onPriseClick(final int position, boolean isCheck, final BaseViewHolder holder) {
        OkHttpUtils.post().url("https://app.newsapp.example/api.php?m=circle.dynamicFavour").tag(this).params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(), adapter.getItem(position).getUuid(), isCheck ? "1" : "0", adapter.getItem(position).getMemberid(),adapter.getItem(position).getTeamid(),adapter.getItem(position).getUtid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The like was not sent, so the button goes back to the row's state.
                ((LikeButton) holder.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "1"));
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // On success the stored isFav is flipped, not set from isCheck, and the
                        // count and liker list follow it. Example: isFav "0" with favourNum "4"
                        // becomes "1" and "5", and the user's real name is appended as a liker.
                        NewsListActivity.this.adapter.getItem(position).setIsFav(TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                        if (TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "1")) {
                            // favourNum is parsed as an int, so it must hold a plain number for
                            // the count to change.
                            NewsListActivity.this.adapter.getItem(position).setFavourNum((Integer.parseInt(NewsListActivity.this.adapter.getItem(position).getFavourNum()) + 1) + "");
                            FavsUsersBean user = new FavsUsersBean();
                            user.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            // A missing liker list is created first, so the add below and the size
                            // checks later do not reach a null list.
                            if (NewsListActivity.this.adapter.getItem(position).getFavsUsers() == null) {
                                NewsListActivity.this.adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                            }
                            NewsListActivity.this.adapter.getItem(position).getFavsUsers().add(user);
                        } else {
                            NewsListActivity.this.adapter.getItem(position).setFavourNum((Integer.parseInt(NewsListActivity.this.adapter.getItem(position).getFavourNum()) - 1) + "");
                            if (NewsListActivity.this.adapter.getItem(position).getFavsUsers() == null) {
                                NewsListActivity.this.adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                            }
                            // An unlike removes only the first liker whose nickname equals the
                            // stored real name.
                            for (int j = 0; j < NewsListActivity.this.adapter.getItem(position).getFavsUsers().size(); j++) {
                                if (TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getFavsUsers().get(j).getNickname(), MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                                    NewsListActivity.this.adapter.getItem(position).getFavsUsers().remove(j);
                                    break;
                                }
                            }
                        }
                        ((LikeButton) holder.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(NewsListActivity.this.adapter.getItem(position).getIsFav(), "1"));
                        if (!TextUtils.isEmpty(NewsListActivity.this.adapter.getItem(position).getFavourNum())) {
                            // The summary row shows the first liker's name and the count only when
                            // the count is positive and the list is non-empty; otherwise it is
                            // hidden. An empty favourNum leaves the row as it was.
                            if (Integer.parseInt(NewsListActivity.this.adapter.getItem(position).getFavourNum()) > 0 && NewsListActivity.this.adapter.getItem(position).getFavsUsers().size() > 0) {
                                holder.setVisible(R.id.item_dynamic_ll_praise, true);
                                holder
                                        .setText(R.id.item_dynamic_tv_praisename, NewsListActivity.this.adapter.getItem(position).getFavsUsers().get(0).getNickname())
                                        .setText(R.id.item_dynamic_tv_praise, " 等 " + NewsListActivity.this.adapter.getItem(position).getFavourNum() + "个人觉得");
                            } else {
                                holder.setVisible(R.id.item_dynamic_ll_praise, false);
                            }
                        }
                        // item_dynamic_ll_view is shown exactly when the liker list is non-empty.
                        holder.setVisible(R.id.item_dynamic_ll_view, NewsListActivity.this.adapter.getItem(position).getFavsUsers().size() > 0);
                    } else {
                        NewsListActivity.this.showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Text taps are not handled in this list.
     */
    @Override
    public void onTextClick(int position) {

    }

    /**
     * When a post has more than nine resources, the ninth cell (index 8) opens the post's details
     * instead of the media. Example: with 12 resources, a tap on index 8 starts
     * DynamicDetailsActivity for result 1002.
     */
    @Override
    public void onPictureClick(int position, int picturePostion) {
        if (adapter.getItem(position).getResource().size() > 9 && picturePostion == 8) {
            intent = new Intent(this, DynamicDetailsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
            intent.putExtra("memberid", adapter.getItem(position).getMemberid());
            intent.putExtra("utid", adapter.getItem(position).getUtid());
            intent.putExtra("isComment", adapter.getItem(position).getIsComment());
            intent.putExtra("share", adapter.getItem(position).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // The tapped resource alone decides between the video player and the image pager.
            if (TextUtils.equals(adapter.getItem(position).getResource().get(picturePostion).getT(), "2")) {
                Intent intent = new Intent(this, ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "https://oss.newsapp.example/" + adapter.getItem(position).getResource().get(picturePostion).getUrl());
                intent.putExtra("imageUrl", "https://oss.newsapp.example/static" + adapter.getItem(position).getResource().get(picturePostion).getImg());
                startActivity(intent);
            } else {
                JSONArray jsonArray = new JSONArray();
                int count = 0;
                int index = 0;
                for (int i = 0; i < adapter.getItem(position).getResource().size(); i++) {

                    if (TextUtils.equals(adapter.getItem(position).getResource().get(i).getT(), "1")) {
                        // The start index counts only the images before the tapped one. Example:
                        // resources [image, video, image, image] with a tap on index 3 give an
                        // array of three images and a start index of 2.
                        if (i == picturePostion) {
                            index = count;
                        }

                        count++;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("image", adapter.getItem(position).getResource().get(i).getImg());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                BigImageActivity.startImagePagerActivity(this, jsonArray.toString(), index);
            }
        }
    }

    /**
     * 动态评论
     */
    private void dynamicComment(final int position) {
        // Builds a new popup on each call and captures position, so the send action comments on
        // the row that was tapped.
        commentWindow = new BaseSelectPopupWindow(this, R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, which opens it when it is hidden, so typing can start at
        // once.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_comment_cancel = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);
        // Single-line text with a send action, so the keyboard shows a send key instead of a
        // newline key.
        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send or Enter submits by clicking the view named cancel, whose listener sends
                // the comment. Returning true consumes the key even when blank text makes it do
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        tv_comment_cancel.performClick();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        tv_comment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-blank text posts the comment with this row's ids; blank text does nothing
                // and the popup stays open.
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    setDataComment(position, NewsListActivity.this.adapter.getItem(position).getDynamicid(), NewsListActivity.this.adapter.getItem(position).getTeamid(), NewsListActivity.this.adapter.getItem(position).getUtid(), NewsListActivity.this.adapter.getItem(position).getUuid(), NewsListActivity.this.adapter.getItem(position).getMemberid());
                }

            }
        });
        // Tapping the popup's root layout closes it without sending.
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentWindow.dismiss();
            }
        });
        commentWindow.showAtLocation(recyclerNews, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    //动态评论
    private void setDataComment(final int position, String dynamicid, String teamid, String utid, String uuid, String memberid) {
        // The comment is read from et_comment when the request is built. A network failure is
        // ignored and leaves the popup open.
        OkHttpUtils.post().url("https://app.newsapp.example/api.php?m=dynamic.comment").tag(this).params(Z_RequestParams.getDynamicCommentParams(dynamicid, teamid, utid, et_comment.getText().toString(), uuid, memberid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // On success the comment is appended locally with the user's real name and
                        // the text still in the box, the whole list is refreshed, and the popup
                        // closes.
                        CommentUsersBean user = new CommentUsersBean();
                        user.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        user.setContent(et_comment.getText().toString());
                        NewsListActivity.this.adapter.getItem(position).getCommentUsers().add(user);
                        adapter.notifyDataSetChanged();
                        commentWindow.dismiss();
                    } else {
                        NewsListActivity.this.showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * View clicks routed to the activity itself are not handled.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Share results are not acted on; all three platform callbacks are empty.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
