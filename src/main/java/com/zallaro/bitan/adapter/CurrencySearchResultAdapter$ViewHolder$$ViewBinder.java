/*
 * Fills the two TextViews of a CurrencySearchResultAdapter.ViewHolder from a row view by id in
 * bind, failing if either id is missing or is not a TextView, and nulls both fields in unbind.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class CurrencySearchResultAdapter$ViewHolder$$ViewBinder<T extends com.zallaro.bitan.adapter.CurrencySearchResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_currency_name, "field 'tvCurrencyName'");
        target.tvCurrencyName = (TextView) finder.castView(view, R.id.tv_currency_name, "field 'tvCurrencyName'");
        view = finder.findRequiredView(source, R.id.tv_currency_code, "field 'tvCurrencyCode'");
        target.tvCurrencyCode = (TextView) finder.castView(view, R.id.tv_currency_code, "field 'tvCurrencyCode'");
    }

    /**
     * Clears both references so the holder no longer keeps the row's views.
     */
    @Override
    public void unbind(T target) {
        target.tvCurrencyName = null;
        target.tvCurrencyCode = null;
    }
}
