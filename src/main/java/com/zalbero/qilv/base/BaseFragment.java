/*
 * Base for fragments. It caches the host activity on attach, hands setup to OnActCreate once the
 * activity is created, sends every click to OnViewClick, and calls lazyLoad when the page becomes
 * visible after its view exists.
 */
package com.zalbero.qilv.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 所有Fragment的基类：子类自己提供布局，onActivityCreated 时调用 OnActCreate，点击交给 OnViewClick
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The helpers below use mActivity, so they need the fragment to be attached.
        mActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OnActCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view is created. lazyLoad runs only once a
        // view exists, and runs again on each later switch back to visible.
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    public abstract void OnActCreate(Bundle savedInstanceState);

    public abstract void OnViewClick(View v);

    protected abstract void lazyLoad();

    @Override
    public void onClick(View v) {
        OnViewClick(v);
    }

    public void showToast(final String msg) {
        // The application context is taken up front, so the toast does not hold on to the
        // activity.
        final Context context = mActivity.getApplicationContext();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void hideKeyboard() {
        View view = mActivity.getCurrentFocus();
        if (view == null) {
            view = mActivity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
