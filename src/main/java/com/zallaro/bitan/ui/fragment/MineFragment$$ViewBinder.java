/*
 * Connects MineFragment's view fields to the inflated layout and disconnects them again. bind
 * looks up each view id in the given source through the ButterKnife finder, casts it to the
 * field's declared type and stores it on the target. unbind sets the same eighteen fields back to
 * null. MineFragment calls bind from onCreateView and initView and calls unbind from
 * onDestroyView, so the fields can be used only between those calls.
 */
package com.zallaro.bitan.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

/**
 * Typed on T extends MineFragment so one binder also serves subclasses. It writes the fragment's
 * package-private fields directly, so it has to stay in the fragment's package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView casts to the field's declared type, here EaseImageView. A view of the wrong
        // class also fails with an exception that names the field and the id.
        target.imvHead = finder.castView((View) finder.findRequiredView(source, R.id.imv_head, "field 'imvHead'"), R.id.imv_head, "field 'imvHead'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.layMessageCenter = finder.castView((View) finder.findRequiredView(source, R.id.lay_message_center, "field 'layMessageCenter'"), R.id.lay_message_center, "field 'layMessageCenter'");
        target.layMyCollection = finder.castView((View) finder.findRequiredView(source, R.id.lay_my_collection, "field 'layMyCollection'"), R.id.lay_my_collection, "field 'layMyCollection'");
        target.laySystemSetting = finder.castView((View) finder.findRequiredView(source, R.id.lay_system_setting, "field 'laySystemSetting'"), R.id.lay_system_setting, "field 'laySystemSetting'");
        target.layInvitingFriends = finder.castView((View) finder.findRequiredView(source, R.id.lay_inviting_friends, "field 'layInvitingFriends'"), R.id.lay_inviting_friends, "field 'layInvitingFriends'");
        target.layFeedback = finder.castView((View) finder.findRequiredView(source, R.id.lay_feedback, "field 'layFeedback'"), R.id.lay_feedback, "field 'layFeedback'");
        target.layAboutUs = finder.castView((View) finder.findRequiredView(source, R.id.lay_about_us, "field 'layAboutUs'"), R.id.lay_about_us, "field 'layAboutUs'");
        target.layTop = finder.castView((View) finder.findRequiredView(source, R.id.lay_top, "field 'layTop'"), R.id.lay_top, "field 'layTop'");
        target.tvHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'"), R.id.tv_hint, "field 'tvHint'");
        target.imvIncomeEye = finder.castView((View) finder.findRequiredView(source, R.id.imv_income_eye, "field 'imvIncomeEye'"), R.id.imv_income_eye, "field 'imvIncomeEye'");
        target.layIncome = finder.castView((View) finder.findRequiredView(source, R.id.lay_income, "field 'layIncome'"), R.id.lay_income, "field 'layIncome'");
        target.layEmpty = finder.castView((View) finder.findRequiredView(source, R.id.lay_empty, "field 'layEmpty'"), R.id.lay_empty, "field 'layEmpty'");
        target.layNotEmpty = finder.castView((View) finder.findRequiredView(source, R.id.lay_not_empty, "field 'layNotEmpty'"), R.id.lay_not_empty, "field 'layNotEmpty'");
        target.tvBtc = finder.castView((View) finder.findRequiredView(source, R.id.tv_btc, "field 'tvBtc'"), R.id.tv_btc, "field 'tvBtc'");
        target.tvMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
        target.layMyTanli = finder.castView((View) finder.findRequiredView(source, R.id.lay_my_tanli, "field 'layMyTanli'"), R.id.lay_my_tanli, "field 'layMyTanli'");
        // Each @Bind field in the fragment needs a matching line here and another in unbind, or it
        // stays null or keeps a stale view.
        target.layWeChat = finder.castView((View) finder.findRequiredView(source, R.id.lay_weChat, "field 'layWeChat'"), R.id.lay_weChat, "field 'layWeChat'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every reference lets the detached views be collected while the fragment
        // instance lives on. Code that runs after this, such as a late network callback, sees null
        // fields.
        target.imvHead = null;
        target.tvName = null;
        target.layMessageCenter = null;
        target.layMyCollection = null;
        target.laySystemSetting = null;
        target.layInvitingFriends = null;
        target.layFeedback = null;
        target.layAboutUs = null;
        target.layTop = null;
        target.tvHint = null;
        target.imvIncomeEye = null;
        target.layIncome = null;
        target.layEmpty = null;
        target.layNotEmpty = null;
        target.tvBtc = null;
        target.tvMoney = null;
        target.layMyTanli = null;
        target.layWeChat = null;
    }
}
