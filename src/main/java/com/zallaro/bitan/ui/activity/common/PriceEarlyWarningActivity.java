/*
 * A screen for viewing and saving price alerts on one kind code, given by the intent extras
 * intent_extra_data and intent_extra_exchange_code. initView wraps the four inputs in
 * decimal-limiting watchers, requests the existing alert, and labels the two price rows with a
 * currency. The observer stores the returned PriceWarningVO, and setData fills the inputs and
 * switches; setWatcher then links each input to its switch so that later edits toggle it. Tapping
 * imv_share builds a fresh PriceWarningVO from the current inputs and switches and posts it,
 * closing the screen on success.
 */
package com.zallaro.bitan.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.base.widget.DecimalInputTextWatcher;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.PriceWarningVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;

import java.math.BigDecimal;

public class PriceEarlyWarningActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_prices_risen_to)
    EditText etPricesRisenTo;
    @Bind(R.id.tv_prices_risen_to_unit)
    TextView tvPricesRisenToUnit;
    @Bind(R.id.sw_prices_risen_to)
    Switch swPricesRisenTo;
    @Bind(R.id.et_prices_fell_to)
    EditText etPricesFellTo;
    @Bind(R.id.tv_prices_fell_to_unit)
    TextView tvPricesFellToUnit;
    @Bind(R.id.sw_prices_fell_to)
    Switch swPricesFellTo;
    @Bind(R.id.et_risen_more_than)
    EditText etRisenMoreThan;
    @Bind(R.id.sw_risen_more_than)
    Switch swRisenMoreThan;
    @Bind(R.id.et_falls_more_than)
    EditText etFallsMoreThan;
    @Bind(R.id.sw_falls_more_than)
    Switch swFallsMoreThan;
    private String exchangeCode;
    private PriceWarningVO priceWarningVO;
    private boolean isOnlyCurrencyCode = true; //是否是并非/的货币或法币
    private int legalTender; //法币（1-人民币，否则美元）
    private String kindCode;
    /**
     * Each DecimalInputTextWatcher pairs with an InnerTextWatcher lambda, but the lambdas are
     * attached only in setWatcher, after the server response has been applied.
     */
    private DecimalInputTextWatcher pricesRisenToWatcher;
    private DecimalInputTextWatcher.InnerTextWatcher pricesRisenToInnerWatcher;
    private DecimalInputTextWatcher pricesFellToWatcher;
    private DecimalInputTextWatcher.InnerTextWatcher pricesFellToInnerWatcher;
    private DecimalInputTextWatcher risenMoreThanWatcher;
    private DecimalInputTextWatcher.InnerTextWatcher risenMoreThanInnerWatcher;
    private DecimalInputTextWatcher fallsMoreThanWatcher;
    private DecimalInputTextWatcher.InnerTextWatcher fallsMoreThanInnerWatcher;
    /**
     * Used by the single fetch in initView. A successful response replaces priceWarningVO and
     * refreshes the form, a false success flag goes to openLoginActicity, and a null response does
     * nothing.
     */
    Observer<ResultBean<PriceWarningVO>> observer = new HttpUtils.RxObserver<ResultBean<PriceWarningVO>>("market/market-rest/price-warning-info") {
        @Override
        public void onSuccess(ResultBean<PriceWarningVO> data) {
            if (data != null) {
                if (data.success) {
                    priceWarningVO = data.data;
                    setData();
                } else {
                    openLoginActicity(data);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_early_warning);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_price_early_warning);
        setOnClick(this);
        //涨价提醒
        pricesRisenToWatcher = new DecimalInputTextWatcher(etPricesRisenTo, 8, 8);
        //跌价提醒
        pricesFellToWatcher = new DecimalInputTextWatcher(etPricesFellTo, 8, 8);
        //涨幅超过
        risenMoreThanWatcher = new DecimalInputTextWatcher(etRisenMoreThan, 4, 2);
        //跌幅超过
        fallsMoreThanWatcher = new DecimalInputTextWatcher(etFallsMoreThan, 4, 2);
        etPricesRisenTo.addTextChangedListener(pricesRisenToWatcher);
        etPricesFellTo.addTextChangedListener(pricesFellToWatcher);
        etRisenMoreThan.addTextChangedListener(risenMoreThanWatcher);
        etFallsMoreThan.addTextChangedListener(fallsMoreThanWatcher);
        // Each lambda turns its row's switch on while the text is non-empty and off when it is
        // cleared; for example, deleting the last digit of the rise price turns swPricesRisenTo
        // off.
        pricesRisenToInnerWatcher = editable -> swPricesRisenTo.setChecked(editable.length() > 0);
        pricesFellToInnerWatcher = editable -> swPricesFellTo.setChecked(editable.length() > 0);
        risenMoreThanInnerWatcher = editable -> swRisenMoreThan.setChecked(editable.length() > 0);
        fallsMoreThanInnerWatcher = editable -> swFallsMoreThan.setChecked(editable.length() > 0);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            kindCode = extras.getString("intent_extra_data", "");
            exchangeCode = extras.getString("intent_extra_exchange_code", "");
            // An empty kind code returns here, so no request is made and the unit labels below are
            // never set.
            if (TextUtils.isEmpty(kindCode)) {
                return;
            }
            //向网络请求数据
            ApiClient.getPriceWarningInfoList(this, kindCode, exchangeCode, observer);
        }
        // kindCode is null only when the intent had no extras, and that case uses the legal tender
        // setting. With a slash, the unit is the text after the first slash, e.g. "AAA/BBB" gives
        // "BBB".
        isOnlyCurrencyCode = kindCode == null || !kindCode.contains("/");
        String currencyCode;
        if (isOnlyCurrencyCode) {
            legalTender = CommonUtil2.getLegalTenderSetting();
            if (legalTender == 1) {
                currencyCode = "CNY";
            } else {
                currencyCode = "USD";
            }
        } else {
            currencyCode = kindCode.substring(kindCode.indexOf("/") + 1);
        }
        tvPricesRisenToUnit.setText(currencyCode);
        tvPricesFellToUnit.setText(currencyCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                finish();
                break;
            case R.id.imv_share:
                // kindCode is null only when the intent had no extras; an empty kind code is still
                // saved.
                if (kindCode != null) {
                    savePriceWarning();
                }
                break;
            default:
                break;
        }
    }

    private void setData() {
        // A missing VO or an id of 0 means no alert exists yet, so the inputs stay as they are and
        // only the switch links are installed.
        if (priceWarningVO == null || priceWarningVO.priceWarningId == 0) {
            setWatcher();
        } else {
            if (priceWarningVO.risePrice != null) {
                etPricesRisenTo.setText(priceWarningVO.risePrice.toPlainString());
            }
            if (priceWarningVO.dropPrice != null) {
                etPricesFellTo.setText(priceWarningVO.dropPrice.toPlainString());
            }
            if (priceWarningVO.riseRose != null) {
                etRisenMoreThan.setText(priceWarningVO.riseRose.toPlainString());
            }
            if (priceWarningVO.dropRose != null) {
                etFallsMoreThan.setText(priceWarningVO.dropRose.toPlainString());
            }
            swPricesRisenTo.setChecked(priceWarningVO.risePriceStatus);
            swPricesFellTo.setChecked(priceWarningVO.dropPriceStatus);
            swRisenMoreThan.setChecked(priceWarningVO.riseRoseStatus);
            swFallsMoreThan.setChecked(priceWarningVO.dropRoseStatus);
            // The switch lambdas are attached only after the fields and switches have been set, so
            // the switches show the server's status flags even for a row that has a value but a
            // false status.
            setWatcher();
        }
    }

    private void setWatcher() {
        pricesRisenToWatcher.setInnerTextWatcher(pricesRisenToInnerWatcher);
        pricesFellToWatcher.setInnerTextWatcher(pricesFellToInnerWatcher);
        risenMoreThanWatcher.setInnerTextWatcher(risenMoreThanInnerWatcher);
        fallsMoreThanWatcher.setInnerTextWatcher(fallsMoreThanInnerWatcher);
    }

    private void savePriceWarning() {
        PriceWarningVO warningToSave = new PriceWarningVO();
        warningToSave.exchangeCode = exchangeCode;
        warningToSave.kind = kindCode;
        // The id is copied only for an existing alert; otherwise it is left as the new object's
        // default, and the save goes out as a new alert.
        if (priceWarningVO != null && priceWarningVO.priceWarningId != 0) {
            warningToSave.priceWarningId = priceWarningVO.priceWarningId;
        }
        // Switch states and values are sent independently, so a row can be switched off while
        // still carrying its number.
        warningToSave.risePriceStatus = swPricesRisenTo.isChecked();
        warningToSave.dropPriceStatus = swPricesFellTo.isChecked();
        warningToSave.riseRoseStatus = swRisenMoreThan.isChecked();
        warningToSave.dropRoseStatus = swFallsMoreThan.isChecked();
        // Empty inputs leave the matching BigDecimal unset; non-empty text is parsed with new
        // BigDecimal, e.g. "12.5" becomes 12.5.
        String risePrice = etPricesRisenTo.getText().toString();
        if (!TextUtils.isEmpty(risePrice)) {
            warningToSave.risePrice = new BigDecimal(risePrice);
        }
        String dropPrice = etPricesFellTo.getText().toString();
        if (!TextUtils.isEmpty(dropPrice)) {
            warningToSave.dropPrice = new BigDecimal(dropPrice);
        }
        String riseRose = etRisenMoreThan.getText().toString();
        if (!TextUtils.isEmpty(riseRose)) {
            warningToSave.riseRose = new BigDecimal(riseRose);
        }
        String dropRose = etFallsMoreThan.getText().toString();
        if (!TextUtils.isEmpty(dropRose)) {
            warningToSave.dropRose = new BigDecimal(dropRose);
        }
        // On success the screen shows a toast and finishes. A false success flag goes to
        // openLoginActicity and the screen stays open. A null response is ignored.
        ApiClient.savePriceWarning(this, warningToSave, new HttpUtils.RxObserver<ResultBean>("market/market-rest/save-price-warning") {
            @Override
            public void onSuccess(ResultBean data) {
                if (data != null) {
                    if (data.success) {
                        showToast(R.string.activity_pew_save_success);
                        finish();
                    } else {
                        openLoginActicity(data);
                    }
                }
            }
        });
    }
}
