/*
 * Binds the views of EditingOptionalActivity's layout onto its annotated fields, and routes clicks
 * on the group and delete buttons to the activity's click(View). bind() fills every field once;
 * unbind() clears the same six fields so the activity stops holding the views.
 */
package com.zallaro.bitan.ui.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zallaro.bitan.R;

public class EditingOptionalActivity$$ViewBinder<T extends com.zallaro.bitan.ui.activity.home.EditingOptionalActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so every bound view here must exist in activity_editing_optional.
    view = finder.findRequiredView(source, R.id.list_sort, "field 'listSort'");
    target.listSort = finder.castView(view, R.id.list_sort, "field 'listSort'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tvCheck'");
    target.tvCheck = finder.castView(view, R.id.tv_check, "field 'tvCheck'");
    view = finder.findRequiredView(source, R.id.tv_group, "field 'tvGroup' and method 'click'");
    target.tvGroup = finder.castView(view, R.id.tv_group, "field 'tvGroup'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one rapid double
    // tap sends a single click to target.click.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delect, "field 'tvDelect' and method 'click'");
    target.tvDelect = finder.castView(view, R.id.tv_delect, "field 'tvDelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.listSort = null;
    target.toolbar = null;
    target.tvCheck = null;
    target.tvGroup = null;
    target.tvDelect = null;
    target.tvTitle = null;
  }
}
