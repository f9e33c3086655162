/*
 * Shows one concept category's summary figures and its list of markets, loaded from the
 * concept-info endpoint and kept current by a timed loop. initView reads the category from a JSON
 * intent extra and, only when it parses, sets up the sort bar, adapter and first request, then
 * starts the loop. Each handler tick calls upData, which on a resumed screen alternates a real
 * request with a local pass that clears change markers, then schedules the next tick. onDestroy
 * cancels the pending tick and drops the handler, ending the loop. Full loads replace the list,
 * while timed refreshes merge new prices into rows already shown.
 */
package com.zallaro.bitan.ui.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.google.gson.JsonSyntaxException;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.MarketInfoVOAdapter;
import com.zallaro.bitan.bean.ConceptInfoAppVO;
import com.zallaro.bitan.bean.ConceptInfoMainPageVO;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.ListViewForScrollView;
import com.zallaro.bitan.widget.MarketQuotationsSortView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 概念币种 详情
 */

public class ConceptDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_averageRose)
    TextView tvAverageRose;
    @Bind(R.id.tv_max_kind)
    TextView tvMaxKind;
    @Bind(R.id.tv_min_kind)
    TextView tvMinKind;
    @Bind(R.id.tv_max_rose)
    TextView tvMaxRose;
    @Bind(R.id.tv_min_rose)
    TextView tvMinRose;
    @Bind(R.id.tv_riseCount)
    TextView tvRiseCount;
    @Bind(R.id.tv_dropCount)
    TextView tvDropCount;
    @Bind(R.id.tv_kindCount)
    TextView tvKindCount;
    @Bind(R.id.list_market)
    ListViewForScrollView listMarket;

    @Bind(R.id.lay_content)
    LinearLayout layContent;

    @Bind(R.id.lay_sort_view)
    MarketQuotationsSortView laySortView;
    @Bind(R.id.scroll_content)
    ScrollView scrollContent;
    /**
     * Backs the list view with mList, whose rows are changed in place before the adapter is told
     * through notifyDataSetChanged.
     */
    private MarketInfoVOAdapter currencyInfoVOAdapter;

    private List<MarketInfoVO> mList;

    private Handler mHandler;
    /**
     * Server sort code sent with every request; sortType(int) shows how each column maps to a pair
     * of codes.
     */
    private int sortType = 1;
    private ConceptInfoMainPageVO conceptInfoMainPageVO;
    private int legalTender;

    /**
     * The legal tender setting is read once, when the activity is constructed. setData uses it to
     * choose between CNY and USD price comparison for the whole life of the screen.
     */
    public ConceptDetailsActivity() {
        this.legalTender = CommonUtil2.getLegalTenderSetting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concept_details);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Created first so that delayedRefresh, reached at the end of this method, has a handler
        // to post to.
        mHandler = new StaticHandler(this, this);


        ButterKnife.bind(this);
        setOnClick(this);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The category arrives as JSON. Malformed JSON leaves conceptInfoMainPageVO null, and
            // then nothing below runs, so no request is sent and no refresh loop starts, since
            // both read conceptId from it.
            String json = intent.getExtras().getString("intent_extra_data", "");
            try {
                conceptInfoMainPageVO = gson.fromJson(json, ConceptInfoMainPageVO.class);
            } catch (JsonSyntaxException e) {
                conceptInfoMainPageVO = null;
            }
        }
        if (conceptInfoMainPageVO != null) {
            tvTitle.setText(conceptInfoMainPageVO.conceptClassifyName);
            laySortView.getTvView(1).setVisibility(View.VISIBLE);
            laySortView.setmTextColorSelect(getResources().getColor(R.color.color_151419));
            laySortView.setmTextColorUnSelect(getResources().getColor(R.color.color_AAAAAA));
            laySortView.getTvView(0).setText(R.string.layout_market_sort_by_name);
            laySortView.setSortListener((position) -> {
                sortType(position);
            });
            // Column 4 starts selected, and 8 is its descending code, so the first load matches
            // the highlighted column.
            laySortView.getTvView(4).setVisibility(View.VISIBLE);
            laySortView.getTvView(4).setSelected(true);
            laySortView.setTextColor(4);
            sortType = 8;

            mList = new ArrayList<>();
            currencyInfoVOAdapter = new MarketInfoVOAdapter(mActivity, mList);
            listMarket.setAdapter(currencyInfoVOAdapter);
            listMarket.setOnItemClickListener((parent, item, position, rowid) -> {
                // Guards against a click position beyond the current rows before opening that
                // market's details.
                if (position < mList.size()) {
                    CommonUtil2.goToMarketDetailsActivity(mActivity, mList.get(position));
                }
            });

            // The first load passes show as true and goes through observer, which replaces the
            // whole list.
            conceptInfo(true);
            scrollContent.smoothScrollTo(0, 0);
            delayedRefresh();
        }
    }

    /**
     * Maps the tapped column and its new direction to a server sort code, odd for ascending and
     * even for descending, then reloads through observer. For example, column 2 with
     * setTvViewSelected returning true gives 10, while column 3 ascending gives 3. A position
     * outside 0 to 4 changes nothing and sends no request.
     */
    private void sortType(int position) {
        boolean isDescending = laySortView.setTvViewSelected(position);
        if (position == 0) {
            laySortView.setTextColor(0);
            sortType = isDescending ? 2 : 1;
            conceptInfo(false);
        } else if (position == 1) {
            laySortView.setTextColor(1);
            sortType = isDescending ? 6 : 5;
            conceptInfo(false);
        } else if (position == 2) {
            laySortView.setTextColor(2);
            sortType = isDescending ? 10 : 9;
            conceptInfo(false);
        } else if (position == 3) {
            laySortView.setTextColor(3);
            sortType = isDescending ? 4 : 3;
            conceptInfo(false);
        } else if (position == 4) {
            laySortView.setTextColor(4);
            sortType = isDescending ? 8 : 7;
            conceptInfo(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                finish();
                break;
        }
    }

    /**
     * Passes show and the current sortType to ApiClient, and the reply goes to observer for a full
     * replace.
     */
    public void conceptInfo(boolean show) {
        ApiClient.conceptInfo(this, show, conceptInfoMainPageVO.conceptId, sortType, observer);
    }

    /**
     * A successful reply replaces the list and scrolls back to the top 100 ms later, after the new
     * rows have been posted. An unsuccessful one is passed to openLoginActicity, and a null reply
     * is ignored.
     */
    Observer<ResultBean<ConceptInfoAppVO>> observer = new HttpUtils.RxObserver<ResultBean<ConceptInfoAppVO>>("market/market-rest/concept-info") {
        @Override
        public void onSuccess(ResultBean<ConceptInfoAppVO> resultBean) {
            if (resultBean != null)
                if (resultBean.success) {
                    setData(resultBean.data, true);
                    scrollContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollContent.scrollTo(0, 0);
                        }
                    }, 100);
                } else {
                    openLoginActicity(resultBean);
                }
        }
    };

    /**
     * Fills the header from data, then updates the rows. With isFull, or when nothing is shown
     * yet, the list is replaced outright; otherwise each incoming market is matched by kind to a
     * shown row, whose price, range, rose, turnover and volume fields are overwritten. Incoming
     * markets with no match are dropped, and shown rows missing from the reply keep their old
     * values, so a refresh never reorders or resizes the list. Null data or a null market list
     * leaves the rows untouched.
     */
    private void setData(ConceptInfoAppVO data, boolean isFull) {
        if (data != null) {
            layContent.setVisibility(View.VISIBLE);
            tvName.setText(data.conceptClassifyName);
            // The sign is added by hand in front of the absolute value: an averageRose of -1.5
            // shows as "-" followed by the formatted 1.5, and zero gets no sign.
            tvAverageRose.setText((data.averageRose > 0 ? "+" : data.averageRose < 0 ? "-" : "") + CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(data.averageRose))));
            tvAverageRose.setTextColor(ColorUtils.getTextColorAsh(data.averageRose, 0));
            tvMaxKind.setText(data.maxKind);
            // The max and min rose show only their magnitude, so their direction comes through the
            // text color alone.
            tvMaxRose.setText(CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(data.maxRose))));
            tvMaxRose.setTextColor(ColorUtils.getTextColorAsh(data.maxRose, 0));
            tvMinKind.setText(data.minKind);
            tvMinRose.setText(CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(data.minRose))));
            tvMinRose.setTextColor(ColorUtils.getTextColorAsh(data.minRose, 0));
            tvRiseCount.setText(getString(R.string.activity_concept_details_riseCount) + " " + data.riseCount);
            tvDropCount.setText(getString(R.string.activity_concept_details_dropCount) + " " + data.dropCount);
            tvKindCount.setText(getString(R.string.activity_concept_details_kindCount) + " " + data.kindCount);
            if (data.marketInfoVOList != null) {
                if (isFull || mList.size() == 0) {
                    mList.clear();
                    mList.addAll(data.marketInfoVOList);
                } else {
                    int size = data.marketInfoVOList.size();
                    for (int i = 0; i < size; i++) {
                        MarketInfoVO incoming = data.marketInfoVOList.get(i);
                        int shownSize = mList.size();
                        for (int j = 0; j < shownSize; j++) {
                            MarketInfoVO shown = mList.get(j);
                            if (shown.kind.equals(incoming.kind)) {
                                // compareValue is worked out from the old and new price before the
                                // copy below overwrites them. Kinds containing a slash compare the
                                // plain price; others compare the CNY price when legalTender is 1
                                // and the USD price otherwise.
                                if (shown.kind != null && shown.kind.contains("/")) {
                                    shown.compareValue = CommonUtil2.getCompareValue(shown.price, incoming.price);
                                } else {
                                    if (legalTender == 1) {
                                        shown.compareValue = CommonUtil2.getCompareValue(shown.priceCNY, incoming.priceCNY);
                                    } else {
                                        shown.compareValue = CommonUtil2.getCompareValue(shown.priceUSD, incoming.priceUSD);
                                    }
                                }
                                shown.legalTendeCNY = incoming.legalTendeCNY;
                                shown.legalTendeUSD = incoming.legalTendeUSD;
                                shown.maxPrice = incoming.maxPrice;
                                shown.minPrice = incoming.minPrice;
                                shown.price = incoming.price;
                                shown.priceCNY = incoming.priceCNY;
                                shown.priceUSD = incoming.priceUSD;
                                shown.rose = incoming.rose;
                                shown.turnover = incoming.turnover;
                                shown.turnoverCNY = incoming.turnoverCNY;
                                shown.turnoverUSD = incoming.turnoverUSD;
                                shown.volume = incoming.volume;
                                // Stops at the first shown row with this kind, so each incoming
                                // market updates one row at most.
                                break;
                            }
                        }
                    }
                }
                currencyInfoVOAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Runs on each handler tick. While the screen is not resumed it sends no request and only
     * schedules the next tick, so the loop keeps going in the background until onDestroy.
     */
    private void upData() {
        LogUtil.LogE(ConceptDetailsActivity.class, "isOnResume =" + isOnResume);
        if (isOnResume) {
            realtimeOnePoint();
        } else {
            delayedRefresh();
        }
    }

    //真实请求与假刷新交替进行
    private void realtimeOnePoint() {
        // isCanRequest flips on every tick, so a request goes out every other tick. On the ticks
        // in between, setting compareValue to 0 on each row clears the change markers left by the
        // last real refresh.
        if (isCanRequest) {
            ApiClient.conceptInfo(this, false, conceptInfoMainPageVO.conceptId, sortType, refreshObserver);
        } else {
            LogUtil.LogE(ConceptDetailsActivity.class, "假刷新");
            if (mList != null) {
                int size = mList.size();
                for (int i = 0; i < size; i++) {
                    MarketInfoVO item = mList.get(i);
                    if (item != null) {
                        item.compareValue = 0;
                    }
                }
                currencyInfoVOAdapter.notifyDataSetChanged();
            }
        }
        isCanRequest = !isCanRequest;
        // Rescheduling after either branch keeps the loop going.
        delayedRefresh();
    }

    /**
     * Calls the same endpoint as observer, but setData merges the reply into the rows already
     * shown instead of replacing them, and the scroll position is left alone.
     */
    Observer<ResultBean<ConceptInfoAppVO>> refreshObserver = new HttpUtils.RxObserver<ResultBean<ConceptInfoAppVO>>("market/market-rest/concept-info") {
        @Override
        public void onSuccess(ResultBean<ConceptInfoAppVO> resultBean) {
            if (resultBean != null)
                if (resultBean.success) {
                    setData(resultBean.data, false);
                } else {
                    openLoginActicity(resultBean);
                }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing message 0 cancels the pending tick, and nulling mHandler turns any later
        // delayedRefresh into a no-op, which together stop the loop.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    /*延迟刷新*/
    private void delayedRefresh() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
        }
    }

    /**
     * Holds the activity only through weak references, so a message waiting in the queue does not
     * keep a destroyed activity alive; initView passes the same activity for both. If either
     * reference has been cleared, the message is dropped and no further tick is scheduled.
     */
    private static class StaticHandler extends Handler {

        private final WeakReference<Context> weakContext;
        private final WeakReference<ConceptDetailsActivity> mParent;

        public StaticHandler(Context context, ConceptDetailsActivity activity) {
            this.weakContext = new WeakReference<>(context);
            this.mParent = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = weakContext.get();
            final ConceptDetailsActivity activity = mParent.get();
            if (context != null && activity != null) {
                activity.upData();
                super.handleMessage(msg);
            }
        }
    }
}
