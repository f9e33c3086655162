/*
 * Shows a detail summary for one currency inside MarketDetailsActivity: its name, concept tags,
 * abstract, numeric and text rows, and related website links. newInstance stores the kind string
 * in the arguments. onCreateView inflates or reuses the cached root, rebinds the fields, reads
 * kind and calls onVisible, which loads only once, the first time the fragment is both prepared
 * and visible. getData either shows the no-network placeholder or asks ApiClient for the currency,
 * and observer turns the reply into setData or a failure placeholder. Tag clicks open
 * ConceptDetailsActivity, and website clicks open WebActivity through gotoWeb.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.dzq.widget.FormNormal;
import com.google.gson.Gson;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ConceptInfoMainPageVO;
import com.zallaro.bitan.bean.CurrencyInfoResponseVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.WebsiteDTO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.ui.activity.find.ConceptDetailsActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.KeyWordLayout;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BriefIntroductionFragment extends BaseFragment {
    /**
     * newInstance stores kind under this key, and onCreateView reads it back with the same key.
     */
    private static final String ARG_KIND = "param1";
    /**
     * Starts true and is cleared by the first onVisible call that passes the prepared and visible
     * checks, so the automatic load runs at most once per fragment instance. The retry buttons
     * call getData directly and bypass it.
     */
    private boolean isFirst=true;

    @Bind(R.id.tv_abstractValue)
    TextView tvAbstractValue;
    @Bind(R.id.lay_ranking)
    FormNormal layRanking;
    @Bind(R.id.lay_market_value)
    FormNormal layMarketValue;
    @Bind(R.id.lay_cost_rate)
    FormNormal layCostRate;
    @Bind(R.id.lay_currencyAmount)
    FormNormal layCurrencyAmount;
    @Bind(R.id.lay_floatRate)
    FormNormal layFloatRate;
    @Bind(R.id.lay_changeRate)
    FormNormal layChangeRate;
    @Bind(R.id.lay_totalAmount)
    FormNormal layTotalAmount;
    @Bind(R.id.lay_maxAmount)
    FormNormal layMaxAmount;
    @Bind(R.id.lay_exchangeAmount)
    FormNormal layExchangeAmount;
    @Bind(R.id.lay_supportWallet)
    FormNormal laySupportWallet;
    @Bind(R.id.lay_icoCost)
    FormNormal layIcoCost;
    @Bind(R.id.lay_icoTime)
    FormNormal layIcoTime;
    @Bind(R.id.lay_collectFundAmount)
    FormNormal layCollectFundAmount;
    @Bind(R.id.lay_hardTop)
    FormNormal layHardTop;
    @Bind(R.id.lay_convertRate)
    FormNormal layConvertRate;
    @Bind(R.id.lay_coinDistribute)
    FormNormal layCoinDistribute;
    @Bind(R.id.lay_fundUse)
    FormNormal layFundUse;
    @Bind(R.id.lay_teamIntro)
    FormNormal layTeamIntro;
    @Bind(R.id.lay_counselor)
    FormNormal layCounselor;
    @Bind(R.id.lay_content)
    LinearLayout layContent;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.lay_related_websites)
    FormNormal layRelatedWebsites;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.lay_tag)
    KeyWordLayout layTag;

    /**
     * Inflated once and kept across onDestroyView/onCreateView cycles, so initUI and its listener
     * setup run only for the first inflation.
     */
    private View parentView;
    private CurrencyInfoResponseVO vo;
    /**
     * Website entries from the last response. They are indexed by the same position the website
     * KeyWordLayout reports to its click listener.
     */
    private List<WebsiteDTO> webInfoList;
    private List<String> valueList;
    private String kind;
    /**
     * Parallel lists built from the conceptInfo map: index i of idList holds the key and index i
     * of tagValueList holds the value shown as tag i. This lets the tag click listener map a
     * position back to its id.
     */
    private List<String> idList, tagValueList;
    /**
     * Set by casting getActivity(), so hosting this fragment in any other activity throws
     * ClassCastException in onCreateView.
     */
    private MarketDetailsActivity mActivity;
    /**
     * Created in code in initUI and placed inside the related-websites row; setData fills it with
     * titles.
     */
    private KeyWordLayout keyWordLayout;

    /**
     * The arguments Bundle survives the framework recreating the fragment. kind may be null, and
     * onVisible then never loads.
     */
    public static BriefIntroductionFragment newInstance(String kind) {
        BriefIntroductionFragment fragment = new BriefIntroductionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    public BriefIntroductionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            mActivity = (MarketDetailsActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_market_brief_introduction, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }
        // A reused parentView can still be attached to the previous container, and a View can have
        // only one parent, so adding it again without this detach would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Rebinds on every call because onDestroyView unbinds, which nulls every bound field.
        ButterKnife.bind(this, parentView);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_KIND);
        }
        // isPrepared is set before onVisible, so loading starts at once if isVisible is already
        // true.
        isPrepared = true;
        onVisible();
        return parentView;
    }

    /**
     * Sets up both keyword layouts once per inflated view: the concept-tag layout from the XML,
     * and a website-link layout created here.
     */
    private void initUI() {
        ButterKnife.bind(this, parentView);
        // Until a request runs, the placeholder is preset to the no-network type, and its button
        // retries getData.
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
        layLoginView.setBtnOnClickListener(v -> getData());
        // spacing is the value CommonUtils.dpToPx returns for 3.0F. The tag layout's width and
        // gaps below are multiples of it.
        int spacing = CommonUtils.dpToPx(mActivity, 3.0F);
        // Usable width is the screen width less ten spacing units. Gaps are three units; padding
        // is three units on the sides and one unit at top and bottom.
        layTag.setCanUserScreenWidth(CommonUtils.getScreenWidth(mActivity) - spacing * 10);
        layTag.setItemMarginHorizontal(spacing * 3);
        layTag.setItemMarginVertical(spacing * 3);
        layTag.setItemPadding(spacing * 3, spacing, spacing * 3, spacing);
        layTag.setTextSize(10);
        layTag.setTextColorResId(R.color.color_151419);
        layTag.setKeyWordLayoutItemOnClickListener(position -> {
            ConceptInfoMainPageVO vo = new ConceptInfoMainPageVO();
            // position indexes the parallel lists filled in setData, so idList.get(position) is
            // this tag's map key. Integer.parseInt throws NumberFormatException if a key is not a
            // decimal integer.
            vo.conceptId = Integer.parseInt(idList.get(position));
            vo.conceptClassifyName = tagValueList.get(position);
            Bundle bundle = new Bundle();
            // The concept is passed as JSON under intent_extra_data and carries only conceptId and
            // conceptClassifyName.
            bundle.putString("intent_extra_data", new Gson().toJson(vo));
            CommonUtils.startActivity(mActivity, ConceptDetailsActivity.class, bundle);
        });
        // Empties the row's content container, so the keyword layout added at the end of this
        // method is its only child.
        layRelatedWebsites.getLayContent().removeAllViewsInLayout();
        keyWordLayout = new KeyWordLayout(mActivity);
        keyWordLayout.setGravity(Gravity.RIGHT);
        keyWordLayout.setItemBgResId(R.color.transparent);
        // Width for links is the screen width less the value dpToPx gives for 120.0F. maxRowsCount
        // 5 caps the rows of titles it lays out.
        keyWordLayout.setCanUserScreenWidth(CommonUtils.getScreenWidth(mActivity) - CommonUtils.dpToPx(mActivity, 120.0F));
        keyWordLayout.setItemMarginHorizontal(0);
        keyWordLayout.setItemMarginVertical(spacing * 4);
        keyWordLayout.setItemPadding(0, 0, 0, 0);
        keyWordLayout.setMaxRowsCount(5);
        keyWordLayout.setTextSize(12);
        keyWordLayout.setTextColorResId(R.color.color_054AFF);
        keyWordLayout.setKeyWordLayoutItemOnClickListener(position -> {
            // The bounds and null checks keep a click from failing when the layout reports a
            // position with no matching entry.
            if (webInfoList != null && position < webInfoList.size()) {
                WebsiteDTO websiteDTO = webInfoList.get(position);
                if (websiteDTO != null) {
                    gotoWeb(websiteDTO.url);
                }
            }
        });

        layRelatedWebsites.getLayContent().addView(keyWordLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, but parentView stays cached. The layLoginView null
        // checks in onVisible and the observer then skip work when a reply arrives after the view
        // is gone.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onVisible() {
        // layLoginView stands in for all bound views: null means the view is unbound, so nothing
        // is touched.
        if (layLoginView != null) {
            LogUtil.LogE(BriefIntroductionFragment.class, "-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
            // isFirst is cleared even when kind is null, so a fragment created without a kind
            // never loads on later visibility changes.
            if (isPrepared && isVisible && isFirst) {
                isFirst=false;
                if (kind != null) {
                    getData();
                    LogUtil.LogE(BriefIntroductionFragment.class, "-->onVisible() 加载数据");
                }
            }
        }
    }

    /**
     * Each call either shows the retry placeholder and stops, or issues one request. A retry tap
     * re-enters here and checks the network again.
     */
    private void getData() {
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layContent.setVisibility(View.GONE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setBtnOnClickListener(v -> getData());
            return;
        }
        layLoginView.setVisibility(View.GONE);
        // The reply arrives in observer. Nothing is cached here, so each call makes a new request.
        ApiClient.selectCurrencyList(kind, observer);
    }

    /**
     * One observer instance handles every request that getData makes.
     */
    Observer<ResultBean<CurrencyInfoResponseVO>> observer = new HttpUtils.RxObserver<ResultBean<CurrencyInfoResponseVO>>("market/market-rest/select-currencyList") {
        @Override
        public void onSuccess(ResultBean<CurrencyInfoResponseVO> response) {
            // A success with data shows the content through setData. A success with null data
            // switches the placeholder to NO_QUOTATION and leaves layContent's visibility as it
            // was. A reply with success false hides the content and shows LOAD_FAILED.
            if (response != null && layLoginView != null) {
                if (response.success) {
                    if (response.data != null) {
                        layLoginView.setVisibility(View.GONE);
                        vo = response.data;
                        setData();
                    } else {
                        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_QUOTATION);
                        layLoginView.setVisibility(View.VISIBLE);
                    }
                } else {
                    layContent.setVisibility(View.GONE);
                    layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.LOAD_FAILED);
                    layLoginView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // super.onError runs first. Then, if the view is still bound, the same LOAD_FAILED
            // placeholder as an unsuccessful reply is shown.
            super.onError(e);
            if (layLoginView != null) {
                layContent.setVisibility(View.GONE);
                layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.LOAD_FAILED);
                layLoginView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * TextUtils.isEmpty is true for null as well as for a zero-length string, so null comes back
     * as an empty string and any other value comes back unchanged.
     */
    private String getStringValue(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Each row hides itself when its value is empty or at most zero, and its text is set anyway.
     * Rows are only ever hidden here, never made visible again, while layTag is only ever made
     * visible.
     */
    private void setData() {
        if (vo != null) {
            layContent.setVisibility(View.VISIBLE);
            layLoginView.setVisibility(View.GONE);
            // Parts are added only when present. For example, English name Bitcoin and simple name
            // BTC with no Chinese name give "Bitcoin (BTC)"; a Chinese name, when present, comes
            // first, followed by a full-width comma.
            String name = "";
            if (!TextUtils.isEmpty(vo.currencyChineseName)) {
                name += vo.currencyChineseName + "，";
            }
            if (!TextUtils.isEmpty(vo.currencyEnglishName)) {
                name += vo.currencyEnglishName + " ";
            }
            if (!TextUtils.isEmpty(vo.currencySimpleName)) {
                name += "(" + vo.currencySimpleName + ")";
            }
            tvName.setText(name);
            if (vo.conceptInfo != null) {
                // New lists replace those from an earlier response. If the map is empty, layTag
                // keeps whatever visibility and keywords it had.
                idList = new ArrayList<>();
                tagValueList = new ArrayList<>();
                // Both lists are filled in one pass over the same entry set, so their indexes stay
                // aligned in the map's iteration order.
                for (Map.Entry<String, String> entry : vo.conceptInfo.entrySet()) {
                    idList.add(entry.getKey());
                    tagValueList.add(entry.getValue());
                }
                if (tagValueList.size() > 0) {
                    layTag.setVisibility(View.VISIBLE);
                    layTag.setKeywordsData(tagValueList);
                }
            }
            if (TextUtils.isEmpty(vo.abstractValue)) {
                tvAbstractValue.setVisibility(View.GONE);
            }
            tvAbstractValue.setText(vo.abstractValue);
            if (vo.ranking <= 0) {
                layRanking.setVisibility(View.GONE);
            }
            layRanking.setText(vo.ranking + "");
            // A legal-tender setting of 1 selects the RMB figure with a ¥ sign; any other value
            // selects the dollar figure with a $ sign. This row is never hidden.
            int legalTender = CommonUtil2.getLegalTenderSetting();
            String marketValue = (legalTender == 1) ? "¥" + CommonUtil2.getDoubleStringFormat(vo.costRmb) : "$" + CommonUtil2.getDoubleStringFormat(vo.costDollar);
            layMarketValue.setText(marketValue);
            if (TextUtils.isEmpty(vo.costRate)) {
                layCostRate.setVisibility(View.GONE);
            }
            layCostRate.setText(vo.costRate);
            if (vo.currencyAmount <= 0) {
                layCurrencyAmount.setVisibility(View.GONE);
            }
            // The three count rows (currency, max, exchange) add the 个 suffix only when the
            // language setting is Chinese.
            layCurrencyAmount.setText(CommonUtil2.getDoubleStringFormat(vo.currencyAmount) + (CommonUtil2.langSettingIsChinese() ? "个" : ""));
            if (TextUtils.isEmpty(vo.floatRate)) {
                layFloatRate.setVisibility(View.GONE);
            }
            layFloatRate.setText(vo.floatRate);
            if (TextUtils.isEmpty(vo.changeRate)) {
                layChangeRate.setVisibility(View.GONE);
            }
            layChangeRate.setText(vo.changeRate);
            if (TextUtils.isEmpty(vo.totalAmount)) {
                layTotalAmount.setVisibility(View.GONE);
            }
            layTotalAmount.setText(vo.totalAmount);
            if (vo.maxAmountLong <= 0) {
                layMaxAmount.setVisibility(View.GONE);
            }
            layMaxAmount.setText(CommonUtil2.getDoubleStringFormat(vo.maxAmountLong) + (CommonUtil2.langSettingIsChinese() ? "个" : ""));
            if (vo.exchangeAmount <= 0) {
                layExchangeAmount.setVisibility(View.GONE);
            }
            layExchangeAmount.setText(CommonUtil2.getDoubleStringFormat(vo.exchangeAmount) + (CommonUtil2.langSettingIsChinese() ? "个" : ""));
            if (TextUtils.isEmpty(vo.supportWallet)) {
                laySupportWallet.setVisibility(View.GONE);
            }
            laySupportWallet.setText(vo.supportWallet);
            if (TextUtils.isEmpty(vo.icoCost)) {
                layIcoCost.setVisibility(View.GONE);
            }
            layIcoCost.setText(vo.icoCost);
            if (TextUtils.isEmpty(vo.icoTime)) {
                layIcoTime.setVisibility(View.GONE);
            }
            layIcoTime.setText(vo.icoTime);
            if (TextUtils.isEmpty(vo.collectFundAmount)) {
                layCollectFundAmount.setVisibility(View.GONE);
            }
            layCollectFundAmount.setText(vo.collectFundAmount);
            if (TextUtils.isEmpty(vo.hardTop)) {
                layHardTop.setVisibility(View.GONE);
            }
            layHardTop.setText(vo.hardTop);
            if (TextUtils.isEmpty(vo.convertRate)) {
                layConvertRate.setVisibility(View.GONE);
            }
            layConvertRate.setText(vo.convertRate);
            if (TextUtils.isEmpty(vo.coinDistribute)) {
                layCoinDistribute.setVisibility(View.GONE);
            }
            layCoinDistribute.setText(vo.coinDistribute);
            if (TextUtils.isEmpty(vo.fundUse)) {
                layFundUse.setVisibility(View.GONE);
            }
            layFundUse.setText(vo.fundUse);
            if (TextUtils.isEmpty(vo.teamIntro)) {
                layTeamIntro.setVisibility(View.GONE);
            }
            layTeamIntro.setText(vo.teamIntro);
            if (TextUtils.isEmpty(vo.counselor)) {
                layCounselor.setVisibility(View.GONE);
            }
            layCounselor.setText(vo.counselor);
            // A null or empty list hides the row, and webInfoList then keeps its previous
            // contents.
            if (vo.webInfo == null || vo.webInfo.size()==0) {
                layRelatedWebsites.setVisibility(View.GONE);
            } else {
                webInfoList = vo.webInfo;
                valueList = new ArrayList<>();
                boolean languageIsChinese = CommonUtil2.langSettingIsChinese();
                String value;
                for (int i = 0; i < webInfoList.size(); i++) {
                    WebsiteDTO websiteDTO = webInfoList.get(i);
                    // Each entry uses the title in the preferred language and falls back to the
                    // other title when that one is empty.
                    if (languageIsChinese) {
                        if (TextUtils.isEmpty(websiteDTO.chineseTitle)) {
                            value = websiteDTO.englishTitle;
                        } else {
                            value = websiteDTO.chineseTitle;
                        }
                    } else {
                        if (TextUtils.isEmpty(websiteDTO.englishTitle)) {
                            value = websiteDTO.chineseTitle;
                        } else {
                            value = websiteDTO.englishTitle;
                        }
                    }
                    // Each title gets a trailing full-width comma so the titles read as a list.
                    // The loop after setKeywordsData strips it from the last item of each row.
                    value += "，";
                    valueList.add(i, value);
                }
                keyWordLayout.setKeywordsData(valueList);
                // drop the trailing separator from the last title in each row
                for (int i = 0; i < keyWordLayout.getChildCount(); i++) {
                    // The casts assume each direct child of keyWordLayout is a row ViewGroup whose
                    // last child is a TextView. For example, a row showing "Site A，" and "Site B，"
                    // ends as "Site A，" and "Site B".
                    ViewGroup viewGroup = (ViewGroup) keyWordLayout.getChildAt(i);
                    TextView textView = (TextView) viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    // Only one character is removed, so this relies on the laid-out text still
                    // ending with the comma appended above.
                    textView.setText(textView.getText().subSequence(0, textView.getText().length() - 1));
                }
            }
        }
    }

    /**
     * An empty or null URL does nothing. Otherwise the URL goes to WebActivity under
     * intent_extra_url.
     */
    private void gotoWeb(String webUrl) {
        if (!TextUtils.isEmpty(webUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_url", webUrl);
            CommonUtils.startActivity(mActivity, WebActivity.class, bundle);
        }

    }
}
