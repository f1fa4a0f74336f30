package com.zalbero.qilv.activity.circle.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Binds the annotated fields of ReleaseNewsActivity to views found in source. It is picked up by
 * ButterKnife.bind(this) in initView. T extends ReleaseNewsActivity, so subclasses with the same
 * fields reuse this binder.
 */
public class ReleaseNewsActivity$$ViewBinder<T extends ReleaseNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout. The quoted text names the
    // field in that error, so every bound id must exist in activity_news_activity.
    view = finder.findRequiredView(source, R.id.richEditor, "field 'richEditor'");
    // castView casts the found view to the field's declared type. A layout element of a different
    // type fails here instead of at first use.
    target.richEditor = finder.castView(view, R.id.richEditor, "field 'richEditor'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'imageView3'");
    target.imageView3 = finder.castView(view, R.id.imageView3, "field 'imageView3'");
    view = finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'");
    target.imageView4 = finder.castView(view, R.id.imageView4, "field 'imageView4'");
    view = finder.findRequiredView(source, R.id.imageView5, "field 'imageView5'");
    target.imageView5 = finder.castView(view, R.id.imageView5, "field 'imageView5'");
    view = finder.findRequiredView(source, R.id.imageView6, "field 'imageView6'");
    target.imageView6 = finder.castView(view, R.id.imageView6, "field 'imageView6'");
    view = finder.findRequiredView(source, R.id.imageView7, "field 'imageView7'");
    target.imageView7 = finder.castView(view, R.id.imageView7, "field 'imageView7'");
    // Bindings follow the field declaration order, which places the scroll view between imageView7
    // and imageView8. The order has no effect on the result.
    view = finder.findRequiredView(source, R.id.horizontal_ScrollView, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.horizontal_ScrollView, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.imageView8, "field 'imageView8'");
    target.imageView8 = finder.castView(view, R.id.imageView8, "field 'imageView8'");
    view = finder.findRequiredView(source, R.id.imageView9, "field 'imageView9'");
    target.imageView9 = finder.castView(view, R.id.imageView9, "field 'imageView9'");
    view = finder.findRequiredView(source, R.id.imageView10, "field 'imageView10'");
    target.imageView10 = finder.castView(view, R.id.imageView10, "field 'imageView10'");
    view = finder.findRequiredView(source, R.id.imageView11, "field 'imageView11'");
    target.imageView11 = finder.castView(view, R.id.imageView11, "field 'imageView11'");
    view = finder.findRequiredView(source, R.id.imageView12, "field 'imageView12'");
    target.imageView12 = finder.castView(view, R.id.imageView12, "field 'imageView12'");
    view = finder.findRequiredView(source, R.id.imageView13, "field 'imageView13'");
    target.imageView13 = finder.castView(view, R.id.imageView13, "field 'imageView13'");
    view = finder.findRequiredView(source, R.id.imageView14, "field 'imageView14'");
    target.imageView14 = finder.castView(view, R.id.imageView14, "field 'imageView14'");
    view = finder.findRequiredView(source, R.id.imageView15, "field 'imageView15'");
    target.imageView15 = finder.castView(view, R.id.imageView15, "field 'imageView15'");
    view = finder.findRequiredView(source, R.id.imageView16, "field 'imageView16'");
    target.imageView16 = finder.castView(view, R.id.imageView16, "field 'imageView16'");
    view = finder.findRequiredView(source, R.id.imageView17, "field 'imageView17'");
    target.imageView17 = finder.castView(view, R.id.imageView17, "field 'imageView17'");
    view = finder.findRequiredView(source, R.id.imageView18, "field 'imageView18'");
    target.imageView18 = finder.castView(view, R.id.imageView18, "field 'imageView18'");
    view = finder.findRequiredView(source, R.id.imageView19, "field 'imageView19'");
    target.imageView19 = finder.castView(view, R.id.imageView19, "field 'imageView19'");
    view = finder.findRequiredView(source, R.id.imageView20, "field 'imageView20'");
    target.imageView20 = finder.castView(view, R.id.imageView20, "field 'imageView20'");
    view = finder.findRequiredView(source, R.id.imageView21, "field 'imageView21'");
    target.imageView21 = finder.castView(view, R.id.imageView21, "field 'imageView21'");
    view = finder.findRequiredView(source, R.id.imageView22, "field 'imageView22'");
    target.imageView22 = finder.castView(view, R.id.imageView22, "field 'imageView22'");
    view = finder.findRequiredView(source, R.id.imageView23, "field 'imageView23'");
    target.imageView23 = finder.castView(view, R.id.imageView23, "field 'imageView23'");
  }

  @Override
  public void unbind(T target) {
    // Every bound field is set to null, so the views are no longer referenced after unbinding. Any
    // later use of these fields in the activity then throws NullPointerException.
    target.richEditor = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;
    target.imageView7 = null;
    target.horizontalScrollView = null;
    target.imageView8 = null;
    target.imageView9 = null;
    target.imageView10 = null;
    target.imageView11 = null;
    target.imageView12 = null;
    target.imageView13 = null;
    target.imageView14 = null;
    target.imageView15 = null;
    target.imageView16 = null;
    target.imageView17 = null;
    target.imageView18 = null;
    target.imageView19 = null;
    target.imageView20 = null;
    target.imageView21 = null;
    target.imageView22 = null;
    target.imageView23 = null;
  }
}
