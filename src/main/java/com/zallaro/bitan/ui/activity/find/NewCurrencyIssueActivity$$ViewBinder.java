/*
 * Binds the sort header, the pull-to-refresh list and the empty-state view of the new-currency
 * screen to the activity's fields. bind finds each required view by id, casts it to the field's
 * widget type and stores it. unbind nulls the same three fields so the activity no longer points
 * at the views.
 */
package com.zallaro.bitan.ui.activity.find;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.MarketQuotationsSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class NewCurrencyIssueActivity$$ViewBinder<T extends NewCurrencyIssueActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_sort_view, "field 'laySortView'");
    target.laySortView = finder.<MarketQuotationsSortView>castView(view, R.id.lay_sort_view, "field 'laySortView'");
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.<PullToRefreshListView>castView(view, R.id.lay_refresh, "field 'layRefresh'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.<NotLoginForOptional>castView(view, R.id.lay_login_view, "field 'layLoginView'");
  }

  @Override
  public void unbind(T target) {
    target.laySortView = null;
    target.layRefresh = null;
    target.layLoginView = null;
  }
}
