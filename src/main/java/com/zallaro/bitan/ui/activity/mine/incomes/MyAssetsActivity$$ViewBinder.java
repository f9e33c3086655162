/*
 * Copies nine views from the inflated assets layout into the matching fields of a MyAssetsActivity
 * and later clears them. bind requires each view by id in the source, then casts it to its field's
 * type. The quoted text names the field in the error raised when a view is missing or has another
 * type. unbind sets all nine fields back to null, so the activity must not touch them after
 * unbinding.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class MyAssetsActivity$$ViewBinder<T extends MyAssetsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Fields are filled in a fixed order; when one lookup throws, the exception leaves the method
    // and the fields after it stay unset.
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_transaction_record, "field 'tvAddTransactionRecord'");
    target.tvAddTransactionRecord = finder.castView(view, R.id.tv_add_transaction_record, "field 'tvAddTransactionRecord'");
    view = finder.findRequiredView(source, R.id.lay_add_transaction_record, "field 'layAddTransactionRecord'");
    target.layAddTransactionRecord = finder.castView(view, R.id.lay_add_transaction_record, "field 'layAddTransactionRecord'");
    view = finder.findRequiredView(source, R.id.lay_income_top, "field 'layIncomeTop'");
    target.layIncomeTop = finder.castView(view, R.id.lay_income_top, "field 'layIncomeTop'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.list_record, "field 'listRecord'");
    target.listRecord = finder.castView(view, R.id.list_record, "field 'listRecord'");
    view = finder.findRequiredView(source, R.id.imv_add_transaction_record, "field 'imvAddTransactionRecord'");
    target.imvAddTransactionRecord = finder.castView(view, R.id.imv_add_transaction_record, "field 'imvAddTransactionRecord'");
    view = finder.findRequiredView(source, R.id.lay_income_content, "field 'layIncomeContent'");
    target.layIncomeContent = finder.castView(view, R.id.lay_income_content, "field 'layIncomeContent'");
    view = finder.findRequiredView(source, R.id.tv_btc, "field 'tvBtc'");
    target.tvBtc = finder.castView(view, R.id.tv_btc, "field 'tvBtc'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the layout's views, so they can be
    // collected once nothing else holds them.
    target.tvAddTransactionRecord = null;
    target.layAddTransactionRecord = null;
    target.layIncomeTop = null;
    target.tvSort = null;
    target.listRecord = null;
    target.imvAddTransactionRecord = null;
    target.layIncomeContent = null;
    target.tvBtc = null;
    target.tvMoney = null;
  }
}
