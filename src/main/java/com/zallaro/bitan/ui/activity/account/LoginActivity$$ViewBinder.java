/*
 * Binds eight LoginActivity fields, from the back button layout to the invitation code form, to
 * their required views in the given source. Each view is cast to the field's declared type, and
 * unbind nulls the same eight fields.
 */
package com.zallaro.bitan.ui.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dzq.widget.FormNormal;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.CountryCodeView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, and the field name given in the description string
   * identifies the binding in the failure raised when a view id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_left_back, "field 'layLeftBack'");
    target.layLeftBack = finder.castView(view, R.id.lay_left_back, "field 'layLeftBack'");
    view = finder.findRequiredView(source, R.id.lay_countryCode, "field 'layCountryCode'");
    target.layCountryCode = finder.castView(view, R.id.lay_countryCode, "field 'layCountryCode'");
    view = finder.findRequiredView(source, R.id.lay_phone, "field 'layPhone'");
    target.layPhone = finder.castView(view, R.id.lay_phone, "field 'layPhone'");
    view = finder.findRequiredView(source, R.id.lay_verification_code, "field 'layVerificationCode'");
    target.layVerificationCode = finder.castView(view, R.id.lay_verification_code, "field 'layVerificationCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement'");
    target.tvUserAgreement = finder.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'");
    view = finder.findRequiredView(source, R.id.lay_invitation_code, "field 'layInvitationCode'");
    target.layInvitationCode = finder.castView(view, R.id.lay_invitation_code, "field 'layInvitationCode'");
  }

  /**
   * Clears every field set in bind, so the activity keeps no reference to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.layLeftBack = null;
    target.layCountryCode = null;
    target.layPhone = null;
    target.layVerificationCode = null;
    target.tvGetCode = null;
    target.tvLogin = null;
    target.tvUserAgreement = null;
    target.layInvitationCode = null;
  }
}
