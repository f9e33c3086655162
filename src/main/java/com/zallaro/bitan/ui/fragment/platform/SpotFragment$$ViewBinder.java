/*
 * Binds the two view fields of a SpotFragment from a source view by resource ID, failing if either
 * is missing, and clears both fields on unbind.
 */
package com.zallaro.bitan.ui.fragment.platform;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class SpotFragment$$ViewBinder<T extends SpotFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is first located with findRequiredView and then cast to its declared type; the
    // quoted string names the field in error messages.
    view = (View) finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = (NotLoginForOptional) finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = (View) finder.findRequiredView(source, R.id.fragment_platForm_lv, "field 'lv'");
    target.lv = (PullToRefreshListView) finder.castView(view, R.id.fragment_platForm_lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.layLoginView = null;
    target.lv = null;
  }
}
