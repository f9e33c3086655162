/*
 * Connects the activity's view fields to the views in its layout by resource id. bind looks up
 * each of the thirteen views in the source, casts it to the field's declared type and stores it on
 * the target, and unbind sets the same fields back to null. The two methods must stay in step, so
 * a field added to one belongs in the other. The description strings name the field in error
 * messages.
 */
package com.zallaro.bitan.ui.activity.find;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

/**
 * The type bound T lets this binder serve ConceptDetailsActivity or any subclass, whose inherited
 * fields are filled the same way.
 */
public class ConceptDetailsActivity$$ViewBinder<T extends ConceptDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: findRequiredView raises an error naming the field when the id is
    // missing from the source, so a layout lacking any of these ids fails at bind time rather than
    // later with a null field.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_averageRose, "field 'tvAverageRose'");
    target.tvAverageRose = finder.castView(view, R.id.tv_averageRose, "field 'tvAverageRose'");
    view = finder.findRequiredView(source, R.id.tv_max_kind, "field 'tvMaxKind'");
    target.tvMaxKind = finder.castView(view, R.id.tv_max_kind, "field 'tvMaxKind'");
    view = finder.findRequiredView(source, R.id.tv_min_kind, "field 'tvMinKind'");
    target.tvMinKind = finder.castView(view, R.id.tv_min_kind, "field 'tvMinKind'");
    view = finder.findRequiredView(source, R.id.tv_max_rose, "field 'tvMaxRose'");
    target.tvMaxRose = finder.castView(view, R.id.tv_max_rose, "field 'tvMaxRose'");
    view = finder.findRequiredView(source, R.id.tv_min_rose, "field 'tvMinRose'");
    target.tvMinRose = finder.castView(view, R.id.tv_min_rose, "field 'tvMinRose'");
    view = finder.findRequiredView(source, R.id.tv_riseCount, "field 'tvRiseCount'");
    target.tvRiseCount = finder.castView(view, R.id.tv_riseCount, "field 'tvRiseCount'");
    view = finder.findRequiredView(source, R.id.tv_dropCount, "field 'tvDropCount'");
    target.tvDropCount = finder.castView(view, R.id.tv_dropCount, "field 'tvDropCount'");
    view = finder.findRequiredView(source, R.id.tv_kindCount, "field 'tvKindCount'");
    target.tvKindCount = finder.castView(view, R.id.tv_kindCount, "field 'tvKindCount'");
    view = finder.findRequiredView(source, R.id.list_market, "field 'listMarket'");
    target.listMarket = finder.castView(view, R.id.list_market, "field 'listMarket'");
    view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.layContent = finder.castView(view, R.id.lay_content, "field 'layContent'");
    view = finder.findRequiredView(source, R.id.lay_sort_view, "field 'laySortView'");
    target.laySortView = finder.castView(view, R.id.lay_sort_view, "field 'laySortView'");
    view = finder.findRequiredView(source, R.id.scroll_content, "field 'scrollContent'");
    target.scrollContent = finder.castView(view, R.id.scroll_content, "field 'scrollContent'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be released once the target is unbound, and calling
    // code must not touch these fields afterwards.
    target.tvName = null;
    target.tvAverageRose = null;
    target.tvMaxKind = null;
    target.tvMinKind = null;
    target.tvMaxRose = null;
    target.tvMinRose = null;
    target.tvRiseCount = null;
    target.tvDropCount = null;
    target.tvKindCount = null;
    target.listMarket = null;
    target.layContent = null;
    target.laySortView = null;
    target.scrollContent = null;
  }
}
