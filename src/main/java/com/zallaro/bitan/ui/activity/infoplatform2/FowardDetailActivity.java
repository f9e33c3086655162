/*
 * Shows the fields of one forward contract, fetched by the id from the intent, as rows that each
 * hold a label and a value. initView labels each row from titles, then showOptionalList either
 * shows a no-network panel with a retry button or requests the detail. headObserver passes the
 * reply to initData, which writes each value into its row and hides rows whose value is empty. The
 * outer layout is made visible by headObserver's onCompleted, or at once when offline.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.Foward;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.widget.NotLoginForOptional;

/**
 * 远期合约详情
 */
public class FowardDetailActivity extends BaseActivity {

    @Bind(R.id.faword_detil_tvName)
    TextView tv_name;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.foward_detail_layout)
    RelativeLayout layout;
    /**
     * The row container, looked up in initView only when an id is present; setData reads its rows
     * through it.
     */
    private LinearLayout ll_parent;
    private String id; //主键
    /**
     * Label ids in row order: the row at child index i of ll_parent takes titles[i - 1].
     */
    private int[] titles = {R.string.contractName1, R.string.productCode1, R.string.contractUnit, R.string.price,
            R.string.minPriceWove, R.string.rate, R.string.translationTime, R.string.lastTranslationDate, R.string.daZongTranslation, R.string.settle};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foward_detail);
        ButterKnife.bind(this);
    }

    /**
     * contractCode goes to the header label, and every other field goes to its row by id, in the
     * same order as titles.
     */
    private void initData(Foward detail) {
        tv_name.setText(detail.contractCode);
        setData(detail.contractName, R.id.foward_detail_contractName);
        setData(detail.productCode, R.id.foward_detail_productCode);
        setData(detail.contractUnit, R.id.foward_detail_contractUnit);
        setData(detail.quotePrice, R.id.foward_detail_price);
        setData(detail.twistingMin, R.id.foward_detail_minPriceWove);
        setData(detail.bailRate, R.id.foward_detail_rate);
        setData(detail.tradeDate, R.id.foward_detail_translationTime);
        setData(detail.lastTradeDate, R.id.foward_detail_lastTranslationDate);
        setData(detail.tradeThreshold, R.id.foward_detail_daZongTranslation);
        setData(detail.balance, R.id.foward_detail_settle);
    }


    /**
     * 设置事件监听
     */
    private void initListener() {
    }

    /**
     * An empty or null value hides the entire row found by id. Otherwise the value is written into
     * that row's item_foward_detail_tvValue view.
     */
    private void setData(String value, int id) {
        if (TextUtils.isEmpty(value)) {
            ll_parent.findViewById(id).setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) ll_parent.findViewById(id).findViewById(R.id.item_foward_detail_tvValue);
            tv.setText(value);
        }
    }

    /**
     * 合约详情数据
     */
    Observer<ResultBean<Foward>> headObserver = new HttpUtils.RxObserver<ResultBean<Foward>>("market/market-rest/get-futures-info-front") {
        @Override
        public void onSuccess(ResultBean<Foward> bean) {
            if (bean != null) {
                if (bean.success) {
                    Foward detail = bean.data;
                    if (detail != null) {
                        initData(detail);
                    }
                } else {
                    openLoginActicity(bean);
                }
            }
        }


        @Override
        public void onCompleted() {
            super.onCompleted();
            // The detail layout is revealed once the reply has been handled, whether or not it
            // held data.
            layout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On error only a toast is shown, and the layout's visibility is left unchanged.
            showToast(R.string.home_fragment_network_error_hint);
        }
    };

    @Override
    public void initView() {
        ButterKnife.bind(this);

        setTitle(R.string.activity_platform_title);
        baseTitleBar.setLayLeftBackClickListener(v -> finish());

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // Without extras or this key, id stays null or empty, and initView loads nothing.
                id = intent.getExtras().getString("intent_extra_id", "");
            }
        }

        if (!TextUtils.isEmpty(id)) {
            ll_parent = (LinearLayout) findViewById(R.id.faword_detail_ll);
            for (int i = 0; i < ll_parent.getChildCount(); i++) {
                View child = ll_parent.getChildAt(i);
                // Rows are RelativeLayout children starting at index 1. For example, the child at
                // index 1 is labelled contractName1 and the child at index 10 is labelled settle.
                if (child instanceof RelativeLayout) {
                    ((TextView) child.findViewById(R.id.item_foward_detail_tvKey)).setText(titles[i - 1]);
                }
            }
            //加载合约详情
            showOptionalList();
            initListener();
        }
    }


    private boolean showOptionalList() {
        // When offline, this reveals the layout with the panel in NO_NETWORK mode, and the panel's
        // button calls this method again to retry.
        if (!CommonUtils.isNetworkConnected(this)) {
            layout.setVisibility(View.VISIBLE);
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener((v) -> showOptionalList());
        } else {
            // When online, this hides the panel and requests the detail, passing show true to
            // ApiClient.
            layLoginView.setVisibility(View.GONE);
            //加载头信息
            ApiClient.fowardDetail(this, true, id, headObserver);
        }
        return true;
    }


}
