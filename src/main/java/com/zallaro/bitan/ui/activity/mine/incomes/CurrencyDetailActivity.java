/*
 * Shows one coin of the user's bookkeeping account: its held amount, its value in the chosen legal
 * currency and its list of transaction records, with delete, edit and add actions. The coin
 * arrives as JSON in the intent extra "intent_extra_data" and is parsed in initView. Its kind
 * drives both the record request and the add-record screen. Each resume re-fetches the whole
 * account and swaps bookkeeping for the entry of the same kind, closing the screen when that kind
 * is gone. Deleting asks for confirmation in a popup, then reloads both the records and the
 * account.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.TransactionRecordAdapter;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserBookkeepingAccountEntityVO;
import com.zallaro.bitan.bean.UserBookkeepingAccountVO;
import com.zallaro.bitan.bean.UserBookkeepingDetailEntityVO;
import com.zallaro.bitan.bean.UserBookkeepingDetailVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.interfaces.DeleteListener;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.addtransaction.AddTransactionRecordActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.PopUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 币种详情页面
 */

public class CurrencyDetailActivity extends BaseActivity implements View.OnClickListener, DeleteListener {

    @Bind(R.id.tv_btc)
    TextView tvBtc;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.lay_add_record)
    LinearLayout layAddRecord;
    @Bind(R.id.list_record)
    PullToRefreshListView listRecord;

    /**
     * Backs the adapter's rows and is cleared and refilled in place by setList; it exists only
     * after initView has parsed a coin.
     */
    private List<UserBookkeepingDetailEntityVO> mList;
    private TransactionRecordAdapter transactionRecordAdapter;
    private UserBookkeepingDetailVO userBookkeepingDetailVO;
    private int deletePosition;
    /**
     * The coin currently shown; its kind is the key used to find the fresh entry in each account
     * response.
     */
    private UserBookkeepingAccountEntityVO bookkeeping;
    /**
     * Copied from bookkeeping by setData; while it is null the add-record click does nothing.
     */
    private String kind;

    /**
     * Handles the account reload: it scans entityVoList for the first entry whose kind equals the
     * shown coin's kind, makes that entry the new bookkeeping and redraws the header. A null data,
     * an empty list, no match or a null bookkeeping all lead to finish(), so the screen closes
     * once the server no longer lists this coin. A failed response goes to openLoginActicity
     * instead.
     */
    Observer<ResultBean<UserBookkeepingAccountVO>> observer = new HttpUtils.RxObserver<ResultBean<UserBookkeepingAccountVO>>("market/market-rest/user-account") {
        @Override
        public void onSuccess(ResultBean<UserBookkeepingAccountVO> response) {
            if (response != null) {
                if (response.success) {
                    UserBookkeepingAccountVO userBookkeepingAccountVO = response.data;
                    if (userBookkeepingAccountVO != null) {
                        if (userBookkeepingAccountVO.entityVoList != null && userBookkeepingAccountVO.entityVoList.size() > 0) {
                            boolean isFinish = true;
                            for (UserBookkeepingAccountEntityVO entity : userBookkeepingAccountVO.entityVoList) {
                                if (entity != null && bookkeeping != null && entity.kind.equals(bookkeeping.kind)) {
                                    isFinish = false;
                                    bookkeeping = entity;
                                    setData();
                                    break;
                                }
                            }
                            if (isFinish) {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    openLoginActicity(response);
                }
            }
        }
    };

    /**
     * Stores the detail response and rebuilds the list through setList; a null data still reaches
     * setList, which then shows an empty list.
     */
    Observer<ResultBean<UserBookkeepingDetailVO>> currencyDetailObserver = new HttpUtils.RxObserver<ResultBean<UserBookkeepingDetailVO>>("market/market-rest/currency-detail") {
        @Override
        public void onSuccess(ResultBean<UserBookkeepingDetailVO> response) {
            if (response != null) {
                if (response.success) {
                    userBookkeepingDetailVO = response.data;
                    setList();
                } else {
                    openLoginActicity(response);
                }
            }
        }
    };

    /**
     * After a confirmed delete, shows a toast and reloads both the record list and the account
     * header, the latter without a loading indicator; the account reload closes the screen if this
     * coin is no longer listed.
     */
    Observer<ResultBean> delBookkeepingObserver = new HttpUtils.RxObserver<ResultBean>("market/market-rest/del-bookkeeping") {
        @Override
        public void onSuccess(ResultBean response) {
            if (response != null) {
                if (response.success) {
                    showToast(R.string.activity_cd_record_delete_success2);
                    getBookkeepingDetail();
                    getUserAccount(false);
                } else {
                    openLoginActicity(response);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the account on every return to the screen, so the header values and the
        // coin's presence stay current.
        getUserAccount();
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only ADD_NEW_RECORD_BY_KIND triggers a record reload; other events are ignored.
        if (event != null && event.businessType == MessageEvent.ADD_NEW_RECORD_BY_KIND) {
            getBookkeepingDetail();
        }
    }

    /**
     * Both overloads request the account with 1 as the second argument; this form passes true, so
     * the loading indicator is shown.
     */
    private void getUserAccount() {
        ApiClient.getUserAccount(this, 1, true, observer);
    }

    public void getUserAccount(boolean showLoading) {
        ApiClient.getUserAccount(this, 1, showLoading, observer);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // An absent key yields the empty default, which skips parsing; invalid JSON leaves
            // bookkeeping null, and then nothing inside the null check below is set up.
            String entityJson = intent.getExtras().getString("intent_extra_data", "");
            if (!TextUtils.isEmpty(entityJson)) {
                try {
                    bookkeeping = gson.fromJson(entityJson, UserBookkeepingAccountEntityVO.class);
                } catch (JsonSyntaxException jse) {
                    bookkeeping = null;
                }
            }
        }

        setOnClick(this);

        // Pull-to-refresh is turned off; reloads come from resume, the add-record event and
        // deletes instead.
        listRecord.setMode(PullToRefreshBase.Mode.DISABLED);

        if (bookkeeping != null) {
            setData();

            layAddRecord.setOnClickListener(v -> {
                if (kind != null) {
                    String groups = kind;
                    // Only the part of kind before the first slash is passed on: "BTC/USDT"
                    // becomes "BTC", while "ETH" is passed unchanged.
                    if (groups.contains("/")) {
                        groups = groups.substring(0, groups.indexOf("/"));
                    }
                    Bundle bundle = new Bundle();
                    // The key ends with a space, so the receiving screen must read it with the
                    // same constant.
                    bundle.putString(Constant.INTENT_EXTRA_GROUPS, groups);
                    CommonUtils.startActivity(mActivity, AddTransactionRecordActivity.class, bundle);
                }
            });

            // The list and adapter are created here, before the first record request, so setList
            // has something to fill.
            mList = new ArrayList<>();
            transactionRecordAdapter = new TransactionRecordAdapter(this, mList);
            listRecord.setAdapter(transactionRecordAdapter);
            transactionRecordAdapter.setDeleteListener(this);

            getBookkeepingDetail();
        }
    }

    private void setData() {
        if (bookkeeping != null) {
            kind = bookkeeping.kind;
            // The coin's kind serves as the screen title, as the amount suffix and as the value
            // for later record requests.
            tvTitle.setText(kind);
            // The count of this coin is shown with 8 decimal places.
            tvBtc.setText(CommonUtil2.getDoubleStringFromDouble(bookkeeping.currencyCount, 8) + kind);
            // The balance is followed by CNY when the legal tender setting is 1 and by USD for any
            // other value; the setting is read again on each call.
            tvMoney.setText("≈" + CommonUtil2.getMarketInfoAdapterString(bookkeeping.balance) + (CommonUtil2.getLegalTenderSetting() == 1 ? "CNY" : "USD"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's back button is handled; it closes the screen.
            case R.id.lay_title_image_left_back:
                finish();
                break;
        }
    }

    private void getBookkeepingDetail() {
        // Requests the records for the current kind; called from initView, the add-record event
        // and after deletes.
        ApiClient.currencyDetail(this, kind, currencyDetailObserver);
    }

    private void setList() {
        // The list is cleared first and refilled with the response's records, if any.
        mList.clear();
        if (userBookkeepingDetailVO != null && userBookkeepingDetailVO.detailEntityVOList != null && userBookkeepingDetailVO.detailEntityVOList.size() > 0) {
            mList.addAll(userBookkeepingDetailVO.detailEntityVOList);
        }
        // Also after an empty answer: the adapter holds mList, and a cleared list left unnotified
        // would make the ListView fail.
        transactionRecordAdapter.setList(mList);
    }

    /**
     * 显示PopMenu菜单
     */
    private void showPop(int position) {
        // Confirming the popup deletes the record at position by its bookkeepingId. The bounds are
        // checked again at that moment because setList may have replaced mList's contents while
        // the popup was open.
        PopUtils.showNormalPop(mActivity, getResources().getString(R.string.activity_cd_record_delete2), v -> {
            if (position >= 0 && position < mList.size()) {
                ApiClient.delBookkeeping(mActivity, mList.get(position).bookkeepingId, delBookkeepingObserver);
            }
        }, null).showAtLocation(listRecord, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDelete(int position) {
        deletePosition = position;
        // Only the upper bound is checked here; a negative position still opens the popup, whose
        // own check then skips the request.
        if (mList != null && position < mList.size()) {
            showPop(position);
        }
    }

    @Override
    public void onEdit(int position) {
        // Editing passes the adapter's item as a Serializable under "intent_extra_data2" to the
        // add-record screen, which the add button opens with the groups key instead.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_data2", transactionRecordAdapter.getItem(position));
        CommonUtil2.openActicityWithLogin(this, AddTransactionRecordActivity.class, bundle, false, 1);
    }
}
