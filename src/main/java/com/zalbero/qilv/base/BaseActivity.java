/*
 * Gives every screen a fixed start-up order and shared helpers. onCreate registers the activity
 * with ActivityUtils, then calls initView, initData and addListener in that order; onDestroy
 * unregisters it. It also offers toasts from any thread, keyboard hiding and pull-to-refresh
 * labels, and passes permission results on to PermissionUtils.
 */
package com.zalbero.qilv.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.utils.ActivityUtils;
import com.zalbero.qilv.utils.permissions.PermissionUtils;

/**
 * 所有界面的基类：子类在 super.onCreate 之前设置布局，这里依次调用 initView、initData、addListener
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and is undone in onDestroy before
        // super.onDestroy, pairing each add with one remove.
        ActivityUtils.addActivity(this);
        // Views are looked up first so that initData and addListener can use them, which means the
        // layout must already be set.
        initView();
        initData();
        addListener();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void addListener();

    @Override
    protected void onDestroy() {
        ActivityUtils.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Posts to the UI thread, so background callbacks can call it directly.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view still supplies a window token.
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideInputMethod() {
        hideKeyboard();
    }

    /**
     * 下拉刷新、上拉加载的提示文字
     */
    public void initRefresh(PullToRefreshScrollView scrollView) {
        // The (true, false) proxy styles the pull-down header; the (false, true) proxy below
        // styles the pull-up footer.
        ILoadingLayout startLabels = scrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("松开加载更多");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results reach PermissionUtils; the permission names are
        // not passed on.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
