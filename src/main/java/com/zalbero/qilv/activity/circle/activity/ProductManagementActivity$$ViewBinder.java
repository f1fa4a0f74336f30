package com.zalbero.qilv.activity.circle.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class ProductManagementActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.ProductManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; castView throws if the view is
    // not the field's type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_product_management_ll, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.activity_product_management_ll, "field 'll_parent'");
    view = finder.findRequiredView(source, R.id.activity_product_management_ll_notice, "field 'll_notice'");
    target.ll_notice = finder.castView(view, R.id.activity_product_management_ll_notice, "field 'll_notice'");
    view = finder.findRequiredView(source, R.id.activity_product_management_vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_product_management_vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.activity_product_management_tl, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.activity_product_management_tl, "field 'mTabLayout'");
    // All three click ids route to the single onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.activity_product_management_iv_close, "method 'onClick'");
    // Repeated taps are debounced, so one click runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_management_rl_edit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_management_iv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.ll_parent = null;
    target.ll_notice = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
