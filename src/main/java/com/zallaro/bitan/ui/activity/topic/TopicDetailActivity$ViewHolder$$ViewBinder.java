/*
 * Fills the comment-input popup holder's cancel, confirm and input fields from the views found in
 * the given source, and sets all three to null again on unbind.
 */
package com.zallaro.bitan.ui.activity.topic;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class TopicDetailActivity$ViewHolder$$ViewBinder<T extends TopicDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The source here is the popup's content view, not the activity. A layout without any one of the
   * three ids stops binding with an error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
  }

  @Override public void unbind(T target) {
    target.tvCancel = null;
    target.tvConfirm = null;
    target.etInput = null;
  }
}
