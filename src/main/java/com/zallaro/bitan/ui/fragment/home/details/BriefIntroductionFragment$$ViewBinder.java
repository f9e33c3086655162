/*
 * Binds the fragment's twenty-five view fields to views in an inflated layout, and clears them
 * again. bind looks up each id under source through the finder, casts the result to the field's
 * declared type and assigns it. unbind sets the same twenty-five fields back to null in the same
 * order. The fragment calls ButterKnife.bind after inflating and ButterKnife.unbind in
 * onDestroyView, so between those calls each field is non-null and afterwards each is null.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

/**
 * T lets one binder fill any subclass of BriefIntroductionFragment. Assignments such as
 * target.tvName compile only because those fields have no access modifier, which makes them
 * package-private, and this class is in the same package.
 */
public class BriefIntroductionFragment$$ViewBinder<T extends BriefIntroductionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind. Each pair of calls first finds the id under
   * that root and fails with the quoted field description if it is absent. It then casts to the
   * field's type, so a layout that lacks one of these ids, or holds another view class at it,
   * fails here during binding rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The shared local view only carries each looked-up view from the lookup to the cast, and
    // every pair overwrites it.
    view = finder.findRequiredView(source, R.id.tv_abstractValue, "field 'tvAbstractValue'");
    target.tvAbstractValue = finder.castView(view, R.id.tv_abstractValue, "field 'tvAbstractValue'");
    view = finder.findRequiredView(source, R.id.lay_ranking, "field 'layRanking'");
    target.layRanking = finder.castView(view, R.id.lay_ranking, "field 'layRanking'");
    view = finder.findRequiredView(source, R.id.lay_market_value, "field 'layMarketValue'");
    target.layMarketValue = finder.castView(view, R.id.lay_market_value, "field 'layMarketValue'");
    view = finder.findRequiredView(source, R.id.lay_cost_rate, "field 'layCostRate'");
    target.layCostRate = finder.castView(view, R.id.lay_cost_rate, "field 'layCostRate'");
    view = finder.findRequiredView(source, R.id.lay_currencyAmount, "field 'layCurrencyAmount'");
    target.layCurrencyAmount = finder.castView(view, R.id.lay_currencyAmount, "field 'layCurrencyAmount'");
    view = finder.findRequiredView(source, R.id.lay_floatRate, "field 'layFloatRate'");
    target.layFloatRate = finder.castView(view, R.id.lay_floatRate, "field 'layFloatRate'");
    view = finder.findRequiredView(source, R.id.lay_changeRate, "field 'layChangeRate'");
    target.layChangeRate = finder.castView(view, R.id.lay_changeRate, "field 'layChangeRate'");
    view = finder.findRequiredView(source, R.id.lay_totalAmount, "field 'layTotalAmount'");
    target.layTotalAmount = finder.castView(view, R.id.lay_totalAmount, "field 'layTotalAmount'");
    view = finder.findRequiredView(source, R.id.lay_maxAmount, "field 'layMaxAmount'");
    target.layMaxAmount = finder.castView(view, R.id.lay_maxAmount, "field 'layMaxAmount'");
    view = finder.findRequiredView(source, R.id.lay_exchangeAmount, "field 'layExchangeAmount'");
    target.layExchangeAmount = finder.castView(view, R.id.lay_exchangeAmount, "field 'layExchangeAmount'");
    view = finder.findRequiredView(source, R.id.lay_supportWallet, "field 'laySupportWallet'");
    target.laySupportWallet = finder.castView(view, R.id.lay_supportWallet, "field 'laySupportWallet'");
    view = finder.findRequiredView(source, R.id.lay_icoCost, "field 'layIcoCost'");
    target.layIcoCost = finder.castView(view, R.id.lay_icoCost, "field 'layIcoCost'");
    view = finder.findRequiredView(source, R.id.lay_icoTime, "field 'layIcoTime'");
    target.layIcoTime = finder.castView(view, R.id.lay_icoTime, "field 'layIcoTime'");
    view = finder.findRequiredView(source, R.id.lay_collectFundAmount, "field 'layCollectFundAmount'");
    target.layCollectFundAmount = finder.castView(view, R.id.lay_collectFundAmount, "field 'layCollectFundAmount'");
    view = finder.findRequiredView(source, R.id.lay_hardTop, "field 'layHardTop'");
    target.layHardTop = finder.castView(view, R.id.lay_hardTop, "field 'layHardTop'");
    view = finder.findRequiredView(source, R.id.lay_convertRate, "field 'layConvertRate'");
    target.layConvertRate = finder.castView(view, R.id.lay_convertRate, "field 'layConvertRate'");
    view = finder.findRequiredView(source, R.id.lay_coinDistribute, "field 'layCoinDistribute'");
    target.layCoinDistribute = finder.castView(view, R.id.lay_coinDistribute, "field 'layCoinDistribute'");
    view = finder.findRequiredView(source, R.id.lay_fundUse, "field 'layFundUse'");
    target.layFundUse = finder.castView(view, R.id.lay_fundUse, "field 'layFundUse'");
    view = finder.findRequiredView(source, R.id.lay_teamIntro, "field 'layTeamIntro'");
    target.layTeamIntro = finder.castView(view, R.id.lay_teamIntro, "field 'layTeamIntro'");
    view = finder.findRequiredView(source, R.id.lay_counselor, "field 'layCounselor'");
    target.layCounselor = finder.castView(view, R.id.lay_counselor, "field 'layCounselor'");
    // The lay_ rows above are all cast to FormNormal. layContent, layLoginView, tvName and layTag
    // are cast to their own widget classes, so the view at each of these ids in the layout must
    // match that class.
    view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.layContent = finder.castView(view, R.id.lay_content, "field 'layContent'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    view = finder.findRequiredView(source, R.id.lay_related_websites, "field 'layRelatedWebsites'");
    target.layRelatedWebsites = finder.castView(view, R.id.lay_related_websites, "field 'layRelatedWebsites'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.lay_tag, "field 'layTag'");
    target.layTag = finder.castView(view, R.id.lay_tag, "field 'layTag'");
  }

  /**
   * Nulls every field bound above, so the fragment keeps no references into the destroyed view
   * hierarchy. The fragment's callbacks test layLoginView for null to detect that this has run.
   */
  @Override public void unbind(T target) {
    target.tvAbstractValue = null;
    target.layRanking = null;
    target.layMarketValue = null;
    target.layCostRate = null;
    target.layCurrencyAmount = null;
    target.layFloatRate = null;
    target.layChangeRate = null;
    target.layTotalAmount = null;
    target.layMaxAmount = null;
    target.layExchangeAmount = null;
    target.laySupportWallet = null;
    target.layIcoCost = null;
    target.layIcoTime = null;
    target.layCollectFundAmount = null;
    target.layHardTop = null;
    target.layConvertRate = null;
    target.layCoinDistribute = null;
    target.layFundUse = null;
    target.layTeamIntro = null;
    target.layCounselor = null;
    target.layContent = null;
    target.layLoginView = null;
    target.layRelatedWebsites = null;
    target.tvName = null;
    target.layTag = null;
  }
}
