/*
 * Wires the search screen's six views into the activity's fields. bind looks up each view by id in
 * the source and casts it to the field's type. unbind sets the same six fields back to null. Both
 * methods cover the same fields, so a view added to the activity needs a matching line in each.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class SearchTransactionPairActivity$$ViewBinder<T extends SearchTransactionPairActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the layout,
        // and the quoted field text names the field in that failure.
        view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'");
        target.tvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'tvSearchHint'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tv_results, "field 'tvResults'");
        target.tvResults = finder.castView(view, R.id.tv_results, "field 'tvResults'");
        view = finder.findRequiredView(source, R.id.list_search_results, "field 'listSearchResults'");
        target.listSearchResults = finder.castView(view, R.id.list_search_results, "field 'listSearchResults'");
        view = finder.findRequiredView(source, R.id.tv_search_results_empty, "field 'tvSearchResultsEmpty'");
        target.tvSearchResultsEmpty = finder.castView(view, R.id.tv_search_results_empty, "field 'tvSearchResultsEmpty'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's hold on its views. Any later dereference of them
        // throws NullPointerException.
        target.tvSearchHint = null;
        target.etSearch = null;
        target.tvCancel = null;
        target.tvResults = null;
        target.listSearchResults = null;
        target.tvSearchResultsEmpty = null;
    }
}
