/*
 * Binds SystemSettingActivity's five views. bind looks up each id in source, requires the view to
 * exist, and casts it to the field's type: four FormNormal rows and the logout TextView. The
 * quoted field name identifies which field failed if the lookup or cast fails.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class SystemSettingActivity$$ViewBinder<T extends SystemSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_language, "field 'layLanguage'");
    target.layLanguage = finder.castView(view, R.id.lay_language, "field 'layLanguage'");
    view = finder.findRequiredView(source, R.id.lay_currency_display, "field 'layCurrencyDisplay'");
    target.layCurrencyDisplay = finder.castView(view, R.id.lay_currency_display, "field 'layCurrencyDisplay'");
    view = finder.findRequiredView(source, R.id.lay_cache_clear, "field 'layCacheClear'");
    target.layCacheClear = finder.castView(view, R.id.lay_cache_clear, "field 'layCacheClear'");
    view = finder.findRequiredView(source, R.id.lay_check_for_updates, "field 'layCheckForUpdates'");
    target.layCheckForUpdates = finder.castView(view, R.id.lay_check_for_updates, "field 'layCheckForUpdates'");
    view = finder.findRequiredView(source, R.id.tv_exit_logon, "field 'tvExitLogon'");
    target.tvExitLogon = finder.castView(view, R.id.tv_exit_logon, "field 'tvExitLogon'");
  }

  /**
   * Only the five field references are cleared. Any click listeners that initView set on these
   * views stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.layLanguage = null;
    target.layCurrencyDisplay = null;
    target.layCacheClear = null;
    target.layCheckForUpdates = null;
    target.tvExitLogon = null;
  }
}
