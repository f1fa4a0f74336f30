/*
 * Swaps a content view for a loading, empty or error view by putting the new view into the same
 * parent, at the same child index and with the same layout params. The parent, index and params
 * are recorded on the first show call, so the content view must already sit in a ViewGroup by
 * then. Each placeholder is inflated once and reused on later calls. After releaseVaryView, the
 * next call inflates fresh ones.
 */
package com.zalbero.qilv.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.qilv.R;

/**
 * Swaps a content view in its parent with a loading, empty or error view and back again.
 */
public class VaryViewHelper {
    private View dataView;
    private ViewGroup parentView;
    /**
     * The slot in parentView that every swap replaces, so sibling order never changes.
     */
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    public VaryViewHelper(View view) {
        this.dataView = view;
    }

    private void showLayout(View view) {
        // First call only: captures where dataView sits while it is still the child in that slot.
        if (parentView == null) {
            parentView = (ViewGroup) dataView.getParent();
            viewIndex = parentView.indexOfChild(dataView);
            params = dataView.getLayoutParams();
            currentView = dataView;
        }
        // Showing the view already in place does nothing, which avoids a needless remove and
        // re-add.
        if (currentView == view) {
            return;
        }
        parentView.removeViewAt(viewIndex);
        parentView.addView(view, viewIndex, params);
        currentView = view;
    }

    private View inflate(int layoutId) {
        // Not attached here, because showLayout does the adding at the recorded index.
        return LayoutInflater.from(dataView.getContext()).inflate(layoutId, parentView, false);
    }

    public void showDataView() {
        showLayout(dataView);
    }

    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = inflate(R.layout.vary_loading);
        }
        showLayout(loadingView);
    }

    public void showEmptyView() {
        showEmptyView("暂无数据", null);
    }

    public void showEmptyView(String text) {
        showEmptyView(text, null);
    }

    /**
     * @param listener tapping the empty view calls it (usually a reload); null leaves it inert
     */
    public void showEmptyView(String text, View.OnClickListener listener) {
        if (emptyView == null) {
            emptyView = inflate(R.layout.vary_empty);
        }
        ((TextView) emptyView.findViewById(R.id.vary_empty_text)).setText(text);
        emptyView.setOnClickListener(listener);
        // Clickable is set explicitly because a null listener does not clear the clickable state
        // left by an earlier non-null one.
        emptyView.setClickable(listener != null);
        showLayout(emptyView);
    }

    public void showAddressEmptyView() {
        showEmptyView("暂无地址，快去添加吧~", null);
    }

    public void showErrorView(View.OnClickListener listener) {
        if (errorView == null) {
            errorView = inflate(R.layout.vary_error);
        }
        errorView.setOnClickListener(listener);
        showLayout(errorView);
    }

    /**
     * Only the references are dropped; the next show call for each kind inflates a new view.
     */
    public void releaseVaryView() {
        loadingView = null;
        emptyView = null;
        errorView = null;
    }
}
