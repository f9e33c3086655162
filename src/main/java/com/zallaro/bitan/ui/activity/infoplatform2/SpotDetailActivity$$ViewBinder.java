/*
 * Binds the two views that SpotDetailActivity marks with @Bind: bind looks each required view up
 * by id in the source and casts it into the target's field, and unbind sets both fields back to
 * null.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class SpotDetailActivity$$ViewBinder<T extends com.zallaro.bitan.ui.activity.infoplatform2.SpotDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error message ButterKnife raises when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = (NotLoginForOptional) finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = finder.findRequiredView(source, R.id.platForm_detail_lv, "field 'lv'");
    target.lv = (PullToRefreshListView) finder.castView(view, R.id.platForm_detail_lv, "field 'lv'");
  }

  @Override
  public void unbind(T target) {
    target.layLoginView = null;
    target.lv = null;
  }
}
