/*
 * Binds the fragment's five view fields by looking each id up in the source view and casting it to
 * the field's type, and unbind clears the same five fields. findRequiredView is given the field
 * name so that a missing view can be reported by the name of the field it was meant for.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.ListViewForScrollView;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class ImportantInfoFragment$$ViewBinder<T extends ImportantInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_banner, "field 'listBanner'");
    target.listBanner = (ListViewForScrollView) finder.castView(view, R.id.list_banner, "field 'listBanner'");
    view = (View) finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.vLine = (FrameLayout) finder.castView(view, R.id.v_line, "field 'vLine'");
    view = (View) finder.findRequiredView(source, R.id.list_info, "field 'listInfo'");
    target.listInfo = (ListViewForScrollView) finder.castView(view, R.id.list_info, "field 'listInfo'");
    view = (View) finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = (PullToRefreshScrollView) finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
    view = (View) finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = (NotLoginForOptional) finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
  }

  @Override
  public void unbind(T target) {
    // After this, the fragment's fields are null, so any code that runs later must null-check them
    // before touching a view.
    target.listBanner = null;
    target.vLine = null;
    target.listInfo = null;
    target.layRefresh = null;
    target.layLoginView = null;
  }
}
