/*
 * Fills the three view fields of a HomePopWindowAdapter row holder from a row view and empties
 * them again. bind looks up each id under source through the finder, which fails with the quoted
 * field name if that view is absent, then casts it to the field's type.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class HomePopWindowAdapter$ViewHolder$$ViewBinder<T extends HomePopWindowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.<TextView>castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.<CheckBox>castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.frame, "field 'frame'");
    target.frame = finder.<FrameLayout>castView(view, R.id.frame, "field 'frame'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same three fields bind set, so the holder no longer refers to the row's views.
    target.text = null;
    target.checkbox = null;
    target.frame = null;
  }
}
