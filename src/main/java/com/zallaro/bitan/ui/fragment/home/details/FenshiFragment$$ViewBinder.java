/*
 * Binds the three chart views of the time-sharing fragment from its inflated layout by id and
 * clears them again on unbind. bind looks up each required view and casts it to its field's type.
 * unbind nulls the same fields so the fragment stops holding views from a destroyed layout.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.guoziwei.klinelib.chart.KLineView;
import com.zallaro.bitan.R;

public class FenshiFragment$$ViewBinder<T extends FenshiFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id, and castView fails if that view is not of the field's type.
        view = finder.findRequiredView(source, R.id.lay_line, "field 'layLine'");
        target.layLine = (KLineView) finder.castView(view, R.id.lay_line, "field 'layLine'");
        view = finder.findRequiredView(source, R.id.lay_line2, "field 'layLine2'");
        target.layLine2 = (KLineView) finder.castView(view, R.id.lay_line2, "field 'layLine2'");
        view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
        target.layContent = (FrameLayout) finder.castView(view, R.id.lay_content, "field 'layContent'");
    }

    @Override
    public void unbind(T target) {
        target.layLine = null;
        target.layLine2 = null;
        target.layContent = null;
    }
}
