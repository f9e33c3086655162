/*
 * Shows the market quotes for one currency code or trading pair inside MarketDetailsActivity,
 * loading the list once when the fragment first becomes visible. onCreateView inflates the view
 * once, reuses it, and reads the kind and display flag from the arguments. getData then picks the
 * pair or currency endpoint, and its observer either fills the shared list or shows the empty,
 * offline or failure panel. After the first load, a Handler message loops through upData and
 * realtimeOnePoint every Constant.DELAY_MILLIS. realtimeOnePoint alternates between real price
 * requests for the visible rows and a local redraw.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullRefreshRecyclerViewV;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.MarketInfoAdapter;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.interfaces.OnItemClickListener;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 行情页-交易所页面
 */
public class MarketFragment extends BaseFragment {
    /**
     * The generated binder fills these fields and sets them to null on unbind, which is why the
     * callbacks and onVisible guard against null.
     */
    @Bind(R.id.lay_refresh)
    PullRefreshRecyclerViewV layRefresh;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.lay_login_view_out)
    NestedScrollView layLoginViewOut;

    /**
     * Argument keys written by newInstance and read back in onCreateView each time the view is
     * created.
     */
    private static final String ARG_KIND = "param1";
    private static final String ARG_IS_ONLY_CURRENCY_CODE = "param2";
    private View parentView;
    private String kind;  //币种代码或交易对（含"/"）
    /**
     * Cleared on the first load, so getData runs from onVisible at most once per fragment
     * instance.
     */
    private boolean isFirst = true;
    private MarketDetailsActivity mActivity;
    private List<MarketInfoVO> mList;
    private MarketInfoAdapter currencyInfoVOAdapter;
    private Handler mHandler;
    private boolean isOnlyCurrencyCode;// 是否只显示币种
    private LinearLayoutManager linearLayoutManager;
    /**
     * Keeps onVisible from starting a second delayed-refresh chain on top of the one already
     * scheduled.
     */
    private boolean isDelay = false;

    public MarketFragment() {
    }

    /**
     * Arguments are stored in a Bundle so kind and the display flag survive recreation of the
     * fragment.
     */
    public static MarketFragment newInstance(String kind, boolean isOnlyCurrencyCode) {
        MarketFragment fragment = new MarketFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        args.putBoolean(ARG_IS_ONLY_CURRENCY_CODE, isOnlyCurrencyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once; later calls reuse the cached parentView and
        // its adapter and list.
        if (parentView == null) {
            mActivity=(MarketDetailsActivity)getActivity();
            parentView = inflater.inflate(R.layout.fragment_market, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }
        ViewGroup parent = (ViewGroup) parentView.getParent();
        // A reused view may still be attached to its old container, and returning a view that
        // already has a parent would fail when it is added again.
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Rebinding is needed because onDestroyView unbinds and nulls the fields while parentView
        // stays cached.
        ButterKnife.bind(this, parentView);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_KIND);
            isOnlyCurrencyCode = getArguments().getBoolean(ARG_IS_ONLY_CURRENCY_CODE, false);
            if (currencyInfoVOAdapter != null) {
                currencyInfoVOAdapter.setOnlyCurrencyCode(isOnlyCurrencyCode);
            }
        }
        // Tries the first load here as well, since visibility may have been signalled before the
        // views existed.
        isPrepared = true;
        onVisible();
        return parentView;
    }

    private void initUI() {
        // The handler holds only weak references, so a pending refresh message does not keep this
        // fragment reachable.
        mHandler = new StaticHandler(getContext(),this);
        ButterKnife.bind(this, parentView);
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
        // The panel's button retries the same request that getData made.
        layLoginView.setBtnOnClickListener(view -> getData());
        mList = new ArrayList<>();
        // The adapter displays mList itself, so code elsewhere changes mList and then calls
        // notifyDataSetChanged.
        currencyInfoVOAdapter = new MarketInfoAdapter(mActivity, mList,R.color.transparent);
        currencyInfoVOAdapter.setDisPlayType(3);
        currencyInfoVOAdapter.setAppendKindEnd(true);
        layRefresh.setAdapter(currencyInfoVOAdapter);
        // Pull-to-refresh is off; the data only updates through getData and the timed refresh.
        layRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        currencyInfoVOAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mList directly because that is the list the adapter shows.
                CommonUtil2.goToMarketDetailsActivity(mActivity,mList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Kept so realtimeOnePoint can find which rows are currently on screen.
        linearLayoutManager = (LinearLayoutManager) layRefresh.getRefreshableView().getLayoutManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued refresh; setting the handler to null makes delayedRefresh a no-op,
        // which ends the loop.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // upData reads this flag to decide whether to request prices or just reschedule.
        isOnResume=true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume=false;
    }

    /**
     * 可见时，首次加载数据
     */
    @Override
    protected void onVisible() {
        // Before binding or after unbind this field is null, so nothing runs then.
        if (layLoginViewOut != null) {
            LogUtil.LogE(MarketFragment.class, "-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
            if (isPrepared && isVisible && isFirst) {
                isFirst = false;
                // With no kind argument nothing is requested, and the refresh loop is never
                // started.
                if (kind != null) {
                    getData();
                    LogUtil.LogE(MarketFragment.class, "-->onVisible() 加载数据");
                    if (!isDelay) {
                        isDelay = true;
                        delayedRefresh();
                    }
                }
            }
        }
    }


    /**
     * 请求数据
     */
    private void getData() {
        // With no connection the panel is switched to the no-network state and shown, and no
        // request is made.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginViewOut.setVisibility(View.VISIBLE);
        } else {
            layLoginViewOut.setVisibility(View.GONE);
            // A kind containing a slash, such as "BTC/USDT", is a trading pair and uses the pair
            // endpoint; a bare code such as "BTC" uses the currency endpoint.
            if (kind.contains("/")) {
                ApiClient.trandPairExchangeInfo(mActivity, kind, getObserver("market/market-rest/trand-pair-exchange-info"));
            } else {
                ApiClient.currencyExchangeInfo(mActivity, kind, getObserver("market/market-rest/currency-exchange-info"));
            }
        }
    }

    /**
     * The tag string is passed through to HttpUtils.RxObserver along with the request.
     */
    public Observer<ResultBean<List<MarketInfoVO>>> getObserver(String tag) {
        return new HttpUtils.RxObserver<ResultBean<List<MarketInfoVO>>>(tag) {
            @Override
            public void onSuccess(ResultBean<List<MarketInfoVO>> bean) {
                // Results that arrive after the view was unbound are ignored.
                if (bean != null && layRefresh != null) {
                    layRefresh.onRefreshComplete();
                    if (bean.success) {
                        // A successful but empty or null result counts as no quotation and shows
                        // that panel.
                        if (bean.data == null || bean.data.size() <= 0) {
                            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_QUOTATION);
                            layLoginViewOut.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new MessageEvent(kind, 9)); // names the kind, so only its own details screen drops the tab
                        } else {
                            layLoginViewOut.setVisibility(View.GONE);
                            // New rows are appended to the shared list that the adapter and
                            // realtimeOnePoint both read.
                            mList.addAll(bean.data);
                            currencyInfoVOAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An unsuccessful response goes to the activity's openLoginActicity, which
                        // receives the whole bean.
                        mActivity.openLoginActicity(bean);
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (layRefresh != null) {
                    layRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (layLoginView != null) {
                    // Network or parse failures switch the panel to load-failed; each view is
                    // null-checked because the fragment may already be unbound.
                    layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.LOAD_FAILED);
                }
                if (layLoginViewOut != null) {
                    layLoginViewOut.setVisibility(View.VISIBLE);
                }
            }
        };
    }


    //================================================更新数据的分隔线======================================================

    private void upData() {
        LogUtil.LogE(MarketFragment.class, "isVisible = " + isVisible + "   isOnResume =" + isOnResume);
        // When the fragment is hidden or paused, the tick makes no request and only reschedules
        // itself, so the loop keeps running quietly.
        if (isVisible && isOnResume) {
            realtimeOnePoint();
        }else {
            delayedRefresh();
        }
    }

    private void delayedRefresh() {
        if (mHandler != null) {
            // Message what 0 is the same code that onDestroy removes.
            mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
        }
    }

    private void realtimeOnePoint() {
        // isCanRequest flips at the end of every call, so ticks alternate. One tick sends
        // requests; the next, the fake refresh, sets every row's compareValue to 0 and redraws.
        if (isCanRequest) {
            List<String> currencyKinds = new ArrayList<>();
            List<String> networkPairKinds = new ArrayList<>();
            List<String> exchangePairKinds = new ArrayList<>();
            if (mList != null) {
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                LogUtil.LogE(MarketFragment.class, "firstVisiblePosition = " + firstVisiblePosition + " lastVisiblePosition= " + lastVisiblePosition);
                while (true){
                    // The loop stops on a negative position (nothing laid out), on a position past
                    // the list, or after the last visible row. For example, first=2, last=5 with 4
                    // rows reads rows 2 and 3 and stops at 4.
                    if (firstVisiblePosition<0||firstVisiblePosition>=mList.size()||firstVisiblePosition>lastVisiblePosition){
                        break;
                    }
                    MarketInfoVO marketInfoVO = mList.get(firstVisiblePosition);
                    // Rows are split three ways. "BTC" is a currency; "BTC/USDT" with exchange
                    // code "network" is a network pair; with exchange code "X" it is sent as
                    // "X_BTC/USDT".
                    if (marketInfoVO.kind != null) {
                        if (marketInfoVO.kind.contains("/")) {
                            if (marketInfoVO.exchangeCode.equalsIgnoreCase("network")) {
                                networkPairKinds.add(marketInfoVO.kind);
                            } else {
                                exchangePairKinds.add(marketInfoVO.exchangeCode + "_" + marketInfoVO.kind);
                            }
                        } else {
                            currencyKinds.add(marketInfoVO.kind);
                        }
                    }
                    firstVisiblePosition++;
                }
            }
            //每种类型单独请求
            if (currencyKinds.size() > 0) {
                LogUtil.LogE(MarketFragment.class, "kindList.size() = " + currencyKinds.size());
                ApiClient.realtimeOnePoint(null, 1, currencyKinds,realtimeOnePointObserver);
            }
            if (networkPairKinds.size() > 0) {
                LogUtil.LogE(MarketFragment.class, "kindList2.size() = " + networkPairKinds.size());
                ApiClient.realtimeOnePoint(null, 2, networkPairKinds,realtimeOnePointObserver);
            }
            if (exchangePairKinds.size() > 0) {
                LogUtil.LogE(MarketFragment.class, "kindList3.size() = " + exchangePairKinds.size());
                ApiClient.exchangeKindRealTime(exchangePairKinds,exchangeKindObserver);
            }
        }else {
            LogUtil.LogE(MarketFragment.class, "假刷新");
            if (mList!=null){
                for (int i=0;i<mList.size();i++){
                    MarketInfoVO marketInfoVO=mList.get(i);
                    if (marketInfoVO!=null){
                        marketInfoVO.compareValue = 0;
                    }
                }
                currencyInfoVOAdapter.notifyDataSetChanged();
            }
        }
        // The flag flips and the next tick is queued on both branches, so the loop continues
        // whether or not any request was sent.
        isCanRequest = !isCanRequest;
        delayedRefresh();
    }

    /**
     * Merges the returned prices into the existing rows of mList through
     * CommonUtil2.marketInfoListUpdate, then redraws the list.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/realtime-one-point"){
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> bean) {
            if (bean!=null&&layRefresh!=null){
                if (bean.success) {
                    CommonUtil2.marketInfoListUpdate(mList, bean.data);
                    currencyInfoVOAdapter.notifyDataSetChanged();
                } else {
                    mActivity.openLoginActicity(bean);
                }
            }
        }
    };

    /**
     * Handles the results for exchange-specific pairs in the same way, merging them into mList.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> exchangeKindObserver=new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/user-extend-group-list"){
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> bean) {
            if (bean!=null){
                if (bean.success) {
                    CommonUtil2.marketInfoListUpdate(mList, bean.data);
                    currencyInfoVOAdapter.notifyDataSetChanged();
                } else {
                    mActivity.openLoginActicity(bean);
                }
            }
        }
    };

    /**
     * Static so the handler has no implicit reference to the fragment; both the context and the
     * fragment are reached through WeakReference.
     */
    private static class StaticHandler extends Handler{
        private final WeakReference<Context> weakContext;
        private final WeakReference<MarketFragment> mParent;
        public StaticHandler(Context context, MarketFragment fragment){
            weakContext = new WeakReference<Context>(context);
            mParent=new WeakReference<MarketFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context=weakContext.get();
            MarketFragment fragment=mParent.get();
            // If either referent has been collected, the message is dropped and upData is not
            // called, so no further tick is scheduled.
            if (context!=null&&fragment!=null){
                fragment.upData();
                super.handleMessage(msg);
            }
        }
    }
}
