/*
 * Opens the page given by the "url" extra in a WebView, under a title bar showing the "title"
 * extra. A progress bar follows load progress and hides at 100. Subclasses can hide the bar from
 * the start by overriding showLoading.
 */
package com.zalbero.qilv.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalbero.qilv.R;
import com.zalbero.qilv.base.BaseActivity;
import com.zalbero.qilv.view.EaseTitleBar;

/**
 * 通用网页：extra url 为地址，title 为标题
 */
public class CommonWebActivity extends BaseActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.leftBack(this);
        mProgressBar = (ProgressBar) findViewById(R.id.common_web_progress);
        // showLoading is asked only once, here; returning false hides the bar before loading
        // starts.
        mProgressBar.setVisibility(showLoading() ? View.VISIBLE : View.GONE);
        mWebView = (WebView) findViewById(R.id.common_web_view);
    }

    @Override
    public void initData() {
        // JavaScript is enabled for the pages shown.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links load inside this WebView rather than in another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is still fed to the bar when it is hidden; only its visibility differs.
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 是否显示加载进度
     */
    protected boolean showLoading() {
        return true;
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
