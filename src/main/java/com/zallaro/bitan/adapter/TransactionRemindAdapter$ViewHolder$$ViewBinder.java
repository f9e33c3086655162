/*
 * Fills and clears the four view fields of TransactionRemindAdapter.ViewHolder. bind finds each id
 * under source, casts the view to the field's type and assigns it, failing with the quoted field
 * name when an id is missing or has the wrong class. unbind nulls the same fields, so the holder
 * no longer keeps the row's views.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class TransactionRemindAdapter$ViewHolder$$ViewBinder<T extends TransactionRemindAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_kind, "field 'tvKind'");
    target.tvKind = finder.<TextView>castView(view, R.id.tv_kind, "field 'tvKind'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.<TextView>castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.imv_close, "field 'imvClose'");
    target.imvClose = finder.<ImageView>castView(view, R.id.imv_close, "field 'imvClose'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.<TextView>castView(view, R.id.tv_price, "field 'tvPrice'");
  }

  @Override public void unbind(T target) {
    target.tvKind = null;
    target.tvDesc = null;
    target.imvClose = null;
    target.tvPrice = null;
  }
}
