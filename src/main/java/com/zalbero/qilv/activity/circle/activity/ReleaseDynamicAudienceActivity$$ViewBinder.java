package com.zalbero.qilv.activity.circle.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;

public class ReleaseDynamicAudienceActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.ReleaseDynamicAudienceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the view is absent, naming the field in its message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_sv, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.activity_release_dynamic_audience_sv, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_iv_public, "field 'iv_public'");
    target.iv_public = finder.castView(view, R.id.activity_release_dynamic_audience_iv_public, "field 'iv_public'");
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_iv_member, "field 'iv_member'");
    target.iv_member = finder.castView(view, R.id.activity_release_dynamic_audience_iv_member, "field 'iv_member'");
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_iv_other, "field 'iv_other'");
    target.iv_other = finder.castView(view, R.id.activity_release_dynamic_audience_iv_other, "field 'iv_other'");
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_iv_isOpen, "field 'iv_isOpen'");
    target.iv_isOpen = finder.castView(view, R.id.activity_release_dynamic_audience_iv_isOpen, "field 'iv_isOpen'");
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_release_dynamic_audience_rv, "field 'mRecyclerView'");
    // All three option rows call the same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_ll_public, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_ll_member, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.activity_release_dynamic_audience_ll_other, "method 'onClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  /**
   * unbind clears only the view fields; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.mScrollView = null;
    target.iv_public = null;
    target.iv_member = null;
    target.iv_other = null;
    target.iv_isOpen = null;
    target.mRecyclerView = null;
  }
}
