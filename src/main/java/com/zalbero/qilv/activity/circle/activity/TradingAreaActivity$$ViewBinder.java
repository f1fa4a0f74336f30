package com.zalbero.qilv.activity.circle.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

/**
 * Binds each annotated view of TradingAreaActivity by id. findRequiredView fails if the id is
 * missing from the layout.
 */
public class TradingAreaActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.TradingAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_text, "field 'topText'");
    target.topText = finder.castView(view, R.id.top_text, "field 'topText'");
    view = finder.findRequiredView(source, R.id.tv_moreMember, "field 'tv_moreMember'");
    target.tv_moreMember = finder.castView(view, R.id.tv_moreMember, "field 'tv_moreMember'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.inner_listView, "field 'innerListView'");
    target.innerListView = finder.castView(view, R.id.inner_listView, "field 'innerListView'");
    view = finder.findRequiredView(source, R.id.expandListView, "field 'expandListView'");
    target.expandListView = finder.castView(view, R.id.expandListView, "field 'expandListView'");
    view = finder.findRequiredView(source, R.id.ll_circleMember, "field 'll_circleMember'");
    target.ll_circleMember = finder.castView(view, R.id.ll_circleMember, "field 'll_circleMember'");
    view = finder.findRequiredView(source, R.id.left_change, "field 'left_change'");
    target.left_change = finder.castView(view, R.id.left_change, "field 'left_change'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The parent_right view is bound to the innerNums field, which shows the inside member count.
    view = finder.findRequiredView(source, R.id.parent_right, "field 'innerNums'");
    target.innerNums = finder.castView(view, R.id.parent_right, "field 'innerNums'");
  }

  /**
   * Clears every bound field so the views are no longer referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.topText = null;
    target.tv_moreMember = null;
    target.titleBar = null;
    target.innerListView = null;
    target.expandListView = null;
    target.ll_circleMember = null;
    target.left_change = null;
    target.scrollView = null;
    target.innerNums = null;
  }
}
