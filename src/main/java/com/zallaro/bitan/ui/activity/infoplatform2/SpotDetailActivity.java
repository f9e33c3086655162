/*
 * Shows one exchange's detail screen: a list header with its name, turnover, country, website,
 * rank and expandable abstract, above a list of its market pairs. The exchange id and code come
 * from the launching intent, and with network available initData requests the header details and
 * the pair list, whose observers fill the header and refill mList. A StaticHandler then drives a
 * loop in which delayedRefresh posts message 0, handleMessage calls upData, and upData requests
 * live quotes for the visible rows before rescheduling. Quote observers merge results into mList,
 * and onDestroy removes the pending message to end the loop.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.MarketInfoVOAdapter;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.ExpandableTextView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易平台
 */
public class SpotDetailActivity extends BaseActivity {
  /**
   * Placeholder shown instead of content when there is no network; its button retries through
   * showOptionalList.
   */
  @Bind(R.id.lay_login_view) NotLoginForOptional layLoginView;
  @Bind(R.id.platForm_detail_lv) PullToRefreshListView lv;

  /**
   * Drives the polling loop; created in initView and set to null in onDestroy, after which
   * delayedRefresh does nothing.
   */
  private Handler mHandler;

  /**
   * Inner ListView of lv; it holds the header, the adapter and, when the pair list comes back
   * empty, the footer.
   */
  private ListView lv_child;
  /**
   * Exchange id from the intent; 0 stops setup in initView.
   */
  private int id;
  /**
   * Exchange code for the pair list request; an empty string when the intent extra is missing.
   */
  private String exchangeCode;

  //region head
  private TextView tv_name, tv_collapse, tv_volumeUSD, tv_volumeCNY, tv_country, tv_web, tv_rank;
  private ExpandableTextView tv_abstract;
  //endregion

  private Exchange exchange;

  private MarketInfoVOAdapter marketInfoVOAdapter;
  /**
   * The same list instance is given to the adapter, so it is cleared and refilled in place rather
   * than replaced.
   */
  private List<MarketInfoVO> mList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_plat_form_detail);
    ButterKnife.bind(this);
  }

  /**
   * The header request always runs, the pair request only when exchangeCode is not null; results
   * arrive in headObserver and observer.
   */
  private void initData() {
    //交易所详情
    ApiClient.exchangeDetail(this, true, id, headObserver);

    //交易所实时数据
    if (exchangeCode != null) {
      ApiClient.exchangeMarketInfo(mActivity, exchangeCode, observer);
    }
  }

  private void initListener() {
    // Needs tv_abstract and tv_collapse, so it can only run after the header has been inflated in
    // initView.
    tv_abstract.setOnExpandStateChangeListener((textView, isExpanded) -> {
      if (isExpanded) {
        tv_collapse.setText(getString(R.string.expandableTextDown));
      }
      else {
        tv_collapse.setText(getString(R.string.expandableTextUp));
      }
    });
  }

  @Override
  public void initView() {
    ButterKnife.bind(this);
    setTitle(R.string.activity_platform_title);
    // The handler reaches the activity only through weak references, so a queued refresh message
    // does not keep it strongly reachable.
    mHandler = new StaticHandler(this, this);
    baseTitleBar.setLayLeftBackClickListener(view -> {
      finish();
    });

    Intent intent = getIntent();
    if (intent != null && intent.getExtras() != null) {
      Bundle extras = intent.getExtras();
      // Missing extras fall back to an empty code and id 0.
      exchangeCode = extras.getString("intent_extra_data", "");
      id = extras.getInt("intent_extra_id", 0);
    }

    // Without a positive exchange id nothing is loaded and no header, adapter or polling is set
    // up; tv_abstract stays null, so initListener must not run on this path.
    if (id == 0) {
      return;
    }

    // Inflated without a parent and added as a list header, so it scrolls together with the pair
    // rows.
    View header = LayoutInflater.from(this).inflate(R.layout.head_platform_detail, null, false);
    tv_name = (TextView)header.findViewById(R.id.platform_detail_tvName);

    tv_abstract = (ExpandableTextView)header.findViewById(R.id.platform_detail_expandableTextView);
    tv_collapse = (TextView)header.findViewById(R.id.expand_collapse);

    tv_volumeUSD = (TextView)header.findViewById(R.id.head_platform_detail_tvVolumeUSD);
    tv_volumeCNY = (TextView)header.findViewById(R.id.head_platform_detail_tvVolumeCNY);
    tv_web = (TextView)header.findViewById(R.id.head_platform_detail_tvWebAddress);
    tv_country = (TextView)header.findViewById(R.id.head_platform_detail_tvCountry);
    tv_rank = (TextView)header.findViewById(R.id.head_platform_detail_tvRank);

    mList = new ArrayList<>();
    marketInfoVOAdapter = new MarketInfoVOAdapter(mActivity, mList);
    marketInfoVOAdapter.setDisPlayType(2);
    marketInfoVOAdapter.setOnlyCurrencyCode(false);
    marketInfoVOAdapter.setAppendKindEnd(true);
    // Pull gestures are off; list updates come only from the requests and the polling loop.
    lv.setMode(PullToRefreshBase.Mode.DISABLED);
    lv_child = lv.getRefreshableView();
    lv_child.setAdapter(marketInfoVOAdapter);
    lv_child.addHeaderView(header);

    lv_child.setOnItemClickListener((adapterView, view, position, l) -> {
      // List positions 0 and 1 are treated as header rows, so position p maps to mList index p -
      // 2; e.g. position 5 opens mList.get(3). Clicks on header, footer or out-of-range rows are
      // ignored.
      if (position - 2 >= 0 && position - 2 < mList.size()) {
        MarketInfoVO marketInfoVO = mList.get(position - 2);
        if (exchange != null) {
          // Writes the exchange name into the row object held by mList before opening the market
          // detail screen, so the row keeps it afterwards.
          marketInfoVO.exchangeName = exchange.exchangeName;
        }
        CommonUtil2.goToMarketDetailsActivity(mActivity, marketInfoVO);
      }
    });

    // Loads data now or shows the no-network placeholder; the polling loop below starts either
    // way.
    showOptionalList();

    initListener();

    // Posts the first refresh message, which starts the loop.
    delayedRefresh();
  }

  /**
   * Returns true on both paths; without network it shows the placeholder with a retry button,
   * otherwise it hides it and loads data.
   */
  private boolean showOptionalList() {
    //网络是否可用
    if (!CommonUtils.isNetworkConnected(this)) {
      layLoginView.setVisibility(View.VISIBLE);
      layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
      layLoginView.setBtnOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showOptionalList();
        }
      });
    }
    else {
      layLoginView.setVisibility(View.GONE);
      initData();
    }

    return true;
  }

  //页面可见时刷新行情，否则延后再试
  private void upData() {
    LogUtil.LogE(SpotDetailActivity.class, "   isOnResume =" + isOnResume);
    // When not resumed, no request is sent but the loop keeps rescheduling, so quotes resume once
    // the screen is visible again.
    if (isOnResume) {
      realtimeOnePoint();
    }
    else {
      delayedRefresh();
    }
  }

  /**
   * Groups the kinds of the visible pair rows three ways, sends one request per non-empty group,
   * then schedules the next round.
   */
  private void realtimeOnePoint() {
    List<String> kindList = new ArrayList<>();
    List<String> networkPairList = new ArrayList<>();
    List<String> exchangePairList = new ArrayList<>();
    if (mList != null) {
      int firstItem = lv.getRefreshableView().getFirstVisiblePosition(); //headView 也计数
      int lastItem = lv.getRefreshableView().getLastVisiblePosition();
      LogUtil.LogE(SpotDetailActivity.class, "firstVisiblePosition = " + firstItem + " lastVisiblePosition= " + lastItem);

      // Visible positions count the two header rows, so each is shifted by 2 to an mList index;
      // e.g. visible positions 0 to 6 give indexes 0 to 4.
      for (int i = firstItem; i >= 0 && i <= lastItem; i++) {
        int position = i - 2;  //去掉 headView
        if (position < 0) continue;
        if (position < mList.size()) {
          MarketInfoVO marketInfoVO = mList.get(position);
          if (marketInfoVO.kind != null) {
            // Kinds without "/" go to the type 1 request; pairs whose exchangeCode is "network" in
            // any case go to type 2; other pairs are sent as exchangeCode_kind, e.g. code abc with
            // kind BTC/USDT becomes abc_BTC/USDT.
            if (marketInfoVO.kind.contains("/")) {
              if (marketInfoVO.exchangeCode.equalsIgnoreCase("network")) {
                networkPairList.add(marketInfoVO.kind);
              }
              else {
                exchangePairList.add(marketInfoVO.exchangeCode + "_" + marketInfoVO.kind);
              }
            }
            else {
              kindList.add(marketInfoVO.kind);
            }
          }
        }
      }
    }

    if (kindList.size() > 0) { //优化 Size =0
      LogUtil.LogE(SpotDetailActivity.class, "kindList.size() = " + kindList.size());  //优化 Size =0 不在请求
      ApiClient.realtimeOnePoint(null, 1, kindList, realtimeOnePointObserver);
    }

    if (networkPairList.size() > 0) { //优化 Size =0
      LogUtil.LogE(SpotDetailActivity.class, "networkPairList.size() = " + networkPairList.size()); //优化 Size =0 不在请求
      ApiClient.realtimeOnePoint(null, 2, networkPairList, realtimeOnePointObserver);
    }

    if (exchangePairList.size() > 0) { //优化 Size =0
      LogUtil.LogE(SpotDetailActivity.class, "exchangePairList.size() = " + exchangePairList.size());  //优化 Size =0 不在请求
      ApiClient.exchangeKindRealTime(exchangePairList, exchangeKindObserver);
    }

    // Rescheduled even when no request was sent, so polling continues while the list is empty or
    // only the header is visible.
    delayedRefresh();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (mHandler != null) {
      // Pending messages are removed before the handler is dropped, so no queued upData runs after
      // destruction.
      mHandler.removeMessages(0);
      mHandler = null;
    }
  }

  /**
   * Static, so it holds no implicit reference to the activity; once either weak reference is
   * cleared the message is ignored and nothing new is posted, which ends the loop.
   */
  private static class StaticHandler extends Handler {
    private final WeakReference<Context> weakContext;
    private final WeakReference<SpotDetailActivity> mParent;

    public StaticHandler(Context context, SpotDetailActivity activity) {
      this.weakContext = new WeakReference<>(context);
      this.mParent = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      Context context = weakContext.get();
      SpotDetailActivity activity = mParent.get();
      if (context != null && activity != null) {
        activity.upData();
        super.handleMessage(msg);
      }
    }
  }

  private void delayedRefresh() {
    if (mHandler != null) {
      // Each call posts one message with what 0, the value onDestroy removes.
      mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
    }
  }

  /**
   * Fills the header from the exchange detail response; a null result is ignored and an
   * unsuccessful one goes to openLoginActicity.
   */
  Observer<ResultBean<Exchange>> headObserver = new HttpUtils.RxObserver<ResultBean<Exchange>>("market/market-rest/select-exchangeList") {
    @Override public void onSuccess(ResultBean<Exchange> result) {
      if(result == null) return;

      if (result.success) {
        exchange = result.data;
        //region Head
        tv_name.setText(exchange.exchangeName);
        // Turnover strings may contain thousands separators; a null, empty or non-numeric value
        // counts as 0 and shows the no-data text.
        double volumeCNY;
        double volumeUSD;
        try {
          // E.g. "1,234.5" becomes 1234.5 after the commas are removed.
          volumeCNY = exchange.turnoverCNY == null ? 0.0 : Double.parseDouble(exchange.turnoverCNY.replace(",", ""));
        } catch (NumberFormatException e) {
          volumeCNY = 0.0;
        }
        try {
          volumeUSD = exchange.turnoverUSD == null ? 0.0 : Double.parseDouble(exchange.turnoverUSD.replace(",", ""));
        } catch (NumberFormatException e) {
          volumeUSD = 0.0;
        }

        // A value of exactly 0 shows the noData text; otherwise the currency sign is prefixed to
        // the formatted amount.
        tv_volumeCNY.setText(volumeCNY == 0 ? getString(R.string.noData) : getString(R.string.rmb).concat(CommonUtil2.getDoubleStringFormat(volumeCNY)));
        tv_volumeUSD.setText(volumeUSD == 0 ? getString(R.string.noData) : getString(R.string.dollar).concat(CommonUtil2.getDoubleStringFormat(volumeUSD)));

        tv_abstract.setText(exchange.exchangeAbstract);

        tv_country.setText(exchange.countryName);
        tv_web.setText(exchange.exchangeWebsiteAddress);
        tv_rank.setText("No." + exchange.ranking);

        //打开交易所网址
        tv_web.setOnClickListener(view -> {
          Bundle bundle = new Bundle();
          bundle.putString("intent_extra_url", exchange.exchangeWebsiteAddress);
          CommonUtils.startActivity(mActivity, WebActivity.class, bundle);
        });
      }
      else {
        openLoginActicity(result);
      }
    }

    @Override public void onCompleted() {
      super.onCompleted();
      // Runs when the detail request completes and ends any refresh indicator on the list.
      lv.onRefreshComplete();
    }

    @Override public void onError(Throwable e) {
      super.onError(e);

      showToast(R.string.home_fragment_network_error_hint);
    }
  };

  Observer<ResultBean<List<MarketInfoVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<MarketInfoVO>>>("market/market-rest/exchange-market-info") {
    @Override public void onSuccess(ResultBean<List<MarketInfoVO>> result) {
      if(result == null) return;

      if (result.success) {
        // A null or empty pair list leaves mList untouched and appends the empty-state footer to
        // the list instead.
        if(result.data == null || result.data.size() <= 0) {
          //设置footView
          View footer = LayoutInflater.from(SpotDetailActivity.this).inflate(R.layout.spot_detail_foot, null, false);
          lv_child.addFooterView(footer);
        }
        else {
          mList.clear();
          mList.addAll(result.data);
          marketInfoVOAdapter.notifyDataSetChanged();
        }
      }
      else {
        openLoginActicity(result);
      }
    }
  };

  Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/realtime-one-point") {
    @Override public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> result) {
      if (result == null) return;

      if (result.success) {
        // Quote data is merged into the existing rows by CommonUtil2.marketInfoListUpdate, then
        // the adapter redraws them.
        CommonUtil2.marketInfoListUpdate(mList, result.data);
        marketInfoVOAdapter.notifyDataSetChanged();
      }
      else {
        openLoginActicity(result);
      }
    }
  };

  /**
   * Handles exchangeKindRealTime results the same way realtimeOnePointObserver handles its own;
   * onError only defers to the base observer.
   */
  Observer<ResultBean<List<OriginalExchangeInfoVO>>> exchangeKindObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/exchange-kind-real-time") {
    @Override public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> result) {
      if (result == null) return;

      if (result.success) {
        CommonUtil2.marketInfoListUpdate(mList, result.data);
        marketInfoVOAdapter.notifyDataSetChanged();
      }
      else {
        openLoginActicity(result);
      }
    }

    @Override public void onError(Throwable e) {
      super.onError(e);
    }
  };
}
