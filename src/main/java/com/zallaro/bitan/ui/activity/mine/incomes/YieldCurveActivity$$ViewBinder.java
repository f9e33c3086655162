/*
 * Wires the yield curve screen's five views into the activity's fields by id, casting each to its
 * field type. unbind clears the same five fields. A view added to the activity needs a matching
 * line in both methods.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.base.widget.BaseTitleBar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.chart.view.UseYieldCurveView;

public class YieldCurveActivity$$ViewBinder<T extends YieldCurveActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing, and its message
    // names the field.
    view = finder.findRequiredView(source, R.id.base_title_bar, "field 'baseTitleBar'");
    target.baseTitleBar = finder.castView(view, R.id.base_title_bar, "field 'baseTitleBar'");
    view = finder.findRequiredView(source, R.id.tv_btc, "field 'tvBtc'");
    target.tvBtc = finder.castView(view, R.id.tv_btc, "field 'tvBtc'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.lay_line, "field 'layLine'");
    target.layLine = finder.castView(view, R.id.lay_line, "field 'layLine'");
    view = finder.findRequiredView(source, R.id.lay_empty, "field 'layEmpty'");
    target.layEmpty = finder.castView(view, R.id.lay_empty, "field 'layEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.baseTitleBar = null;
    target.tvBtc = null;
    target.tvMoney = null;
    target.layLine = null;
    target.layEmpty = null;
  }
}
