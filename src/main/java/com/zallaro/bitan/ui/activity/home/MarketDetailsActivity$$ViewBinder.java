/*
 * Connects the market details screen to its layout. bind looks up each required view by resource
 * id in the given source, casts it to the field's declared type and stores it in the matching
 * field of the screen. unbind clears those same fields. The fields set here must match the
 * screen's @Bind fields one for one; a screen field with no line here stays null. ButterKnife
 * finds this class by the screen's class name with the $$ViewBinder suffix.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import com.zallaro.bitan.R;

public class MarketDetailsActivity$$ViewBinder<T extends com.zallaro.bitan.ui.activity.home.MarketDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs when the screen calls ButterKnife.bind. Every lookup is required, so a layout missing any
   * of these ids fails here with an error quoting the field string passed in, rather than leaving
   * a null field to crash later.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused throughout: each pair of lines first finds the view, then
    // casts it into the field it belongs to.
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price2, "field 'tvPrice2'");
    target.tvPrice2 = finder.castView(view, R.id.tv_price2, "field 'tvPrice2'");
    view = finder.findRequiredView(source, R.id.tv_rose_value, "field 'tvRoseValue'");
    target.tvRoseValue = finder.castView(view, R.id.tv_rose_value, "field 'tvRoseValue'");
    view = finder.findRequiredView(source, R.id.tv_rose, "field 'tvRose'");
    target.tvRose = finder.castView(view, R.id.tv_rose, "field 'tvRose'");
    view = finder.findRequiredView(source, R.id.tv_minPrice, "field 'tvMinPrice'");
    target.tvMinPrice = finder.castView(view, R.id.tv_minPrice, "field 'tvMinPrice'");
    view = finder.findRequiredView(source, R.id.tv_volume_title, "field 'tvVolumeTitle'");
    target.tvVolumeTitle = finder.castView(view, R.id.tv_volume_title, "field 'tvVolumeTitle'");
    view = finder.findRequiredView(source, R.id.tv_volume, "field 'tvVolume'");
    target.tvVolume = finder.castView(view, R.id.tv_volume, "field 'tvVolume'");
    view = finder.findRequiredView(source, R.id.tv_maxPrice, "field 'tvMaxPrice'");
    target.tvMaxPrice = finder.castView(view, R.id.tv_maxPrice, "field 'tvMaxPrice'");
    // Both pagers and both tab rows are bound here. The screen's setup links each tab row to its
    // pager, so all four must exist before that setup runs.
    view = finder.findRequiredView(source, R.id.vp_view, "field 'vpView'");
    target.vpView = finder.castView(view, R.id.vp_view, "field 'vpView'");
    view = finder.findRequiredView(source, R.id.lay_tab, "field 'layTab'");
    target.layTab = finder.castView(view, R.id.lay_tab, "field 'layTab'");
    view = finder.findRequiredView(source, R.id.lay_tab_line, "field 'layTabLine'");
    target.layTabLine = finder.castView(view, R.id.lay_tab_line, "field 'layTabLine'");
    view = finder.findRequiredView(source, R.id.tv_full_screen, "field 'tvFullScreen'");
    target.tvFullScreen = finder.castView(view, R.id.tv_full_screen, "field 'tvFullScreen'");
    view = finder.findRequiredView(source, R.id.vp_view_line, "field 'vpViewLine'");
    target.vpViewLine = finder.castView(view, R.id.vp_view_line, "field 'vpViewLine'");
    view = finder.findRequiredView(source, R.id.lay_24_min_max, "field 'lay24MinMax'");
    target.lay24MinMax = finder.castView(view, R.id.lay_24_min_max, "field 'lay24MinMax'");
    view = finder.findRequiredView(source, R.id.lay_tab_line_out, "field 'layTabLineOut'");
    target.layTabLineOut = finder.castView(view, R.id.lay_tab_line_out, "field 'layTabLineOut'");
    view = finder.findRequiredView(source, R.id.imv_top_anim, "field 'imvTopAnim'");
    target.imvTopAnim = finder.castView(view, R.id.imv_top_anim, "field 'imvTopAnim'");
    view = finder.findRequiredView(source, R.id.tv_discuss, "field 'tvDiscuss'");
    target.tvDiscuss = finder.castView(view, R.id.tv_discuss, "field 'tvDiscuss'");
    view = finder.findRequiredView(source, R.id.tv_optional, "field 'tvOptional'");
    target.tvOptional = finder.castView(view, R.id.tv_optional, "field 'tvOptional'");
    view = finder.findRequiredView(source, R.id.tv_price_early_warning, "field 'tvPriceEarlyWarning'");
    target.tvPriceEarlyWarning = finder.castView(view, R.id.tv_price_early_warning, "field 'tvPriceEarlyWarning'");
    view = finder.findRequiredView(source, R.id.lay_top, "field 'layTop'");
    target.layTop = finder.castView(view, R.id.lay_top, "field 'layTop'");
  }

  /**
   * Nulls every field that bind set, so the screen no longer holds its views. No field is read
   * here, so calling this on a target that was never bound only writes nulls.
   */
  @Override
  public void unbind(T target) {
    target.tvPrice = null;
    target.tvPrice2 = null;
    target.tvRoseValue = null;
    target.tvRose = null;
    target.tvMinPrice = null;
    target.tvVolumeTitle = null;
    target.tvVolume = null;
    target.tvMaxPrice = null;
    target.vpView = null;
    target.layTab = null;
    target.layTabLine = null;
    target.tvFullScreen = null;
    target.vpViewLine = null;
    target.lay24MinMax = null;
    target.layTabLineOut = null;
    target.imvTopAnim = null;
    target.tvDiscuss = null;
    target.tvOptional = null;
    target.tvPriceEarlyWarning = null;
    target.layTop = null;
  }
}
