package com.zalbero.qilv.activity.circle.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalbero.qilv.R;
import com.zalbero.qilv.view.EaseTitleBar;

public class TestPicActivity$$ViewBinder<T extends TestPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, naming the field in the message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.activity_image_bucket_rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_image_bucket_rv, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears both views so the activity stops holding them.
    target.titleBar = null;
    target.mRecyclerView = null;
  }
}
