/*
 * Attaches three views from an inflated layout to a DiscussCurrencyFragment's fields by resource
 * id, and clears those fields again on unbind.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullRefreshRecyclerViewV;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class DiscussCurrencyFragment$$ViewBinder<T extends DiscussCurrencyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, so all three views must exist
    // in it; castView then casts each view to the field's declared type.
    view = finder.findRequiredView(source, R.id.lay_refresh_discuss, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh_discuss, "field 'layRefresh'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = finder.findRequiredView(source, R.id.lay_login_view_out, "field 'layLoginViewOut'");
    target.layLoginViewOut = finder.castView(view, R.id.lay_login_view_out, "field 'layLoginViewOut'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields lets the fragment's callbacks detect, by checking layRefresh, that its
    // views are gone.
    target.layRefresh = null;
    target.layLoginView = null;
    target.layLoginViewOut = null;
  }
}
