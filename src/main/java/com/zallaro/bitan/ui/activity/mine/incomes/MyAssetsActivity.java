/*
 * Lists the user's bookkeeping account: the total amount in BTC, its value in CNY or USD, and one
 * row per coin in one of four sort orders. An account passed as JSON in "intent_extra_data" is
 * drawn at once in initView, and each resume replaces it with a fresh server copy fetched in the
 * chosen order. setData switches between the empty prompt and the content and refills
 * mBookkeepingList for the adapter. Tapping a row opens CurrencyDetailActivity with that coin as
 * JSON. The share button opens YieldCurveActivity with the whole account, and the add buttons open
 * AddTransactionRecordActivity.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.google.gson.JsonSyntaxException;
import com.lvfq.pickerview.OptionsPickerView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.BookkeepingAdapter;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserBookkeepingAccountEntityVO;
import com.zallaro.bitan.bean.UserBookkeepingAccountVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.addtransaction.AddTransactionRecordActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的资产
 */

public class MyAssetsActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_add_transaction_record)
    TextView tvAddTransactionRecord;
    @Bind(R.id.lay_add_transaction_record)
    FrameLayout layAddTransactionRecord;
    @Bind(R.id.lay_income_top)
    LinearLayout layIncomeTop;
    @Bind(R.id.tv_sort)
    TextView tvSort;
    @Bind(R.id.list_record)
    ListView listRecord;
    @Bind(R.id.imv_add_transaction_record)
    ImageView imvAddTransactionRecord;
    @Bind(R.id.lay_income_content)
    RelativeLayout layIncomeContent;
    @Bind(R.id.tv_btc)
    TextView tvBtc;
    @Bind(R.id.tv_money)
    TextView tvMoney;

    /**
     * The last account shown; it stays null until the intent or the server supplies one, and while
     * it is null the share action does nothing.
     */
    private UserBookkeepingAccountVO userBookkeepingAccountVO;

    private List<UserBookkeepingAccountEntityVO> mBookkeepingList;
    private BookkeepingAdapter bookkeepingAdapter;
    /**
     * Zero-based index into sortLabels; the server receives it plus one, so the first order is
     * sent as 1.
     */
    private int sortIndex = 0;
    /**
     * Read once in initView, so a change of the setting shows here only after initView runs again.
     */
    private int legalTender;
    private ArrayList<String> sortLabels;

    /**
     * Stores the fresh account and redraws; a null data shows the empty prompt, while a failed
     * response goes to openLoginActicity.
     */
    Observer<ResultBean<UserBookkeepingAccountVO>> observer = new HttpUtils.RxObserver<ResultBean<UserBookkeepingAccountVO>>("market/market-rest/user-account") {
        @Override
        public void onSuccess(ResultBean<UserBookkeepingAccountVO> response) {
            if (response != null) {
                if (response.success) {
                    userBookkeepingAccountVO = response.data;
                    setData();
                } else {
                    openLoginActicity(response);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assets);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        legalTender = CommonUtil2.getLegalTenderSetting();

        ButterKnife.bind(this);

        setTitle(R.string.title_activity_my_assets);

        setOnClick(this);
        tvAddTransactionRecord.setOnClickListener(this);
        imvAddTransactionRecord.setOnClickListener(this);
        tvSort.setOnClickListener(this);

        // The list and adapter are created before the first setData call below, which clears and
        // fills them.
        mBookkeepingList = new ArrayList<>();
        bookkeepingAdapter = new BookkeepingAdapter(this, mBookkeepingList);
        listRecord.setAdapter(bookkeepingAdapter);
        listRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row is handed over as JSON under the same key that CurrencyDetailActivity
                // reads and parses in its initView.
                bundle.putString("intent_extra_data", gson.toJson(mBookkeepingList.get(position)));
                CommonUtils.startActivity(mActivity, CurrencyDetailActivity.class, bundle);
            }
        });

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // An absent key skips parsing, and invalid JSON leaves the account null; in both cases
            // setData below shows the empty prompt unless a field value already exists.
            String accountJson = intent.getExtras().getString("intent_extra_data", "");
            if (!TextUtils.isEmpty(accountJson)) {
                try {
                    userBookkeepingAccountVO = gson.fromJson(accountJson, UserBookkeepingAccountVO.class);
                } catch (JsonSyntaxException jse) {
                    userBookkeepingAccountVO = null;
                }
            }
        }

        setData();

        // The label order fixes the sort value sent: the label at index 2 is requested as 3.
        sortLabels = new ArrayList<>();
        sortLabels.add(getString(R.string.activity_income_statistics_0));
        sortLabels.add(getString(R.string.activity_income_statistics_1));
        sortLabels.add(getString(R.string.activity_income_statistics_2));
        sortLabels.add(getString(R.string.activity_income_statistics_3));
        tvSort.setText(sortLabels.get(sortIndex));
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserAccount();
    }

    private void getUserAccount() {
        // The loading indicator is shown for every request from this screen, including those made
        // from the sort picker.
        ApiClient.getUserAccount(this, sortIndex + 1, true, observer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_transaction_record:
            case R.id.imv_add_transaction_record:
                UmengAnalyticsHelper.umengEvent("income_add_button");
                CommonUtils.startActivity(mActivity, AddTransactionRecordActivity.class, null);
                break;
            case R.id.tv_sort:
                showSort();
                break;
            case R.id.lay_title_image_left_back:
                finish();
                break;
            // The share button does nothing until an account is present; the account is passed
            // whole as JSON.
            case R.id.imv_share:
                UmengAnalyticsHelper.umengEvent("income_graph_button");
                if (userBookkeepingAccountVO != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_data", gson.toJson(userBookkeepingAccountVO));
                    CommonUtils.startActivity(this, YieldCurveActivity.class, bundle);
                }
                break;
        }
    }

    private void showSort() {
        // The picker is cyclic and opens at the current sortIndex; choosing an entry updates the
        // label and fetches the account again in the new order.
        OptionsPickerView pickerView = new OptionsPickerView<>(this);

        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes sortLabels, so it stays within the four sort entries.
                sortIndex = options1;
                tvSort.setText(sortLabels.get(options1));

                getUserAccount();
            }
        });

        pickerView.setCyclic(true);
        pickerView.setPicker(sortLabels);
        pickerView.setSelectOptions(sortIndex);
        pickerView.setTextSize(20.0F);
        pickerView.setLineSpacingMultiplier(1.8F);
        pickerView.show();
    }

    private void setData() {
        mBookkeepingList.clear();

        // Content is shown only when the account has at least one coin; the total is given with 8
        // decimal places and labelled BTC, and the value is followed by CNY when legalTender is 1
        // and by USD otherwise.
        if (userBookkeepingAccountVO != null && userBookkeepingAccountVO.entityVoList != null && userBookkeepingAccountVO.entityVoList.size() > 0) {
            mBookkeepingList.addAll(userBookkeepingAccountVO.entityVoList);

            layAddTransactionRecord.setVisibility(View.GONE);
            layIncomeContent.setVisibility(View.VISIBLE);
            tvBtc.setText(CommonUtil2.getDoubleStringFromDouble(userBookkeepingAccountVO.currencyCount, 8) + "BTC");
            tvMoney.setText("≈" + CommonUtil2.getMarketInfoAdapterString(userBookkeepingAccountVO.balance) + (legalTender == 1 ? "CNY" : "USD"));
        } else {
            // An account without coins, or no account at all, shows the add-record prompt and
            // hides the totals, which keep their last text.
            layAddTransactionRecord.setVisibility(View.VISIBLE);
            layIncomeContent.setVisibility(View.GONE);
        }

        // Called after both branches, so the ListView also redraws when the list was only cleared.
        bookkeepingAdapter.notifyDataSetChanged();
    }
}
