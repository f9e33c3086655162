/*
 * Fills the five hour-interval options of the hour pop-up into a
 * KlineFullscreenActivity.HourViewHolder by id and type, and clears them again in unbind.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class KlineFullscreenActivity$HourViewHolder$$ViewBinder<T extends KlineFullscreenActivity.HourViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the pop-up layout lacks that id, naming the field in the error, so the
    // holder does not end up with a null option to click.
    view = finder.findRequiredView(source, R.id.tv_hour_1, "field 'tvHour1'");
    target.tvHour1 = finder.castView(view, R.id.tv_hour_1, "field 'tvHour1'");
    view = finder.findRequiredView(source, R.id.tv_hour_2, "field 'tvHour2'");
    target.tvHour2 = finder.castView(view, R.id.tv_hour_2, "field 'tvHour2'");
    view = finder.findRequiredView(source, R.id.tv_hour_4, "field 'tvHour4'");
    target.tvHour4 = finder.castView(view, R.id.tv_hour_4, "field 'tvHour4'");
    view = finder.findRequiredView(source, R.id.tv_hour_6, "field 'tvHour6'");
    target.tvHour6 = finder.castView(view, R.id.tv_hour_6, "field 'tvHour6'");
    view = finder.findRequiredView(source, R.id.tv_hour_12, "field 'tvHour12'");
    target.tvHour12 = finder.castView(view, R.id.tv_hour_12, "field 'tvHour12'");
  }

  @Override 
  public void unbind(T target) {
    // Nulls the same five fields that bind sets, dropping the holder's view references.
    target.tvHour1 = null;
    target.tvHour2 = null;
    target.tvHour4 = null;
    target.tvHour6 = null;
    target.tvHour12 = null;
  }
}
