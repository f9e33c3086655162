/*
 * Connects the price-alert layout's ten views to PriceEarlyWarningActivity's fields. For each of
 * the four alert rows it binds the input and its switch, and for the two absolute-price rows it
 * also binds the unit label. Each lookup calls findRequiredView and then castView with the same
 * id, plus a description that names the target field. unbind sets every one of those fields back
 * to null.
 */
package com.zallaro.bitan.ui.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class PriceEarlyWarningActivity$$ViewBinder<T extends PriceEarlyWarningActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Binding fails with the given field description if any of the ten ids is absent from the
   * source. castView converts each found View to the field's declared type: EditText, TextView or
   * Switch.
   */
  @Override 
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_prices_risen_to, "field 'etPricesRisenTo'");
    target.etPricesRisenTo = finder.castView(view, R.id.et_prices_risen_to, "field 'etPricesRisenTo'");
    view = finder.findRequiredView(source, R.id.tv_prices_risen_to_unit, "field 'tvPricesRisenToUnit'");
    target.tvPricesRisenToUnit = finder.castView(view, R.id.tv_prices_risen_to_unit, "field 'tvPricesRisenToUnit'");
    view = finder.findRequiredView(source, R.id.sw_prices_risen_to, "field 'swPricesRisenTo'");
    target.swPricesRisenTo = finder.castView(view, R.id.sw_prices_risen_to, "field 'swPricesRisenTo'");
    view = finder.findRequiredView(source, R.id.et_prices_fell_to, "field 'etPricesFellTo'");
    target.etPricesFellTo = finder.castView(view, R.id.et_prices_fell_to, "field 'etPricesFellTo'");
    view = finder.findRequiredView(source, R.id.tv_prices_fell_to_unit, "field 'tvPricesFellToUnit'");
    target.tvPricesFellToUnit = finder.castView(view, R.id.tv_prices_fell_to_unit, "field 'tvPricesFellToUnit'");
    view = finder.findRequiredView(source, R.id.sw_prices_fell_to, "field 'swPricesFellTo'");
    target.swPricesFellTo = finder.castView(view, R.id.sw_prices_fell_to, "field 'swPricesFellTo'");
    view = finder.findRequiredView(source, R.id.et_risen_more_than, "field 'etRisenMoreThan'");
    target.etRisenMoreThan = finder.castView(view, R.id.et_risen_more_than, "field 'etRisenMoreThan'");
    view = finder.findRequiredView(source, R.id.sw_risen_more_than, "field 'swRisenMoreThan'");
    target.swRisenMoreThan = finder.castView(view, R.id.sw_risen_more_than, "field 'swRisenMoreThan'");
    view = finder.findRequiredView(source, R.id.et_falls_more_than, "field 'etFallsMoreThan'");
    target.etFallsMoreThan = finder.castView(view, R.id.et_falls_more_than, "field 'etFallsMoreThan'");
    view = finder.findRequiredView(source, R.id.sw_falls_more_than, "field 'swFallsMoreThan'");
    target.swFallsMoreThan = finder.castView(view, R.id.sw_falls_more_than, "field 'swFallsMoreThan'");
  }

  /**
   * Clears exactly the ten fields that bind sets, so the target no longer holds those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.etPricesRisenTo = null;
    target.tvPricesRisenToUnit = null;
    target.swPricesRisenTo = null;
    target.etPricesFellTo = null;
    target.tvPricesFellToUnit = null;
    target.swPricesFellTo = null;
    target.etRisenMoreThan = null;
    target.swRisenMoreThan = null;
    target.etFallsMoreThan = null;
    target.swFallsMoreThan = null;
  }
}
