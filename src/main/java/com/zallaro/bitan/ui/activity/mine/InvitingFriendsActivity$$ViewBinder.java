/*
 * Fills InvitingFriendsActivity's eight view fields from the source on bind, and sets them all
 * back to null on unbind.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

/**
 * Typed on T, so the same binder fits InvitingFriendsActivity and any subclass of it.
 */
public class InvitingFriendsActivity$$ViewBinder<T extends InvitingFriendsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails the bind.
   * castView then gives the found View the field's declared type: TextView, FrameLayout or
   * ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rules, "field 'tvRules'");
    target.tvRules = finder.castView(view, R.id.tv_rules, "field 'tvRules'");
    view = finder.findRequiredView(source, R.id.tv_hint1, "field 'tvHint1'");
    target.tvHint1 = finder.castView(view, R.id.tv_hint1, "field 'tvHint1'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_immediate_invitation, "field 'tvImmediateInvitation'");
    target.tvImmediateInvitation = finder.castView(view, R.id.tv_immediate_invitation, "field 'tvImmediateInvitation'");
    view = finder.findRequiredView(source, R.id.tv_inviteNum, "field 'tvInviteNum'");
    target.tvInviteNum = finder.castView(view, R.id.tv_inviteNum, "field 'tvInviteNum'");
    view = finder.findRequiredView(source, R.id.tv_userNum, "field 'tvUserNum'");
    target.tvUserNum = finder.castView(view, R.id.tv_userNum, "field 'tvUserNum'");
    view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.layContent = finder.castView(view, R.id.lay_content, "field 'layContent'");
    view = finder.findRequiredView(source, R.id.imv_image, "field 'imvImage'");
    target.imvImage = finder.castView(view, R.id.imv_image, "field 'imvImage'");
  }

  /**
   * Clears the same eight fields that bind set, so the target keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvRules = null;
    target.tvHint1 = null;
    target.tvCode = null;
    target.tvImmediateInvitation = null;
    target.tvInviteNum = null;
    target.tvUserNum = null;
    target.layContent = null;
    target.imvImage = null;
  }
}
