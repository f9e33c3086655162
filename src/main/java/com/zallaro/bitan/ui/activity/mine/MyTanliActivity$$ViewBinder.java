/*
 * Fills the seven view fields of MyTanliActivity from its layout. bind looks each id up as a
 * required view and casts it to the type of the field it is assigned to, and unbind sets the same
 * seven fields back to null.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class MyTanliActivity$$ViewBinder<T extends com.zallaro.bitan.ui.activity.mine.MyTanliActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // view does not match the field's type; both put the quoted field description into their error
    // message.
    view = finder.findRequiredView(source, R.id.tv_yesterday, "field 'tvYesterday'");
    target.tvYesterday = finder.castView(view, R.id.tv_yesterday, "field 'tvYesterday'");
    view = finder.findRequiredView(source, R.id.tv_historical_records, "field 'tvHistoricalRecords'");
    target.tvHistoricalRecords = finder.castView(view, R.id.tv_historical_records, "field 'tvHistoricalRecords'");
    view = finder.findRequiredView(source, R.id.tv_totalCoin, "field 'tvTotalCoin'");
    target.tvTotalCoin = finder.castView(view, R.id.tv_totalCoin, "field 'tvTotalCoin'");
    view = finder.findRequiredView(source, R.id.tv_inviting_friends, "field 'tvInvitingFriends'");
    target.tvInvitingFriends = finder.castView(view, R.id.tv_inviting_friends, "field 'tvInvitingFriends'");
    view = finder.findRequiredView(source, R.id.tv_cheats, "field 'tvCheats'");
    target.tvCheats = finder.castView(view, R.id.tv_cheats, "field 'tvCheats'");
    view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.layContent = finder.castView(view, R.id.lay_content, "field 'layContent'");
    view = finder.findRequiredView(source, R.id.imv_image, "field 'imvImage'");
    target.imvImage = finder.castView(view, R.id.imv_image, "field 'imvImage'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields that bind sets, so a binding added to bind needs a matching
    // null here.
    target.tvYesterday = null;
    target.tvHistoricalRecords = null;
    target.tvTotalCoin = null;
    target.tvInvitingFriends = null;
    target.tvCheats = null;
    target.layContent = null;
    target.imvImage = null;
  }
}
