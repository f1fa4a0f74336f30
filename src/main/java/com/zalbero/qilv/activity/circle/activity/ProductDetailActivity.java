/*
 * Shows a product page in a WebView with the likes and comments on that product below it, and
 * offers sharing from the title bar. initView wires the views and reads the ShareBean. initData
 * loads the page URL and sends one parameter map to both the like-list and comment-list requests;
 * each response fills its counter and adapter. The activity also implements the share-platform
 * listener and reports success, failure or cancel with a toast.
 */
package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.adapter.CirclePraiseAdapter;
import com.zalbero.qilv.activity.circle.adapter.DynamicCommentAdapter;
import com.zalbero.qilv.activity.circle.bean.CirclePraiseListBean;
import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.base.MyApplication;
import com.zalbero.qilv.utils.FastJsonUtils;
import com.zalbero.qilv.utils.requestutils.ErrnoCallback;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情：the product's detail page ("dataUrl") in a WebView, then who liked the product and its
 * comments ("infoid"); the title-bar icon shares it ("bean").
 */
public class ProductDetailActivity extends BaseActivity implements PlatformActionListener {

    private WebView mWebView;
    private ShareBean bean;
    private SharePopupWindow sharePopupWindow;
    private TextView tv_praise, tv_comment;
    /**
     * Created up front so initView can attach them to their lists before any data arrives;
     * setNewData later replaces their contents.
     */
    private CirclePraiseAdapter praiseAdapter = new CirclePraiseAdapter();
    private DynamicCommentAdapter commentAdapter = new DynamicCommentAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("产品详情");
        titleBar.leftBack(this);
        titleBar.setRightImageResource(android.R.drawable.ic_menu_share);
        titleBar.setRightLayoutClickListener(this);
        mWebView = (WebView) findViewById(R.id.activity_product_detail_wv);
        // JavaScript is on for the page. Setting a plain WebViewClient keeps link navigation
        // inside the WebView instead of handing it to a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // May be null; onClick checks it before sharing.
        bean = (ShareBean) getIntent().getSerializableExtra("bean");
        sharePopupWindow = new SharePopupWindow(this, this);
        tv_praise = (TextView) findViewById(R.id.activity_product_detail_tv_praise);
        tv_comment = (TextView) findViewById(R.id.activity_product_detail_tv_comment);
        RecyclerView rv_praise = (RecyclerView) findViewById(R.id.activity_product_detail_rv_praise);
        rv_praise.setLayoutManager(new LinearLayoutManager(this));
        rv_praise.setAdapter(praiseAdapter);
        RecyclerView rv_comment = (RecyclerView) findViewById(R.id.activity_product_detail_rv_comment);
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        rv_comment.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("dataUrl"));
        // Built once and shared by both requests below, which do not change it.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("memberid", MyApplication.getInstance().getBaseSharePreference().readUserId());
        params.put("uuid", MyApplication.getInstance().getBaseSharePreference().readUuId());
        params.put("infoid", getIntent().getStringExtra("infoid"));
        OkHttpUtils.post().url(BaseContent.PRODUCT_PRAISE_LIST).params(params).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject json) throws JSONException {
                // The counter shows the list size, for example "赞 3" for three entries.
                List<CirclePraiseListBean> list = FastJsonUtils.getObjectsList(json.getString("rst"), CirclePraiseListBean.class);
                tv_praise.setText("赞 " + list.size());
                praiseAdapter.setNewData(list);
            }
        });
        // Runs independently of the like-list request, so the two lists can fill in either order.
        OkHttpUtils.post().url(BaseContent.GETPRODUCTCOMMENTLIST).params(params).tag(this).build().execute(new ErrnoCallback(this) {
            @Override
            public void onOk(JSONObject json) throws JSONException {
                List<CommentUsersBean> list = FastJsonUtils.getObjectsList(json.getString("rst"), CommentUsersBean.class);
                tv_comment.setText("评论 " + list.size());
                commentAdapter.setNewData(list);
            }
        });
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        // Sharing needs a bean with a non-empty share URL. Otherwise only a toast appears and no
        // popup opens.
        if (bean == null || TextUtils.isEmpty(bean.getShareUrl())) {
            showToast("该产品暂不支持分享，试试其它的吧~");
            return;
        }
        // The share image path is completed with the same helper used for image paths elsewhere.
        sharePopupWindow.setShareData(bean.getShareUrl(), bean.getShareTit(), bean.getShareDesc(), BaseContent.getCompleteImageUrl(bean.getShareImg()));
        sharePopupWindow.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
    }

    /**
     * The three platform callbacks only show a toast; none of them changes the screen's state.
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
}
