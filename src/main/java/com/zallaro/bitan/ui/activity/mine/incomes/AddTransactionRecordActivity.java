package com.zallaro.bitan.ui.activity.mine.incomes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.d_2;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.widget.FormNormal;
import com.lvfq.pickerview.a_2;
import com.lvfq.pickerview.b_2;
import com.zallaro.base.widget.DecimalInputTextWatcher;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.BookkeepingVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Form screen for one buy or sell bookkeeping record. The add button stays disabled until the
 * pair, date, price and amount are all non-empty, and a successful save posts MessageEvent(10) and
 * closes the screen.
 */
public class AddTransactionRecordActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_buy)
    TextView tvBuy;
    @Bind(R.id.tv_sell)
    TextView tvSell;
    @Bind(R.id.lay_transaction_pair)
    FormNormal layTransactionPair;
    @Bind(R.id.lay_date)
    FormNormal layDate;
    @Bind(R.id.lay_time)
    FormNormal layTime;
    @Bind(R.id.lay_price)
    FormNormal layPrice;
    @Bind(R.id.lay_amount)
    FormNormal layAmount;
    @Bind(R.id.v_line)
    FrameLayout vLine;
    @Bind(R.id.lay_remark)
    FormNormal layRemark;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    /**
     * Set only through initBtn, so the two tabs' selected state and the field titles always match
     * it.
     */
    private boolean isBuy; // true买入
    private String kind;
    EditText etValuePrice;
    TextView tvPriceUnit;
    /**
     * true means the entered price is a per-unit price, false means it is a total. It matches
     * option index 1 of mPriceUnitList.
     */
    private boolean isUnitPrice = true;
    private ArrayList<String> mPriceUnitList;
    private String dateFormat = "yyyy/MM/dd";
    private String dateFormatTime = "HH:mm";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_transaction_record);
		ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // kind is the record kind passed in by the caller. It is forwarded to the pair search
            // screen and used as BookkeepingVO.kind when the chosen pair is a currency.
            kind = intent.getExtras().getString("intent_extra_data", "");
        }
		ButterKnife.bind(this);
        setTitle(R.string.title_activity_add_transaction_record);
        setOnClick(this);
        tvBuy.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        layTransactionPair.setOnClickListener(this);
        layDate.setOnClickListener(this);
        layTime.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvAdd.setEnabled(false);

        // The price row's content is replaced with a custom view holding an edit box and a unit
        // label. etValuePrice and tvPriceUnit exist only after this inflate, so nothing may touch
        // them earlier.
        View v = getLayoutInflater().inflate(R.layout.layout_add_record_price, null);
        etValuePrice = (EditText) v.findViewById(R.id.et_value_price);
        tvPriceUnit = (TextView) v.findViewById(R.id.tv_price_unit);
        layAmount.a(textWatcher);
        etValuePrice.addTextChangedListener(textWatcher);
        layPrice.getLayContent().removeAllViewsInLayout();
        // Price input allows up to 8 integer digits and 8 decimal digits.
        etValuePrice.addTextChangedListener(new DecimalInputTextWatcher(etValuePrice, 8, 8));
        tvPriceUnit.setOnClickListener(this);
        layPrice.getLayContent().addView(v);

        layAmount.a(FormNormal.a_2.TYPE_NUMBER_OR_DECIMAL);
        layAmount.a(new DecimalInputTextWatcher(layAmount.getEtValue(), 8, 3)); // 8代表整数位,3代表小数位
        layRemark.setMaxLength(10);
        // Runs initBtn(true) through the click handler, so a new record starts as a buy.
        tvBuy.performClick();
        // Must run after tvPriceUnit has been assigned above, or the label update fails.
        initPriceUnit();
        // The list order matters. Index 0 is the total and index 1 is the per-unit price, matching
        // the options1==1 test in showPriceUnit.
        mPriceUnitList = new ArrayList<>();
        mPriceUnitList.add(getString(R.string.activity_atr_zongji));
        mPriceUnitList.add(getString(R.string.activity_atr_dange));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                initBtn(true);
                break;
            case R.id.tv_sell:
                initBtn(false);
                break;
            case R.id.lay_transaction_pair:
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_data", kind);
                // Request code 109 must match the check in onActivityResult.
                CommonUtil2.openActicityWithLogin(this, SearchTransactionPairActivity.class, bundle, false, 109);
                break;
            case R.id.lay_date:
                showDate();
                break;
            case R.id.lay_time:
                showTime();
                break;
            case R.id.tv_add:
                addBookkeeping();
                break;
            case R.id.lay_title_image_left_back:
                finish();
                break;
            case R.id.tv_price_unit:
                showPriceUnit();
                break;
        }

    }

    private void initBtn(boolean isBuy) {
        this.isBuy = isBuy;
        tvBuy.setSelected(this.isBuy);
        tvSell.setSelected(!this.isBuy);
        layPrice.setTitle(getString(this.isBuy ? R.string.activity_atr_price_buy : R.string.activity_atr_price_sell));
        layAmount.setTitle(getString(this.isBuy ? R.string.activity_atr_amount_buy : R.string.activity_atr_amount_sell));
    }

    private void initPriceUnit() {
        String s = layTransactionPair.getText();
        String untSellingName = "";
        if (TextUtils.isEmpty(s)) {
        } else {
            // The unit label is the part after "/". For example, "BTC/USDT" gives "USDT", and a
            // value with no slash is used whole.
            untSellingName = s.substring(s.contains("/") ? s.indexOf("/") + 1 : 0);
        }
        // In per-unit mode the unit is followed by the unit-price hint. In total mode the label
        // shows the second hint only when no pair is chosen, and shows the bare unit otherwise.
        tvPriceUnit.setText(untSellingName + (isUnitPrice ? getString(R.string.activity_atr_price_buy_hint) : TextUtils.isEmpty(untSellingName) ? getString(R.string.activity_atr_price_buy_hint2) : ""));
    }


    /**
     * Date picker limited to the current year and the three years before it. It opens on the
     * current field value, or on today if the field is empty or cannot be parsed.
     */
    private void showDate() {
        b_2 pvDate = new b_2(this, b_2.b_3.YEAR_MONTH_DAY);
        pvDate.a(new b_2.a_2() {
            @Override
            public void onTimeSelect(Date date) {
                layDate.setText(com.dzq.b.b_2.a(date, dateFormat));
                // Only the date picker re-checks the button, because time is optional. An empty
                // time is saved as 00:00.
                canClick();
            }
        });
        pvDate.a(true);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int year = cal.get(Calendar.YEAR);
        pvDate.a(year - 3, year);

        String s = layDate.getText();
        Date dateInit = null;
        try {
            dateInit = TextUtils.isEmpty(s)?new Date():new SimpleDateFormat(dateFormat).parse(s);
        } catch (ParseException e) {
            dateInit = new Date();
        }
        pvDate.a(dateInit);
        pvDate.a(20f);
        pvDate.b(1.8f);
        pvDate.d();
    }

    private void showTime() {
        b_2 pvTime = new b_2(this, b_2.b_3.HOURS_MINS);
        pvTime.a(new b_2.a_2() {
            @Override
            public void onTimeSelect(Date date) {
                layTime.setText(com.dzq.b.b_2.a(date, dateFormatTime));
            }
        });
        pvTime.a(true);
        String s = layTime.getText();
        Date dateInit = null;
        try {
            dateInit = TextUtils.isEmpty(s)?new Date():new SimpleDateFormat(dateFormatTime).parse(s);
        } catch (ParseException e) {
            dateInit = new Date();
        }
        pvTime.a(dateInit);
        pvTime.a(20f);
        pvTime.b(1.8f);
        pvTime.d();
    }

    private void showPriceUnit() {
        a_2 pvOptions = new a_2<>(this);
        pvOptions.a(new a_2.a_3() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 is the index into mPriceUnitList, so 1 selects per-unit price.
                isUnitPrice = options1==1;
                initPriceUnit();
            }
        });
        pvOptions.a(true);
        pvOptions.a(mPriceUnitList);
        pvOptions.a(isUnitPrice ? 1 : 0);
        pvOptions.a(20f);
        pvOptions.b(1.8f);
        pvOptions.d();
    }

    /**
     * 判断是否可添加
     */
    private void canClick() {
        boolean b = true;
        if (TextUtils.isEmpty(layTransactionPair.getText())) {
            b = false;
        } else if (TextUtils.isEmpty(layDate.getText())) {
            b = false;
        } else if (TextUtils.isEmpty(etValuePrice.getText().toString())) {
            b = false;
        } else if (TextUtils.isEmpty(layAmount.getText())) {
            b = false;
        }
        tvAdd.setEnabled(b);
    }

    /**
     * Shared by the amount and price inputs, so that every edit re-evaluates the add button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            canClick();
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 109 && data != null && data.getExtras() != null) {
            String s = data.getExtras().getString("intent_extra_data", "");
            layTransactionPair.setText(s);
            initPriceUnit();
            canClick();
        }
    }

    private void addBookkeeping() {
        BookkeepingVO bookkeepingVO = new BookkeepingVO();
        bookkeepingVO.buy = isBuy;
        // A value without "/" is a plain currency, not a trading pair. For a currency, kind comes
        // from the intent and legalType is 1 for CNY (case-insensitive) and 2 for anything else.
        bookkeepingVO.currency = !layTransactionPair.getText().contains("/");
        // The date and time are joined and the slashes turned into dashes. For example,
        // "2020/01/05" with no time becomes "2020-01-05 00:00".
        bookkeepingVO.dealDate = (layDate.getText() + " " + (TextUtils.isEmpty(layTime.getText()) ? "00:00" : layTime.getText())).replaceAll("/", "-");
        bookkeepingVO.kind = bookkeepingVO.currency ? kind : layTransactionPair.getText();
        if (bookkeepingVO.currency) {
            bookkeepingVO.legalType = layTransactionPair.getText().equalsIgnoreCase("CNY") ? 1 : 2;
        }
        bookkeepingVO.note = layRemark.getText();
        try {
            // This parse only validates the amount. On failure the field is cleared and nothing is
            // sent. BigDecimal then parses the same text.
            Double.parseDouble(layAmount.getText());
        } catch (NumberFormatException e) {
            layAmount.setText("");
            showToast(R.string.please_enter_the_correct_value);
            return;
        }
        bookkeepingVO.dealCount = new BigDecimal(layAmount.getText());
        String price = etValuePrice.getText().toString();
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            etValuePrice.setText("");
            showToast(R.string.please_enter_the_correct_value);
            return;
        }
        // Only one of unit price and total is sent, and the other is set to zero. Which one
        // depends on the unit selector.
        if (isUnitPrice) {
            bookkeepingVO.dealUnitPrice = new BigDecimal(price);
            bookkeepingVO.dealTotal = new BigDecimal(0);
        } else {
            bookkeepingVO.dealTotal = new BigDecimal(price);
            bookkeepingVO.dealUnitPrice = new BigDecimal(0);
        }

        ApiClient.addBookkeeping(this, bookkeepingVO, observer);
    }

	d_2<ResultBean> observer = new HttpUtils.RxObserver<ResultBean>("market/market-rest/add-bookkeeping") {

		@Override
		public void onSuccess(ResultBean data) {
			// A null result does nothing. A result with success false goes to openLoginActicity.
			if (data != null) {
				if (data.success) {
					UmengAnalyticsHelper
							.umengEvent("income_add_succesd");
					showToast(R.string.activity_atr_add_success);
					// Event code 10 tells listeners that a bookkeeping record was added.
					EventBus.getDefault().post(
							new MessageEvent(10));
					finish();
				} else {
					openLoginActicity(data);
				}
			}
		}
	};
}
