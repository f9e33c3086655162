/*
 * Connects the eight view fields of FowardSearchActivity to their layout ids, and later clears
 * them. bind finds each id in source through the finder and casts the view to the field's type.
 * unbind nulls the same fields, so the activity no longer holds those views.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

import org.apmem.tools.layouts.FlowLayout;

public class FowardSearchActivity$$ViewBinder<T extends FowardSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is missing.
        // Every id here must therefore exist in the layout the activity inflates. castView then
        // fails if the view is not of the field's declared type, such as ListView for lv.
        view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'");
        target.tvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'tvSearchHint'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tv_results, "field 'tvResults'");
        target.tvResults = finder.castView(view, R.id.tv_results, "field 'tvResults'");
        view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'");
        target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
        view = finder.findRequiredView(source, R.id.flowLayout_history_search, "field 'flowLayout'");
        target.flowLayout = finder.castView(view, R.id.flowLayout_history_search, "field 'flowLayout'");
        view = finder.findRequiredView(source, R.id.list_search_results, "field 'lv'");
        target.lv = finder.castView(view, R.id.list_search_results, "field 'lv'");
        view = finder.findRequiredView(source, R.id.tv_search_results_empty, "field 'tvSearchResultsEmpty'");
        target.tvSearchResultsEmpty = finder.castView(view, R.id.tv_search_results_empty, "field 'tvSearchResultsEmpty'");
    }

    @Override
    public void unbind(T target) {
        // This clears the same eight fields that bind fills. A field added to bind needs a
        // matching line here.
        target.tvSearchHint = null;
        target.etSearch = null;
        target.tvCancel = null;
        target.tvResults = null;
        target.tvClear = null;
        target.flowLayout = null;
        target.lv = null;
        target.tvSearchResultsEmpty = null;
    }
}
