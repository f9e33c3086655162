/*
 * Binds the forward-contract detail screen's views into a FowardDetailActivity: the login or
 * no-network panel, the contract name label and the outer layout. Each view is required and cast
 * to its field type, and unbind clears all three.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class FowardDetailActivity$$ViewBinder<T extends FowardDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = (NotLoginForOptional) finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = (View) finder.findRequiredView(source, R.id.faword_detil_tvName, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.faword_detil_tvName, "field 'tv_name'");
    view = (View) finder.findRequiredView(source, R.id.foward_detail_layout, "field 'layout'");
    target.layout = (RelativeLayout) finder.castView(view, R.id.foward_detail_layout, "field 'layout'");
  }

  @Override
  public void unbind(T target) {
    target.layLoginView = null;
    target.tv_name = null;
    target.layout = null;
  }
}
