package com.zalbero.qilv.activity.circle.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.activity.circle.bean.ShareBean;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.base.BaseContent;
import com.zalbero.qilv.utils.popup.PopupUtils;
import com.zalbero.qilv.view.EaseTitleBar;
import com.zalbero.qilv.view.SharePopupWindow;

import java.util.HashMap;

/**
 * 产品详情：the product's detail page ("dataUrl") in a WebView; the title-bar icon shares it
 * ("bean").
 */
public class ProductDetailActivity extends BaseActivity implements PlatformActionListener {

    private WebView mWebView;
    private ShareBean bean;
    private SharePopupWindow sharePopupWindow;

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
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        bean = (ShareBean) getIntent().getSerializableExtra("bean");
        sharePopupWindow = new SharePopupWindow(this, this);
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("dataUrl"));
    }

    @Override
    public void addListener() {
    }

    @Override
    public void onClick(View v) {
        if (bean == null || TextUtils.isEmpty(bean.getShareUrl())) {
            showToast("该产品暂不支持分享，试试其它的吧~");
            return;
        }
        sharePopupWindow.setShareData(bean.getShareUrl(), bean.getShareTit(), bean.getShareDesc(), BaseContent.getCompleteImageUrl(bean.getShareImg()));
        sharePopupWindow.showAtLocation(mWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        PopupUtils.popBackgroundTransparent(this, sharePopupWindow);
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
}
