/*
 * Fills the eight view fields of a MarketInfoVOAdapter.ViewHolder from a row view and clears them
 * again. bind finds each layout id in source and casts the found view to the field's declared
 * type. unbind nulls the same fields, so a holder must be bound again before its views are used.
 */
package com.zallaro.bitan.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class MarketInfoVOAdapter$ViewHolder$$ViewBinder<T extends MarketInfoVOAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null if the id is missing, and the quoted text
    // names the field in the failure.
    view = finder.findRequiredView(source, R.id.tv_kindName, "field 'tvKindName'");
    target.tvKindName = finder.castView(view, R.id.tv_kindName, "field 'tvKindName'");
    view = finder.findRequiredView(source, R.id.tv_kind, "field 'tvKind'");
    target.tvKind = finder.castView(view, R.id.tv_kind, "field 'tvKind'");
    view = finder.findRequiredView(source, R.id.tv_kind2, "field 'tvKind2'");
    target.tvKind2 = finder.castView(view, R.id.tv_kind2, "field 'tvKind2'");
    view = finder.findRequiredView(source, R.id.tv_trading_volume, "field 'tvTradingVolume'");
    target.tvTradingVolume = finder.castView(view, R.id.tv_trading_volume, "field 'tvTradingVolume'");
    view = finder.findRequiredView(source, R.id.tv_latest_price, "field 'tvLatestPrice'");
    target.tvLatestPrice = finder.castView(view, R.id.tv_latest_price, "field 'tvLatestPrice'");
    view = finder.findRequiredView(source, R.id.tv_latest_price2, "field 'tvLatestPrice2'");
    target.tvLatestPrice2 = finder.castView(view, R.id.tv_latest_price2, "field 'tvLatestPrice2'");
    view = finder.findRequiredView(source, R.id.tv_24H_rise_and_fall, "field 'tv24HRiseAndFall'");
    target.tv24HRiseAndFall = finder.castView(view, R.id.tv_24H_rise_and_fall, "field 'tv24HRiseAndFall'");
    // vRowDivider is typed as View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.v_row_divider, "field 'vRowDivider'");
    target.vRowDivider = view;
  }

  /**
   * Releases every view reference that bind stored.
   */
  @Override public void unbind(T target) {
    target.tvKindName = null;
    target.tvKind = null;
    target.tvKind2 = null;
    target.tvTradingVolume = null;
    target.tvLatestPrice = null;
    target.tvLatestPrice2 = null;
    target.tv24HRiseAndFall = null;
    target.vRowDivider = null;
  }
}
