/*
 * Binds the platform fragment's tab strip, pager and search icon to its fields, and clears them
 * again. bind finds each view by id in the source through the finder and casts it to the field's
 * type. unbind sets the same three fields back to null.
 */
package com.zallaro.bitan.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class PlatFormFragment$$ViewBinder<T extends PlatFormFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, so the layout must
        // contain all three views.
        view = finder.findRequiredView(source, R.id.lay_tab, "field 'layTab'");
        target.layTab = finder.castView(view, R.id.lay_tab, "field 'layTab'");
        view = finder.findRequiredView(source, R.id.fragment_info_vp, "field 'vp'");
        target.vp = finder.castView(view, R.id.fragment_info_vp, "field 'vp'");
        view = finder.findRequiredView(source, R.id.platform_iv_search, "field 'iv_search'");
        target.iv_search = finder.castView(view, R.id.platform_iv_search, "field 'iv_search'");
    }

    @Override public void unbind(T target) {
        target.layTab = null;
        target.vp = null;
        target.iv_search = null;
    }
}
