/*
 * Binds the comment popup's cancel button, send button and text input into the comment holder,
 * whose constructor runs bind on the popup's content view. unbind drops all three references.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import com.zallaro.bitan.R;

public class MarketDetailsActivity$ViewHolderComment$$ViewBinder<T extends com.zallaro.bitan.ui.activity.home.MarketDetailsActivity.ViewHolderComment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * All three views are required in the comment input layout.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
  }

  @Override
  public void unbind(T target) {
    target.tvCancel = null;
    target.tvConfirm = null;
    target.etInput = null;
  }
}
