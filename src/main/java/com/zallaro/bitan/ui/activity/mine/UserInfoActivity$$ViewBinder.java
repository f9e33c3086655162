/*
 * Connects UserInfoActivity's avatar row, avatar image, nickname row and phone row to its layout.
 * bind finds each required id in source and casts the view into the target's field, and unbind
 * clears all four fields so the activity no longer holds those views.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_head, "field 'layHead'");
    target.layHead = finder.castView(view, R.id.lay_head, "field 'layHead'");
    view = finder.findRequiredView(source, R.id.imv_head, "field 'imvHead'");
    target.imvHead = finder.castView(view, R.id.imv_head, "field 'imvHead'");
    view = finder.findRequiredView(source, R.id.lay_nick_name, "field 'layNickName'");
    target.layNickName = finder.castView(view, R.id.lay_nick_name, "field 'layNickName'");
    view = finder.findRequiredView(source, R.id.lay_phone, "field 'layPhone'");
    target.layPhone = finder.castView(view, R.id.lay_phone, "field 'layPhone'");
  }

  /**
   * Clears the same four fields that bind set, so a later use of them sees null.
   */
  @Override public void unbind(T target) {
    target.layHead = null;
    target.imvHead = null;
    target.layNickName = null;
    target.layPhone = null;
  }
}
