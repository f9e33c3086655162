/*
 * Binds the nine period labels of the chart-period popup into the popup holder's fields, and
 * clears them again on unbind. The holder's constructor runs bind on the popup's content view. The
 * screen then gives each label its own click handler, so every id here must exist in that popup
 * layout.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import com.zallaro.bitan.R;

public class MarketDetailsActivity$ViewHolder$$ViewBinder<T extends com.zallaro.bitan.ui.activity.home.MarketDetailsActivity.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is required. The order of lookups does not matter, because each step assigns only its
   * own field.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_minute_1, "field 'tvMinute1'");
    target.tvMinute1 = finder.castView(view, R.id.tv_minute_1, "field 'tvMinute1'");
    view = finder.findRequiredView(source, R.id.tv_hour_6, "field 'tvHour6'");
    target.tvHour6 = finder.castView(view, R.id.tv_hour_6, "field 'tvHour6'");
    view = finder.findRequiredView(source, R.id.tv_minute_5, "field 'tvMinute5'");
    target.tvMinute5 = finder.castView(view, R.id.tv_minute_5, "field 'tvMinute5'");
    view = finder.findRequiredView(source, R.id.tv_hour_12, "field 'tvHour12'");
    target.tvHour12 = finder.castView(view, R.id.tv_hour_12, "field 'tvHour12'");
    view = finder.findRequiredView(source, R.id.tv_minute_30, "field 'tvMinute30'");
    target.tvMinute30 = finder.castView(view, R.id.tv_minute_30, "field 'tvMinute30'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.tv_hour_2, "field 'tvHour2'");
    target.tvHour2 = finder.castView(view, R.id.tv_hour_2, "field 'tvHour2'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_hour_4, "field 'tvHour4'");
    target.tvHour4 = finder.castView(view, R.id.tv_hour_4, "field 'tvHour4'");
  }

  /**
   * Clears the same nine fields that bind filled, dropping the holder's references to the popup's
   * labels.
   */
  @Override
  public void unbind(T target) {
    target.tvMinute1 = null;
    target.tvHour6 = null;
    target.tvMinute5 = null;
    target.tvHour12 = null;
    target.tvMinute30 = null;
    target.tvWeek = null;
    target.tvHour2 = null;
    target.tvMonth = null;
    target.tvHour4 = null;
  }
}
