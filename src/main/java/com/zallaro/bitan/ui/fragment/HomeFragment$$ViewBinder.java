/*
 * Looks up the four views that HomeFragment's layout must contain, casts each one to the type of
 * its field, and assigns them to the fragment. It then clears those same fields on unbind. The
 * quoted field names only serve as the description when a required view is missing.
 */
package com.zallaro.bitan.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zallaro.base.widget.BaseToolbar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.CustomTabLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_tab, "field 'layTab'");
    target.layTab = finder.castView(view, R.id.lay_tab, "field 'layTab'");
    view = finder.findRequiredView(source, R.id.vp_view, "field 'vpView'");
    target.vpView = finder.castView(view, R.id.vp_view, "field 'vpView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ic_arrow, "field 'icArrow'");
    target.icArrow = finder.castView(view, R.id.ic_arrow, "field 'icArrow'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the old views be collected while the fragment object itself
    // lives on.
    target.layTab = null;
    target.vpView = null;
    target.toolbar = null;
    target.icArrow = null;
  }
}
