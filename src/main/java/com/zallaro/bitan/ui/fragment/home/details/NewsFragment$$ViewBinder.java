/*
 * Binds and releases the pull-to-refresh list, the NotLoginForOptional status view and the
 * NestedScrollView around it for NewsFragment.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {

    // A missing id or a view of the wrong type makes bind fail and name the field.
    target.layRefresh = finder.castView(finder.findRequiredView(source, R.id.lay_refresh_news, "field 'layRefresh'"), R.id.lay_refresh_news, "field 'layRefresh'");
    target.layLoginView = finder.castView(finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'"), R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginViewOut = finder.castView(finder.findRequiredView(source, R.id.lay_login_view_out, "field 'layLoginViewOut'"), R.id.lay_login_view_out, "field 'layLoginViewOut'");
  }

  @Override
  public void unbind(T target) {

    // NewsFragment checks these fields for null, so late callbacks skip view work after this runs.
    target.layRefresh = null;
    target.layLoginView = null;
    target.layLoginViewOut = null;

  }
}
