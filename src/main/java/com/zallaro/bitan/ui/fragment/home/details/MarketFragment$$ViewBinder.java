/*
 * Binds the three views a MarketFragment needs from its layout into the fragment's package-visible
 * fields, and clears those same fields again on unbind. The fragment's async callbacks check these
 * fields for null, so clearing them matters.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.view.View;

import com.zallaro.bitan.R;

public class MarketFragment$$ViewBinder<T extends com.zallaro.bitan.ui.fragment.home.details.MarketFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is first looked up as required, then cast to the field's declared type. The quoted
   * field name is passed so the finder can report which binding failed.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = finder.findRequiredView(source, R.id.lay_login_view_out, "field 'layLoginViewOut'");
    target.layLoginViewOut = finder.castView(view, R.id.lay_login_view_out, "field 'layLoginViewOut'");
  }

  @Override public void unbind(T target) {
    target.layRefresh = null;
    target.layLoginView = null;
    target.layLoginViewOut = null;
  }
}
