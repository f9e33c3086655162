/*
 * Fills the five view fields of an ImportantAdapter row holder from a row view: an EaseImageView
 * for the picture and four TextViews for message, source, time and read count. bind looks up each
 * id under source through the finder, which fails naming the field if the view is absent, then
 * casts it to the field's type.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dzq.widget.EaseImageView;
import com.zallaro.bitan.R;

public class ImportantAdapter$ViewHolder$$ViewBinder<T extends ImportantAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_important_iv, "field 'itemImportantIv'");
    target.itemImportantIv = finder.<EaseImageView>castView(view, R.id.item_important_iv, "field 'itemImportantIv'");
    view = finder.findRequiredView(source, R.id.item_important_tvMessage, "field 'itemImportantTvMessage'");
    target.itemImportantTvMessage = finder.<TextView>castView(view, R.id.item_important_tvMessage, "field 'itemImportantTvMessage'");
    view = finder.findRequiredView(source, R.id.item_important_tvFrom, "field 'itemImportantTvFrom'");
    target.itemImportantTvFrom = finder.<TextView>castView(view, R.id.item_important_tvFrom, "field 'itemImportantTvFrom'");
    view = finder.findRequiredView(source, R.id.item_important_tvTime, "field 'itemImportantTvTime'");
    target.itemImportantTvTime = finder.<TextView>castView(view, R.id.item_important_tvTime, "field 'itemImportantTvTime'");
    view = finder.findRequiredView(source, R.id.item_important_tvRead, "field 'itemImportantTvRead'");
    target.itemImportantTvRead = finder.<TextView>castView(view, R.id.item_important_tvRead, "field 'itemImportantTvRead'");
  }

  @Override
  public void unbind(T target) {
    // Sets every field bind filled back to null, releasing the holder's hold on the row's views.
    target.itemImportantIv = null;
    target.itemImportantTvMessage = null;
    target.itemImportantTvFrom = null;
    target.itemImportantTvTime = null;
    target.itemImportantTvRead = null;
  }
}
