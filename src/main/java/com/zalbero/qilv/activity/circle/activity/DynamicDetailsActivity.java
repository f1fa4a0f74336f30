/*
 * Shows one circle post in full and lets the user act on it. initView reads the post id and
 * context from the intent and calls getData. When getData succeeds it fills bean, renders the
 * author, text, media, likers and counters, builds the "more" popup, and loads the first page of
 * comments through getcommentData, which pages results into list. Liking, collecting, following,
 * commenting, deleting, pinning and sharing each post their own request and patch bean, list and
 * the views in place. Each change also raises a flag, and on leaving, onBackPressed or the back
 * button hands the changes back to the caller, keyed by the row position it passed in.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.DynamicDetailAdapter;
import com.zalbero.qilv.activity.circle.adapter.ImageAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.UIUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.utils.requestutils.CommonRequest;
import com.zalbero.qilv.utils.requestutils.ResultCallBack;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CircleTextImageView;
import com.zalbero.qilv.view.NoScrollListView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情页
 */

public class DynamicDetailsActivity extends BaseActivity implements DynamicDetailAdapter.onMyclickListener, PlatformActionListener {
    /**
     * Pull-to-refresh wrapper around the page; it is set to PULL_FROM_END in initView, so only
     * pulling up at the bottom loads the next comment page.
     */
    @Bind(R.id.scroll_view)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.goto_back_layout)
    LinearLayout gotoBackLayout;
    @Bind(R.id.civ_head)
    CircleImageView civHead;
    @Bind(R.id.dynamic_name)
    TextView dynamicName;

    @Bind(R.id.care_button)
    TextView careButton;
    @Bind(R.id.introduce_text)
    TextView introduceText;
    /**
     * Comment rows, fed by DynamicDetailAdapter from list; goDelete animates the child view found
     * at the same index as the comment.
     */
    @Bind(R.id.no_scroll_listView)
    NoScrollListView noScrollListView;
    @Bind(R.id.dynamic_time)
    TextView dynamicTime;
    /**
     * Media of the post from bean.getResource(); entries with type "2" are videos and entries with
     * type "1" are images.
     */
    @Bind(R.id.image_list)
    NoScrollListView imageList;
    @Bind(R.id.dynamic_from)
    TextView dynamicFrom;
    @Bind(R.id.dynamic_from_message)
    TextView dynamicFromMessage;
    /**
     * The three liker avatars fill from the right: roundIcon3 shows the first liker, roundIcon2
     * the second and roundIcon1 the third.
     */
    @Bind(R.id.round_icon1)
    CircleTextImageView roundIcon1;
    @Bind(R.id.round_icon2)
    CircleTextImageView roundIcon2;
    @Bind(R.id.round_icon3)
    CircleTextImageView roundIcon3;
    @Bind(R.id.praise_number)
    TextView praiseNumber;
    @Bind(R.id.look_number)
    TextView lookNumber;
    /**
     * Like button for the post; its liked/unLiked callbacks send the like or unlike request
     * through getInterest.
     */
    @Bind(R.id.praise_icon)
    LikeButton praiseIcon;
    @Bind(R.id.like_icon)
    ImageView likeIcon;
    /**
     * Filled only for posts of type "5", whose HTML body comes from bean.getExt().
     */
    @Bind(R.id.activity_product_detail_web)
    WebView mCommonWebview;
    @Bind(R.id.like_icon_text)
    TextView likeIconText;
    @Bind(R.id.comment_num)
    TextView commentNum;
    @Bind(R.id.top_layout)
    LinearLayout topLayout;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;

    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.circle_layout)
    RelativeLayout circleLayout;
    @Bind(R.id.praise_icon_text)
    TextView praiseIconText;
    @Bind(R.id.helper_layout)
    LinearLayout helperLayout;
    /**
     * Opens morePopupWindow; visible at first unless isEditMore is "-1", then set again by getData
     * from role and authorship.
     */
    @Bind(R.id.activity_quiz_details_iv_more)
    ImageView iv_more;
    @Bind(R.id.title)
    TextView title;
    /**
     * Switches helperLayout between loading, data and error views; released in onDestroy.
     */
    private VaryViewHelper2 helper = null;//切换视图帮助类

    /**
     * Sized with the screen width less a margin, computed in initView.
     */
    private ImageAdapter imageAdapter;
    /**
     * Read from the intent in initView; getData later overwrites teamid and memberid with the
     * post's own values, so memberid ends up as the author's id.
     */
    private String utid, teamid, dynamicid, role, memberid;//数据从圈子详情里传递过来的
    /**
     * uuid is the author's uuid taken from bean; isEditMore "-1" hides the more button until the
     * post loads.
     */
    private String uuid, isEditMore;
    /**
     * Id of the comment being replied to; "0" posts a top-level comment, and leftClick sets it to
     * the chosen comment's id.
     */
    private String cid = "0";

    /**
     * Comment permission: empty means not yet known, "1" allows commenting, and any other value
     * blocks it with a toast.
     */
    private String isComment;

    /**
     * Null until getData succeeds; every handler that reads it relies on the post having loaded.
     */
    DynamicDetailsBean bean;
    /**
     * Loaded from R.anim.prise_animation and handed to the comment adapter.
     */
    private Animation animation;
    /**
     * Set when anything the caller shows has changed; the three flags below choose which extras go
     * into the result.
     */
    private boolean changed = false;
    private boolean praiseChanged = false;
    private boolean commentsChanged = false;
    /**
     * Set by setDataStick so the result carries the new pin state under "Istop".
     */
    private boolean topChanged = false;//是否改变了置顶状态

    /**
     * Holds at most the first two comments (content and nickname), rebuilt by setReturnList and
     * returned when commentsChanged is set.
     */
    private List<CommentUsersBean> returnList = new ArrayList<>();
    /**
     * One-based comment page; a pull adds one before the request, and getcommentData takes it back
     * if that page is empty.
     */
    private int page = 1;//评论列表变量
    /**
     * All comments loaded so far, across pages, in the order received; the adapter renders this
     * list.
     */
    private List<IndexDetailBean> list = new ArrayList<>();
    /**
     * Comment ids the user has liked, read from preferences key "DynamicPraise" and written back
     * in rightClick.
     */
    private List<String> praiseList = new ArrayList<>();//存储已经点过赞的id集合

    /**
     * -1 means the dialog posts a new comment; an index means releaseComment bumps that comment's
     * reply count instead of adding a row.
     */
    private int replyPosition = -1;//回复评论的Item位置
    /**
     * Row index in the calling list, echoed back in every result so the caller knows which row to
     * update.
     */
    private int bigPosition;//传递过来的点击的Item位置
    /**
     * One dialog instance is reused for new comments and replies; setText changes its draft and
     * hint before each show.
     */
    private CommentDialogFragment dialogFragment;
    private DynamicDetailAdapter adapter;

    /**
     * Draft kept by the dialog's setCommentText callback so reopening restores it; cleared only
     * after a comment is posted.
     */
    private String commentContent = "";

    /**
     * Null until getData succeeds, which is why the more button ignores taps before then.
     */
    private PopupWindow morePopupWindow;
    private String mTeamId;
    //分享
    private SharePopupWindow sharePopupWindow;

    /**
     * Starts from the "share" extra and may be filled later from bean.getShare(); the share button
     * checks it but reads the popup data from bean.
     */
    private ShareBean shareBean;
    /**
     * Issues the comment-permission query used in initView, the comment button and leftClick.
     */
    private CommonRequest commonRequest;
    /**
     * Avatar path sent with a new comment and reused for the local row that releaseComment adds.
     */
    private String iconUrl;// 头像

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_details);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Binding must come first; every @Bind field used below is null until this runs.
        ButterKnife.bind(this);

        // All context arrives as extras; missing string extras read as null, and a missing
        // position reads as 0.
        Intent intent = getIntent();
        dynamicid = intent.getStringExtra("dynamicid");
        bigPosition = intent.getIntExtra("position", 0);
        utid = intent.getStringExtra("utid");
        teamid = intent.getStringExtra("teamid");
        role = intent.getStringExtra("role");
        isEditMore = intent.getStringExtra("isEditMore");
        memberid = intent.getStringExtra("memberid");

        // A caller may pass the permission directly; when it is absent it is fetched here in the
        // background.
        isComment = intent.getStringExtra("isComment");
        // Optional share data; when present it primes the share popup right away.
        shareBean = (ShareBean) intent.getSerializableExtra("share");

        commonRequest = new CommonRequest();

        // JavaScript is enabled for the HTML body of news posts loaded in getData.
        mCommonWebview.getSettings().setJavaScriptEnabled(true);
        mCommonWebview.getSettings().setUseWideViewPort(false);
        // Query only when the permission is unknown and both utid and teamid are present;
        // otherwise the comment taps query on demand.
        if (TextUtils.isEmpty(isComment)) {
            if (!TextUtils.isEmpty(utid) && !TextUtils.isEmpty(teamid)) {
                // This early query passes false as the second argument, while the on-demand
                // queries in onClick and leftClick pass true.
                commonRequest.getPermission(DynamicDetailsActivity.this, false, utid, teamid, new ResultCallBack() {
                    @Override
                    public void onNetWorkNo() {
                        // With no network the permission becomes "0", so later taps show the
                        // no-permission toast instead of asking again.
                        isComment = "0";
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only errno "0" together with rst.isComment "1" grants permission;
                            // with errno "0" and any other value isComment stays empty, so the
                            // first comment tap asks again.
                            if (TextUtils.equals("0", object.getString("errno"))) {
                                // The "rst" value is read as a string and parsed a second time as
                                // its own JSON object.
                                JSONObject jObject = new JSONObject(object.getString("rst"));
                                String permission = jObject.getString("isComment");
                                // Only "1" is written here; an empty or other permission value
                                // leaves isComment untouched.
                                if (!TextUtils.isEmpty(permission)) {
                                    if ("1".equals(permission)) {
                                        isComment = "1";
                                    }
                                }
                            } else {
                                // A non-zero errno, a parse error or a failure below all store
                                // "0".
                                isComment = "0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isComment = "0";
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Network or request failure is treated as no permission.
                        isComment = "0";
                    }
                });
            }
        }
        // The helper wraps helperLayout; getData shows its loading view first.
        helper = new VaryViewHelper2(helperLayout);
        dialogFragment = new CommentDialogFragment();

        // setCommentText keeps the draft in commentContent; sendComment posts the text through
        // releaseComment with the current cid and replyPosition.
        dialogFragment.setDataCallback(new CommentDialogFragment.DialogFragmentDataCallback() {
            @Override
            public void setCommentText(String text) {
                commentContent = text;
            }

            @Override
            public void sendComment(String msg) {

                releaseComment(msg);
            }
        });
        // The activity is also the share listener, so onComplete, onError and onCancel below
        // report the outcome.
        sharePopupWindow = new SharePopupWindow(this, this);

        // Only share data from the intent is applied here; when it has no image a fixed logo is
        // used, otherwise the stored path is completed by BaseContent.getCompleteImageUrl.
        if (shareBean != null) {
            // The fallback logo is used as is, while a stored image path goes through
            // getCompleteImageUrl.
            String icon = TextUtils.isEmpty(shareBean.getShareImg()) ? "https://www.brandsite.example/images/logo.png" : BaseContent.getCompleteImageUrl(shareBean.getShareImg());
            sharePopupWindow.setShareData(shareBean.getShareUrl(), shareBean.getShareTit(), shareBean.getShareDesc(), icon);
        }

        // The adapter gets role so it can decide per row what the user may do; this activity
        // receives its row clicks through onMyclickListener.
        adapter = new DynamicDetailAdapter(this, role);
        noScrollListView.setAdapter(adapter);
        // The praise animation is loaded once and shared with the adapter.
        animation = AnimationUtils.loadAnimation(DynamicDetailsActivity.this, R.anim.prise_animation);
        adapter.setAnimation(animation);
        //添加imageList
        int imageWidth = getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(29);
        // Width is the screen width minus 29dp; for example a 1080px screen at density 3 gives
        // 1080 - 87 = 993px per item.
        imageAdapter = new ImageAdapter(this, imageWidth);
        imageList.setAdapter(imageAdapter);

        // careButton reaches the care_button case of onClick only through this registration,
        // because its id is not in the @OnClick list.
        careButton.setOnClickListener(this);
        gotoBackLayout.setOnClickListener(this);
        praiseNumber.setOnClickListener(this);
        circleLayout.setOnClickListener(this);

        //一上来获取已经点赞过的数据
        praiseList.clear();
        // The stored list replaces the field, so the instance cleared just above is not the one
        // kept.
        praiseList = MyApplication.getInstance().getBaseSharePreference().readDataList("DynamicPraise");

        //保证输入框没有焦点
        topLayout.setFocusable(true);
        // topLayout takes focus on entry so that no input field gets it first.
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();

        // After this pull setup, each pull-up adds one to page and loads with marker -2, which
        // getcommentData uses to tell "no more" apart from an empty first load.
        initRefresh(scrollView);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Pull refresh only appends further pages; it never reloads the post itself.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; getcommentData rolls it back if the new page
                // returns nothing.
                page++;
                getcommentData(-2);
            }
        });
        // Reset paging before the first load; the comment page 1 request starts from inside
        // getData's success.
        list.clear();
        page = 1;
        //获取到对应的数据
        getData();

        // Items exist only after getData filled imageAdapter, so bean is loaded when this runs.
        imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "2" opens the video player; the video and cover URLs are built by prefixing
                // the storage host to the stored paths.
                if (TextUtils.equals(bean.getResource().get(position).getT(), "2")) {
                    //type为2时为视频进行播放
                    Intent intent2 = new Intent(DynamicDetailsActivity.this, ALiPlayerActivity.class);
                    intent2.putExtra("videoUrl", "https://oss.circlehub.example/" + bean.getResource().get(position).getUrl());
                    intent2.putExtra("imageUrl", "https://oss.circlehub.example/static" + bean.getResource().get(position).getImg());
                    startActivity(intent2);
                } else {
                    // The image viewer gets only images, so videos are skipped and the tapped
                    // index is remapped. Example: resources [image, video, image] and a tap at 2
                    // give an array of two images and currentPosition 1.
                    JSONArray jsonArray = new JSONArray();
                    int currentPosition = 0;
                    // i walks every resource, while index counts only images and becomes the
                    // tapped image's place among them.
                    for (int i = 0, size = bean.getResource().size(), index = 0; i < size; i++) {
                        if (TextUtils.equals(bean.getResource().get(i).getT(), "1")) {
                            // Only a tap on an image sets currentPosition; it stays 0 otherwise.
                            if (i == position) {
                                //存在有视频的情况下获取正确的图片位置
                                currentPosition = index;
                            }
                            index++;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("image", bean.getResource().get(i).getImg());
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The viewer receives the image list as a JSON string of {"image": path}
                    // objects plus the start index.
                    BigImageActivity.startImagePagerActivity(DynamicDetailsActivity.this, jsonArray.toString(), currentPosition);
                }
            }
        });

        // The LikeButton flips its own state at once, and the label changes with it before the
        // server replies; a failed request does not reset either.
        praiseIcon.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // "1" likes and "0" unlikes; getInterest updates bean, the count and the avatars
                // on success.
                getInterest("1");
                praiseIconText.setText("已赞");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                getInterest("0");
                praiseIconText.setText("点赞");
            }
        });
        // Initial visibility only; getData's success sets it again from role and authorship.
        if (!TextUtils.isEmpty(isEditMore) && TextUtils.equals(isEditMore, "-1")) {

            iv_more.setVisibility(View.GONE);
        } else {
            iv_more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否完善了信息
     */
    private boolean isAllInfo() {
        // Returns false and offers to open profile editing when no real name is stored; returns
        // true otherwise. The no() branch opens EditPersonalInfoActivity and ok() does nothing.
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            DialogUtil.showCustomDialog(DynamicDetailsActivity.this, "先完善自己的姓名吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                @Override
                public void ok() {
                }

                @Override
                public void no() {
                    Intent intent = new Intent(DynamicDetailsActivity.this, EditPersonalInfoActivity.class);
                    startActivity(intent);
                }
            });
            return false;
        }
        return true;
    }

    @Override
    @OnClick({R.id.activity_quiz_details_rl_back, R.id.activity_quiz_details_iv_share, R.id.activity_quiz_details_iv_more, R.id.comment_layout, R.id.store_layout})
    public void onClick(View view) {

        switch (view.getId()) {
            // Back in the title bar builds the same result as onBackPressed.
            case R.id.activity_quiz_details_rl_back:
                // A result is set only when something changed; otherwise the caller gets no result
                // data from this screen.
                if (changed) {
                    Intent intent = new Intent();
                    intent.putExtra("position", bigPosition);
                    if (topChanged) {
                        intent.putExtra("Istop", bean.getIstop());
                    }
                    if (praiseChanged) {
                        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                            intent.putExtra("nickname", "匿名");
                        } else {
                            intent.putExtra("nickname", MyApplication.getInstance().getBaseSharePreference().readRealname());
                        }
                        intent.putExtra("isPraised", bean.getIsFav());
                    }
                    if (commentsChanged) {
                        intent.putExtra("returnList", (Serializable) returnList);
                    }
                    // The same result code is used by setDataDelete, which adds "data"="delete" so
                    // the caller can tell the cases apart.
                    setResult(0x03EB, intent);
                }
                finish();
                break;
            // Follow toggle; needs bean loaded and a stored real name.
            case R.id.care_button:
                // Sends the opposite of the current state: isFocus "1" sends "0" (unfollow),
                // anything else sends "1".
                if (isAllInfo()) {

                    //关注/取消关注api
                    goFocus(bean.getIsFocus().equals("1") ? "0" : "1");
                }
                break;
            // Sharing requires a stored name and a share URL in shareBean.
            case R.id.activity_quiz_details_iv_share:
                //分享
                if (isAllInfo()) {
                    // The gate checks shareBean, but the popup is filled from bean.getShare(), so
                    // both must be present.
                    if (shareBean != null && !TextUtils.isEmpty(shareBean.getShareUrl())) {

                        // A missing share image falls back to a fixed logo; the chosen icon then
                        // goes through getCompleteImageUrl below.
                        String icon = TextUtils.isEmpty(bean.getShare().getShareImg()) ? "https://www.brandsite.example/images/logo.png" : bean.getShare().getShareImg();
                        String shareTit = bean.getShare().getShareTit();
                        String shareUrl = bean.getShare().getShareUrl();
                        String shareDesc = bean.getShare().getShareDesc();

                        // Data is set again on every tap, replacing what initView set from the
                        // intent extra.
                        sharePopupWindow.setShareData(shareUrl, shareTit, shareDesc, BaseContent.getCompleteImageUrl(icon));
                        sharePopupWindow.showAtLocation(helperLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
                    } else {
                        showToast("该动态暂不支持分享，试试其它的吧~");
                    }
                }
                break;
            // The popup exists only after getData succeeded; before that the tap is ignored.
            case R.id.activity_quiz_details_iv_more:
                // After a pin change, setDataStick replaces this popup with a two-item one.
                if (morePopupWindow == null) break;
                PopupUtils.popBackgroundTransparent(this, morePopupWindow);
                morePopupWindow.showAtLocation(helperLayout, Gravity.CENTER, 0, 0);
                break;
            // Opens the dialog for a new top-level comment.
            case R.id.comment_layout:
                //发表评论,没有权限信息时先请求权限
                if (!TextUtils.isEmpty(isComment)) {
                    // The permission is known here, so the decision is immediate; the else branch
                    // further down fetches it first.
                    if (TextUtils.equals(isComment, "1")) {
                        // Resets the reply target so the comment posts at the top level and is
                        // appended to list.
                        replyPosition = -1;
                        cid = "0";
                        // Without a stored name a prompt appears; ok() opens the comment dialog
                        // anyway and no() opens profile editing.
                        if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                            DialogUtil.showCustomDialog(this, "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                                @Override
                                public void ok() {
                                    dialogFragment.setText(commentContent, "发表评论..");
                                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                                }

                                @Override
                                public void no() {
                                    startActivity(EditPersonalInfoActivity.class);

                                }
                            });
                        } else {
                            dialogFragment.setText(commentContent, "发表评论..");
                            dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                        }
                    } else {
                        showToast("暂无评论权限！");
                    }
                } else {
                    // Unknown permission: query it, then decide in onFinish; isComment is set by
                    // onSuccess or onFailure, and onNetWorkNo sets nothing, so the next tap asks
                    // again.
                    commonRequest.getPermission(DynamicDetailsActivity.this, true, utid, teamid, new ResultCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (TextUtils.equals("0", object.getString("errno"))) {
                                    JSONObject jObject = new JSONObject(object.getString("rst"));
                                    String permission = jObject.getString("isComment");
                                    // Unlike the early query in initView, any answer other than
                                    // "1" stores "0" here.
                                    if (!TextUtils.isEmpty(permission) && "1".equals(permission)) {
                                        isComment = "1";
                                    } else {
                                        isComment = "0";
                                    }
                                } else {
                                    isComment = "0";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isComment = "0";
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            isComment = "0";
                        }

                        // Repeats the known-permission branch above once the answer is in.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (TextUtils.equals(isComment, "1")) {
                                replyPosition = -1;
                                cid = "0";
                                if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                                    DialogUtil.showCustomDialog(DynamicDetailsActivity.this, "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                                        @Override
                                        public void ok() {
                                            dialogFragment.setText(commentContent, "发表评论..");
                                            dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                                        }

                                        @Override
                                        public void no() {
                                            startActivity(EditPersonalInfoActivity.class);

                                        }
                                    });
                                } else {
                                    dialogFragment.setText(commentContent, "发表评论..");
                                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                                }
                            } else {
                                showToast("暂无评论权限！");
                            }
                        }

                        // No network changes nothing, so isComment stays empty.
                        @Override
                        public void onNetWorkNo() {

                        }
                    });
                }
                break;
            // Collect toggle; ignored until bean is loaded.
            case R.id.store_layout:
                // Sends the opposite of isCollect; getStore applies the new state only if the
                // server accepts it.
                if (bean == null) break;
                if (bean.getIsCollect().equals("1")) {
                    getStore("0");
                } else {
                    getStore("1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter to reply to the comment at position; it follows the same permission
     * flow as the comment button.
     */
    @Override
    public void leftClick(final int position) {
        if (!TextUtils.isEmpty(isComment)) {
            if (TextUtils.equals(isComment, "1")) {
                // replyPosition is set before the name prompt, while cid is set only when the
                // dialog actually opens.
                replyPosition = position;
                if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                    DialogUtil.showCustomDialog(this, "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                        @Override
                        public void ok() {
                            // Targets the chosen comment and shows its author's nickname in the
                            // hint.
                            cid = list.get(position).getCommentid();
                            dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
                            dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                        }

                        @Override
                        public void no() {
                            startActivity(EditPersonalInfoActivity.class);

                        }
                    });
                } else {
                    cid = list.get(position).getCommentid();
                    dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                }
            } else {
                showToast("暂无评论权限！");
            }
        } else {
            // Unknown permission: query first, then open the reply dialog in onFinish if allowed.
            commonRequest.getPermission(DynamicDetailsActivity.this, true, utid, teamid, new ResultCallBack() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (TextUtils.equals("0", object.getString("errno"))) {
                            JSONObject jObject = new JSONObject(object.getString("rst"));
                            String permission = jObject.getString("isComment");
                            if (!TextUtils.isEmpty(permission) && "1".equals(permission)) {
                                isComment = "1";
                            } else {
                                isComment = "0";
                            }
                        } else {
                            isComment = "0";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isComment = "0";
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    isComment = "0";
                }

                // position is final and captured, so the reply still targets the row tapped before
                // the query.
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (TextUtils.equals(isComment, "1")) {
                        replyPosition = position;
                        if (MyApplication.getInstance().getBaseSharePreference().readRealname().equals("")) {
                            DialogUtil.showCustomDialog(DynamicDetailsActivity.this, "给自己起个昵称吧,让大家记住你", "算了", "好的", new DialogUtil.MyCustomDialogListener() {
                                @Override
                                public void ok() {
                                    cid = list.get(position).getCommentid();
                                    dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
                                    dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                                }

                                @Override
                                public void no() {
                                    startActivity(EditPersonalInfoActivity.class);

                                }
                            });
                        } else {
                            cid = list.get(position).getCommentid();
                            dialogFragment.setText(commentContent, "回复: " + list.get(position).getNickname());
                            dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                        }
                    } else {
                        showToast("暂无评论权限！");
                    }
                }

                @Override
                public void onNetWorkNo() {

                }
            });
        }
    }

    /**
     * Asks for confirmation before deleting the comment at position.
     */
    @Override
    public void deleteClick(final int position) {
        DialogUtil.showCustomDialog(this, "确定删除此条评论么?", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
            }

            // The second button leads here and starts goDelete.
            @Override
            public void no() {
                goDelete(position);
            }
        });
    }

    /**
     * Opens the reply thread of one comment, passing the comment, permission and row position.
     */
    @Override
    public void replyClick(int position) {
        Intent intent = new Intent(this, DynamicCommentDetailsActivity.class);
        intent.putExtra("bean", list.get(position));
        intent.putExtra("role", role);
        intent.putExtra("dynamicid", dynamicid);
        intent.putExtra("position", position);
        intent.putExtra("replyNumber", list.get(position).getReplyNum());
        intent.putExtra("isComment", isComment);

        // The request code is matched in onActivityResult, which reads back the updated reply
        // count.
        startActivityForResult(intent, 0X03E7);
    }

    /**
     * Saves the liked-comment ids under "DynamicPraise" and redraws the comment rows.
     */
    @Override
    public void rightClick(int position, TextView praiseNumber) {
        MyApplication.getInstance().getBaseSharePreference().saveDataList("DynamicPraise", praiseList);
        adapter.setList(list);
    }

    //回复评论页面返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first.
        super.onActivityResult(requestCode, resultCode, data);

        // Only the reply page with result code 0x0378 and data is handled.
        if (requestCode == 0x03E7 && resultCode == 0x0378 && data != null) {

            String number = data.getStringExtra("number");//回复条数
            int position = data.getIntExtra("position", 0);//条目
            List<CommentUsersBean> newsList = (List<CommentUsersBean>) data.getSerializableExtra("list");

            // Updates the reply count of the comment at the returned position; a missing position
            // defaults to row 0.
            list.get(position).setReplyNum(number);
            adapter.setList(list);
        }
    }

    //获取到页面呈现的数据
    private void getData() {
        //显示加载视图
        helper.showLoadingView();
        // Loads the post with the current user's id and uuid and renders it; on failure the error
        // view retries this method.
        RequestParams params = new RequestParams();
        params.put("dynamicid", dynamicid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // Response fields used: errno, with "0" meaning success, and rst, which holds the post.
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=dynamic.detail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                LogUtils.e("==============动态详情", content);
                // A null body leaves the loading view on screen.
                if (content == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Success starts the comment page 1 request (marker -1) before parsing, and
                    // that request fills list on its own.
                    if (jsonObject.getString("errno").equals("0")) {
                        //一下拿数据，先获取这个详情的评论列表
                        getcommentData(-1);
                        // The data view is shown before the fields are filled.
                        helper.showDataView();
                        // FastJsonUtils maps rst onto DynamicDetailsBean; every handler below
                        // reads this instance.
                        bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), DynamicDetailsBean.class);
                        // The author's memberid, uuid and teamid replace the intent values;
                        // goFocus and getInterest send them as the target user.
                        memberid = bean.getMemberid();
                        uuid = bean.getUuid();
                        teamid = bean.getTeamid();
                        dynamicName.setText(bean.getNickname());
                        // The text view is hidden when the post has no text; news posts hide it
                        // again below.
                        introduceText.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
                        introduceText.setText(bean.getContent());

                        // creattime is in seconds; appending "000" makes a millisecond string for
                        // getStandardDate2, so "1500000000" becomes "1500000000000".
                        dynamicTime.setText(BaseMethod.getStandardDate2(bean.getCreattime() + "000") + "发布");
                        // Avatars are stored as relative paths and loaded under the storage host,
                        // with a placeholder until they arrive.
                        Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(civHead);

                        // Media is set only when the list is non-empty; otherwise the adapter
                        // keeps whatever it had.
                        if (bean.getResource() != null) {
                            if (bean.getResource().size() > 0) {
                                imageAdapter.setList(bean.getResource());
                            }
                        }
                        // Type "5" is a news post: the title changes, its HTML body is shown in
                        // the WebView, and the plain text view is hidden.
                        if (bean.getType().equals("5")) {
                            title.setText("新闻详情");
                            // The body arrives with &lt; and &gt; escaped; they are turned back
                            // into angle brackets before loading.
                            String html = bean.getExt().getContent().replace("&lt;", "<").replace("&gt;", ">");
                            // A null base URL loads the HTML as UTF-8 with no page origin.
                            mCommonWebview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            introduceText.setVisibility(View.GONE);
                        }
                        // Builds the origin line by wrapping the circle name in double quotes.
                        dynamicFrom.setText("来自" + '"' + bean.getTeamName() + '"' + "圈子");
                        dynamicFromMessage.setText("有" + bean.getEmployeeNum() + "个小伙伴在这里互动交流");
                        // Syncs the like button and label with the server state; isFav "1" means
                        // liked.
                        if (bean.getIsFav().equals("1")) {
                            //点赞
                            praiseIcon.setLiked(true);
                            praiseIconText.setText("已赞");
                        } else {
                            //取消点赞
                            praiseIcon.setLiked(false);
                            praiseIconText.setText("点赞");
                        }

                        // Follow state: "1" shows the followed style; just after this, the button
                        // is hidden when the author's memberid equals the current user's id.
                        if (bean.getIsFocus().equals("1")) {
                            //已经关注
                            careButton.setText("已关注");
                            // Followed and not-followed use different drawables, which goFocus
                            // swaps the same way.
                            careButton.setBackground(getResources().getDrawable(R.drawable.shape_preview));
                        } else {
                            careButton.setText("关注");
                            careButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_yellow));
                        }

                        //发布人的memberid和自己的相同,就说明是自己
                        careButton.setVisibility(TextUtils.equals(MyApplication.getInstance().getBaseSharePreference().readUserId(), bean.getMemberid()) ? View.GONE : View.VISIBLE);

                        // Collected posts get the highlighted icon and text colour; getStore swaps
                        // them the same way.
                        if (bean.getIsCollect().equals("1")) {
                            likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
                            likeIcon.setImageResource(R.drawable.dynamic_stored);
                        } else {
                            likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
                            likeIcon.setImageResource(R.drawable.dynamic_store);
                        }

                        // The first item is "置顶"/"取消置顶" depending on istop for role "1" and an
                        // empty label for others; the other two items are edit and delete.
                        morePopupWindow = PopupUtils.getOpratingPopupWindow(DynamicDetailsActivity.this, TextUtils.equals(role, "1") ? (TextUtils.equals(bean.getIstop(), "0") ? "置顶" : "取消置顶") : "", "编辑", "删除", new PopupUtils.OpratingPopupLisenter() {
                            @Override
                            public void onClickFirst() {
                                // Sends the opposite of the current pin state: istop "0" sends
                                // "1".
                                setDataStick(TextUtils.equals(bean.getIstop(), "0") ? "1" : "0");
                            }

                            @Override
                            public void onClickSecond() {
                                // Type "1" opens the post editor and type "5" the news editor,
                                // both with bean; other types open nothing.
                                switch (bean.getType()) {
                                    case "1":
                                        Intent intent = new Intent(DynamicDetailsActivity.this, ReleaseDynamicActivity.class);
                                        intent.putExtra("teamid", teamid);
                                        intent.putExtra("utid", utid);
                                        intent.putExtra("dynamicid", dynamicid);
                                        intent.putExtra("memberid", bean.getMemberid());
                                        intent.putExtra("bean", bean);
                                        startActivity(intent);
                                        break;
                                    case "5":
                                        Intent intent1 = new Intent(DynamicDetailsActivity.this, ReleaseNewsActivity.class);
                                        intent1.putExtra("teamid", teamid);
                                        intent1.putExtra("utid", utid);
                                        intent1.putExtra("dynamicid", bean.getDynamicid());
                                        intent1.putExtra("memberid", bean.getMemberid());
                                        intent1.putExtra("bean", bean);
                                        startActivity(intent1);
                                        break;
                                }
                                // This screen closes after the edit choice whatever the type.
                                finish();
                            }

                            @Override
                            public void onClickThird() {
                                setDataDelete();
                            }
                        });

                        // Counters arrive as strings and are parsed here; likes and views above 99
                        // show as "99+", so 120 shows "赞 99+" and 7 shows "赞 7".
                        int prizeNumber = Integer.parseInt(bean.getFavourNum());
                        int viewNumber = Integer.parseInt(bean.getViewNum());
                        if (prizeNumber > 99) {
                            praiseNumber.setText("赞 99+");
                        } else {
                            praiseNumber.setText("赞 " + prizeNumber);
                        }
                        if (viewNumber > 99) {
                            lookNumber.setText("浏览 99+");
                        } else {
                            lookNumber.setText("浏览 " + viewNumber);
                        }

                        //判断是否为空
                        if (bean.getFavsUsers() != null && bean.getFavsUsers().size() > 0) {
                            // One liker shows only in roundIcon3, two fill roundIcon2 and
                            // roundIcon3, and three or more fill all three with the first three
                            // likers; unused icons are INVISIBLE so the layout keeps their space.
                            if (bean.getFavsUsers().size() == 1) {
                                //正好是一条数据
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(0).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon3);
                                roundIcon1.setVisibility(View.INVISIBLE);
                                roundIcon2.setVisibility(View.INVISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                            } else if (bean.getFavsUsers().size() == 2) {
                                //正好是两条数据
                                roundIcon1.setVisibility(View.INVISIBLE);
                                roundIcon2.setVisibility(View.VISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(1).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon2);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(0).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon3);
                            } else if (bean.getFavsUsers().size() >= 3) {
                                //三条及以上数据
                                roundIcon1.setVisibility(View.VISIBLE);
                                roundIcon2.setVisibility(View.VISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(2).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon1);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(1).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon2);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(0).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon3);
                            }
                            // shareBean takes the post's share data here only when the post has
                            // likers; the block below covers the case where it is still null.
                            if (bean.getShare() != null) {
                                shareBean = bean.getShare();
                            }
                        } else {
                            roundIcon1.setVisibility(View.INVISIBLE);
                            roundIcon2.setVisibility(View.INVISIBLE);
                            roundIcon3.setVisibility(View.INVISIBLE);

                        }
                        // The more button is shown for role "1" or for the author, overriding the
                        // isEditMore choice from initView.
                        if (TextUtils.equals(role, "1") || TextUtils.equals(memberid, MyApplication.getInstance().getBaseSharePreference().readUserId())) {
                            iv_more.setVisibility(View.VISIBLE);
                        } else {
                            iv_more.setVisibility(View.GONE);
                        }
                    // When no share data came in the intent, a new ShareBean is filled field by
                    // field from the post's share data.
                    if (shareBean == null && bean.getShare() != null) {
                        shareBean = new ShareBean();
                        shareBean.setShareTit(bean.getShare().getShareTit());
                        shareBean.setShareDesc(bean.getShare().getShareDesc());
                        shareBean.setShareUrl(bean.getShare().getShareUrl());
                        shareBean.setShareImg(bean.getShare().getShareImg());
                        shareBean.setShortUrl(bean.getShare().getShortUrl());
                    }
                    } else {
                        // A non-zero errno shows the error view; its retry calls getData without
                        // clearing list or page.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failure also shows the retry view.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    //收藏动态
    private void getStore(final String status) {
        // Collects ("1") or uncollects ("0") this post; type "3" is sent with every call.
        RequestParams params = new RequestParams();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("dataid", dynamicid);
        params.put("type", "3");
        // status is final so the success handler knows which state to apply.
        params.put("status", status);
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=dynamic.collect", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // bean and the icon change only when errno is "0".
                    if (jsonObject.getString("errno").equals("0")) {
                        if (status.equals("1")) {
                            bean.setIsCollect("1");
                            likeIconText.setTextColor(UIUtils.getColor(R.color.color_F7dc3e));
                            likeIcon.setImageResource(R.drawable.dynamic_stored);
                        } else {
                            bean.setIsCollect("0");
                            likeIconText.setTextColor(UIUtils.getColor(R.color.mx_text_balck));
                            likeIcon.setImageResource(R.drawable.dynamic_store);
                        }
                    }
                    // The server message is shown whatever the errno.
                    showToast(jsonObject.getString("errmsg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures change nothing, so the icon keeps its last confirmed state.
            @Override
            public void onFailure(Throwable e, String s) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Likes ("1") or unlikes ("0") the post, sending the author as push target, then updates the
     * count and liker avatars locally instead of reloading the post.
     */
    private void getInterest(final String status) {

        RequestParams params = new RequestParams();
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("dynamicid", dynamicid);
        // push_uuid and push_memberid are the author values set by getData; before that they hold
        // the intent's memberid and a null uuid.
        params.put("push_uuid", uuid);
        params.put("status", status);//1为感兴趣,0为取消
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("push_memberid", memberid);
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=circle.dynamicFavour", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The flags and bean change only when errno is "0", so the caller learns of
                    // the new like state on leaving.
                    if (jsonObject.getString("errno").equals("0")) {
                        changed = true;
                        praiseChanged = true;
                        // The new state is stored first, and the branch below reads it back.
                        bean.setIsFav(status);
                        if (TextUtils.equals(bean.getIsFav(), "1")) {
                            //点过赞以后
                            bean.setFavourNum((Integer.parseInt(bean.getFavourNum()) + 1) + "");
                            FavsUsersBean usersBean = new FavsUsersBean();
                            usersBean.setAvatar(MyApplication.getInstance().getBaseSharePreference().readAvatar());
                            // A missing liker list is created so the first like can show an
                            // avatar.
                            if (bean.getFavsUsers() == null) {
                                bean.setFavsUsers(new ArrayList<>());
                            }
                            bean.getFavsUsers().add(usersBean);
                        } else {
                            //取消点过赞以后
                            bean.setFavourNum((Integer.parseInt(bean.getFavourNum()) - 1) + "");
                            // Unlike removes the first liker whose avatar string equals the
                            // current user's stored avatar; if none matches, the avatars stay as
                            // they were.
                            if (bean.getFavsUsers() != null) {
                                if (bean.getFavsUsers().size() > 0) {
                                    for (int i = 0; i < bean.getFavsUsers().size(); i++) {
                                        // The loop stops after one removal.
                                        if (TextUtils.equals(bean.getFavsUsers().get(i).getAvatar(), MyApplication.getInstance().getBaseSharePreference().readAvatar())) {
                                            bean.getFavsUsers().remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Same "99+" cap as in getData.
                        if (Integer.parseInt(bean.getFavourNum()) > 99) {
                            praiseNumber.setText("赞 99+");
                        } else {
                            praiseNumber.setText("赞 " + bean.getFavourNum());
                        }
                        //判断是否为空
                        if (bean.getFavsUsers() != null && bean.getFavsUsers().size() > 0) {
                            // Same right-to-left avatar layout as in getData, redrawn from the
                            // updated list.
                            if (bean.getFavsUsers().size() == 1) {
                                //正好是一条数据
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(0).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon3);
                                roundIcon1.setVisibility(View.INVISIBLE);
                                roundIcon2.setVisibility(View.INVISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                            } else if (bean.getFavsUsers().size() == 2) {
                                //正好是两条数据
                                roundIcon1.setVisibility(View.INVISIBLE);
                                roundIcon2.setVisibility(View.VISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(1).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon2);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(0).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon3);
                            } else if (bean.getFavsUsers().size() >= 3) {
                                //三条及以上数据
                                roundIcon1.setVisibility(View.VISIBLE);
                                roundIcon2.setVisibility(View.VISIBLE);
                                roundIcon3.setVisibility(View.VISIBLE);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(2).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon1);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(1).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon2);
                                Glide.with(DynamicDetailsActivity.this).load("https://oss.circlehub.example/static" + bean.getFavsUsers().get(0).getAvatar()).apply(new RequestOptions().placeholder(R.drawable.icon_default_company_logo)).into(roundIcon3);
                            }
                        } else {
                            roundIcon1.setVisibility(View.INVISIBLE);
                            roundIcon2.setVisibility(View.INVISIBLE);
                            roundIcon3.setVisibility(View.INVISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String s) {
            }
        });
    }

    //评论点赞
    private void goPrise(int position, boolean status) {
        // Likes ("1") or unlikes ("0") the comment at position in list, sending only its comment
        // id.
        RequestParams params = new RequestParams();
        params.put("commentid", list.get(position).getCommentid());
        params.put("status", status ? "1" : "0");
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=circle.dynamicCommentFavour", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The response is parsed but changes no state.
                    if (jsonObject.getString("errno").equals("0")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String s) {
            }
        });
    }

    //发布评论
    private void releaseComment(final String text) {
        // Posts the dialog text as a comment on this post, or as a reply when cid is a comment id,
        // then updates list locally without refetching.
        RequestParams params = new RequestParams();
        params.put("dynamicid", dynamicid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        // teamid, push_uuid and push_memberid come from bean, so a comment needs the post to have
        // loaded.
        params.put("teamid", bean.getTeamid());
        params.put("utid", utid);
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // Without a stored avatar a fixed default image path is sent and shown.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "/var/upload/image/section/logo3.png";
        }
        params.put("avatar", iconUrl);
        final String nickname = MyApplication.getInstance().getBaseSharePreference().readRealname();
        // An empty real name is sent as "匿名" and used for the local row too.
        if (TextUtils.isEmpty(nickname)) {
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", nickname);
        }
        params.put("content", text);
        params.put("push_uuid", bean.getUuid());
        params.put("push_memberid", bean.getMemberid());
        // cid "0" makes a top-level comment; a comment id makes a reply.
        params.put("cid", cid);
        params.put("reply_memberid", "");
        params.put("reply_uuid", "");
        params.put("reply_nickname", "");
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=dynamic.comment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The change flags are set on any HTTP success, before errno is checked.
                changed = true;
                commentsChanged = true;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only errno "0" updates the list; otherwise the server message is shown.
                    if (jsonObject.getString("errno").equals("0")) {
                        JSONObject object = jsonObject.getJSONObject("rst");
                        String commentid = object.getString("commentid");
                        IndexDetailBean indexDetailBean = new IndexDetailBean();
                        indexDetailBean.setCommentid(commentid);
                        indexDetailBean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        indexDetailBean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        indexDetailBean.setNickname(TextUtils.isEmpty(nickname) ? "匿名" : nickname);
                        indexDetailBean.setAvatar(iconUrl);
                        indexDetailBean.setContent(text);
                        indexDetailBean.setPraiseNum("0");//默认为零
                        // The local row is stamped with the device time in milliseconds.
                        indexDetailBean.setInputtime(System.currentTimeMillis() + "");
                        // A reply only raises the target's reply count: empty becomes "1" and "3"
                        // becomes "4"; the new item is not added to list.
                        if (replyPosition >= 0) {
                            if (!TextUtils.isEmpty(list.get(replyPosition).getReplyNum())) {
                                int replynumber = Integer.parseInt(list.get(replyPosition).getReplyNum());
                                list.get(replyPosition).setReplyNum((replynumber + 1) + "");
                            } else {
                                list.get(replyPosition).setReplyNum("1");
                            }
                        } else {
                            // A top-level comment is appended at the end and the count label
                            // follows list.size().
                            list.add(indexDetailBean);
                            commentNum.setText(list.size() + "条");
                        }

                        // The two-comment preview for the caller is refreshed after each post.
                        setReturnList();
                        // Hides the empty state the first time a comment appears.
                        if (emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        //返回数据到适配器里面
                        adapter.setList(list);
                        // The draft is cleared only after a successful post, so a failed send
                        // keeps the text in the dialog.
                        commentContent = "";
                    } else {
                        // Server rejections show the server's message; the draft stays.
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String s) {
            }
        });
    }

    //设置返回数据
    private void setReturnList() {
        // Copies content and nickname of the first one or two comments; with no comments
        // returnList ends up empty.
        returnList.clear();
        if (list.size() == 1) {
            CommentUsersBean usersBean = new CommentUsersBean();
            usersBean.setContent(list.get(0).getContent());
            usersBean.setNickname(list.get(0).getNickname());
            returnList.add(usersBean);
        } else if (list.size() >= 2) {
            // Two or more comments copy exactly rows 0 and 1.
            for (int i = 0; i < 2; i++) {
                CommentUsersBean usersBean = new CommentUsersBean();
                usersBean.setContent(list.get(i).getContent());
                usersBean.setNickname(list.get(i).getNickname());
                returnList.add(usersBean);
            }
        }
    }

    //删除评论
    private void goDelete(final int position) {
        // Deletes the comment at position on the server, then animates its row out and removes it
        // from list.
        RequestParams params = new RequestParams();
        params.put("dynamicid", dynamicid);
        params.put("commentid", list.get(position).getCommentid());
        // The comment id is sent both as commentid and as cid.
        params.put("cid", list.get(position).getCommentid());

        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=circle.delDynamicComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only errno "0" removes the row; otherwise the server message is shown.
                    if (jsonObject.getString("errno").equals("0")) {
                        changed = true;
                        commentsChanged = true;
                        // The row view is looked up by the same index as the comment in list.
                        final View itemView = noScrollListView.getChildAt(position);
                        // The row moves 200px right, then off to the left by its own width, over
                        // 700ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "translationX", 0f, 200f, -itemView.getWidth()).setDuration(700);
                        animator.start();
                        // The listener is added after start, but the animation cannot end before
                        // this runs on the UI thread, so onAnimationEnd still fires.
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // list changes only when the animation ends, so position must
                                // still point at the same comment then.
                                list.remove(position);
                                //设置数据
                                adapter.setList(list);
                                // The translation is reset because the same view is reused for the
                                // row that moves into its place.
                                itemView.setTranslationX(0);
                                // Updates the empty state and the count label after the removal.
                                if (list.size() == 0) {
                                    commentNum.setText("0条");
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                    commentNum.setText(list.size() + "条");
                                }
                                // The preview for the caller follows the new first two comments.
                                setReturnList();
                            }
                        });
                    } else {
                        // Server rejections leave the row in place and show the server's message.
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable e, String s) {
            }
        });
    }

    //获取评论列表api
    public void getcommentData(final int isFirst) {
        // Loads comment page page and appends it to list; isFirst -1 marks the first load from
        // getData, and -2 marks a pull-up.
        RequestParams params = new RequestParams();
        params.put("dynamicid", dynamicid);
        // Only the page number and post id are sent; page size is up to the server.
        params.put("page", String.valueOf(page));

        // Response fields used: errno, and rst as an array of comments.
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=dynamic.commentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    // errno "0" switches to the data view even when the page is empty.
                    if (jsonObject.getString("errno").equals("0")) {
                        helper.showDataView();
                        // FastJsonUtils parses rst into IndexDetailBean items.
                        List<IndexDetailBean> listData = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), IndexDetailBean.class);
                        // A non-empty page hides the empty state and is appended after the
                        // comments already loaded.
                        if (listData != null && listData.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            for (int i = 0; i < listData.size(); i++) {
                            }
                            // Appending keeps earlier pages, so a reload must clear list first, as
                            // the error retry below does.
                            list.addAll(listData);
                            //循环本地之前点赞过的集合中的==是否在当前集合的id中
                            for (int i = 0; i < list.size(); i++) {
                                for (int i1 = 0; i1 < praiseList.size(); i1++) {
                                    if (list.get(i).getCommentid().equals(praiseList.get(i1))) {
                                    }
                                }
                            }
                            //返回数据到适配器里面
                            adapter.setList(list);
                        } else {
                            // An empty pull-up page shows "no more" and takes page back; an empty
                            // first load shows the empty layout.
                            if (-2 == isFirst) {
                                showToast("没有更多数据了");
                                // The page>1 guard keeps page at 1 or more; for example, if page 3
                                // is empty page goes back to 2, so the next pull asks for page 3
                                // again.
                                if (page > 1) {
                                    page--;
                                }
                            } else {
                                // This label is set again from list.size() right after the branch.
                                commentNum.setText("0条");
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The label shows how many comments are loaded locally, not a server
                        // total.
                        commentNum.setText(list.size() + "条");
                    } else {
                        // A non-zero errno shows the error view; its retry clears list, resets
                        // page to 1 and reloads the post and comments from getData.
                        helper.showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing before getData keeps the reload from appending
                                // duplicates.
                                list.clear();
                                page = 1;
                                getData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
            }

            // The refresh spinner is stopped when the request ends, whatever the outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                // Checks scrollView for null before stopping the refresh.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                }
            }
        });
    }

    //关注/取消关注某人
    private void goFocus(final String status) {
        // Follows ("1") or unfollows ("0") the post's author on behalf of the current user.
        RequestParams params = new RequestParams();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        // An empty real name is sent as "匿名".
        if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
            params.put("nickname", "匿名");
        } else {
            params.put("nickname", MyApplication.getInstance().getBaseSharePreference().readRealname());
        }
        // memberid2 and uuid2 are the author values set by getData.
        params.put("memberid2", memberid);
        params.put("uuid2", uuid);
        params.put("status", status);
        AsyncHttpUtil.post("https://app.circlehub.example/api.php?m=circle.userFocus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // bean and the button change only on errno "0"; no message is shown either
                    // way.
                    if (jsonObject.getString("errno").equals("0")) {
                        // "0" restores the follow style and label, and any other status shows the
                        // followed style.
                        if (status.equals("0")) {
                            bean.setIsFocus("0");
                            careButton.setBackground(UIUtils.getDrawable(R.drawable.shape_btn_yellow));
                            careButton.setText("关注");
                        } else {
                            bean.setIsFocus("1");
                            careButton.setBackground(UIUtils.getDrawable(R.drawable.shape_preview));
                            careButton.setText("已关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void initData() {
    }


    /**
     * 置顶动态接口
     */
    private void setDataStick(final String isTop) {
        // Pins ("1") or unpins ("0") the post; the request is tagged with this activity so
        // onDestroy can cancel it.
        OkHttpUtils.post().url("https://app.circlehub.example/api.php?m=circle.dynamicTop").tag(this).params(Z_RequestParams.getDynamicStickParams(dynamicid, teamid, utid, isTop)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject object = new JSONObject(response);
                    // Success sets the flags, stores the new pin state and rebuilds the more
                    // popup; nothing happens otherwise.
                    if ("0".equals(object.getString("errno"))) {
                        changed = true;
                        topChanged = true;
                        // The stored state decides the next toggle and goes back to the caller as
                        // "Istop".
                        bean.setIstop(isTop);
                        // The rebuilt popup has two items, the pin toggle and delete; its first
                        // item sends the opposite of the new state.
                        morePopupWindow = PopupUtils.getPopupWindow(DynamicDetailsActivity.this, TextUtils.equals(bean.getIstop(), "0") ? "置顶" : "取消置顶", "删除", new PopupUtils.PopupLisenter() {
                            @Override
                            public void ok() {
                                setDataStick(TextUtils.equals(bean.getIstop(), "0") ? "1" : "0");

                            }

                            @Override
                            public void no() {
                                setDataDelete();
                            }
                        });
                        // The server message is shown only on success.
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Deletes the whole post and closes the screen with a result telling the caller to drop the
     * row.
     */
    private void setDataDelete() {
        // Tagged like setDataStick, so leaving the screen cancels a pending delete.
        OkHttpUtils.post().url("https://app.circlehub.example/api.php?m=circle.delDynamic").tag(this).params(Z_RequestParams.getDynamicDelParams(utid, teamid, dynamicid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only errno "0" closes the screen; other answers and errors leave it open
                    // without a message.
                    if ("0".equals(object.getString("errno"))) {
                        showToast(object.getString("errmsg"));
                        Intent intent = new Intent();
                        // The result carries the row position and "data"="delete" under the same
                        // result code as ordinary changes.
                        intent.putExtra("position", bigPosition);
                        intent.putExtra("data", "delete");
                        setResult(0x03EB, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * System back builds the same result as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        // Extras are added per flag: Istop after a pin change, nickname and isPraised after a like
        // change, and returnList after a comment change.
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("position", bigPosition);
            if (topChanged) {
                intent.putExtra("Istop", bean.getIstop());
            }
            if (praiseChanged) {
                if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                    intent.putExtra("nickname", "匿名");
                } else {
                    intent.putExtra("nickname", MyApplication.getInstance().getBaseSharePreference().readRealname());
                }
                intent.putExtra("isPraised", bean.getIsFav());
            }
            if (commentsChanged) {
                intent.putExtra("returnList", (Serializable) returnList);
            }
            setResult(0x03EB, intent);
        }
        finish();
    }

    /**
     * Stops pending work tied to this screen and frees the view helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkHttp requests tagged with this activity, which are the pin and delete
        // calls.
        OkHttpUtils.getInstance().cancelTag(this);
        // helper is null only if initView never ran.
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    /**
     * Share finished; the listener was given to SharePopupWindow in initView.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Share failed; a toast is shown.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();

    }

    /**
     * Share cancelled by the user; a toast is shown.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();

    }
}
