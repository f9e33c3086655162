/*
 * Binds RaidersFragment's two view fields, as a ButterKnife ViewBinder, to the required views with
 * matching ids in the inflated layout, casting each to the field's type.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class RaidersFragment$$ViewBinder<T extends RaidersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = finder.findRequiredView(source, R.id.fragment_raider_lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.fragment_raider_lv, "field 'lv'");
  }

  /**
   * Clears both fields so the fragment keeps no views after its view is destroyed; onCreateView
   * binds them again.
   */
  @Override public void unbind(T target) {
    target.layLoginView = null;
    target.lv = null;
  }
}
