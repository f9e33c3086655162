/*
 * Copies the eight header and tab views of the full-screen chart activity onto its fields. Each
 * view is looked up by resource id and cast to the field's declared type, and unbind sets the same
 * eight fields back to null.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class KlineFullscreenActivity$$ViewBinder<T extends KlineFullscreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent, and the quoted field text names that field in
    // the error, so a layout missing any of these views fails at bind time rather than later.
    View view;
    view = finder.findRequiredView(source, R.id.lay_tab_line, "field 'layTabLine'");
    target.layTabLine = finder.castView(view, R.id.lay_tab_line, "field 'layTabLine'");
    view = finder.findRequiredView(source, R.id.vp_view_line, "field 'vpViewLine'");
    target.vpViewLine = finder.castView(view, R.id.vp_view_line, "field 'vpViewLine'");
    view = finder.findRequiredView(source, R.id.tv_kind, "field 'tvKind'");
    target.tvKind = finder.castView(view, R.id.tv_kind, "field 'tvKind'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_rose_value, "field 'tvRoseValue'");
    target.tvRoseValue = finder.castView(view, R.id.tv_rose_value, "field 'tvRoseValue'");
    view = finder.findRequiredView(source, R.id.tv_rose, "field 'tvRose'");
    target.tvRose = finder.castView(view, R.id.tv_rose, "field 'tvRose'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imvClose'");
    target.imvClose = finder.castView(view, R.id.imv_close, "field 'imvClose'");
  }

  @Override 
  public void unbind(T target) {
    // Clears exactly the fields that bind assigns; a field added to bind needs a matching line
    // here.
    target.layTabLine = null;
    target.vpViewLine = null;
    target.tvKind = null;
    target.tvPrice = null;
    target.tvRoseValue = null;
    target.tvRose = null;
    target.tvTime = null;
    target.imvClose = null;
  }
}
