/*
 * Copies the views of one transaction-record row into the fields of a
 * TransactionRecordAdapter.ViewHolder, and later clears them. bind looks up each id under source
 * through the finder, casts the view to the field's declared type and assigns it. unbind sets the
 * same twenty fields back to null. ButterKnife.bind in the holder's constructor reaches this
 * class, so a layout that lacks one of these ids, or holds a different widget type for one, fails
 * when the row is created rather than at first use.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

/**
 * The type bound T is the holder class, so the assignments below can reach its package-private
 * fields directly; this only compiles while the binder stays in the adapter's package.
 */
public class TransactionRecordAdapter$ViewHolder$$ViewBinder<T extends TransactionRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is absent from source, and the
   * quoted field name passed alongside goes into that error so the missing binding can be traced.
   * The steps are independent, so their order only decides which missing id is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vLine is declared as a plain View, so the found view is assigned without a castView step.
    view = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.imv_tag, "field 'imvTag'");
    // castView converts the view to the field's widget type and, like the lookup, reports the id
    // and field description if the layout holds a view of another class.
    target.imvTag = finder.<ImageView>castView(view, R.id.imv_tag, "field 'imvTag'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.<TextView>castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.lay_top, "field 'layTop'");
    target.layTop = finder.<RelativeLayout>castView(view, R.id.lay_top, "field 'layTop'");
    view = finder.findRequiredView(source, R.id.tv_buying_price_title, "field 'tvBuyingPriceTitle'");
    target.tvBuyingPriceTitle = finder.<TextView>castView(view, R.id.tv_buying_price_title, "field 'tvBuyingPriceTitle'");
    view = finder.findRequiredView(source, R.id.tv_buying_price, "field 'tvBuyingPrice'");
    target.tvBuyingPrice = finder.<TextView>castView(view, R.id.tv_buying_price, "field 'tvBuyingPrice'");
    view = finder.findRequiredView(source, R.id.tv_transaction_pair, "field 'tvTransactionPair'");
    target.tvTransactionPair = finder.<TextView>castView(view, R.id.tv_transaction_pair, "field 'tvTransactionPair'");
    view = finder.findRequiredView(source, R.id.tv_transaction_number, "field 'tvTransactionNumber'");
    target.tvTransactionNumber = finder.<TextView>castView(view, R.id.tv_transaction_number, "field 'tvTransactionNumber'");
    view = finder.findRequiredView(source, R.id.tv_spend_title, "field 'tvSpendTitle'");
    target.tvSpendTitle = finder.<TextView>castView(view, R.id.tv_spend_title, "field 'tvSpendTitle'");
    view = finder.findRequiredView(source, R.id.tv_spend, "field 'tvSpend'");
    target.tvSpend = finder.<TextView>castView(view, R.id.tv_spend, "field 'tvSpend'");
    view = finder.findRequiredView(source, R.id.tv_market_value, "field 'tvMarketValue'");
    target.tvMarketValue = finder.<TextView>castView(view, R.id.tv_market_value, "field 'tvMarketValue'");
    view = finder.findRequiredView(source, R.id.lay_market_value, "field 'layMarketValue'");
    target.layMarketValue = finder.<LinearLayout>castView(view, R.id.lay_market_value, "field 'layMarketValue'");
    view = finder.findRequiredView(source, R.id.tv_income_title, "field 'tvIncomeTitle'");
    target.tvIncomeTitle = finder.<TextView>castView(view, R.id.tv_income_title, "field 'tvIncomeTitle'");
    view = finder.findRequiredView(source, R.id.tv_income, "field 'tvIncome'");
    target.tvIncome = finder.<TextView>castView(view, R.id.tv_income, "field 'tvIncome'");
    view = finder.findRequiredView(source, R.id.lay_income, "field 'layIncome'");
    target.layIncome = finder.<LinearLayout>castView(view, R.id.lay_income, "field 'layIncome'");
    view = finder.findRequiredView(source, R.id.tv_remarks, "field 'tvRemarks'");
    target.tvRemarks = finder.<TextView>castView(view, R.id.tv_remarks, "field 'tvRemarks'");
    view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange'");
    target.tvExchange = finder.<TextView>castView(view, R.id.tv_exchange, "field 'tvExchange'");
    view = finder.findRequiredView(source, R.id.iv_editor, "field 'ivEditor'");
    target.ivEditor = finder.<ImageView>castView(view, R.id.iv_editor, "field 'ivEditor'");
    // btAdd is cast to TextView, so the view behind bt_add must be a TextView or a subclass of it
    // such as Button.
    view = finder.findRequiredView(source, R.id.bt_add, "field 'btAdd'");
    target.btAdd = finder.<TextView>castView(view, R.id.bt_add, "field 'btAdd'");
    view = finder.findRequiredView(source, R.id.iv_delect, "field 'ivDelect'");
    target.ivDelect = finder.<ImageView>castView(view, R.id.iv_delect, "field 'ivDelect'");
  }

  /**
   * Clears every field set in bind, one for one, so the holder stops referencing the row's views;
   * a field added to bind without a matching line here would keep its view reachable.
   */
  @Override public void unbind(T target) {
    target.vLine = null;
    target.imvTag = null;
    target.tvTime = null;
    target.layTop = null;
    target.tvBuyingPriceTitle = null;
    target.tvBuyingPrice = null;
    target.tvTransactionPair = null;
    target.tvTransactionNumber = null;
    target.tvSpendTitle = null;
    target.tvSpend = null;
    target.tvMarketValue = null;
    target.layMarketValue = null;
    target.tvIncomeTitle = null;
    target.tvIncome = null;
    target.layIncome = null;
    target.tvRemarks = null;
    target.tvExchange = null;
    target.ivEditor = null;
    target.btAdd = null;
    target.ivDelect = null;
  }
}
