package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalbero.qilv.R;

public class ProductShareActivity$$ViewBinder<T extends com.zalbero.qilv.activity.circle.activity.ProductShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing; castView throws if the view is not the field's
    // type.
    view = finder.findRequiredView(source, R.id.activity_product_share_tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.activity_product_share_tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.activity_product_share_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.activity_product_share_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.activity_product_share_iv, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.activity_product_share_iv, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.activity_product_share_iv_product, "field 'iv_product'");
    target.iv_product = finder.castView(view, R.id.activity_product_share_iv_product, "field 'iv_product'");
    view = finder.findRequiredView(source, R.id.activity_product_share_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.activity_product_share_tv_title, "field 'tv_title'");
    // The id named tv_content must be an EditText in the layout, since the field is cast to that
    // type.
    view = finder.findRequiredView(source, R.id.activity_product_share_tv_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.activity_product_share_tv_content, "field 'et_content'");
    // All six click ids route to the single onClick, which switches on the view id; binding order
    // does not matter.
    view = finder.findRequiredView(source, R.id.activity_product_share_ll_back, "method 'onClick'");
    // Repeated taps are debounced, so one share is started per click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_share_ll_circle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_share_ll_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_share_ll_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_share_ll_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_product_share_btn, "method 'onClick'");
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
    target.tv_tip = null;
    target.tv_name = null;
    target.iv_head = null;
    target.iv_product = null;
    target.tv_title = null;
    target.et_content = null;
  }
}
