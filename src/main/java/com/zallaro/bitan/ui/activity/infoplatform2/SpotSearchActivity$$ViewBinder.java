/*
 * Binds the search screen's eight views to the matching fields of a SpotSearchActivity and clears
 * them again afterwards. In bind, each view is found by its id in the layout and cast to the type
 * of its field. In unbind, every field is set back to null.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The type bound T accepts SpotSearchActivity or a subclass, so all eight fields are reached
 * directly on target.
 */
public class SpotSearchActivity$$ViewBinder<T extends SpotSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every view uses findRequiredView, so a missing id stops binding with the quoted field name.
    // castView then converts the view to the type of the field it is assigned to.
    View view;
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

  /**
   * Unbind nulls the same eight fields that bind set, so the views can be released with the
   * screen.
   */
  @Override
  public void unbind(T target) {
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
