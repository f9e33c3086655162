/*
 * Connects TanLiDetailsActivity's three view fields to its layout: the total text, the invite text
 * and the pull-to-refresh list. bind looks up each id in source and casts the view into the
 * matching field, and unbind sets all three fields back to null.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class TanLiDetailsActivity$$ViewBinder<T extends TanLiDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries the field's description, which ButterKnife puts in the exception it
    // throws when the id is absent from source.
    view = finder.findRequiredView(source, R.id.tv_totalCoin, "field 'tvTotalCoin'");
    target.tvTotalCoin = finder.castView(view, R.id.tv_totalCoin, "field 'tvTotalCoin'");
    view = finder.findRequiredView(source, R.id.tv_promote_tanLi, "field 'tvPromoteTanLi'");
    target.tvPromoteTanLi = finder.castView(view, R.id.tv_promote_tanLi, "field 'tvPromoteTanLi'");
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
  }

  @Override public void unbind(T target) {
    target.tvTotalCoin = null;
    target.tvPromoteTanLi = null;
    target.layRefresh = null;
  }
}
