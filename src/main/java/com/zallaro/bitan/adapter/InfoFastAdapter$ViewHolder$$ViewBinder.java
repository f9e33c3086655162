/*
 * Fills the six view fields of an InfoFastAdapter row holder from a row view. These are two
 * RelativeLayouts, two time TextViews, the ExpandableTextView for the content and the share
 * TextView. bind looks up each id under source through the finder, which fails naming the field if
 * the view is absent, then casts it to the declared type; unbind nulls them all.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.expandable.ExpandableTextView;

public class InfoFastAdapter$ViewHolder$$ViewBinder<T extends InfoFastAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_fastinfo_titleLayout, "field 'itemFastinfoTitleLayout'");
    target.itemFastinfoTitleLayout = finder.<RelativeLayout>castView(view, R.id.item_fastinfo_titleLayout, "field 'itemFastinfoTitleLayout'");
    view = finder.findRequiredView(source, R.id.item_fastinfo_tvTime, "field 'itemFastinfoTvTime'");
    target.itemFastinfoTvTime = finder.<TextView>castView(view, R.id.item_fastinfo_tvTime, "field 'itemFastinfoTvTime'");
    view = finder.findRequiredView(source, R.id.item_fastinfo_tvTime2, "field 'itemFastinfoTvTime2'");
    target.itemFastinfoTvTime2 = finder.<TextView>castView(view, R.id.item_fastinfo_tvTime2, "field 'itemFastinfoTvTime2'");
    view = finder.findRequiredView(source, R.id.tv_expandable, "field 'tvExpandable'");
    // The cast target is the app's ExpandableTextView, so the layout must use that class for
    // tv_expandable or the cast fails.
    target.tvExpandable = finder.<ExpandableTextView>castView(view, R.id.tv_expandable, "field 'tvExpandable'");
    view = finder.findRequiredView(source, R.id.tv_fastinfo_share_ll, "field 'tvFastinfoShareLl'");
    target.tvFastinfoShareLl = finder.<TextView>castView(view, R.id.tv_fastinfo_share_ll, "field 'tvFastinfoShareLl'");
    view = finder.findRequiredView(source, R.id.item_fastinfo_etll, "field 'itemFastinfoEtll'");
    target.itemFastinfoEtll = finder.<RelativeLayout>castView(view, R.id.item_fastinfo_etll, "field 'itemFastinfoEtll'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field bind set, so the holder drops its references to the row's views.
    target.itemFastinfoTitleLayout = null;
    target.itemFastinfoTvTime = null;
    target.itemFastinfoTvTime2 = null;
    target.tvExpandable = null;
    target.tvFastinfoShareLl = null;
    target.itemFastinfoEtll = null;
  }
}
