/*
 * Connects the fragment's sort header, pull-to-refresh list and status panel to their layout
 * views. bind looks up each view by id as a required view and casts it into the matching field.
 * unbind clears the same three fields.
 */
package com.zallaro.bitan.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.MarketQuotationsSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class MarketValueFragment$$ViewBinder<T extends MarketValueFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_sort_view, "field 'laySortView'");
    target.laySortView = finder.castView(view, R.id.lay_sort_view, "field 'laySortView'");
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
  }

  /**
   * Nulling layRefresh here is what makes the fragment's observer callbacks see null and drop
   * responses that arrive after the view is gone.
   */
  @Override public void unbind(T target) {
    target.laySortView = null;
    target.layRefresh = null;
    target.layLoginView = null;
  }
}
