/*
 * Copies three views from the source into FeedbackActivity's bound fields, and clears them again
 * on unbind. Each lookup is required, so a layout missing et_feed, tv_submit or tv_count makes
 * bind fail rather than leave a null field.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to the declared type of its target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_feed, "field 'etFeed'");
    target.etFeed = finder.castView(view, R.id.et_feed, "field 'etFeed'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
  }

  @Override public void unbind(T target) {
    target.etFeed = null;
    target.tvSubmit = null;
    target.tvCount = null;
  }
}
