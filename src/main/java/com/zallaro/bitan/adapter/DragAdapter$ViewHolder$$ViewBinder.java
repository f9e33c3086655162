/*
 * Looks up the checkbox, the two FrameLayouts and the two TextViews of a DragAdapter row by id,
 * stores them in the holder's fields in bind, and clears them in unbind.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class DragAdapter$ViewHolder$$ViewBinder<T extends com.zallaro.bitan.adapter.DragAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id must be present and match its field type: findRequiredView fails with the quoted
     * field description when an id is missing, and castView fails when, for example, drag_handle
     * is not a FrameLayout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
        target.checkbox = (CheckBox) finder.castView(view, R.id.checkbox, "field 'checkbox'");
        view = finder.findRequiredView(source, R.id.drag_handle, "field 'dragHandle'");
        target.dragHandle = (FrameLayout) finder.castView(view, R.id.drag_handle, "field 'dragHandle'");
        view = finder.findRequiredView(source, R.id.lay_top, "field 'layTop'");
        target.layTop = (FrameLayout) finder.castView(view, R.id.lay_top, "field 'layTop'");
        view = finder.findRequiredView(source, R.id.tv_currency_name, "field 'tvCurrencyName'");
        target.tvCurrencyName = (TextView) finder.castView(view, R.id.tv_currency_name, "field 'tvCurrencyName'");
        view = finder.findRequiredView(source, R.id.tv_currency_code, "field 'tvCurrencyCode'");
        target.tvCurrencyCode = (TextView) finder.castView(view, R.id.tv_currency_code, "field 'tvCurrencyCode'");
    }

    /**
     * Nulls all five fields so the holder drops its view references.
     */
    @Override
    public void unbind(T target) {
        target.checkbox = null;
        target.dragHandle = null;
        target.layTop = null;
        target.tvCurrencyName = null;
        target.tvCurrencyCode = null;
    }
}
