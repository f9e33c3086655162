/*
 * Binds the six views of a new-listing row to NewCurrencyAdapter.ViewHolder's fields and clears
 * them again. bind finds each view by resource id in the source and casts it to the field type,
 * failing if a view is missing or of another class. unbind nulls the same fields.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.SingleLineZoomTextView;

public class NewCurrencyAdapter$ViewHolder$$ViewBinder<T extends NewCurrencyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.tv_kind, "field 'tvKind'");
        target.tvKind = (TextView)finder.castView(view, R.id.tv_kind, "field 'tvKind'");
        // This view is required like the others, so adapter_new_currency_item must contain
        // tv_time.
        view = (View)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = (TextView)finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = (View)finder.findRequiredView(source, R.id.tv_trading_volume, "field 'tvTradingVolume'");
        target.tvTradingVolume = (TextView)finder.castView(view, R.id.tv_trading_volume, "field 'tvTradingVolume'");
        view = (View)finder.findRequiredView(source, R.id.tv_latest_price, "field 'tvLatestPrice'");
        // tv_latest_price must be a SingleLineZoomTextView in the layout, or castView fails.
        target.tvLatestPrice = (SingleLineZoomTextView)finder.castView(view, R.id.tv_latest_price, "field 'tvLatestPrice'");
        view = (View)finder.findRequiredView(source, R.id.tv_latest_price2, "field 'tvLatestPrice2'");
        target.tvLatestPrice2 = (TextView)finder.castView(view, R.id.tv_latest_price2, "field 'tvLatestPrice2'");
        view = (View)finder.findRequiredView(source, R.id.tv_24H_rise_and_fall, "field 'tv24HRiseAndFall'");
        target.tv24HRiseAndFall = (TextView)finder.castView(view, R.id.tv_24H_rise_and_fall, "field 'tv24HRiseAndFall'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field releases the holder's view references.
        target.tvKind = null;
        target.tvTime = null;
        target.tvTradingVolume = null;
        target.tvLatestPrice = null;
        target.tvLatestPrice2 = null;
        target.tv24HRiseAndFall = null;
    }
}
