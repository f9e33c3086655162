/*
 * Copies four views from the inflated currency-detail layout into the matching fields of a
 * CurrencyDetailActivity and later clears them. bind must run before those fields are read, and
 * unbind sets the same four fields back to null.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;

public class CurrencyDetailActivity$$ViewBinder<T extends CurrencyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is first required by id in the source and then cast to its type; the quoted text
    // names the field in the error raised when a view is missing or has another type.
    View view;
    view = finder.findRequiredView(source, R.id.tv_btc, "field 'tvBtc'");
    target.tvBtc = finder.castView(view, R.id.tv_btc, "field 'tvBtc'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.lay_add_record, "field 'layAddRecord'");
    target.layAddRecord = finder.castView(view, R.id.lay_add_record, "field 'layAddRecord'");
    view = finder.findRequiredView(source, R.id.list_record, "field 'listRecord'");
    target.listRecord = finder.castView(view, R.id.list_record, "field 'listRecord'");
  }

  @Override
  public void unbind(T target) {
    target.tvBtc = null;
    target.tvMoney = null;
    target.layAddRecord = null;
    target.listRecord = null;
  }
}
