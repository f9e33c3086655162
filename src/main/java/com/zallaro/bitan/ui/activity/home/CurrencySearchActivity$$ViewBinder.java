/*
 * View binder for CurrencySearchActivity: it fills the activity's nine view fields from the layout
 * and clears them again. The ids and field names match the @Bind annotations on the activity, so a
 * view added there needs a matching line in both bind and unbind.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class CurrencySearchActivity$$ViewBinder<T extends CurrencySearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvSearchHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_hint, "field 'tvSearchHint'"), R.id.tv_search_hint, "field 'tvSearchHint'");
    target.etSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.tvCancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
    target.tvResults = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_results, "field 'tvResults'"), R.id.tv_results, "field 'tvResults'");
    target.tvClear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'"), R.id.tv_clear, "field 'tvClear'");
    target.gridHistorySearch = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.grid_history_search, "field 'gridHistorySearch'"), R.id.grid_history_search, "field 'gridHistorySearch'");
    target.listSearchResults = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_search_results, "field 'listSearchResults'"), R.id.list_search_results, "field 'listSearchResults'");
    target.laySearchResultsEmpty = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lay_search_results_empty, "field 'laySearchResultsEmpty'"), R.id.lay_search_results_empty, "field 'laySearchResultsEmpty'");
    target.tvAssistant = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_assistant, "field 'tvAssistant'"), R.id.tv_assistant, "field 'tvAssistant'");
  }

  @Override
  public void unbind(T target) {
    target.tvSearchHint = null;
    target.etSearch = null;
    target.tvCancel = null;
    target.tvResults = null;
    target.tvClear = null;
    target.gridHistorySearch = null;
    target.listSearchResults = null;
    target.laySearchResultsEmpty = null;
    target.tvAssistant = null;
  }
}
