/*
 * Binds the six views of an important-list row into the fields of an
 * ImportantAdapterRecycler.ViewHolder and clears them again; ButterKnife calls bind from the
 * holder's constructor and unbind to drop the references.
 */
package com.zallaro.bitan.adapter;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class ImportantAdapterRecycler$ViewHolder$$ViewBinder<T extends ImportantAdapterRecycler.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {

    // Each lookup is required: findRequiredView fails, naming the quoted field, if the row layout
    // lacks that id, and castView converts the view to the field's declared type, failing on a
    // mismatch.
    target.itemImportantIv = finder.castView(finder.findRequiredView(source, R.id.item_important_iv, "field 'itemImportantIv'"), R.id.item_important_iv, "field 'itemImportantIv'");
    target.itemImportantTvMessage = finder.castView(finder.findRequiredView(source, R.id.item_important_tvMessage, "field 'itemImportantTvMessage'"), R.id.item_important_tvMessage, "field 'itemImportantTvMessage'");
    target.itemImportantFrom = finder.castView(finder.findRequiredView(source, R.id.item_important_From, "field 'itemImportantFrom'"), R.id.item_important_From, "field 'itemImportantFrom'");
    target.itemImportantTvFrom = finder.castView(finder.findRequiredView(source, R.id.item_important_tvFrom, "field 'itemImportantTvFrom'"), R.id.item_important_tvFrom, "field 'itemImportantTvFrom'");
    target.itemImportantTvTime = finder.castView(finder.findRequiredView(source, R.id.item_important_tvTime, "field 'itemImportantTvTime'"), R.id.item_important_tvTime, "field 'itemImportantTvTime'");
    target.itemImportantTvRead = finder.castView(finder.findRequiredView(source, R.id.item_important_tvRead, "field 'itemImportantTvRead'"), R.id.item_important_tvRead, "field 'itemImportantTvRead'");

  }

  @Override
  public void unbind(T target) {

    // Nulling the fields releases the row views held by this holder.
    target.itemImportantIv = null;
    target.itemImportantTvMessage = null;
    target.itemImportantFrom = null;
    target.itemImportantTvFrom = null;
    target.itemImportantTvTime = null;
    target.itemImportantTvRead = null;

  }
}
