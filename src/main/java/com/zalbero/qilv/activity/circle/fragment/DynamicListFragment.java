/*
 * Shows a paged feed of posts for one team and class in a RecyclerView, and lets the user like,
 * comment on, share, pin, edit and delete each row, or open its media or detail screen.
 * OnActCreate reads the fragment arguments, wires the adapter's click listeners and requests the
 * first page. getData sends the shared page counter to the list endpoint and appends what comes
 * back. setData, a successful pin, a DynamicEvent and a changed top flag from the detail screen
 * each reset or advance that counter before calling getData again. Like, comment and delete
 * requests update or remove the row in place only after the server answers errno "0". Detail
 * screens are opened with request code 1002, and a 1003 result is merged back into the row at the
 * returned position.
 */
package com.zalbero.qilv.activity.circle.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.activity.ALiPlayerActivity;
import com.zalbero.qilv.activity.circle.activity.BigImageActivity;
import com.zalbero.qilv.activity.circle.activity.DynamicDetailsActivity;
import com.zalbero.qilv.activity.circle.activity.ProductDetailActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseDynamicActivity;
import com.zalbero.qilv.activity.circle.activity.ReleaseNewsActivity;
import com.zalbero.qilv.activity.circle.adapter.MultiDelegateAdapter;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.DynamicDetailsBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import com.zalbero.qilv.activity.common.CommonWebActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.BaseFragment;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.base.Z_RequestParams;
import com.zalbero.qilv.event.DynamicEvent;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.LogUtils;
import com.zalbero.qilv.utils.dialog.DialogUtil;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.BaseSelectPopupWindow;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zalbero.qilv.view.VaryViewHelper2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.like.LikeButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's onDynamicClickListener for like, picture and text taps. It is also the
 * ShareSDK PlatformActionListener handed to SharePopupWindow, so share outcomes arrive in
 * onComplete, onError and onCancel.
 */
public class DynamicListFragment extends BaseFragment implements MultiDelegateAdapter.onDynamicClickListener, PlatformActionListener {


    /**
     * Bound by ButterKnife in onCreateView; it stays null until then, so everything that touches
     * it runs from OnActCreate onward.
     */
    @Bind(R.id.my_dynamic_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * One-based page number sent with every list request. setData(false) increments it; refreshes
     * reset it to 1; an empty page decrements it, so a value of 0 means even the first page came
     * back empty.
     */
    private int page = 1;
    /**
     * Swaps the RecyclerView area between the loading, error, empty and data views; onDestroy
     * releases it.
     */
    private VaryViewHelper2 helper;
    /**
     * Kept as a field so delete can dismiss the menu before it shows the confirm dialog.
     */
    private PopupWindow morePopupWindow;
    /**
     * Shared by every handler that opens another screen; each handler builds a new Intent into it
     * before starting the screen.
     */
    private Intent intent;
    private MultiDelegateAdapter adapter;

    /**
     * Comment popup views are rebuilt on every dynamicComment call. setDataComment reads
     * et_comment once when it sends and again when the response arrives.
     */
    RelativeLayout pop_dynamic_comment;
    BaseSelectPopupWindow commentWindow;
    EditText et_comment;

    private SharePopupWindow sharePopupWindow;
    /**
     * Top flag of the row last sent to the detail screen. onActivityResult compares the returned
     * "Istop" with it to decide whether the whole list must be fetched again. Only the type "1"
     * row tap, the overflow picture tap and the text tap set it.
     */
    String is_top;
    /**
     * utid, teamid, role, isComment and classid come from the fragment arguments. role "1" adds
     * the pin option to the menu, isComment "1" allows commenting, and classid selects the list
     * and filters DynamicEvent.
     */
    private String utid;
    private String teamid;
    private String role;
    private String isComment;
    private String classid;

    /**
     * 是否由外部调用刷新
     */
    private boolean refreshByActivity = false;

    /**
     * Fragments are recreated through this no-argument constructor, so every input has to come
     * from getArguments rather than from constructor parameters.
     */
    public DynamicListFragment() {//必须有空的构造函数
    }

    @Override
    public void OnViewClick(View view) {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // the container.
        View view = inflater.inflate(R.layout.activity_my_dynamic, null);
        ButterKnife.bind(this, view);
        // Registering here pairs with the unregister in onDestroy, which lets mainThread receive
        // DynamicEvent for the life of the fragment.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 初始化列表与点击监听
     */
    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here; any key that is missing leaves its field null, and
        // null fails every TextUtils.equals check below.
        classid = getArguments().getString("classid");
        teamid = getArguments().getString("teamid");
        utid = getArguments().getString("utid");
        role = getArguments().getString("role");
        isComment = getArguments().getString("isComment");
        helper = new VaryViewHelper2(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiDelegateAdapter();
        adapter.setOnDynamicClickListener(this);//注意：this = 代理对象
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(adapter);

        // Dispatches taps on a row's child views by view id: the more menu, comment, share and the
        // main picture.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_dynamic_iv_more:
                        isMore(position);
                        break;
                    case R.id.item_dynamic_iv_comment:
                        // Commenting opens only when isComment is exactly "1"; a null or any other
                        // value shows a toast instead.
                        if (TextUtils.equals(isComment, "1")) {
                            dynamicComment(position);
                        } else {
                            showToast("暂无评论权限！");
                        }
                        break;
                    case R.id.item_dynamic_iv_share:
                        // A row can be shared only when it has a share object with a non-empty
                        // URL; otherwise a toast is shown and the break leaves the share popup
                        // closed.
                        if (((DynamicDetailsBean) adapter.getItem(position)).getShare() == null || TextUtils.isEmpty(((DynamicDetailsBean) adapter.getItem(position)).getShare().getShareUrl())) {
                            showToast("该动态暂不支持分享，试试其它的吧~");
                            break;
                        }
                        String shareImg;
                        // An empty share image falls back to a fixed logo URL. Both paths then go
                        // through BaseContent.getCompleteImageUrl when the share data is set.
                        if (TextUtils.isEmpty(((DynamicDetailsBean) adapter.getItem(position)).getShare().getShareImg())) {
                            shareImg = "https://logo-host.example/images/logo.png";
                        } else {
                            shareImg = ((DynamicDetailsBean) adapter.getItem(position)).getShare().getShareImg();
                        }
                        String shareTit = ((DynamicDetailsBean) adapter.getItem(position)).getShare().getShareTit();
                        String shareUrl = ((DynamicDetailsBean) adapter.getItem(position)).getShare().getShareUrl();
                        String shareDesc = ((DynamicDetailsBean) adapter.getItem(position)).getShare().getShareDesc();
                        sharePopupWindow.setShareData(shareUrl, shareTit, shareDesc, BaseContent.getCompleteImageUrl(shareImg));
                        sharePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        PopupUtils.popBackgroundTransparent(getActivity(), sharePopupWindow);
                        break;
                    // The first resource decides what a main-picture tap opens: t "2" is a video
                    // and starts the player with the video and cover paths under fixed hosts;
                    // anything else opens the image pager.
                    case R.id.item_dynamic_imageView_pic:
                        List<ResourceBean> resource = ((DynamicDetailsBean) adapter.getItem(position)).getResource();
                        // resource.get(0) requires the row to have at least one resource.
                        if (TextUtils.equals(resource.get(0).getT(), "2")) {
                            Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                            intent.putExtra("videoUrl", "https://oss.circle-host.example/" + resource.get(0).getUrl());
                            intent.putExtra("imageUrl", "https://oss.circle-host.example/static" + resource.get(0).getImg());
                            startActivity(intent);
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            int startIndex = 0;
                            int length = 0;
                            // Only resources with t "1" go into the pager array. length counts the
                            // images added so far, which maps a raw index to a pager index.
                            // Because the check is i == 0, startIndex is 0 after the loop; for
                            // example, [image, video, image] gives two entries and start 0.
                            for (int i = 0; i < resource.size(); i++) {
                                LogUtils.log("点击预览：" + resource.size() + "======" + resource.get(i).getImg() + ":::" + resource.get(i).getT());
                                if (TextUtils.equals(resource.get(i).getT(), "1")) {
                                    if (i == 0)
                                        startIndex = length;

                                    length++;

                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("image", resource.get(i).getImg());
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The pager receives the array as a JSON string of {"image": path}
                            // objects, plus the start index.
                            BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), startIndex);
                        }
                        break;
                }
            }
        });
        // Row taps branch on type. Types "1" and "5" open the detail screen for result 1002, but
        // only "1" records is_top. Type "4" opens the web page at ext.detailUrl, and type "3"
        // opens product detail with fixed sectionid "1" and syssectionid "0". Any other type does
        // nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String type = ((DynamicDetailsBean) adapter.getItem(position)).getType();
                if (TextUtils.equals(type, "1")) {
                    is_top = ((DynamicDetailsBean) adapter.getItem(position)).getIstop();
                    intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", ((DynamicDetailsBean) adapter.getItem(position)).getDynamicid());
                    intent.putExtra("utid", utid);
                    intent.putExtra("teamid", teamid);
                    startActivityForResult(intent, 1002);
                } else if (TextUtils.equals(type, "4")) {
                    intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("url", ((DynamicDetailsBean) adapter.getItem(position)).getExt().getDetailUrl());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                } else if (TextUtils.equals(type, "3")) {
                    intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("teamid", teamid);
                    intent.putExtra("utid", utid);
                    intent.putExtra("role", role);
                    intent.putExtra("isComment", isComment);
                    intent.putExtra("sectionid", "1");
                    intent.putExtra("classid", classid);
                    intent.putExtra("syssectionid", "0");
                    intent.putExtra("infoid", ((DynamicDetailsBean) adapter.getItem(position)).getExt().getInfoid());
                    intent.putExtra("bean", ((DynamicDetailsBean) adapter.getItem(position)).getShare());
                    intent.putExtra("dataUrl", ((DynamicDetailsBean) adapter.getItem(position)).getExt().getDetailUrl());
                    startActivity(intent);
                } else if (TextUtils.equals(type, "5")) {
                    intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("dynamicid", ((DynamicDetailsBean) adapter.getItem(position)).getDynamicid());
                    intent.putExtra("utid", utid);
                    intent.putExtra("teamid", teamid);
                    startActivityForResult(intent, 1002);
                }
            }
        });
        // -1 shows the loading view first. The share popup is built right after the request is
        // queued, and it has to exist before the first share tap reaches the child click listener.
        getData(-1);
        sharePopupWindow = new SharePopupWindow(getActivity(), this);
    }


    /**
     * 更多操作（置顶、编辑、删除）
     */
    private void isMore(final int position) {
        // Only role "1" gets a first option, labelled pin or unpin according to the row's istop
        // "0"; every other role passes an empty label. Edit and delete are always passed.
        morePopupWindow = PopupUtils.getOpratingPopupWindow(getActivity(),
                TextUtils.equals(role, "1") ?
                        (TextUtils.equals(adapter.getItem(position).getIstop(), "0") ? "置顶" : "取消置顶") :
                        "", "编辑", "删除", new PopupUtils.OpratingPopupLisenter() {
                    @Override
                    public void onClickFirst() {
                        // Requests the opposite of the current flag: istop "0" sends "1", anything
                        // else sends "0". getIstop() must be non-null for equals.
                        setDataStick(position, adapter.getItem(position).getIstop().equals("0") ? "1" : "0", adapter.getItem(position).getDynamicid());
                    }

                    @Override
                    public void onClickSecond() {
                        // Edit opens ReleaseDynamicActivity for type "1" and ReleaseNewsActivity
                        // for type "5"; other types do nothing. The row itself goes along as the
                        // "bean" extra, so DynamicDetailsBean must be Serializable at runtime.
                        String type = adapter.getItem(position).getType();
                        switch (type) {
                            case "1":
                                intent = new Intent(getActivity(), ReleaseDynamicActivity.class);
                                intent.putExtra("teamid", teamid);
                                intent.putExtra("utid", utid);
                                intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
                                intent.putExtra("memberid", adapter.getItem(position).getMemberid());
                                intent.putExtra("bean", (Serializable) adapter.getItem(position));
                                startActivity(intent);
                                break;
                            case "5":
                                intent = new Intent(getActivity(), ReleaseNewsActivity.class);
                                intent.putExtra("teamid", teamid);
                                intent.putExtra("utid", utid);
                                intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
                                intent.putExtra("memberid", adapter.getItem(position).getMemberid());
                                intent.putExtra("bean", (Serializable) adapter.getItem(position));
                                startActivity(intent);
                                break;
                        }
                    }

                    @Override
                    public void onClickThird() {
                        delete(position);
                    }
                });
        morePopupWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
        PopupUtils.popBackgroundTransparent(getActivity(), morePopupWindow);
    }

    /**
     * 删除
     */
    private void delete(final int position) {
        // The menu is closed before the confirm dialog appears. The position was captured when the
        // menu opened, so it has to still point at the same row when the user confirms.
        morePopupWindow.dismiss();
        DialogUtil.showCustomDialog(getActivity(), "是否要删除该条动态", "确定", "取消", new DialogUtil.MyCustomDialogListener() {
            @Override
            public void ok() {
                setDataDelete(position);
            }

            @Override
            public void no() {

            }
        });
    }

    /**
     * 评论
     */
    private void dynamicComment(final int position) {
        // A new popup is built on every tap, so the listeners and et_comment always belong to the
        // row that was tapped.
        commentWindow = new BaseSelectPopupWindow(getActivity(), R.layout.popup_dynamic_comment);
        commentWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentWindow.setFocusable(true);
        commentWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentWindow.setShowTitle(false);
        //打开输入法
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden, so the user can type straight into
        // the popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        pop_dynamic_comment = (RelativeLayout) commentWindow.getContentView().findViewById(R.id.pop_dynamic_comment);
        et_comment = (EditText) commentWindow.getContentView().findViewById(R.id.pop_dynamic_et_comment);
        TextView tv_send = (TextView) commentWindow.getContentView().findViewById(R.id.pop_dynamic_tv_comment_cancel);

        et_comment.setInputType(InputType.TYPE_CLASS_TEXT);
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or an Enter key event counts as send. It returns true
                // even when the text is blank, so that key press is consumed and nothing else acts
                // on it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                        // Routing through performClick keeps the keyboard path and the button path
                        // on the same blank check and request.
                        tv_send.performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    // Sends the row's own dynamic, team, utid, uuid and member ids, not the
                    // fragment's fields; setDataComment reads the comment text itself.
                    setDataComment(position, adapter.getItem(position).getDynamicid(), adapter.getItem(position).getTeamid(), adapter.getItem(position).getUtid(), adapter.getItem(position).getUuid(), adapter.getItem(position).getMemberid());
                }
            }
        });
        pop_dynamic_comment.setOnClickListener(new View.OnClickListener() {//点击外面消失
            @Override
            public void onClick(View view) {
                commentWindow.dismiss();
            }
        });
        commentWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 点赞
     *
     * @param position 点击的对象
     */
    @Override
    public void onPriseClick(final int position, final boolean isLoved, final BaseViewHolder helper) {
        // isLoved is the state the button asks for, sent as "1" or "0". Only the network error
        // path resets the button. On success the row's isFav is flipped rather than set to
        // isLoved, so the row and the button stay in step with the stored state.
        OkHttpUtils.post().url("https://app.circle-host.example/api.php?m=circle.dynamicFavour").tag(this).params(Z_RequestParams.getDynamicPraiseParams(adapter.getItem(position).getDynamicid(), adapter.getItem(position).getUuid(), isLoved ? "1" : "0", adapter.getItem(position).getMemberid(), adapter.getItem(position).getTeamid(), adapter.getItem(position).getUtid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The like was not sent, so the button goes back to the row's state.
                ((LikeButton) helper.getView(R.id.item_dynamic_iv_praise)).setLiked(TextUtils.equals(adapter.getItem(position).getIsFav(), "1"));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // Flips the stored flag. FavourNum must be a numeric string for the
                        // parseInt calls below.
                        adapter.getItem(position).setIsFav(TextUtils.equals(adapter.getItem(position).getIsFav(), "0") ? "1" : "0");
                        if (TextUtils.equals(adapter.getItem(position).getIsFav(), "1")) {
                            // A like adds one to the count, for example "3" becomes "4", and
                            // appends an entry named with the current user's stored real name,
                            // creating the list first when it is null.
                            adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem(position).getFavourNum()) + 1 + "");
                            FavsUsersBean favsUsersBean = new FavsUsersBean();
                            favsUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                            if (adapter.getItem(position).getFavsUsers() == null) {
                                adapter.getItem(position).setFavsUsers(new ArrayList<FavsUsersBean>());
                            }
                            adapter.getItem(position).getFavsUsers().add(favsUsersBean);
                        } else {
                            adapter.getItem(position).setFavourNum(Integer.parseInt(adapter.getItem(position).getFavourNum()) - 1 + "");
                            // An unlike subtracts one and removes the first liker whose nickname
                            // matches the stored real name. The break right after remove stops the
                            // for-each loop, which would otherwise throw
                            // ConcurrentModificationException on its next step.
                            for (FavsUsersBean favsUsersBean : adapter.getItem(position).getFavsUsers()) {
                                if (TextUtils.equals(favsUsersBean.getNickname(), MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                                    adapter.getItem(position).getFavsUsers().remove(favsUsersBean);
                                    break;
                                }
                            }
                        }
                        // The holder's views are updated directly instead of rebinding the row
                        // through the adapter.
                        LikeButton likeButton = helper.getView(R.id.item_dynamic_iv_praise);
                        likeButton.setLiked(TextUtils.equals(adapter.getItem(position).getIsFav(), "1"));
                        if (!TextUtils.isEmpty(adapter.getItem(position).getFavourNum())) {
                            // Shows the liker line only when the count is above zero and at least
                            // one liker is known. For a count of "4" it shows the first nickname
                            // followed by " 等 4个人觉得"; otherwise the line is hidden.
                            if (Integer.parseInt(adapter.getItem(position).getFavourNum()) > 0 && adapter.getItem(position).getFavsUsers().size() > 0) {
                                helper.setVisible(R.id.item_dynamic_ll_praise, true);
                                helper.setText(R.id.item_dynamic_tv_praisename, adapter.getItem(position).getFavsUsers().get(0).getNickname())
                                        .setText(R.id.item_dynamic_tv_praise, " 等 " + adapter.getItem(position).getFavourNum() + "个人觉得");
                            } else {
                                helper.setVisible(R.id.item_dynamic_ll_praise, false);
                            }
                        }
                        // The outer block stays visible while any liker remains. getFavsUsers()
                        // must be non-null here.
                        helper.setVisible(R.id.item_dynamic_ll_view, adapter.getItem(position).getFavsUsers().size() > 0);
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
     * 图片
     */
    @Override
    public void onPictureClick(int position, int pictureIndex) {//position 某一条  pictureIndex 图片的角标
        // When a row has more than nine resources, the cell at index 8 opens the detail screen
        // instead of a preview. Every other cell previews the resource it shows.
        if (adapter.getItem(position).getResource().size() > 9 && pictureIndex == 8) {
            is_top = adapter.getItem(position).getIstop();
            intent = new Intent(getActivity(), DynamicDetailsActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
            intent.putExtra("memberid", adapter.getItem(position).getMemberid());
            intent.putExtra("utid", utid);
            intent.putExtra("role", role);
            intent.putExtra("isComment", isComment);
            intent.putExtra("share", adapter.getItem(position).getShare());
            startActivityForResult(intent, 1002);
        } else {
            // The tapped resource itself, not the first one, decides between the video player and
            // the image pager.
            if (TextUtils.equals(adapter.getItem(position).getResource().get(pictureIndex).getT(), "2")) {
                Intent intent = new Intent(getActivity(), ALiPlayerActivity.class);
                intent.putExtra("videoUrl", "https://oss.circle-host.example/" + adapter.getItem(position).getResource().get(pictureIndex).getUrl());
                intent.putExtra("imageUrl", "https://oss.circle-host.example/static" + adapter.getItem(position).getResource().get(pictureIndex).getImg());
                startActivity(intent);
            } else {
                JSONArray jsonArray = new JSONArray();
                int startIndex = 0;
                int length = 0;
                // Same filtering as the main-picture tap, but startIndex follows the tapped cell.
                // For [image, video, image, image] with pictureIndex 2, the pager gets three
                // images and starts at 1, because the video is skipped.
                for (int i = 0; i < adapter.getItem(position).getResource().size(); i++) {
                    if (TextUtils.equals(adapter.getItem(position).getResource().get(i).getT(), "1")) {
                        if (i == pictureIndex)
                            startIndex = length;
                        length++;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("image", adapter.getItem(position).getResource().get(i).getImg());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                BigImageActivity.startImagePagerActivity(getActivity(), jsonArray.toString(), startIndex);
            }
        }
    }

    /**
     * Text taps always open the detail screen for result 1002 and record the row's top flag for
     * onActivityResult.
     */
    @Override
    public void onTextClick(int position) {
        is_top = adapter.getItem(position).getIstop();
        intent = new Intent(getActivity(), DynamicDetailsActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("dynamicid", adapter.getItem(position).getDynamicid());
        intent.putExtra("memberid", adapter.getItem(position).getMemberid());
        intent.putExtra("utid", utid);
        intent.putExtra("role", role);
        intent.putExtra("isComment", isComment);
        intent.putExtra("share", adapter.getItem(position).getShare());
        startActivityForResult(intent, 1002);
    }

    /**
     * 被动刷新
     */
    public void setData(boolean refresh) {
        refreshByActivity = true;
        if (refresh) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 1;
        } else {
            page++;
        }
        getData(-2);
    }

    /**
     * Left empty because OnActCreate already issues the first request.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * Only -1 shows the loading view; any other value just sends the request. Results are always
     * appended, so any caller that reloads must clear the adapter and reset page first.
     */
    private void getData(final int loadtype) {//loadtype：-1表示整页加载（显示加载视图），-2表示刷新
        if (-1 == loadtype) {
            helper.showLoadingView();
        }
        OkHttpUtils.post().url("https://app.circle-host.example/api.php?m=circle.dynamicList").tag(this).params(Z_RequestParams.getDynamicListParams(utid, teamid, classid, page)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request replaces the list with the error view. Its retry asks again
                // with -1 and the current page value.
                helper.showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(-1);
                    }
                });
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtils.e("================", response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        // The "rst" field is parsed as a list of DynamicDetailsBean and appended
                        // after whatever is already shown.
                        List<DynamicDetailsBean> list = FastJsonUtils.getObjectsList(jsonObject.getString("rst"), DynamicDetailsBean.class);
                        if (list != null && list.size() > 0) {
                            helper.showDataView();
                            adapter.addData(list);
                            // role_status is refreshed after each non-empty page, so rows bound
                            // later use the same role this fragment was given.
                            adapter.role_status = role;
                        } else {
                            // An empty page undoes the increment. If page drops to 0, the first
                            // page itself was empty, and the empty view is shown with a retry from
                            // page 1. Otherwise a "no more data" toast appears: page 3 empty goes
                            // back to 2, and the next setData(false) asks for 3 again.
                            page--;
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
                        // Any errno other than "0" shows the server's errmsg and leaves the list
                        // and page unchanged.
                        showToast(jsonObject.getString("errmsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除
     */
    private void setDataDelete(final int position) {
        // The row's dynamicid is read when the request is built. On success the row at the same
        // position is removed, so that position must still point at it.
        OkHttpUtils.post().url("https://app.circle-host.example/api.php?m=circle.delDynamic").tag(this).params(Z_RequestParams.getDynamicDelParams(utid, teamid, adapter.getItem(position).getDynamicid())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        adapter.remove(position);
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
     * 评论
     */
    private void setDataComment(final int position, String dynamicid, String teamid, String utid, String uuid, String memberid) {
        // The comment text is taken from et_comment at send time. Blank input never reaches here
        // because both send paths check it first.
        OkHttpUtils.post().url("https://app.circle-host.example/api.php?m=dynamic.comment").tag(this).params(Z_RequestParams.getDynamicCommentParams(dynamicid, teamid, utid, et_comment.getText().toString(), uuid, memberid)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        CommentUsersBean commentUsersBean = new CommentUsersBean();
                        commentUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        // The local comment is rebuilt from the stored real name and et_comment's
                        // current text. getCommentUsers() must be non-null for the add.
                        commentUsersBean.setContent(et_comment.getText().toString());
                        adapter.getItem(position).getCommentUsers().add(commentUsersBean);
                        adapter.notifyDataSetChanged();
                        // The popup closes only on success, so after a server error the typed text
                        // stays for another try.
                        commentWindow.dismiss();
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
     * 置顶
     */
    private void setDataStick(int position, String istop, String dynamicid) {
        // A successful pin or unpin clears the list and fetches page 1 again, so rows come back in
        // the server's order with the new flag.
        OkHttpUtils.post().url("https://app.circle-host.example/api.php?m=circle.dynamicTop").tag(this).params(Z_RequestParams.getDynamicStickParams(dynamicid, teamid, utid, istop)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("0".equals(jsonObject.getString("errno"))) {
                        adapter.setNewData(null);
                        page = 1;
                        getData(-2);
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
     * Handles only results from the detail screen: request code 1002 with result code 1003. A
     * missing "position" extra defaults to row 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 1003) {
            int index = data.getIntExtra("position", 0);
            String returnIstop = data.getStringExtra("Istop");
            String isPraised = data.getStringExtra("isPraised");
            List<CommentUsersBean> commentUsers = (List<CommentUsersBean>) data.getSerializableExtra("returnList");
            String del = data.getStringExtra("data");
            if (!TextUtils.isEmpty(String.valueOf(index))) {
                // A "delete" result removes the row at the returned index and redraws the list.
                if (TextUtils.equals(del, "delete") && !TextUtils.isEmpty(del)) {
                    adapter.getData().remove(index);
                    adapter.notifyDataSetChanged();
                }
                // A like taken back in the detail hands back the row's own state, which changes nothing.
                if (!TextUtils.isEmpty(isPraised) && !TextUtils.equals(isPraised, adapter.getItem(index).getIsFav())) {
                    // Any returned value other than "0" is stored as liked. The count and liker
                    // list are then changed exactly as in onPriseClick: plus one and append the
                    // current user, or minus one and remove the first entry whose name matches.
                    adapter.getItem(index).setIsFav(TextUtils.equals(isPraised, "0") ? "0" : "1");
                    if (TextUtils.equals(isPraised, "1")) {
                        adapter.getItem(index).setFavourNum(Integer.parseInt(adapter.getItem(index).getFavourNum()) + 1 + "");
                        FavsUsersBean favsUsersBean = new FavsUsersBean();
                        favsUsersBean.setNickname(MyApplication.getInstance().getBaseSharePreference().readRealname());
                        if (adapter.getData().get(index).getFavsUsers() == null) {
                            adapter.getData().get(index).setFavsUsers(new ArrayList<FavsUsersBean>());
                        }
                        adapter.getData().get(index).getFavsUsers().add(favsUsersBean);
                    } else {
                        adapter.getItem(index).setFavourNum(Integer.parseInt(adapter.getItem(index).getFavourNum()) - 1 + "");
                        // break right after remove ends the for-each loop, which would otherwise
                        // throw ConcurrentModificationException.
                        for (FavsUsersBean favsUsersBean : adapter.getData().get(index).getFavsUsers()) {
                            if (TextUtils.equals(favsUsersBean.getNickname(), MyApplication.getInstance().getBaseSharePreference().readRealname())) {
                                adapter.getData().get(index).getFavsUsers().remove(favsUsersBean);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // A non-empty returned comment list replaces the row's comments entirely; a null
                // or empty list leaves them as they were.
                if (commentUsers != null && commentUsers.size() > 0) {
                    adapter.getData().get(index).getCommentUsers().clear();
                    adapter.getData().get(index).getCommentUsers().addAll(commentUsers);
                    adapter.notifyDataSetChanged();
                }
                // A returned top flag that differs from the one recorded when the detail opened
                // triggers a full reload from page 1, because pinning changes the row's place in
                // the list.
                if (!TextUtils.isEmpty(returnIstop) && !TextUtils.equals(is_top, returnIstop)) {
                    adapter.setNewData(null);
                    page = 1;
                    getData(-2);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so no DynamicEvent reaches this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        if (helper != null) {
            helper.releaseVaryView();
        }
    }

    /**
     * Share outcomes reported by the ShareSDK platform show one toast each: success, failure or
     * cancel.
     */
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

    /**
     * Reloads from page 1 on a DynamicEvent. A fragment with no classid, or classid "0", reacts to
     * every event; otherwise only events carrying the same classid trigger the reload.
     */
    @Subscribe
    public void mainThread(DynamicEvent event) {
        if (TextUtils.isEmpty(classid) || TextUtils.equals("0", classid)) {
            page = 1;
            adapter.setNewData(null);
            getData(-2);
        } else {
            if (TextUtils.equals(event.getClassid(), classid)) {
                page = 1;
                adapter.setNewData(null);
                getData(-2);
            }
        }
    }
}
