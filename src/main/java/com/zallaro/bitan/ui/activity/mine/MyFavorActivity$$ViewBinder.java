/*
 * Connects the two views MyFavorActivity uses to its fields: bind looks each id up as a required
 * view and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class MyFavorActivity$$ViewBinder<T extends com.zallaro.bitan.ui.activity.mine.MyFavorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_favor_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.my_favor_lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.layLoginView = null;
  }
}
