/*
 * Fills the four minute-interval options of the minute pop-up into a
 * KlineFullscreenActivity.ViewHolder by id and type, and clears them again in unbind.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class KlineFullscreenActivity$ViewHolder$$ViewBinder<T extends KlineFullscreenActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup throw with the quoted field name, so the pop-up layout and the
    // holder must agree.
    view = finder.findRequiredView(source, R.id.tv_minute_1, "field 'tvMinute1'");
    target.tvMinute1 = finder.castView(view, R.id.tv_minute_1, "field 'tvMinute1'");
    view = finder.findRequiredView(source, R.id.tv_minute_5, "field 'tvMinute5'");
    target.tvMinute5 = finder.castView(view, R.id.tv_minute_5, "field 'tvMinute5'");
    view = finder.findRequiredView(source, R.id.tv_minute_15, "field 'tvMinute15'");
    target.tvMinute15 = finder.castView(view, R.id.tv_minute_15, "field 'tvMinute15'");
    view = finder.findRequiredView(source, R.id.tv_minute_30, "field 'tvMinute30'");
    target.tvMinute30 = finder.castView(view, R.id.tv_minute_30, "field 'tvMinute30'");
  }

  @Override 
  public void unbind(T target) {
    // Nulls each field that bind assigns; keep the two lists in step.
    target.tvMinute1 = null;
    target.tvMinute5 = null;
    target.tvMinute15 = null;
    target.tvMinute30 = null;
  }
}
