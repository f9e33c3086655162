/*
 * Binds the three concept-screen views to the activity's fields. bind looks up each view id in the
 * source, casts it to the field's widget type and assigns it, and unbind sets the same fields back
 * to null. Each lookup is required, and the quoted field name goes into the error text if the view
 * is absent or of another type.
 */
package com.zallaro.bitan.ui.activity.find;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.GridViewForScrollView;
import com.zallaro.bitan.widget.ListViewForScrollView;

public class CurrencyConceptsActivity$$ViewBinder<T extends CurrencyConceptsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_hot_concepts, "field 'gridHotConcepts'");
    target.gridHotConcepts = finder.<GridViewForScrollView>castView(view, R.id.grid_hot_concepts, "field 'gridHotConcepts'");
    view = finder.findRequiredView(source, R.id.list_all_concepts, "field 'listAllConcepts'");
    target.listAllConcepts = finder.<ListViewForScrollView>castView(view, R.id.list_all_concepts, "field 'listAllConcepts'");
    view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.layContent = finder.<LinearLayout>castView(view, R.id.lay_content, "field 'layContent'");
  }

  @Override
  public void unbind(T target) {
    target.gridHotConcepts = null;
    target.listAllConcepts = null;
    target.layContent = null;
  }
}
