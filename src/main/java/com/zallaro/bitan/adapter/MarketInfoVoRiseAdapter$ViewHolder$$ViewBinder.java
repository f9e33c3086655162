/*
 * Binds the views of one market-ranking row to the fields of MarketInfoVoRiseAdapter.ViewHolder
 * and releases them again. bind looks up each required view by resource id in the source view and
 * casts it to the field's type. unbind nulls the same eight fields. ButterKnife.bind in the
 * holder's constructor resolves to this binder, so the fields handled here must match the holder's
 * @Bind annotations.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.SingleLineZoomTextView;

public class MarketInfoVoRiseAdapter$ViewHolder$$ViewBinder<T extends MarketInfoVoRiseAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id, so a layout missing any
        // of these ids fails when the holder is created rather than at first use.
        view = (View)finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
        target.tvIndex = (TextView)finder.castView(view, R.id.tv_index, "field 'tvIndex'");
        view = (View)finder.findRequiredView(source, R.id.tv_kind, "field 'tvKind'");
        target.tvKind = (TextView)finder.castView(view, R.id.tv_kind, "field 'tvKind'");
        view = (View)finder.findRequiredView(source, R.id.tv_kind2, "field 'tvKind2'");
        target.tvKind2 = (TextView)finder.castView(view, R.id.tv_kind2, "field 'tvKind2'");
        view = (View)finder.findRequiredView(source, R.id.lay_kind, "field 'layKind'");
        target.layKind = (LinearLayout)finder.castView(view, R.id.lay_kind, "field 'layKind'");
        view = (View)finder.findRequiredView(source, R.id.tv_trading_volume, "field 'tvTradingVolume'");
        target.tvTradingVolume = (TextView)finder.castView(view, R.id.tv_trading_volume, "field 'tvTradingVolume'");
        view = (View)finder.findRequiredView(source, R.id.tv_latest_price, "field 'tvLatestPrice'");
        // castView fails when the view's class does not match, so tv_latest_price must be a
        // SingleLineZoomTextView in the layout.
        target.tvLatestPrice = (SingleLineZoomTextView)finder.castView(view, R.id.tv_latest_price, "field 'tvLatestPrice'");
        view = (View)finder.findRequiredView(source, R.id.tv_latest_price2, "field 'tvLatestPrice2'");
        target.tvLatestPrice2 = (TextView)finder.castView(view, R.id.tv_latest_price2, "field 'tvLatestPrice2'");
        view = (View)finder.findRequiredView(source, R.id.tv_24H_rise_and_fall, "field 'tv24HRiseAndFall'");
        target.tv24HRiseAndFall = (TextView)finder.castView(view, R.id.tv_24H_rise_and_fall, "field 'tv24HRiseAndFall'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the holder drop its references to the row's views.
        target.tvIndex = null;
        target.tvKind = null;
        target.tvKind2 = null;
        target.layKind = null;
        target.tvTradingVolume = null;
        target.tvLatestPrice = null;
        target.tvLatestPrice2 = null;
        target.tv24HRiseAndFall = null;
    }
}
