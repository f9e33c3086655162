/*
 * Fills the two view fields of a DiscussFragment from a bound layout by id, and clears them again.
 * bind looks each view up as required and casts it to the field's type, and unbind sets both
 * fields back to null so the fragment no longer holds the views.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class DiscussFragment$$ViewBinder<T extends DiscussFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is absent, so a
        // bound fragment never has a null view field.
        view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
        target.layRefresh = (PullToRefreshListView) finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
        view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
        target.layLoginView = (NotLoginForOptional) finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    }

    @Override
    public void unbind(T target) {
        target.layRefresh = null;
        target.layLoginView = null;
    }
}
