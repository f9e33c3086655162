/*
 * Connects a ConceptsAdapter.ViewHolder to the seven TextViews of one inflated row. bind looks
 * each view up by id in the source and stores it in the matching holder field, and unbind clears
 * those fields. The holder's constructor calls ButterKnife.bind, so the fields are filled before
 * getView first reads them.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class ConceptsAdapter$ViewHolder$$ViewBinder<T extends com.zallaro.bitan.adapter.ConceptsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a row layout missing one of these ids fails
     * here with the quoted field description instead of leaving a null field; castView then checks
     * that the view is a TextView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_averageRose, "field 'tvAverageRose'");
        target.tvAverageRose = (TextView) finder.castView(view, R.id.tv_averageRose, "field 'tvAverageRose'");
        view = finder.findRequiredView(source, R.id.tv_max_kind, "field 'tvMaxKind'");
        target.tvMaxKind = (TextView) finder.castView(view, R.id.tv_max_kind, "field 'tvMaxKind'");
        view = finder.findRequiredView(source, R.id.tv_max_rose, "field 'tvMaxRose'");
        target.tvMaxRose = (TextView) finder.castView(view, R.id.tv_max_rose, "field 'tvMaxRose'");
        view = finder.findRequiredView(source, R.id.tv_kindCount, "field 'tvKindCount'");
        target.tvKindCount = (TextView) finder.castView(view, R.id.tv_kindCount, "field 'tvKindCount'");
        view = finder.findRequiredView(source, R.id.tv_min_kind, "field 'tvMinKind'");
        target.tvMinKind = (TextView) finder.castView(view, R.id.tv_min_kind, "field 'tvMinKind'");
        view = finder.findRequiredView(source, R.id.tv_min_rose, "field 'tvMinRose'");
        target.tvMinRose = (TextView) finder.castView(view, R.id.tv_min_rose, "field 'tvMinRose'");
    }

    /**
     * Drops every view reference held by the holder, so the row's views are no longer reachable
     * through it.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvAverageRose = null;
        target.tvMaxKind = null;
        target.tvMaxRose = null;
        target.tvKindCount = null;
        target.tvMinKind = null;
        target.tvMinRose = null;
    }
}
