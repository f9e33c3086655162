/*
 * Shows one market pair in full screen: a header with price, change amount, change percent and
 * time, above a pager of six chart fragments whose last two tabs open pop-ups for picking a minute
 * or hour interval. initView reads the pair from a JSON intent extra, builds the tabs and starts a
 * polling loop. In that loop, realtimeOnePoint requests the latest quote, setData fills the header
 * and posts the quote on EventBus, and delayedRefresh schedules StaticHandler, whose upData calls
 * realtimeOnePoint again. oldObj keeps the previous quote for coloring the price, and onDestroy
 * removes pending messages and drops mHandler, which ends the loop.
 */
package com.zallaro.bitan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.dzq.widget.CustomViewPager;
import com.google.gson.JsonSyntaxException;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bizenum.KlineType;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.fragment.home.details.FenshiFragment;
import com.zallaro.bitan.ui.fragment.home.details.KLineFullFragment;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.PopUtils;
import com.zallaro.bitan.widget.CustomTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * K线全屏页面
 */
public class KlineFullscreenActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound fields are package-visible because the view binder assigns them directly.
     */
    @Bind(R.id.lay_tab_line)
    CustomTabLayout layTabLine;
    @Bind(R.id.vp_view_line)
    CustomViewPager vpViewLine;
    @Bind(R.id.tv_kind)
    TextView tvKind;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_rose_value)
    TextView tvRoseValue;
    @Bind(R.id.tv_rose)
    TextView tvRose;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.imv_close)
    ImageView imvClose;
    /**
     * Drives the refresh loop; it is null after onDestroy, which turns delayedRefresh into a
     * no-op.
     */
    private Handler mHandler;
    /**
     * Read by upData to choose between a real request and only rescheduling; it starts true.
     */
    private boolean isOnResume = true;
    /**
     * Read once in initView: 1 selects the CNY fields and the ¥ sign, and any other value selects
     * the USD fields and the $ sign.
     */
    private int legalTender;
    private String kindCode;
    /**
     * True when the params have no currencyCodeRelation. It picks request type 1 over 2 and
     * decides which price fields setDataTop shows.
     */
    private boolean isOnlyCurrencyCode = true;
    /**
     * Both pop-ups are created on the first tap of their tab and reused afterwards.
     */
    private PopupWindow popupWindow;//分钟
    private PopupWindow hourPopupWindow;//小时

    /**
     * Stays null when the extra is missing or malformed, which stops initView early and makes
     * realtimeOnePoint return at once.
     */
    private MarketDetailsParams marketDetailsParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_kline_fullscreen);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        legalTender = CommonUtil2.getLegalTenderSetting();
        // The handler holds the activity only through weak references, so a queued refresh message
        // does not keep a closed activity reachable.
        mHandler = new StaticHandler(this, this);
        ButterKnife.bind(this);
        setOnClick(this);
        imvClose.setOnClickListener(this);
        vpViewLine.setCanScroll(false);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String title = bundle.getString("intent_extra_title", "");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            String json = bundle.getString("intent_extra_data", "");
            // A JsonSyntaxException is turned into null, so the check below ends setup instead of
            // crashing.
            try {
                marketDetailsParams = gson.fromJson(json, MarketDetailsParams.class);
            } catch (JsonSyntaxException jsonSyntaxException) {
                marketDetailsParams = null;
            }
        }

        // Without params no tabs are built and realtimeOnePoint is never reached, so no polling
        // starts and the header stays empty.
        if (marketDetailsParams == null) {
            return;
        }
        kindCode = marketDetailsParams.kindCode;
        // For exchangeName "A" and kind "B/C" the label is "A,B/C". With no exchange name it is
        // only the kind, and with no kind the kindCode takes its place.
        String exchangeName = TextUtils.isEmpty(marketDetailsParams.exchangeName) ?
                "" : marketDetailsParams.exchangeName + ",";
        String pair = exchangeName +
                (TextUtils.isEmpty(marketDetailsParams.kind) ? marketDetailsParams.kindCode : marketDetailsParams.kind);
        tvKind.setText(pair);

        isOnlyCurrencyCode = TextUtils.isEmpty(marketDetailsParams.currencyCodeRelation);

        // Base unit of 4 dp; the left margin is three units, which is 12 dp.
        int itemInnerPadding = CommonUtils.dpToPx(mActivity, 4f);
        layTabLine.setmTextColorUnSelectId(R.color.color_6f6f6f);
        layTabLine.setmTextColorSelectId(R.color.color_151419);
        layTabLine.setInnerLeftMargin(itemInnerPadding * 3);
        layTabLine.setInnerRightMargin(CommonUtils.dpToPx(mActivity, 59f));
        layTabLine.setItemInnerPaddingLeft(itemInnerPadding);
        layTabLine.setItemInnerPaddingRight(itemInnerPadding);
        layTabLine.setViewHeight(CommonUtils.dpToPx(mActivity, 42f));

        layTabLine.setBottomLineHeight(CommonUtils.dpToPx(mActivity, 2f));
        layTabLine.setBottomLineWidth(CommonUtils.dpToPx(mActivity, 40f));
        layTabLine.setBottomLineHeightBgResId(R.color.color_151419);

        // Page order is relied on elsewhere: 0 minute-hour, 1 day, 2 week, 3 month, 4 minute and 5
        // hour. getTextView(4)/(5) and setCurrentItem(4)/(5) assume the last two positions, so
        // inserting a page shifts them.
        final CustomFragmentPagerAdapter adapter =
                new CustomFragmentPagerAdapter(getSupportFragmentManager());

        // The first page is built without a KlineType, while day, week and month pass TYPE10,
        // TYPE11 and TYPE12.
        adapter.addFrag(FenshiFragment.newInstance(kindCode, false,
                isOnlyCurrencyCode, marketDetailsParams.exchangeCode), getString(R.string.minute_hour));//分时

        adapter.addFrag(FenshiFragment.newInstance(kindCode, true,
                isOnlyCurrencyCode, KlineType.TYPE10.getKlineType(), marketDetailsParams.exchangeCode), getString(R.string.day_line));//日

        adapter.addFrag(FenshiFragment.newInstance(kindCode, true,
                isOnlyCurrencyCode, KlineType.TYPE11.getKlineType(), marketDetailsParams.exchangeCode), getString(R.string.week_line));//周

        adapter.addFrag(FenshiFragment.newInstance(kindCode, true,
                isOnlyCurrencyCode, KlineType.TYPE12.getKlineType(), marketDetailsParams.exchangeCode), getString(R.string.month_line));//月

        // 分钟K线
        adapter.addFrag(KLineFullFragment.newInstance(kindCode, true, marketDetailsParams.exchangeCode), getString(R.string.tab_minute));
        // 小时K线
        adapter.addFrag(KLineFullFragment.newInstance(kindCode, false, marketDetailsParams.exchangeCode), getString(R.string.tab_hour));

        vpViewLine.setAdapter(adapter);
        // 视图缓存一份需要调用
        vpViewLine.setOffscreenPageLimit(adapter.getCount());
        layTabLine.setupWithViewPager(vpViewLine);

        Drawable drawable = getResources().getDrawable(R.drawable.icon_select_down);
        // Tabs 4 and 5 get a down arrow, and their clicks open the interval pop-ups; the page
        // switch itself happens in timeKline or hourTimeKline once an option is picked.
        layTabLine.getTextView(4).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        layTabLine.getTextView(4).setCompoundDrawablePadding(CommonUtils.dpToPx(mActivity, 5f));
        layTabLine.getTextView(4).setOnClickListener(view -> showMinutePop());
        layTabLine.getTextView(5).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        layTabLine.getTextView(5).setCompoundDrawablePadding(CommonUtils.dpToPx(mActivity, 5f));
        layTabLine.getTextView(5).setOnClickListener(view -> showHourPop());
        // The first fetch runs right away and also schedules the next one.
        realtimeOnePoint();
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; it finishes the activity.
        switch (v.getId()) {
            case R.id.imv_close:
                finish();
                break;
        }
    }

    /**
     * Builds the minute pop-up on first use and anchors it under tab 4 with no offset.
     */
    private void showMinutePop() {
        if (popupWindow == null) {
            popupWindow = createPop();
        }
        popupWindow.showAsDropDown(layTabLine.getTextView(4), 0, 0);
    }

    /**
     * Same as showMinutePop, but for the hour pop-up under tab 5.
     */
    private void showHourPop() {
        if (hourPopupWindow == null) {
            hourPopupWindow = createHourPop();
        }
        hourPopupWindow.showAsDropDown(layTabLine.getTextView(5), 0, 0);
    }

    /**
     * 分钟弹出框
     */
    private PopupWindow createPop() {
        PopupWindow pop = PopUtils.createPop(this, R.layout.pop_full_minute);
        View popView = pop.getContentView();
        ViewHolder holder = new ViewHolder(popView);
        // Each option maps to its own KlineType: 1, 5, 15 and 30 minutes use TYPE1 to TYPE4.
        holder.tvMinute1.setOnClickListener(v -> timeKline(v, KlineType.TYPE1.getKlineType()));
        holder.tvMinute5.setOnClickListener(v -> timeKline(v, KlineType.TYPE2.getKlineType()));
        holder.tvMinute15.setOnClickListener(v -> timeKline(v, KlineType.TYPE3.getKlineType()));
        holder.tvMinute30.setOnClickListener(v -> timeKline(v, KlineType.TYPE4.getKlineType()));
        return pop;
    }

    /**
     * Selects the minute page and posts the chosen type tagged 7. It then closes the pop-up and
     * copies the picked option's label onto tab 4, so the tab shows the interval in use.
     */
    private void timeKline(View v, String klineType) {
        layTabLine.setCurrentItem(4);
        EventBus.getDefault().post(new MessageEvent(klineType, 7));
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (v != null) {
            TextView textView = (TextView) v;
            if (textView != null) {
                layTabLine.getTextView(4).setText(textView.getText());
            }
        }
    }

    /**
     * Holds the four minute options of the pop-up; the constructor fills them through the view
     * binder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_minute_1)
        TextView tvMinute1;
        @Bind(R.id.tv_minute_5)
        TextView tvMinute5;
        @Bind(R.id.tv_minute_15)
        TextView tvMinute15;
        @Bind(R.id.tv_minute_30)
        TextView tvMinute30;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 小时弹出框
     */
    private PopupWindow createHourPop() {
        PopupWindow pop = PopUtils.createPop(this, R.layout.pop_full_hour);
        View popView = pop.getContentView();
        HourViewHolder holder = new HourViewHolder(popView);
        // Hour options 1, 2, 4, 6 and 12 map to TYPE5 to TYPE9.
        holder.tvHour1.setOnClickListener(v -> hourTimeKline(v, KlineType.TYPE5.getKlineType()));
        holder.tvHour2.setOnClickListener(v -> hourTimeKline(v, KlineType.TYPE6.getKlineType()));
        holder.tvHour4.setOnClickListener(v -> hourTimeKline(v, KlineType.TYPE7.getKlineType()));
        holder.tvHour6.setOnClickListener(v -> hourTimeKline(v, KlineType.TYPE8.getKlineType()));
        holder.tvHour12.setOnClickListener(v -> hourTimeKline(v, KlineType.TYPE9.getKlineType()));
        return pop;
    }

    /**
     * Mirror of timeKline for the hour page: it selects tab 5, posts the type tagged 8, closes the
     * hour pop-up and relabels tab 5.
     */
    private void hourTimeKline(View v, String klineType) {
        layTabLine.setCurrentItem(5);
        EventBus.getDefault().post(new MessageEvent(klineType, 8));
        if (hourPopupWindow != null && hourPopupWindow.isShowing()) {
            hourPopupWindow.dismiss();
        }
        if (v != null) {
            TextView textView = (TextView) v;
            if (textView != null) {
                layTabLine.getTextView(5).setText(textView.getText());
            }
        }
    }

    /**
     * Holds the five hour options of the hour pop-up, filled through the view binder.
     */
    static class HourViewHolder {
        @Bind(R.id.tv_hour_1)
        TextView tvHour1;
        @Bind(R.id.tv_hour_2)
        TextView tvHour2;
        @Bind(R.id.tv_hour_4)
        TextView tvHour4;
        @Bind(R.id.tv_hour_6)
        TextView tvHour6;
        @Bind(R.id.tv_hour_12)
        TextView tvHour12;

        HourViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * A static class, so it has no implicit link to the activity. initView passes the same
     * activity as both context and parent.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> weakContext;
        private final WeakReference<KlineFullscreenActivity> mParent;

        public StaticHandler(Context context, KlineFullscreenActivity activity) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = weakContext.get();
            KlineFullscreenActivity activity = mParent.get();
            // If either reference has been cleared, the message is dropped and upData is not
            // called, so the loop ends.
            if (context != null && activity != null) {
                activity.upData();
                super.handleMessage(msg);
            }
        }
    }

    /**
     * When isOnResume is true it fetches, and realtimeOnePoint reschedules. Otherwise it only
     * reschedules, which keeps the loop ticking without requests.
     */
    private void upData() {
        LogUtil.LogE(KlineFullscreenActivity.class, "isOnResume =" + isOnResume);
        if (isOnResume) {
            realtimeOnePoint();
        } else {
            delayedRefresh();
        }
    }

    /**
     * Last quote shown in the header. It is null until the first successful reply, and it is
     * reused for the price color and for redraws without a request.
     */
    private OriginalExchangeInfoVO oldObj;

    /**
     * Exchange code "network" uses the realtime-one-point endpoint, and other exchanges use the
     * exchange endpoint with their code. Type 1 is sent when isOnlyCurrencyCode is true, otherwise
     * 2. When isCanRequest is false, the last quote is drawn again instead.
     */
    private void realtimeOnePoint() {
        if (marketDetailsParams == null) {
            return;
        }
        if (isCanRequest) {
            List<String> list = new ArrayList<>();
            list.add(kindCode);
            if (marketDetailsParams.exchangeCode.equalsIgnoreCase("network")) {
                ApiClient.realtimeOnePoint(this,
                        isOnlyCurrencyCode
                                ? 1
                                : 2, list, realtimeOnePointObserver);
            } else {
                ApiClient.exchangeMarketRealTime(this,
                        isOnlyCurrencyCode
                                ? 1
                                : 2, list, marketDetailsParams.exchangeCode, exchangeMarketRealTimeObserver);
            }
        } else {
            LogUtil.LogE(KlineFullscreenActivity.class, "假刷新");
            setDataTop(oldObj);
        }
        // Scheduled in every branch and before any reply arrives, so requests are spaced
        // Constant.DELAY_MILLIS apart whether or not replies come back.
        delayedRefresh();
    }

    /**
     * A null result is ignored and a failed one goes to openLoginActicity. On success only the
     * first quote is used, because the request listed a single kindCode.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/realtime-one-point") {
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> result) {
            if (result == null) {
                return;
            }
            if (result.success) {
                if (result.data != null && result.data.size() > 0) {
                    setData(result.data.get(0));
                }
            } else {
                openLoginActicity(result);
            }
        }
    };

    /**
     * Handles the exchange endpoint's reply exactly like realtimeOnePointObserver.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> exchangeMarketRealTimeObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/exchange-market-real-time") {
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> result) {
            if (result == null) {
                return;
            }
            if (result.success) {
                if (result.data != null && result.data.size() > 0) {
                    setData(result.data.get(0));
                }
            } else {
                openLoginActicity(result);
            }
        }
    };


    /**
     * Fills the header and then posts the quote as JSON tagged 5 for listeners. The redraw without
     * a request calls setDataTop directly, so it does not post.
     */
    private void setData(OriginalExchangeInfoVO data) {
        if (data == null) {
            return;
        }
        setDataTop(data);
        EventBus.getDefault().post(new MessageEvent(gson.toJson(data), 5));
    }

    /**
     * data.rose is a percent. Price and change come from CNY or USD fields when isOnlyCurrencyCode
     * is true; otherwise the price is shown in its own unit with no sign, and the change comes
     * from the converted price.
     */
    private void setDataTop(OriginalExchangeInfoVO data) {
        if (data == null) {
            return;
        }
        // Only positive values get a "+"; zero and negative values get no added sign.
        tvRose.setText((data.rose > 0 ? "+" : "") + CommonUtils.formatDouble(data.rose) + "%");
        if (isOnlyCurrencyCode) {
            double price = legalTender == 1 ? data.priceCNY : data.priceUSD;
            // 算涨幅
            double roseValue = 0;
            // Works out the change amount from the current price and percent: previous =
            // price/(1+r), change = price·r/(1+r). For example price 110 with rose 10 gives
            // 110·0.1/1.1 = 10. rose = -100 is left at 0.
            if (data.rose != -100) {
                roseValue = price * data.rose * 0.01 / (1 + data.rose * 0.01);
            }

            tvRoseValue.setText(CommonUtil2.getMarketInfoAdapterString(roseValue));
            // The current price and the old price both pass through getMarketInfoAdapter before
            // comparing, so the color compares like with like.
            double nowPrice = CommonUtil2.getMarketInfoAdapter(price);
            if (legalTender == 1) {
                tvPrice.setText("¥" + CommonUtil2.getMarketInfoAdapterString(nowPrice));
            } else {
                tvPrice.setText("$" + CommonUtil2.getMarketInfoAdapterString(nowPrice));
            }

            // The first quote has no predecessor, so the price keeps whatever color it already
            // had.
            if (oldObj != null) {
                double oldPrice = CommonUtil2.getMarketInfoAdapter(
                        legalTender == 1 ? oldObj.priceCNY : oldObj.priceUSD);
                int colorPrice = ColorUtils.getTextColorAsh(nowPrice, oldPrice);
                tvPrice.setTextColor(colorPrice);
            }
        } else {
            double price = CommonUtil2.getMarketInfoAdapter(data.price);
            tvPrice.setText(CommonUtil2.getMarketInfoAdapterString(price));
            if (oldObj != null) {
                double oldPrice = CommonUtil2.getMarketInfoAdapter(oldObj.price);
                int colorPrice = ColorUtils.getTextColorAsh(price, oldPrice);
                tvPrice.setTextColor(colorPrice);
            }

            // The change amount here comes from the legal-tender converted price, not from the raw
            // price shown above.
            double convertedPrice = legalTender == 1 ? data.legalTendeCNY : data.legalTendeUSD;

            // 折合价涨跌额
            double roseValue = 0;
            // Same formula as the branch above: converted 55 with rose -50 gives 55·(-0.5)/0.5 =
            // -55, a fall from 110. The -100 guard avoids dividing by zero.
            if (data.rose != -100) {
                roseValue = convertedPrice * data.rose * 0.01 / (1 + data.rose * 0.01);
            }

            tvRoseValue.setText(CommonUtil2.getMarketInfoAdapterString(roseValue));
        }
        // The rose is compared with 0, and that one color is used for both change labels.
        int colorRoseValue = ColorUtils.getTextColorAsh(data.rose, 0);
        tvRoseValue.setTextColor(colorRoseValue);
        tvRose.setTextColor(colorRoseValue);
        tvTime.setText(CommonUtil2.getDateToString(data.currentTime, "yyyy/MM/dd HH:mm:ss"));
        // Stored last, so the next call compares against this quote. A redraw that passes oldObj
        // itself compares a price with itself.
        oldObj = data;
    }

    @Override
    public void onDestroy() {
        // Removes pending what-0 messages and nulls mHandler. A tick already running then finds
        // mHandler null in delayedRefresh, so nothing is rescheduled.
        super.onDestroy();
        LogUtil.LogE(KlineFullscreenActivity.class, "onDestroy");
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    /**
     * Always posts what 0, the same code onDestroy removes; using another code would escape that
     * cleanup.
     */
    private void delayedRefresh() {
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
        }
    }
}
