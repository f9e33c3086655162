/*
 * Shows a user's earnings for one bookkeeping account. The amount and its fiat estimate come from
 * a JSON account passed in the intent, and the curve comes from a paged request. initView styles
 * the title bar, parses the account, fills the two text views through setData and then calls
 * userEarningLine. That method's observer fills or hides the chart when the response arrives.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;
import com.zallaro.base.utils.StatusBarUtil;
import com.zallaro.base.widget.BaseTitleBar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserBookkeepingAccountVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.chart.bean.YieldCurve;
import com.zallaro.bitan.widget.chart.view.UseYieldCurveView;

import java.util.ArrayList;

/**
 * 当前标题:收益 当前页面:收益曲线
 */
public class YieldCurveActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.base_title_bar)
    BaseTitleBar baseTitleBar;
    @Bind(R.id.tv_btc)
    TextView tvBtc;//收益的数量
    @Bind(R.id.tv_money)
    TextView tvMoney;//收益的法币估值
    @Bind(R.id.lay_line)
    UseYieldCurveView layLine;
    @Bind(R.id.lay_empty)
    LinearLayout layEmpty;
    private UserBookkeepingAccountVO userBookkeepingAccountVO;
    private String monetarySymbol;


    /**
     * Not changed anywhere in this class, so each request asks for page 1 and the observer
     * replaces the chart data rather than appending.
     */
    private int pageIndex = 1;
    private int pageSize = Constant.PAGE_SIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.color_344254);
        StatusBarUtil.StatusBarDarkMode(this);
        setContentView(R.layout.activity_yield_curve);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_yield_curve);
        tvTitle.setTextColor(ColorUtils.WHITE);
        imvLeftBack.setImageResource(R.drawable.icon_back_white);
        baseTitleBar.setBackgroundResource(R.color.color_344254);
        setOnClick(this);

        layLine.setTimeFormat("yyyy年MM月dd日");

        // A setting value of 1 picks ¥ and any other value picks $. setData applies the same test
        // to choose the CNY or USD suffix.
        monetarySymbol = CommonUtil2.getLegalTenderSetting() == 1 ? "¥" : "$";

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {

            String userBookkeepingAccountString = intent.getExtras().getString("intent_extra_data", "");
            if (!TextUtils.isEmpty(userBookkeepingAccountString)) {
                // Malformed JSON leaves the account null, so setData leaves both text views
                // unchanged instead of failing.
                try {
                    userBookkeepingAccountVO = gson.fromJson(userBookkeepingAccountString, UserBookkeepingAccountVO.class);
                } catch (JsonSyntaxException e) {
                    userBookkeepingAccountVO = null;
                }
            }
        }
        setData();
        userEarningLine();
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back: //返回
                finish();
                break;
        }
    }

    private void setData() {
        if (userBookkeepingAccountVO != null) {
            // currencyCount is shown with 8 decimal places and a fixed BTC suffix. The estimate
            // gets ≈ in front and CNY or USD after it.
            tvBtc.setText(CommonUtil2.getDoubleStringFromDouble(userBookkeepingAccountVO.currencyCount, 8) + "BTC");
            tvMoney.setText("≈" + CommonUtil2.getMarketInfoAdapterString(userBookkeepingAccountVO.balance) + (CommonUtil2.getLegalTenderSetting() == 1 ? "CNY" : "USD"));
        }


    }


    /*个人参与收益折线图*/
    private void userEarningLine() {

        ApiClient.userEarningLine(pageIndex, pageSize, observer);

    }

    /**
     * Created as a field initializer, so it exists before initView calls userEarningLine. A null
     * response is ignored. Success with a non-empty list shows the chart and hides the empty view,
     * and success with an empty or null list does the opposite. An unsuccessful result is passed
     * to openLoginActicity.
     */
    Observer<ResultBean<ArrayList<YieldCurve>>> observer = new HttpUtils.RxObserver<ResultBean<ArrayList<YieldCurve>>>("market/market-rest/user-earning-line") {
        @Override
        public void onSuccess(ResultBean<ArrayList<YieldCurve>> resultBean) {
            if (resultBean != null) {
                if (resultBean.success) {
                    if (resultBean.data != null && resultBean.data.size() > 0) {
                        // Page 1 replaces the chart's data, and later pages append to it.
                        if (pageIndex == 1) {
                            layLine.setDataAndInvalidate(resultBean.data);
                        } else {
                            layLine.loadMoreTimeSharingData(resultBean.data);
                        }
                        layLine.setVisibility(View.VISIBLE);
                        layEmpty.setVisibility(View.GONE);
                    } else {
                        layLine.setVisibility(View.GONE);
                        layEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    openLoginActicity(resultBean);
                }

            }
        }


    };


}
