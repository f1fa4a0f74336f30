/*
 * Shows one consultation, or a conversation when the launch type is "9", as a question header
 * above a list of answers, and lets the user reply, like, delete, collect, retitle and end it.
 * initView reads the launch extras and wires the header, the answer adapter and the comment box,
 * then calls getData. getData fills the header from the detail response and chains getFellow and
 * getAnswerList. After each response getAnswerList posts message 345 to the handler so it runs
 * again 10 seconds later; onPause, onResume, pull-to-refresh and onDestroy stop or restart that
 * loop. Answers are merged by the maxid and minid cursors, and one WlMedia field plays both the
 * question audio and answer audio, so starting one stops the other.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.QuizCommentAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizFileAdapter;
import com.zalbero.qilv.activity.circle.adapter.QuizImageAdapter;
import com.zalbero.qilv.activity.circle.bean.AnswerBean;
import com.zalbero.qilv.activity.circle.bean.IndexDetailBean;
import com.zalbero.qilv.activity.circle.bean.QuizBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.circle.fragment.dialog.CommentDialogFragment;
import com.zalbero.qilv.activity.mine.EditPersonalInfoActivity;
import com.zalbero.qilv.activity.work.ChangeHeadActivity;
import com.zalbero.qilv.activity.work.FileDetailNewActivity;
import com.zalbero.qilv.activity.work.NewTaskActivity;
import com.zalbero.qilv.adapter.work.QuizInviteAdapter;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseMethod;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.bean.MembersDetailBean;
import com.zalbero.qilv.event.AnswerEvent;
import com.zalbero.qilv.utils.AsyncHttpUtil;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.FullyGridLayoutManager;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.ChooseDialogFragment;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.view.CircleImageView;
import com.zalbero.qilv.view.CustomProgress;
import com.zalbero.qilv.view.NoScrollGridView;
import com.zalbero.qilv.view.NoScrollRecyclerView;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ywl5320.wlmedia.WlMedia;
import com.ywl5320.wlmedia.enums.WlMute;
import com.ywl5320.wlmedia.enums.WlPlayModel;
import com.ywl5320.wlmedia.listener.WlOnCompleteListener;
import com.ywl5320.wlmedia.listener.WlOnPreparedListener;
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
 * Implements the share callback interface; its three result methods near the end only show a toast
 * for success, failure or cancel.
 */
public class QuizDetailsActivity extends BaseActivity implements PlatformActionListener{

    public static final int HAVE_NEW_QUIZ = 1;//表示新的提问
    public static final int UPLOAD_PROGRESS = 2;//通知列表更新上传进度
    @Bind(R.id.activity_quiz_details_prsv)
    PullToRefreshScrollView scrollView;
    @Bind(R.id.activity_quiz_details_ll_helper)
    LinearLayout ll_helper;
    @Bind(R.id.activity_quiz_details_tv_collect)
    TextView tv_collect;
    @Bind(R.id.activity_quiz_details_iv_collect)
    ImageView iv_collect;
    @Bind(R.id.activity_quiz_details_iv_more)
    ImageView iv_more;
    @Bind(R.id.activity_quiz_details_iv_share)
    ImageView iv_share;
    @Bind(R.id.activity_quiz_details_rv)
    NoScrollRecyclerView mRecyclerView;
    /**
     * Switches the ll_helper area between loading, error and data views: getData shows loading
     * first, and successful detail or answer-list responses switch it to data.
     */
    private VaryViewHelper2 helper;
    /**
     * Question detail from the last successful getData; it is null until then. Click handlers, the
     * popup menu, the title dialog and getFellow read it directly, so they assume the detail has
     * loaded.
     */
    private QuizBean bean;
    private View headview;//组头部布局
    private LinearLayout ll_team;//组头部里面问题相关的布局
    private TextView tv_teamName;//组名
    private TextView tv_question;//问题内容
    private NoScrollGridView noScrollGridView;//问题图片展示
    private QuizImageAdapter imageAdapter;//封装问题图片的适配器
    private NoScrollGridView noScrollFileGridView;//文件展示
    private QuizFileAdapter fileAdapter;//封装文件的适配器
    private LinearLayout ll_audio;//组头部里面音频相关的布局
    private LinearLayout ll_play;//播放按钮布局
    private ImageView iv_play;//播放图标
    private ImageView iv_spinner;//加载图标
    private AnimationDrawable spinner;//旋转动画
    private TextView tv_play;//播放状态
    private TextView tv_audioTime;//音频时间
    private CircleImageView civ_portrait;//头像
    private TextView tv_name;//名字
    private TextView tv_time;//发布时间
    private TextView tv_num;//抢答人数
    /**
     * Answer list adapter. It also holds the header view, the index of the playing answer audio
     * (-1 when none) and the dataid/circleid used by its rows.
     */
    private QuizCommentAdapter adapter;//列表的适配器
    /**
     * teamid and utid come from the launch intent and are passed on to the comment request and to
     * AnswerCommentDetailsActivity.
     */
    private String teamid;
    private String utid;
    private Animation animation;//点赞动画
    private CommentDialogFragment dialogFragment;//回答评论框
    /**
     * Answer id of the row being replied to. It is set when the reply box opens, and
     * releaseComment sends it as both "answerid" and "cid".
     */
    private String cid;//id
    private String iconUrl;
    /**
     * Unsent reply text. The comment box reports each edit here, so reopening the box restores the
     * draft; it is cleared only after a reply posts successfully.
     */
    private String commentContent = "";//评论内容
    /**
     * Page number sent with every answer-list request; getData resets it to 1 and nothing else
     * here changes it.
     */
    private int page = 1;
    /**
     * Single player shared by the header audio and the answer audio. Both initNewPlayer methods
     * release it and replace it with a new instance, and onDestroy releases it and sets it to
     * null.
     */
    private WlMedia wlMedia = new WlMedia();//音频播放器
    private PopupMenu popupMenu;
    private PopupWindow morePopupWindow;
    private SharePopupWindow sharePopupWindow;
    /**
     * Both cursors start at "0" and are compared as integers with the "maxid" and "minid" of each
     * answer-list response.
     */
    private String maxid = "0";// 已加载回答的最大id
    private String minid = "0";// 已加载回答的最小id
    /**
     * Set in onPause and never cleared, so every onResume after the first pause restarts the poll.
     */
    private boolean isPause = false;
    private ChooseDialogFragment chooseDialogFragment;
    private Dialog dialog;
    private EditText fileNameEdit;
    /**
     * Ids of answers this user has liked, loaded from preferences under ANSWERPRISE and saved back
     * after each like or unlike in goPrise.
     */
    private List<String> pList;
    private static final String ANSWERPRISE = "ANSWERPRISE";
    private String role;
    /**
     * Reply boxes open from an answer row only when this launch extra equals "1".
     */
    private String isComment;
    /**
     * Adapter position of the answer being replied to, read by releaseComment to update that row's
     * reply count and preview.
     */
    private int replyPosition;
    private String dynamicid;
    private QuizInviteAdapter inviteAdapter;

    /**
     * The value "9" switches titles, button texts and the AnswerActivity title to the conversation
     * wording and hides ll_right.
     */
    private String mType; // 是首席会话还是提问
    private TextView quizEnd;
    private TextView quizGoOn;
    private TextView quizEndStatus;
    private TextView inviteFellow;
    private LinearLayout quizStutasLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on and lets this screen turn the screen on and show over the keyguard
        // while it is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        Log.i("dbg", "QuizDetailsActivity+律师端 ");
        // The layout is set before super.onCreate; initView binds views with ButterKnife and
        // findViewById, which need this layout to be in place.
        setContentView(R.layout.activity_quiz_details);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Flag -2 is neither the pull-down case (-1) nor a prepend, so only newer answers
                // are appended.
                case 345:
                    getAnswerList(-2);//轮询
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Teardown order: pending messages are dropped and the handler is set to null first, so
        // late answer-list callbacks see null and do not post a new poll.
        super.onDestroy();
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        if (wlMedia!=null){
            // Releases the native player; setting the field to null matches the null check here.
            wlMedia.onSurfaceDestroy();
            wlMedia = null;
        }
        // Cancels in-flight OkHttp requests tagged with this activity, so their callbacks do not
        // touch views after destroy.
        OkHttpUtils.getInstance().cancelTag(QuizDetailsActivity.this);
        if (helper!=null){
            // Releases the views held by the loading/error/data switcher.
            helper.releaseVaryView();//回收
        }
    }

    @Override
    public void initView() {
        // Must run first so the @Bind fields exist before the code below uses them.
        ButterKnife.bind(this);
        // Registration requires at least one @Subscribe method, which onMainThread at the end
        // provides.
        EventBus.getDefault().register(this);
        inviteFellow = (TextView) findViewById(R.id.work_invite_fellow);
        inviteFellow.setOnClickListener(this);
        quizStutasLayout = (LinearLayout) findViewById(R.id.quiz_stutas_layout);
        quizEnd = (TextView) findViewById(R.id.activity_quiz_end);
        quizGoOn = (TextView) findViewById(R.id.activity_quiz_details_ll_answer);
        quizEndStatus = (TextView) findViewById(R.id.activity_quiz_status_end);
        mTitle = (TextView) findViewById(R.id.tv_detail_title);


        // Launch extras; dynamicid identifies the consultation in every request below.
        teamid = getIntent().getStringExtra("teamid");
        utid = getIntent().getStringExtra("utid");
        role = getIntent().getStringExtra("role");
        isComment = getIntent().getStringExtra("isComment");
        dynamicid = getIntent().getStringExtra("dynamicid");

        mType = getIntent().getStringExtra("type");

        // 区分会话与提问
        if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "9")) {
            findViewById(R.id.ll_right).setVisibility(View.GONE);
            quizEnd.setText("会话完成");
            quizEndStatus.setText("会话已完成");
            mTitle.setText("会话详情");
        }



        // Sharing stays disabled until getData has parsed the detail bean.
        iv_share.setEnabled(false);
        helper = new VaryViewHelper2(ll_helper);
        dialogFragment = new CommentDialogFragment();
        // The comment box reports text changes and the send action back to this activity instead
        // of posting by itself.
        dialogFragment.setDataCallback(new CommentDialogFragment.DialogFragmentDataCallback() {
            @Override
            public void setCommentText(String commentText) {
                commentContent = commentText;
            }

            @Override
            public void sendComment(String commentText) {
                // Posts the reply to the answer whose id is in cid.
                releaseComment(commentText);
            }
        });
        initRefresh(scrollView);
        // Only pull-down is enabled, so onPullUpToRefresh below is never triggered.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    getFellow();
                    // Drops the scheduled poll before refreshing by hand; the refresh's own
                    // callback posts the next one, so only one poll stays queued.
                    handler.removeMessages(345);
                    // Flag -1 lets getAnswerList prepend older answers when the server returns a
                    // smaller minid.
                    getAnswerList(-1);//请求得到的数据添加到上方

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                }
            }
        );

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside the pull-to-refresh ScrollView; with nested scrolling off, the
        // outer view does the scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new QuizCommentAdapter(new QuizCommentAdapter.OnAnswerCommentClickListener() {
            @Override
            public void onClickImage(int parentPosition, int childPosition) {
                // Resource type "2" is a video and opens the player with its url and cover image;
                // any other type opens the image pager.
                if (TextUtils.equals(adapter.getData().get(parentPosition).getResource().get(childPosition).getT(), "2")) {
                    Intent intent = new Intent(QuizDetailsActivity.this, ALiPlayerActivity.class);
                    intent.putExtra("videoUrl", "https://oss.lawapp.example/" + adapter.getData().get(parentPosition).getResource().get(childPosition).getUrl());
                    intent.putExtra("imageUrl", "https://oss.lawapp.example/static" + adapter.getData().get(parentPosition).getResource().get(childPosition).getImg());
                    startActivity(intent);
                } else {
                    // Builds a JSON array of only type "1" resources and converts the tapped
                    // position to an index among images. Example: resources [image, video, image]
                    // with childPosition 2 give two images and imageIndex 1.
                    JSONArray jsonArray = new JSONArray();
                    int imageIndex = 0;
                    int imageCount = 0;
                    for (int i = 0; i < adapter.getData().get(parentPosition).getResource().size(); i++) {
                        if (TextUtils.equals(adapter.getData().get(parentPosition).getResource().get(i).getT(), "1")) {
                            if (i == childPosition) {
                                imageIndex = imageCount;
                            }
                            imageCount++;
                            try {
                                JSONObject json = new JSONObject();
                                json.put("image", adapter.getData().get(parentPosition).getResource().get(i).getImg());
                                jsonArray.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Passes the bean's circleid and dataid along with the images, so this needs
                    // the detail loaded.
                    BigImageActivity.startImagePagerActivity(QuizDetailsActivity.this, jsonArray.toString(),imageIndex,bean.getCircleid(),bean.getDataid());

                }
            }

            @Override
            public void onClickComment(int parentPosition, int childPosition) {
                // Opens the full comment list for that answer with request code 998;
                // onActivityResult copies the returned replies back into the row.
                Intent intent = new Intent(QuizDetailsActivity.this, AnswerCommentDetailsActivity.class);
                intent.putExtra("answerid", adapter.getData().get(parentPosition).getAnswerid());
                intent.putExtra("teamid", teamid);
                intent.putExtra("utid", utid);
                intent.putExtra("position", parentPosition);
                intent.putExtra("role", role);
                intent.putExtra("bean", (Serializable) adapter.getData().get(parentPosition));
                intent.putExtra("isComment", isComment);
                startActivityForResult(intent, 998);

            }
        });
        // Role and the like animation are handed to the adapter, which uses them when binding
        // rows.
        adapter.setRole(role);
        animation = AnimationUtils.loadAnimation(this,R.anim.prise_animation);
        adapter.setAnimation(animation);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Must run after the adapter is created, because initHeadView adds the header view to it.
        initHeadView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Replies are allowed only when the launch extra isComment is "1"; otherwise a row
                // tap does nothing.
                if (TextUtils.equals(isComment, "1")) {
                    // Remembered so releaseComment can update this row after the server accepts
                    // the reply.
                    replyPosition = position;
                    // With no saved real name, a prompt appears first: ok() opens the reply box
                    // anyway, and no() opens the profile editor instead.
                    if (TextUtils.isEmpty(MyApplication.getInstance().getBaseSharePreference().readRealname())){
                        DialogUtil.showCustomDialog(QuizDetailsActivity.this,"提示","给自己起个昵称吧,让大家记住你","算了","好的",new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {
                                cid = QuizDetailsActivity.this.adapter.getData().get(position).getAnswerid();
                                String nickname = QuizDetailsActivity.this.adapter.getData().get(position).getNickname();
                                // Restores the saved draft and sets a "reply: nickname" hint.
                                dialogFragment.setText(commentContent, "回复: " + nickname);
                                dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                            }

                            @Override
                            public void no() {
                                startActivity(EditPersonalInfoActivity.class);
                            }
                        });
                    }else {
                        cid = QuizDetailsActivity.this.adapter.getData().get(position).getAnswerid();
                        String nickname = QuizDetailsActivity.this.adapter.getData().get(position).getNickname();
                        dialogFragment.setText(commentContent, "回复: " + nickname);
                        dialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");

                    }
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                switch (view.getId()){
                    case R.id.item_quiz_comment_ll_play:
                        // Stops the header audio first if it is playing, so only one source uses
                        // the shared player.
                        if (TextUtils.equals(tv_play.getText().toString(), "正在播放")) {
                            if (wlMedia.isPlay()) {
                                wlMedia.stop();
                                tv_play.setText("点击播放");
                                iv_play.setVisibility(View.VISIBLE);
                                iv_spinner.setVisibility(View.GONE);
                            }
                        }
                        // A playing answer is stopped first. Tapping the same row acts as a stop
                        // toggle; tapping another row then starts that row's audio.
                        if (QuizDetailsActivity.this.adapter.getPlayingIndex() != -1) {
                            if (position==QuizDetailsActivity.this.adapter.getPlayingIndex()){
                                wlMedia.stop();
                                QuizDetailsActivity.this.adapter.setPlayingIndex(-1);
                                adapter.notifyDataSetChanged();
                            }else {
                                wlMedia.stop();
                                QuizDetailsActivity.this.adapter.setPlayingIndex(-1);
                                adapter.notifyDataSetChanged();
                                initNewPlayer(position);
                            }
                        }else {
                            initNewPlayer(position);
                        }
                        break;
                    case R.id.item_quiz_comment_tv_delete:
                        // The delete request is sent from the no() callback; ok() leaves the
                        // answer in place.
                        DialogUtil.showCustomDialog(QuizDetailsActivity.this, "提示", "是否确认删除该条回答", "取消", "确定", new DialogUtil.MyCustomDialogListener() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void no() {
                                // The position is the one captured when the row was tapped.
                                goDelete(position);
                            }
                        });
                        break;
                    case R.id.item_quiz_comment_tv_morecomment:
                        // Same screen and extras as onClickComment, opened with request code 998.
                        intent = new Intent(QuizDetailsActivity.this, AnswerCommentDetailsActivity.class);
                        intent.putExtra("answerid", QuizDetailsActivity.this.adapter.getData().get(position).getAnswerid());
                        intent.putExtra("teamid", teamid);
                        intent.putExtra("utid", utid);
                        intent.putExtra("role", role);
                        intent.putExtra("isComment", isComment);
                        intent.putExtra("position", position);
                        intent.putExtra("bean", (Serializable) QuizDetailsActivity.this.adapter.getData().get(position));
                        startActivityForResult(intent, 998);
                        break;
                    case R.id.prise_layout:
                        // Likes or unlikes based on the row's current isPrise value.
                        goPrise(position);
                        break;

                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Loads the liked-answer ids before any like can change them.
        pList = MyApplication.getInstance().getBaseSharePreference().readDataList(ANSWERPRISE);
        // Runs last, so the header views and adapter it fills already exist.
        getData();
    }

    /**
     * Builds the edit-title dialog. Its buttons route to this activity's onClick, which reads the
     * dialog and fileNameEdit fields kept here.
     */
    public void showCreatFileDialog() {


        dialog = new Dialog(QuizDetailsActivity.this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(QuizDetailsActivity.this).inflate(R.layout.dialog_create_file, null);
        // Tapping the dialog's root view, outside the inner controls, dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView fileTitle = (TextView) view.findViewById(R.id.creat_file_title);
        fileTitle.setText("编辑咨询标题");
        fileNameEdit = (EditText) view.findViewById(R.id.work_file_name_creat);
        fileNameEdit.setHint("请输入新的咨询标题");
        // Prefills the current consultation title from the loaded bean.
        fileNameEdit.setText(bean.getExtData().getConsult_title());
        // The clear, OK and cancel buttons are handled in onClick under their own ids.
        view.findViewById(R.id.work_file_name_del).setOnClickListener(this);
        view.findViewById(R.id.dialog_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_no).setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    @Override
    public void initData() {
        // The popup menu is anchored to the "more" icon; onClick shows it when that icon is
        // tapped.
        popupMenu = new PopupMenu(QuizDetailsActivity.this, iv_more);
        String readCircleType = MyApplication.getInstance().getBaseSharePreference().readCircleType();
        // A saved circle type of "1" loads one menu resource; any other value loads the other one.
        if (TextUtils.equals(readCircleType, "1")) {
            popupMenu.getMenuInflater().inflate(R.menu.navigation, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.navigation1, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        startActivity(NewTaskActivity.class);
                        break;
                    case R.id.navigation_dashboard:
                        // Passes the loaded bean's dynamicid to ChangeHeadActivity.
                        Intent intent = new Intent(QuizDetailsActivity.this, ChangeHeadActivity.class);
                        intent.putExtra("dynamicid", bean.getDynamicid());
                        startActivity(intent);
                        break;
                    case R.id.navigation_title:
                        // Opens the edit-title dialog; the title is sent by editTitle when OK is
                        // pressed with non-empty text.
                        showCreatFileDialog();
                        break;

                    default:
                        break;
                }
                // Returning false reports the click as not consumed, after the action has already
                // run.
                return false;
            }
        });
    }



    /**
     * ButterKnife routes these ids here. Header, dialog and invite ids reach the same method
     * through the setOnClickListener(this) calls in initView, initHeadView and
     * showCreatFileDialog.
     */
    @OnClick({R.id.activity_quiz_details_rl_back,R.id.activity_quiz_details_ll_helper,R.id.activity_quiz_details_ll_collect
            ,R.id.activity_quiz_details_iv_more,R.id.activity_quiz_details_ll_answer, R.id.activity_quiz_end})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_quiz_details_rl_back:
                finish();
                break;
            case R.id.activity_quiz_details_ll_collect:
                goCollect();
                break;
            // Tapping the team area of the header closes this screen, like the back button.
            case R.id.activity_quiz_details_header_ll_team:
                finish();
                break;
            case R.id.activity_quiz_details_iv_more:

                popupMenu.show();
                break;
            // Header question audio: stops any playing answer first, then toggles the header
            // audio.
            case R.id.activity_quiz_details_header_ll_play:

                // Only the index is reset here, with no adapter refresh.
                if (adapter.getPlayingIndex() != -1) {
                    if (wlMedia.isPlay()) {
                        wlMedia.stop();
                        adapter.setPlayingIndex(-1);
                    }
                }

                // If the header shows "playing" and the player is running, this tap stops it;
                // otherwise a new player is built for the question audio.
                if (TextUtils.equals(tv_play.getText().toString(), "正在播放") && wlMedia.isPlay()) {
                    wlMedia.stop();
                    tv_play.setText("点击播放");
                    iv_play.setVisibility(View.VISIBLE);
                    iv_spinner.setVisibility(View.GONE);
                } else {
                    initNewPlayer();
                    wlMedia.start();
                }
                break;
            case R.id.activity_quiz_details_ll_answer:
                // Before opening the answer screen: header audio is paused, or else a playing
                // answer is stopped and its row refreshed.
                if (TextUtils.equals(tv_play.getText().toString(), "正在播放") && wlMedia.isPlay()) {
                    wlMedia.pause();
                    tv_play.setText("点击播放");
                    iv_play.setVisibility(View.VISIBLE);
                    iv_spinner.setVisibility(View.GONE);
                } else {
                    if (adapter.getPlayingIndex() != -1) {
                        wlMedia.stop();
                        adapter.setPlayingIndex(-1);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Request code 290; onActivityResult reloads answers when AnswerActivity returns
                // 291.
                Intent intent = new Intent(this, AnswerActivity.class);
                // 兼容首席会话
                if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "9")) {
                    intent.putExtra("title", "回复会话");
                } else {
                    intent.putExtra("title", "回复咨询");
                }

                intent.putExtra("dynamicid", dynamicid);
                // Uses the loaded bean's memberid and uuid, so this needs getData to have
                // succeeded.
                intent.putExtra("memberid", bean.getMemberid());
                intent.putExtra("uuid", bean.getUuid());
                startActivityForResult(intent, 290);
                break;
            case R.id.dialog_no:
                dialog.dismiss();
                break;
            case R.id.dialog_ok:
                // An empty title is refused with a toast and the dialog stays open; otherwise
                // editTitle sends it and the dialog closes.
                if(!TextUtils.isEmpty(fileNameEdit.getText().toString())){
                    editTitle();
                    dialog.dismiss();
                }else{
                    showToast("咨询标题不能为空");
                }

                break;
            case R.id.work_file_name_del:
                // Clears the title field in the edit dialog.
                fileNameEdit.setText("");
                break;

            case R.id.activity_quiz_end: // 点击结束会话的按钮
                // Asks for confirmation before ending; quizEnd runs only from ok().
                DialogUtil.showCustomDialog(QuizDetailsActivity.this, "是否结束咨询？", "", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
                    @Override
                    public void ok() {
                        quizEnd();
                    }

                    @Override
                    public void no() {

                    }
                });
                break;

        }
    }

    /**
     * Builds a player for the question audio. The old instance is released and a new one is
     * created each time, so no listeners from an answer player carry over.
     */
    private void initNewPlayer() {
        wlMedia.onSurfaceDestroy();
        wlMedia = new WlMedia();
        // Audio-only mode with normal pitch and speed.
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setMute(WlMute.MUTE_CENTER);
        wlMedia.setPitch(1f);
        wlMedia.setSpeed(1f);
        // The audio field holds a path that is appended to the storage host.
        wlMedia.setSource("https://oss.lawapp.example/" + bean.getExtData().getAudio());
        // Preparation starts here; onPrepared below starts playback and switches the header to its
        // playing state.
        wlMedia.prepared();
        wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
            @Override
            public void onPrepared() {
                wlMedia.start();
                tv_play.setText("正在播放");
                iv_play.setVisibility(View.GONE);
                iv_spinner.setVisibility(View.VISIBLE);
            }
        });
        wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
            @Override
            public void onComplete() {
                // When the audio ends, the header goes back to "tap to play" with the play icon
                // shown and the spinner hidden.
                tv_play.setText("点击播放");
                iv_play.setVisibility(View.VISIBLE);
                iv_spinner.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds a player for the answer at position. Its listeners drive the adapter's playingIndex
     * instead of the header views.
     */
    private void initNewPlayer(final int position) {
        wlMedia.onSurfaceDestroy();
        wlMedia = new WlMedia();
        wlMedia.setPlayModel(WlPlayModel.PLAYMODEL_ONLY_AUDIO);
        wlMedia.setMute(WlMute.MUTE_CENTER);
        wlMedia.setPitch(1f);
        wlMedia.setSpeed(1f);
        // Reads that answer's own audio path from the adapter data.
        wlMedia.setSource("https://oss.lawapp.example/" + adapter.getData().get(position).getAudio());
        wlMedia.prepared();
        wlMedia.setOnCompleteListener(new WlOnCompleteListener() {
            @Override
            public void onComplete() {
                // Playback finished: -1 means no row is playing, and refreshing lets each row
                // redraw its play state.
                adapter.setPlayingIndex(-1);
                adapter.notifyDataSetChanged();
            }
        });
        wlMedia.setOnPreparedListener(new WlOnPreparedListener() {
            @Override
            public void onPrepared() {
                wlMedia.start();
                // The row is marked as playing only once preparation finishes, not when tapped.
                adapter.setPlayingIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initHeadView() {
        // Inflated with no parent because the adapter adds it as its header view.
        headview = LayoutInflater.from(this).inflate(R.layout.activity_quiz_details_header, null);
        ll_team = (LinearLayout) headview.findViewById(R.id.activity_quiz_details_header_ll_team);
        // Header taps go to onClick, where the team area closes the screen and ll_play toggles
        // audio.
        ll_team.setOnClickListener(this);
        tv_teamName = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_teamName);
        tv_question = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_question);
        noScrollGridView = (NoScrollGridView) headview.findViewById(R.id.activity_quiz_details_header_gv);
        imageAdapter = new QuizImageAdapter();
        noScrollGridView.setAdapter(imageAdapter);
        // Same video/image split and image-index mapping as the answer rows, using the question's
        // own resources.
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.equals(bean.getExtData().getResource().get(position).getT(), "2")) {
                    Intent intent = new Intent(QuizDetailsActivity.this, ALiPlayerActivity.class);
                    intent.putExtra("videoUrl", "https://oss.lawapp.example/" + bean.getExtData().getResource().get(position).getUrl());
                    intent.putExtra("imageUrl", "https://oss.lawapp.example/static" + bean.getExtData().getResource().get(position).getImg());
                    startActivity(intent);
                } else {
                    List<ResourceBean> list = bean.getExtData().getResource();
                    JSONArray jsonArray = new JSONArray();
                    int imageIndex = 0;
                    int imageCount = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getT(), "1")) {
                            if (i == position) {
                                imageIndex = imageCount;
                            }
                            imageCount++;
                            try {
                                JSONObject json = new JSONObject();
                                json.put("image", list.get(i).getImg());
                                jsonArray.put(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    BigImageActivity.startImagePagerActivity(QuizDetailsActivity.this, jsonArray.toString(),imageIndex,bean.getCircleid(),bean.getDataid());

                }
            }
        });
        // Question attachments: tapping one opens the file detail screen with the bean's ids and
        // that file's name and url.
        noScrollFileGridView = (NoScrollGridView) headview.findViewById(R.id.activity_quiz_details_file_gv);
        fileAdapter = new QuizFileAdapter();
        noScrollFileGridView.setAdapter(fileAdapter);
        noScrollFileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(QuizDetailsActivity.this, FileDetailNewActivity.class);

                i.putExtra("circleid", bean.getCircleid());
                i.putExtra("dataid", bean.getDataid());


                i.putExtra("fileName", bean.getExtData().getFilere().get(position).getFilename());
                i.putExtra("fileUrl", bean.getExtData().getFilere().get(position).getFileUrl());
                // Always sent as "0" from this screen.
                i.putExtra("iscollect", "0");
                i.putExtra("memberid", bean.getMemberid());
                i.putExtra("uuid", bean.getUuid());


                startActivity(i);
            }
        });
        // 兼容会话文字
        if (!TextUtils.isEmpty(mType) && TextUtils.equals(mType, "9")) {
            TextView title = (TextView) headview.findViewById(R.id.tv_title);
            title.setText("会话记录");
        }
        ll_audio = (LinearLayout) headview.findViewById(R.id.activity_quiz_details_header_ll_audio);
        ll_play = (LinearLayout) headview.findViewById(R.id.activity_quiz_details_header_ll_play);
        ll_play.setOnClickListener(this);
        tv_play = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_play);
        tv_audioTime = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_audioTime);
        civ_portrait = (CircleImageView) headview.findViewById(R.id.activity_quiz_details_header_civ);
        tv_name = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_name);
        tv_time = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_time);
        tv_num = (TextView) headview.findViewById(R.id.activity_quiz_details_header_tv_num);
        iv_play = (ImageView) headview.findViewById(R.id.activity_quiz_details_header_iv_play);
        iv_spinner = (ImageView) headview.findViewById(R.id.activity_quiz_details_header_iv_spinner);
        // The spinner drawable must be an AnimationDrawable. It is started once here, and the code
        // only toggles the image's visibility after that.
        spinner = (AnimationDrawable) iv_spinner.getDrawable();
        spinner.start();
        // Must run after the header views are looked up, since the header is part of the adapter
        // from this point.
        adapter.addHeaderView(headview);
        RecyclerView recyclerView = (RecyclerView) headview.findViewById(R.id.activity_invite_list);
        // Invited members appear in a three-column grid inside the header and are filled by
        // getFellow.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        inviteAdapter = new QuizInviteAdapter();
        recyclerView.setAdapter(inviteAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(bean != null){
            getFellow();
        }
        // Restarts the 10 second poll that onPause cancelled.
        if (isPause) {
            Log.e(getClass().getName(),"onResume----------->");
            handler.sendEmptyMessageDelayed(345, 10000);
        }
    }

    /**
     * 显示团队成员
     */
    private void getFellow() {
        // Builds the invited-member request from the loaded bean's utid and circleid plus the
        // saved user id and uuid.
        Map<String,String> params = new HashMap<>();
        params.put("utid", bean.getUtid());
        params.put("circleid",bean.getCircleid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        // dynamicid is sent only when the launch intent supplied one.
        if (!TextUtils.isEmpty(dynamicid)){
            params.put("dynamicid",dynamicid);
        }
        LogUtils.e("==lvshi",params.toString());
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=circle.dynamicJoinMember").tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String responseString, int id) {

                        try {
                            JSONObject jsonObject = new JSONObject(responseString);

                            LogUtils.e("=============lvshi",responseString);
                            if ("0".equals(jsonObject.getString("errno"))) {
                                List<MembersDetailBean> beanList =
                                        FastJsonUtils.getObjectsList(jsonObject.getString("rst"), MembersDetailBean.class);
                                // The loop variable hides the bean field. Each member is marked as
                                // not removable before display.
                                for(MembersDetailBean bean : beanList){
                                    bean.setCanRemove(false);
                                }

                                // The invite section is shown only when the list has members; an
                                // empty list hides it.
                                if(beanList.size()>0){
                                    headview.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
                                    inviteAdapter.setNewData(beanList);
                                }else {
                                    headview.findViewById(R.id.invite_layout).setVisibility(View.GONE);
                                }
                            } else {
                                showToast(jsonObject.getString("errmsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Marks the consultation as finished on the server.
     */
    private void quizEnd() {
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=dynamic.consult_ok")
                .addParams("dynamicid", dynamicid)
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId())
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows the error view, whose retry reloads the whole detail
                // through getData.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("============77", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The server message is shown whether or not the request succeeded.
                    showToast(jsonObject.getString("errmsg"));
                    // On success the same ended-state views are set as in getData when
                    // advisoryStatus is "1".
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        //改变状态
                        quizEnd.setVisibility(View.GONE);
                        quizGoOn.setVisibility(View.GONE);
                        quizEndStatus.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {

        // Main load: shows the loading view, then fills the header and starts the member and
        // answer requests.
        helper.showLoadingView();
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=dynamic.detail").params(Z_RequestParams.getQuizDetailsParams(dynamicid)).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure shows the error view; retry calls getData again.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
                scrollView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("============66", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Any errno other than "0" leads to the else branch below, which closes the
                    // screen.
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        helper.showDataView();
                        // From here on, the handlers that read bean can run.
                        bean = FastJsonUtils.parseObject(jsonObject.getString("rst"), QuizBean.class);
                        iv_share.setEnabled(true);
                        tv_question.setText(bean.getExtData().getContent());
                        // Image and file grids are filled only when their lists are non-empty;
                        // otherwise they are hidden.
                        if (bean.getExtData().getResource() != null && bean.getExtData().getResource().size() > 0) {
                            imageAdapter.setData(bean.getExtData().getResource());
                        } else {
                            noScrollGridView.setVisibility(View.GONE);
                        }
                        if (bean.getExtData().getFilere() != null && bean.getExtData().getFilere().size() > 0) {
                            fileAdapter.setData(bean.getExtData().getFilere());
                        } else {
                            noScrollFileGridView.setVisibility(View.GONE);
                        }
                        // The audio row is shown only when an audio path exists.
                        ll_audio.setVisibility(TextUtils.isEmpty(bean.getExtData().getAudio()) ? View.GONE : View.VISIBLE);
                        // Duration gets two apostrophes as a seconds mark, for example "35"
                        // becomes "35''"; empty gives an empty label.
                        tv_audioTime.setText(TextUtils.isEmpty(bean.getExtData().getAudio_duration())?"":bean.getExtData().getAudio_duration() + "''");
                        Glide.with(QuizDetailsActivity.this).load(BaseContent.getCompleteImageUrl(bean.getAvatar())).apply(new RequestOptions().placeholder(R.drawable.icon_single).dontAnimate()).into(civ_portrait);
                        tv_name.setText(bean.getNickname());
                        // inputtime is in seconds; appending "000" makes milliseconds, for example
                        // "1500000000" becomes "1500000000000", before formatting.
                        tv_time.setText(BaseMethod.getStandardDate2(bean.getInputtime() + "000")+"发布");

                        // Page reset and list cleared before answers are fetched, so a reload does
                        // not keep old rows. maxid and minid are not reset.
                        page = 1;
                        adapter.getData().clear();
                        adapter.setDataid(bean.getDataid(),bean.getCircleid());
                        // Members and answers need the parsed bean and dynamicid, so they are
                        // requested only after a successful parse.
                        getFellow();
                        getAnswerList(-2);
                        // advisoryStatus must be non-null; "1" shows the ended label and hides the
                        // end and reply buttons, any other value shows them.
                        if (bean.getExtData().getAdvisoryStatus().equals("1")) {
                            quizEnd.setVisibility(View.GONE);
                            quizGoOn.setVisibility(View.GONE);
                            quizEndStatus.setVisibility(View.VISIBLE);
                        } else {
                            quizEnd.setVisibility(View.VISIBLE);
                            quizGoOn.setVisibility(View.VISIBLE);
                            quizEndStatus.setVisibility(View.GONE);
                        }

                    } else {
                        // On a failed detail response, an AnswerEvent with "2" and this dynamicid
                        // is posted before closing.
                        EventBus.getDefault().post(new AnswerEvent("2",dynamicid));
                        finish();
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 获取回答和评论的列表
     */
    public void getAnswerList(final int minMaxFlag) {

        // Sends dynamicid, page and both cursors. minMaxFlag only decides whether older answers
        // may be prepended.
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=dynamic.commentList").params(Z_RequestParams.getAnswerListParams(dynamicid, String.valueOf(page), maxid, minid)).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Even on error the next poll is posted, so polling continues after network
                // failures.
                scrollView.onRefreshComplete();
                // After onDestroy the handler is null and no new poll is posted.
                if (handler!=null){
                    handler.sendEmptyMessageDelayed(345, 10000);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.e("==============list", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Switches to the data view even when the request reports an error.
                    helper.showDataView();
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        List<AnswerBean> dataList = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), AnswerBean.class);
                        LogUtils.e("#####", dataList.size() + "");
                        // 下拉刷新：较早的回答加到列表上方
                        if (minMaxFlag == -1) {
                            if (Integer.parseInt(jsonObject.getString("minid")) < Integer.parseInt(minid)) {
                                minid = jsonObject.getString("minid");
                                if (dataList.size() > 0) {
                                    // Prepends by adding the current rows after the new ones and
                                    // replacing the adapter data with that list.
                                    dataList.addAll(adapter.getData());
                                            adapter.setNewData(dataList);
                                }
                            }
                        }
                        // 有新回答：追加到列表末尾并滚到底部
                        if (Integer.parseInt(jsonObject.getString("maxid")) > Integer.parseInt(maxid)) {
                            // Both values must be numeric strings, because Integer.parseInt
                            // compares them.
                            maxid = jsonObject.getString("maxid");
                            if (dataList.size() > 0) {
                                adapter.addData(dataList);
                            }
                            // Scrolling is posted so it runs after the appended rows are laid out.
                            scrollView.post(new Runnable() {

                                @Override
                                public void run() {

                                    scrollView.getRefreshableView().fullScroll(
                                            ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                        // Cursors always take the response values, including on polls that changed
                        // nothing.
                        minid = jsonObject.getString("minid");
                        maxid = jsonObject.getString("maxid");
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                }
                // Ends the pull-to-refresh spinner and posts the next 10 second poll.
                scrollView.onRefreshComplete();
                if (handler!=null){
                    handler.sendEmptyMessageDelayed(345, 10000);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (handler!=null){
            handler.removeMessages(345);
        }
    }

    /**
     * 收藏
     */
    private void goCollect() {
        // Sends the opposite of the current collect state: "0" when isCollect is "1", otherwise
        // "1", so a null value counts as not collected.
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=user.collect").params(Z_RequestParams.getCollectQuizParams(dynamicid, TextUtils.equals(bean.getIsCollect(), "1") ? "0" : "1")).
                addParams("recommendid", "0")
                .addParams("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId())
                .addParams("dataid", "0")
                .tag(this).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Hides any progress dialog left from before the request.
                CustomProgress.hideProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // Local state flips only after the server confirms. Example: "1" becomes
                        // "0", the label reads "收藏" and the icon is unselected.
                        bean.setIsCollect(TextUtils.equals(bean.getIsCollect(), "1") ? "0" : "1");
                        tv_collect.setText(TextUtils.equals(bean.getIsCollect(), "1") ? "已收藏" : "收藏");
                        iv_collect.setSelected(TextUtils.equals(bean.getIsCollect(), "1"));
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 删除
     */
    private void goDelete(final int position) {
        // Deletes the answer at position using its answerid, read from the adapter when the
        // request is built.
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=circle.delAnswer").params(Z_RequestParams.getDeleteAnswerParams(dynamicid, adapter.getData().get(position).getAnswerid())).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (CustomProgress.dialogIshowing()) {
                    CustomProgress.hideProgress();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // Other screens learn of the deletion through an AnswerEvent with "1" and
                        // this dynamicid, then the row is removed here.
                        EventBus.getDefault().post(new AnswerEvent("1",dynamicid));
                        adapter.remove(position);
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void goPrise(final int position) {
        // Sends "1" to like when the answer is not yet liked, and "0" to unlike.
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=circle.answerFavour").params(Z_RequestParams.getPriseAnswerParams(adapter.getData().get(position).getAnswerid(), !adapter.getData().get(position).getIsPrise() ? "1" : "0")).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgress.hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("@@@@@", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (TextUtils.equals("0", jsonObject.getString("errno"))) {
                        // Flips isPrise and moves favourNum by one in the same direction. Example:
                        // "4", not liked, becomes "5" and liked.
                        adapter.getData().get(position).setIsPrise(!adapter.getData().get(position).getIsPrise());
                        if (adapter.getData().get(position).getIsPrise()) {
                            // favourNum must be a numeric string for Integer.parseInt.
                            adapter.getData().get(position).setFavourNum(String.valueOf(Integer.parseInt(adapter.getData().get(position).getFavourNum()) + 1));
                            pList.add(adapter.getData().get(position).getAnswerid());
                        } else {
                            adapter.getData().get(position).setFavourNum(String.valueOf(Integer.parseInt(adapter.getData().get(position).getFavourNum()) - 1));
                            pList.remove(adapter.getData().get(position).getAnswerid());
                        }
                        // Saves the liked-id list after each change so it is kept across launches.
                        MyApplication.getInstance().getBaseSharePreference().saveDataList(ANSWERPRISE, pList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                }
            }
        });

    }

    /**
     * 评论
     */
    private void releaseComment(final String content) {

        // Posts a reply to the answer in cid through AsyncHttpUtil, not OkHttpUtils, with the
        // saved user's id, uuid, avatar and name.
        RequestParams params = new RequestParams();
        params.put("teamid", teamid);
        params.put("utid", utid);
        params.put("answerid", cid);
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        iconUrl = MyApplication.getInstance().getBaseSharePreference().readAvatar();
        // With no saved avatar, a fixed default image path is sent.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = "/var/upload/image/section/logo3.png";
        }
        params.put("avatar", iconUrl);
        final String nickName = MyApplication.getInstance().getBaseSharePreference().readRealname();
        // An empty saved name is sent as "匿名" (anonymous); the same value is used for the local
        // copy below.
        params.put("nickname", TextUtils.isEmpty(nickName) ? "匿名" : nickName);
        params.put("content", content);
        params.put("cid", cid);
        // Empty reply_* fields make this a reply to the answer itself, not to another comment.
        params.put("reply_memberid", "");
        params.put("reply_uuid", "");
        params.put("reply_nickname", "");
        AsyncHttpUtil.post("https://app.lawapp.example/api.php?m=circle.answerComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String response) {

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                super.onSuccess(statusCode, response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("errno").equals("0")) {
                        // The server's new comment id is used to build a local comment, so the row
                        // updates without reloading the list.
                        String commentId = object.getJSONObject("rst").getString("commentid");
                        IndexDetailBean bean = new IndexDetailBean();
                        bean.setCommentid(commentId);
                        bean.setMemberid(MyApplication.getInstance().getBaseSharePreference().readUserId());
                        bean.setUuid(MyApplication.getInstance().getBaseSharePreference().readUuId());
                        bean.setNickname(TextUtils.isEmpty(nickName) ? "匿名" : nickName);
                        bean.setAvatar(iconUrl);
                        bean.setContent(content);
                        bean.setPraiseNum("0");
                        // Local time here is in milliseconds, unlike the seconds value getData
                        // formats.
                        bean.setInputtime(System.currentTimeMillis() + "");
                        // An empty count becomes "1"; otherwise it goes up by one, for example "3"
                        // becomes "4".
                        if (!TextUtils.isEmpty(adapter.getData().get(replyPosition).getReplyNum())) {
                            int num = Integer.parseInt(adapter.getData().get(replyPosition).getReplyNum());
                            adapter.getData().get(replyPosition).setReplyNum((num + 1) + "");
                        } else {
                            adapter.getData().get(replyPosition).setReplyNum("1");
                        }
                        if (adapter.getData().get(replyPosition).getReply() == null) {
                            adapter.getData().get(replyPosition).setReply(new ArrayList<IndexDetailBean>());
                        }
                        // The row keeps at most two preview replies: with two or more, slot 1 is
                        // replaced by the new reply, otherwise the reply is appended. Example: [a,
                        // b] becomes [a, new].
                        if (adapter.getData().get(replyPosition).getReply().size() >= 2) {
                            adapter.getData().get(replyPosition).getReply().set(1, bean);
                        } else {
                            adapter.getData().get(replyPosition).getReply().add(bean);
                        }
                        adapter.notifyDataSetChanged();
                        // Scrolls back to the replied answer and clears the draft so the next
                        // reply starts empty.
                        mRecyclerView.scrollToPosition(replyPosition);
                        commentContent = "";
                    } else {
                        showToast(object.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Sends the edited consultation title.
     */
    private void editTitle(){
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("consult_title", fileNameEdit.getText().toString());
        params.put("dynamicid", bean.getDynamicid());
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid",MyApplication.getInstance().getBaseSharePreference().readUuId());
        OkHttpUtils.post().url("https://app.lawapp.example/api.php?m=dynamic.editDynamic").tag(this).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // On success only a toast is shown; bean keeps its old title, so the
                            // edit dialog prefills the title from the last getData.
                            if ("0".equals(jsonObject.getString("errno"))) {
                                showToast("标题修改成功");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 888 carries the row position (default 0), its new reply list and reply count,
        // which replace that row's values.
        if (requestCode == 998 && resultCode == 888 && data != null) {
            String jumpNum = data.getStringExtra("number");
            int position = data.getIntExtra("position", 0);
            List<IndexDetailBean> list = (List<IndexDetailBean>) data.getSerializableExtra("list");
            adapter.getData().get(position).setReply(list);
            adapter.getData().get(position).setReplyNum(jumpNum);
            adapter.notifyDataSetChanged();
        }

        // Result 291 from AnswerActivity fetches new answers at once instead of waiting for the
        // next poll.
        if(requestCode == 290 && resultCode == 291){
            getAnswerList(-2);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
    public void addListener() {

    }

    @Subscribe
    public void onMainThread(AnswerEvent event) {

    }

}
