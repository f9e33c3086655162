/*
 * Connects NewCommentListActivity's two view fields to its layout: bind looks up each id in
 * source, requires the view to exist and casts it into layRefresh or layLoginView, naming the
 * field if this fails. unbind nulls both fields, which the activity's layRefresh null checks rely
 * on.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class NewCommentListActivity$$ViewBinder<T extends NewCommentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
  }

  @Override
  public void unbind(T target) {
    target.layRefresh = null;
    target.layLoginView = null;
  }
}
