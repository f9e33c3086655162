/*
 * Drives the add and edit screen for one bookkeeping record. initView reads the extras, builds the
 * price row and wires the listeners, then either fills the form from the record being edited or
 * defaults to buy. The pair comes from the search screen through onActivityResult, from the
 * base-coin picker followed by that search, or from setPriceCny. The date, price unit, price type
 * and wallet come back from presenter dialogs through the view callbacks, and one shared text
 * watcher reruns canClick after each edit. addBookkeeping turns the form into a BookkeepingVO and
 * sends an update when a record id is known, otherwise a new record.
 */
package com.zallaro.bitan.ui.activity.mine.incomes.addtransaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.widget.FormNormal;
import com.lvfq.pickerview.OptionsPickerView;
import com.zallaro.base.widget.DecimalInputTextWatcher;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.BookkeepingVO;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.bean.UserBookkeepingDetailEntityVO;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.SearchTransactionPairActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form screen for one buy or sell bookkeeping record, added new or edited. The add button stays
 * disabled until the pair, date, price and amount are all non-empty. Saving goes through
 * AddTransactionRecordPresenter, which posts MessageEvent.ADD_NEW_RECORD_BY_KIND; the screen then
 * closes.
 * <p>
 * Extras: Constant.INTENT_EXTRA_GROUPS (String) is the base coin, e.g. "BTC" from the coin page;
 * "intent_extra_data2" (UserBookkeepingDetailEntityVO) opens an existing record for editing.
 * Opened with neither (from my assets), the base coin is chosen first.
 */
public class AddTransactionRecordActivity extends BaseActivity implements View.OnClickListener, AddTransactionRecordContract.view {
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
     * Wallet address row; it is not bound by ButterKnife but found in initView, and it shows
     * dealSourceInfo when the source is a wallet.
     */
    FormNormal layPurse;
    private boolean isBuy; // true买入
    /**
     * 基础币种，例如 BTC（交易对 BTC/USDT 的前半部分）
     */
    private String kind;
    /**
     * These three views come from the inflated price layout and stay null until initView inflates
     * it.
     */
    EditText etValuePrice;
    TextView tvPriceUnit;
    TextView tvPriceType;
    /**
     * true means the entered price is a per-unit price, false means it is a total.
     */
    private boolean isUnitPrice = true;
    /**
     * 日期时间选择器写入的格式，以及发给服务器的格式
     */
    private String dateFormat = "yyyy.MM.dd HH:mm";
    private String serverDateFormat = "yyyy-MM-dd HH:mm";

    private AddTransactionRecordContract.presenter presenter;
    /**
     * 编辑模式下的原记录，新增时为 null
     */
    private UserBookkeepingDetailEntityVO editEntity;
    /**
     * Copied from the edited record in fillEditEntity and left at 0 for a new record;
     * addBookkeeping uses 0 to choose add over update.
     */
    private long bookkeepingId;
    /**
     * 交易来源：0 无，1 交易所，2 钱包（dealSourceInfo 为钱包地址）
     */
    private int dealSource;
    /**
     * Exchange code or wallet address for dealSource; when it is empty, addBookkeeping sends
     * source 0 with no info.
     */
    private String dealSourceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_transaction_record);
		ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        // Extras are read first because editEntity decides the title, the button text and whether
        // the form is filled.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // 币种页面传入的基础币种（key 末尾有空格，必须用常量）
            kind = extras.getString(Constant.INTENT_EXTRA_GROUPS, "");
            Object entity = extras.getSerializable("intent_extra_data2");
            if (entity instanceof UserBookkeepingDetailEntityVO) {
                editEntity = (UserBookkeepingDetailEntityVO) entity;
            }
        }
		ButterKnife.bind(this);
        // The presenter is created before any listener is wired, because the clicks wired below
        // call it.
        presenter = new AddTransactionRecordPresenter(this, this);
        setTitle(editEntity != null ? R.string.title_activity_edit_transaction_record : R.string.title_activity_add_transaction_record);
        setOnClick(this);
        // lay_purse is not among the bound views, so it is looked up by hand.
        layPurse = findViewById(R.id.lay_purse);
        tvBuy.setOnClickListener(this);
        tvSell.setOnClickListener(this);
        layTransactionPair.setOnClickListener(this);
        layDate.setOnClickListener(this);
        layPurse.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        // The button starts disabled, and canClick at the end of this method enables it only when
        // all four inputs are filled.
        tvAdd.setEnabled(false);
        tvAdd.setText(editEntity != null ? R.string.save : R.string.activity_atr_add);
        // 日期和时间由同一个选择器选择，单独的时间行不再使用
        layTime.setVisibility(View.GONE);

        // The price row's content is replaced with a custom view holding an edit box, the price
        // type (per unit / total) and the quote unit. These views exist only after this inflate.
        View priceView = getLayoutInflater().inflate(R.layout.layout_add_record_price, null);
        etValuePrice = priceView.findViewById(R.id.et_value_price);
        tvPriceUnit = priceView.findViewById(R.id.tv_price_unit);
        tvPriceType = priceView.findViewById(R.id.tv_price_type);
        layAmount.addTextChangedListener(textWatcher);
        layDate.addTextChangedListener(textWatcher);
        layTransactionPair.addTextChangedListener(textWatcher);
        etValuePrice.addTextChangedListener(textWatcher);
        // The row's content container is emptied first, so the custom price view added below is
        // its only child.
        layPrice.getLayContent().removeAllViewsInLayout();
        // This uses the same constructor as the amount below, so the price allows 8 integer and 8
        // decimal digits.
        etValuePrice.addTextChangedListener(new DecimalInputTextWatcher(etValuePrice, 8, 8));
        tvPriceUnit.setOnClickListener(this);
        tvPriceType.setOnClickListener(this);
        layPrice.getLayContent().addView(priceView);

        layAmount.setValueType(FormNormal.ValueType.TYPE_NUMBER_OR_DECIMAL);
        layAmount.addTextChangedListener(new DecimalInputTextWatcher(layAmount.getEtValue(), 8, 3)); // 8代表整数位,3代表小数位
        layRemark.setMaxLength(10);

        // Edit mode sets buy or sell from the record; a new record selects buy by simulating a
        // click, which goes through onClick to initBtn(true).
        if (editEntity != null) {
            fillEditEntity();
        } else {
            tvBuy.performClick();
        }
        // These run after the fill so the unit label follows the pair just set, and an edited
        // record with all fields present gets an enabled button.
        initPriceUnit();
        canClick();
    }

    /**
     * 编辑模式：用原记录填表
     */
    private void fillEditEntity() {
        bookkeepingId = editEntity.bookkeepingId;
        initBtn(editEntity.buy);
        // A null kind is treated as empty, so no slash is found and kind becomes empty.
        String entityKind = editEntity.kind == null ? "" : editEntity.kind;
        // For example, "BTC/USDT" gives kind "BTC" and shows "BTC/USDT", while "BTC/cny" gives
        // kind "BTC" and shows "CNY".
        if (entityKind.contains("/")) {
            kind = entityKind.substring(0, entityKind.indexOf("/"));
            String quote = entityKind.substring(entityKind.indexOf("/") + 1);
            // 法币计价的记录在表单里只显示法币（CNY/USD），与新增时一致
            layTransactionPair.setText(isLegalTender(quote) ? quote.toUpperCase() : entityKind);
        } else {
            // Without a slash the pair row is left empty, so the add button stays disabled until a
            // pair is chosen.
            kind = entityKind;
        }
        layDate.setText(toPickerDate(editEntity.recordDate));
        if (editEntity.price != null) {
            // A stored price is always shown as a per-unit price.
            isUnitPrice = true;
            etValuePrice.setText(editEntity.price.toPlainString());
        }
        if (editEntity.count != null) {
            layAmount.setText(editEntity.count.toPlainString());
        }
        layRemark.setText(editEntity.note == null ? "" : editEntity.note);
        dealSource = editEntity.dealSource;
        // Source 1 prefers the exchange code and falls back to the stored info. Only source 2
        // shows the address in the wallet row. Any other value clears the info, so the record is
        // sent back as source 0.
        if (dealSource == 1) {
            dealSourceInfo = !TextUtils.isEmpty(editEntity.dealSourceExchangeCode) ? editEntity.dealSourceExchangeCode : editEntity.dealSourceInfo;
        } else if (dealSource == 2) {
            dealSourceInfo = editEntity.dealSourceInfo;
            layPurse.setText(dealSourceInfo);
        } else {
            dealSourceInfo = null;
        }
    }

    /**
     * 记录时间转成选择器的格式：毫秒时间戳或 yyyy-MM-dd HH:mm(:ss)，都不是时返回空
     */
    private String toPickerDate(String recordDate) {
        if (TextUtils.isEmpty(recordDate)) {
            return "";
        }
        String value = recordDate.trim();
        // Ten or more digits are read as a millisecond timestamp and formatted in the device's
        // default time zone.
        if (value.matches("\\d{10,}")) {
            return new SimpleDateFormat(dateFormat).format(new Date(Long.parseLong(value)));
        }
        // The patterns are tried in order with strict parsing, and the first that parses wins;
        // seconds are dropped because dateFormat has none.
        String[] patterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm", "yyyy/MM/dd HH:mm"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                sdf.setLenient(false);
                return new SimpleDateFormat(dateFormat).format(sdf.parse(value));
            } catch (ParseException ignored) {
            }
        }
        return "";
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
                if (TextUtils.isEmpty(kind)) {
                    // 从我的资产进入时还没有币种，先选基础币种
                    showBaseCoin();
                } else {
                    openSearchTransactionPair();
                }
                break;
            case R.id.lay_date:
                // 选中的日期时间由 presenter 写入日期行，textWatcher 随后检查按钮
                presenter.getData(layDate.getEtValue());
                break;
            case R.id.lay_purse:
                presenter.purseDialog();
                break;
            case R.id.tv_add:
                addBookkeeping();
                break;
            case R.id.lay_title_image_left_back:
                finish();
                break;
            case R.id.tv_price_unit:
                // The chosen currency comes back through setPriceCny and the chosen type through
                // setPriceType.
                presenter.cnyDialog();
                break;
            case R.id.tv_price_type:
                presenter.priceDialog();
                break;
        }

    }

    private void openSearchTransactionPair() {
        Bundle bundle = new Bundle();
        // The base coin goes out under "intent_extra_data", and the chosen pair comes back under
        // the same key in onActivityResult, matched by this request code.
        bundle.putString("intent_extra_data", kind);
        CommonUtil2.openActicityWithLogin(this, SearchTransactionPairActivity.class, bundle, false, Constant.REQUEST_CODE_FOR_SEARCH_TRANSACTION_PAIR);
    }

    /**
     * 基础币种选择：本地交易对列表里出现过的币种，按出现顺序去重
     */
    private void showBaseCoin() {
        final ArrayList<String> coins = new ArrayList<>();
        List<CurrencyRelationVO> relations = CommonUtil2.getCurrencyRelationList();
        for (CurrencyRelationVO relation : relations) {
            if (relation != null && !TextUtils.isEmpty(relation.currencySimpleName) && !coins.contains(relation.currencySimpleName)) {
                coins.add(relation.currencySimpleName);
            }
        }
        // With no usable coin the picker is not shown and kind stays empty.
        if (coins.isEmpty()) {
            showToast(R.string.activity_atr_no_base_coin);
            return;
        }
        OptionsPickerView<String> pickerView = new OptionsPickerView<>(this);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The index is bounds-checked before use. Picking a coin clears any pair built on
                // an earlier coin, refreshes the unit label and goes straight to the pair search.
                if (options1 >= 0 && options1 < coins.size()) {
                    kind = coins.get(options1);
                    layTransactionPair.setText("");
                    initPriceUnit();
                    openSearchTransactionPair();
                }
            }
        });
        pickerView.setCyclic(false);
        pickerView.setPicker(coins);
        pickerView.setSelectOptions(0);
        pickerView.setTextSize(Constant.PICKER_VIEW_TEXT_SIZE);
        pickerView.setLineSpacingMultiplier(Constant.PICKER_VIEW_MULTIPLIER);
        pickerView.show();
    }

    /**
     * Sets the side and swaps the price and amount titles to match; the two tabs always have
     * opposite selection states.
     */
    private void initBtn(boolean isBuy) {
        this.isBuy = isBuy;
        tvBuy.setSelected(this.isBuy);
        tvSell.setSelected(!this.isBuy);
        layPrice.setTitle(getString(this.isBuy ? R.string.activity_atr_price_buy : R.string.activity_atr_price_sell));
        layAmount.setTitle(getString(this.isBuy ? R.string.activity_atr_amount_buy : R.string.activity_atr_amount_sell));
    }

    private void initPriceUnit() {
        String pair = layTransactionPair.getText();
        String unitName = "";
        if (!TextUtils.isEmpty(pair)) {
            // The unit label is the part after "/". For example, "BTC/USDT" gives "USDT", and a
            // value with no slash (CNY, USD) is used whole.
            unitName = pair.substring(pair.contains("/") ? pair.indexOf("/") + 1 : 0);
        }
        tvPriceUnit.setText(TextUtils.isEmpty(unitName) ? getString(R.string.activity_atr_select) : unitName);
        // The type label and the hint both follow isUnitPrice, so setPriceType only needs to set
        // the flag and call this method.
        tvPriceType.setText(isUnitPrice ? R.string.activity_atr_price_once : R.string.activity_atr_price_our);
        etValuePrice.setHint(isUnitPrice ? R.string.activity_atr_price_buy_hint : R.string.activity_atr_price_buy_hint2);
    }

    /**
     * 判断是否可添加
     */
    private void canClick() {
        // Checks pair, date, price and amount in that order, and any empty one disables the
        // button; whether the contents parse is left to addBookkeeping.
        boolean enabled = true;
        if (TextUtils.isEmpty(layTransactionPair.getText())) {
            enabled = false;
        } else if (TextUtils.isEmpty(layDate.getText())) {
            enabled = false;
        } else if (TextUtils.isEmpty(etValuePrice.getText().toString())) {
            enabled = false;
        } else if (TextUtils.isEmpty(layAmount.getText())) {
            enabled = false;
        }
        tvAdd.setEnabled(enabled);
    }

    /**
     * Shared by the pair, date, amount and price inputs, so that every edit re-evaluates the add
     * button.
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
            // canClick reads etValuePrice and tvAdd, so the call is skipped while either is still
            // null.
            if (tvAdd != null && etValuePrice != null) {
                canClick();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pair search that returns extras is handled; a cancelled search leaves
        // the pair as it was.
        if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_CODE_FOR_SEARCH_TRANSACTION_PAIR && data != null && data.getExtras() != null) {
            String pair = data.getExtras().getString("intent_extra_data", "");
            layTransactionPair.setText(pair);
            initPriceUnit();
            canClick();
        }
    }

    private void addBookkeeping() {
        BookkeepingVO bookkeepingVO = new BookkeepingVO();
        bookkeepingVO.bookkeepingId = (int) bookkeepingId;
        bookkeepingVO.buy = isBuy;
        // A value without "/" is a legal tender (CNY/USD), not a trading pair. Then kind is the
        // base coin and legalType is 1 for CNY (case-insensitive) and 2 for anything else.
        bookkeepingVO.currency = !layTransactionPair.getText().contains("/");
        // 选择器的 "2020.01.05 09:30" 发给服务器为 "2020-01-05 09:30"
        String dealDate = toServerDate(layDate.getText());
        // Text that does not match the picker format, including empty text, stops the save with a
        // toast.
        if (dealDate == null) {
            showToast(R.string.please_enter_the_correct_value);
            return;
        }
        bookkeepingVO.dealDate = dealDate;
        // For example, with base BTC a pair row of "CNY" sends kind "BTC", currency true and
        // legalType 1, while "BTC/USDT" sends kind "BTC/USDT" and currency false.
        bookkeepingVO.kind = bookkeepingVO.currency ? kind : layTransactionPair.getText();
        if (bookkeepingVO.currency) {
            bookkeepingVO.legalType = layTransactionPair.getText().equalsIgnoreCase("CNY") ? 1 : 2;
        }
        bookkeepingVO.note = layRemark.getText();
        // A source with no info is sent as 0, and source 0 always sends null info.
        bookkeepingVO.dealSource = TextUtils.isEmpty(dealSourceInfo) ? 0 : dealSource;
        bookkeepingVO.dealSourceInfo = bookkeepingVO.dealSource == 0 ? null : dealSourceInfo;
        // The amount is test-parsed first; if it fails, the field is cleared, a toast is shown and
        // the save stops before the presenter is called.
        try {
            Double.parseDouble(layAmount.getText());
        } catch (NumberFormatException e) {
            layAmount.setText("");
            showToast(R.string.please_enter_the_correct_value);
            return;
        }
        bookkeepingVO.dealCount = new BigDecimal(layAmount.getText());
        String price = etValuePrice.getText().toString();
        // The price gets the same test parse, and on failure the price box is cleared and the save
        // stops.
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            etValuePrice.setText("");
            showToast(R.string.please_enter_the_correct_value);
            return;
        }
        // Only one of unit price and total is sent, and the other is set to zero. Which one
        // depends on the price type.
        if (isUnitPrice) {
            bookkeepingVO.dealUnitPrice = new BigDecimal(price);
            bookkeepingVO.dealTotal = new BigDecimal(0);
        } else {
            bookkeepingVO.dealTotal = new BigDecimal(price);
            bookkeepingVO.dealUnitPrice = new BigDecimal(0);
        }

        // A non-zero id, which is set only from an edited record, selects update.
        if (bookkeepingId != 0) {
            presenter.updateBookkeeping(bookkeepingVO);
        } else {
            presenter.addBookkeeping(bookkeepingVO);
        }
    }

    /**
     * yyyy.MM.dd HH:mm → yyyy-MM-dd HH:mm，无法解析时返回 null
     */
    private String toServerDate(String pickerDate) {
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over, and unparseable text gives null.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            sdf.setLenient(false);
            return new SimpleDateFormat(serverDateFormat).format(sdf.parse(pickerDate));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Only CNY and USD, in any case, count as legal tender; fillEditEntity and setPriceCny use
     * this to keep such a quote as a bare currency rather than a pair.
     */
    private boolean isLegalTender(String code) {
        return "CNY".equalsIgnoreCase(code) || "USD".equalsIgnoreCase(code);
    }

    ////====================================view=======================================

    @Override
    public void succeed(String msg) {
        // RESULT_OK tells the opening screen that a record was saved before this screen closes.
        showToast(msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showTip(String msg) {
        // Empty messages are ignored, so no blank toast is shown.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * 计价货币：CNY 记为法币，其它与基础币种组成交易对，例如 BTC 选 USDT 得到 BTC/USDT
     */
    @Override
    public void setPriceCny(String cny) {
        if (TextUtils.isEmpty(cny)) {
            return;
        }
        if (TextUtils.isEmpty(kind)) {
            // 还没有基础币种时先选交易对
            showToast(R.string.activity_atr_select_pair_first);
            return;
        }
        // For example, with kind BTC, "USD" gives "USD", "USDT" gives "BTC/USDT", and "btc" is
        // refused as the same coin with the pair unchanged.
        if (isLegalTender(cny)) {
            layTransactionPair.setText(cny);
        } else if (cny.equalsIgnoreCase(kind)) {
            showToast(R.string.activity_atr_same_coin);
            return;
        } else {
            layTransactionPair.setText(kind + "/" + cny);
        }
        initPriceUnit();
        canClick();
    }

    @Override
    public void setPriceType(String type) {
        // Any type text other than the per-unit label means a total price.
        isUnitPrice = getString(R.string.activity_atr_price_once).equals(type);
        initPriceUnit();
    }

    @Override
    public void setPurse(String purse) {
        String address = purse == null ? "" : purse.trim();
        // A blank address clears the source only when it is a wallet, so an exchange source and
        // its info stay as they were.
        if (TextUtils.isEmpty(address)) {
            // 清空地址即不记录来源
            if (dealSource == 2) {
                dealSource = 0;
                dealSourceInfo = null;
            }
            layPurse.setText("");
            return;
        }
        // A non-blank address makes the wallet the source, replacing any exchange source loaded
        // from an edited record.
        dealSource = 2;
        dealSourceInfo = address;
        layPurse.setText(address);
    }
}
