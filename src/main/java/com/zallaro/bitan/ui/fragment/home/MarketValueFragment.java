/*
 * Shows a paged, sortable list of market entries for one currency code, loaded from the general
 * market endpoint when Constant.EXCHANGE_CODE is "network" and from an exchange-specific endpoint
 * otherwise. Loads start the first time the fragment becomes visible, and again on pull-down, sort
 * change, login change or an exchange-switch event; pull-up appends the next page. The shared
 * pager and isRefresh fields, set before each request, tell the observers whether to replace or
 * append mList. After the first load a StaticHandler message loop runs upData, which alternates
 * between fetching realtime data for the visible rows and zeroing compareValue.
 */
package com.zallaro.bitan.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.MarketInfoVOAdapter;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.SearchMarketInfoForExchangeRequest;
import com.zallaro.bitan.bean.SearchMarketInfoRequest;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.MarketQuotationsSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 看盘 市值
 */
public class MarketValueFragment extends BaseFragment {
    /**
     * These three fields are filled by MarketValueFragment$$ViewBinder and nulled again in
     * onDestroyView, so code that runs after the view is destroyed must null-check them.
     */
    @Bind(R.id.lay_sort_view)
    MarketQuotationsSortView laySortView;
    @Bind(R.id.lay_refresh)
    PullToRefreshListView layRefresh;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;


    /**
     * These keys are written by newInstance and read back in onCreateView, so both places must use
     * the same key.
     */
    private static final String ARG_CURRENCY_CODE = "param1";
    private static final String ARG_MARKET_TYPE = "param2";

    private MarketInfoVOAdapter currencyInfoVOAdapter;
    /**
     * The adapter is built on this same list instance in initUI. Observers therefore change mList
     * in place and call notifyDataSetChanged rather than replacing the list.
     */
    private List<MarketInfoVO> mList;
    private View parentView;
    private MainActivity mActivity;

    /**
     * Sent as pageIndex. It is reset to 1 by initData, onVisible and onEvent, and incremented only
     * by pull-up.
     */
    int pager = 1;//页

    /**
     * True means the next page-list response replaces mList and scrolls to the top; false means it
     * appends.
     */
    private boolean isRefresh = false;
    /**
     * refreshDataWithLoginStatusChanged sets this back to true, so the next onVisible loads again.
     */
    private boolean isFirst = true;//第一次onVisible() 请求数据

    /**
     * 数字币交易市场
     */
    Observer<ResultBean<List<MarketInfoVO>>> marketInfoObserver =  new HttpUtils.RxObserver<ResultBean<List<MarketInfoVO>>>("market/market-rest/market-info-list") {
        @Override
        public void onSuccess(ResultBean<List<MarketInfoVO>> bean) {
            // A null layRefresh means the view was unbound after the request went out, so the
            // response is dropped.
            if (bean == null || layRefresh == null) return;
            layRefresh.onRefreshComplete();

            if(bean.success){

                // On a refresh the old rows are cleared before the new page is added. After a
                // pull-up nothing is cleared, so page 2 lands after page 1.
                if(isRefresh) mList.clear();
                if(bean.data !=null && bean.data.size() >0 ){
                    mList.addAll(bean.data);
                }
                currencyInfoVOAdapter.notifyDataSetChanged();//即使没有数据，也需要刷新数据

                // Only a refresh jumps back to the first row; an appended page keeps the current
                // scroll position.
                if(isRefresh) layRefresh.getRefreshableView().setSelection(0);
            }else{
                // Failed responses go to the activity's openLoginActicity with the whole bean.
                mActivity.openLoginActicity(bean);
            }
            // hasNext controls paging: BOTH keeps pull-up enabled, while PULL_FROM_START disables
            // it once the server reports no more pages. This also runs when success is false.
            layRefresh.setMode(bean.hasNext ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        }

        @Override
        public void onCompleted() {
            super.onCompleted();

            // The spinner is also stopped here, with a null check, because onCompleted can fire
            // after the view was unbound.
            if (layRefresh != null) {
                layRefresh.onRefreshComplete();
            }
        }
    };
    /**
     * 交易所
     */
    Observer<ResultBean<List<MarketInfoVO>>> exchangeMarketObserver =  new HttpUtils.RxObserver<ResultBean<List<MarketInfoVO>>>("market/market-rest/exchange-market-list-sort") {
        // This observer uses the same replace/append and mode logic as marketInfoObserver, but for
        // responses from the exchange endpoint.
        @Override
        public void onSuccess(ResultBean<List<MarketInfoVO>> bean) {
            if (bean == null || layRefresh == null) return;
            layRefresh.onRefreshComplete();
            if(bean.success){

                // isRefresh is true after initData and false after a pull-up, so a refresh
                // replaces the list and a pull-up appends the next page.
                if(isRefresh){
                    mList.clear();
                }
                if(bean.data !=null && bean.data.size() >0 ){
                    mList.addAll(bean.data);
                }
                currencyInfoVOAdapter.notifyDataSetChanged();//即使没有数据，也需要刷新数据

                if(isRefresh){
                    layRefresh.getRefreshableView().setSelection(0);
                }
            }else{
                mActivity.openLoginActicity(bean);
            }
            layRefresh.setMode(bean.hasNext ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        }

        @Override
        public void onCompleted() {
            super.onCompleted();

            if (layRefresh != null) {
                layRefresh.onRefreshComplete();
            }
        }
    };
    /**
     * Handles realtime ticks. It neither clears nor pages the list:
     * CommonUtil2.marketInfoListUpdate merges bean.data into the existing mList, then the list is
     * redrawn.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/exchange-market-real-time") {
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> bean) {
            if (bean == null || layRefresh == null) return;
            if (bean.success) {

                CommonUtil2.marketInfoListUpdate(mList, bean.data);

                currencyInfoVOAdapter.notifyDataSetChanged();

            } else {
                mActivity.openLoginActicity(bean);
            }

        }

    };

    /**
     * This is the server sort code. Each header column maps to a pair of codes in sortType(int).
     * The default 8 matches the column-4 preselection that onCreateView makes when marketType is
     * not 2.
     */
    private int sortType = 8;
    private String currencyCode;// 数字货币
    private int marketType = 1;// 1：行情  2：交易

    /**
     * An empty public constructor is needed so the system can recreate the fragment; arguments
     * travel through newInstance.
     */
    public MarketValueFragment() {
    }


    /**
     * Puts currencyCode and marketType into the arguments Bundle. The values are applied each time
     * onCreateView runs.
     */
    public static MarketValueFragment newInstance(String currencyCode, int marketType) {
        MarketValueFragment fragment = new MarketValueFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENCY_CODE, currencyCode);
        args.putInt(ARG_MARKET_TYPE, marketType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and initUI runs only once per fragment instance. Later calls reuse
        // parentView, so the list, adapter and handler survive view recreation.
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_market_value, container, false);
            ButterKnife.bind(this, parentView);

            initUI();
        }
        LogUtil.LogE(MarketValueFragment.class, "onCreateView");
        // A view can have only one parent. The cached view is detached from the previous container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binding again is required because onDestroyView unbinds and nulls the fields, while
        // parentView is kept.
        ButterKnife.bind(this, parentView);

        if (getArguments() != null) {
            currencyCode = getArguments().getString(ARG_CURRENCY_CODE);
            marketType = getArguments().getInt(ARG_MARKET_TYPE, 1);
            // For marketType 2, column 1 is preselected with code 6. That is the same code
            // sortType(1) picks when setTvViewSelected returns true. Column 4 with code 8 mirrors
            // sortType(4) in the same way.
            if (marketType == 2) {
                laySortView.getTvView(1).setSelected(true);

                laySortView.setTextColor(1);
                sortType = 6;
            } else {
                laySortView.getTvView(4).setVisibility(View.VISIBLE);
                laySortView.getTvView(4).setSelected(true);
                laySortView.setTextColor(4);
                sortType = 8;
            }
        }
        // Display type 1 is set only for the market variant; the adapter's default is left for
        // marketType 2.
        if(marketType == 1 && currencyInfoVOAdapter != null ){
            currencyInfoVOAdapter.setDisPlayType(1);
        }

        // onVisible is called here too, so a fragment that is already visible when its view is
        // created loads at once. Its guards turn the call into a no-op otherwise.
        isPrepared = true; //视图初始化  和  fragment初始化都完成
        onVisible();
        return parentView;

    }
    private Handler mHandler;
    /**
     * Static, holding only weak references, so delayed messages in the queue do not keep the
     * fragment alive. If either referent has been collected, upData is not called and nothing
     * reschedules, so the polling loop ends.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> weakContext;
        private final WeakReference<MarketValueFragment> mParent;

        public StaticHandler(Context context , MarketValueFragment fragmentParent) {
            weakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<MarketValueFragment>(fragmentParent);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context context = weakContext.get();
            final MarketValueFragment fragmentParent = mParent.get();

            if (context != null && fragmentParent != null) {
                fragmentParent.upData();
                super.handleMessage(msg);
            }

        }
    };
    private void initUI() {
        // Created once, because initUI runs only on the first inflate; every delayed message in
        // this class goes through this one handler.
        mHandler = new StaticHandler(getContext(), this);

        ButterKnife.bind(this, parentView);

        // The status panel is put in no-network mode. getData shows or hides it depending on
        // connectivity.
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);

        laySortView.getTvView(1).setVisibility(View.VISIBLE);
        laySortView.setmTextColorSelect(getResources().getColor(R.color.color_151419));
        laySortView.setmTextColorUnSelect(getResources().getColor(R.color.color_AAAAAA));
        laySortView.getTvView(0).setText(R.string.layout_market_sort_by_name);
        // Each header click is passed to sortType, which records the new code and reloads from
        // page 1.
        laySortView.setSortListener(new MarketQuotationsSortView.SortListener() {
            @Override
            public void onClickPosition(int position) {
                sortType(position);
            }
        });

        layRefresh.getRefreshableView().setDivider(null);
        layRefresh.getRefreshableView().setVerticalScrollBarEnabled(false);
        layRefresh.getRefreshableView().setFastScrollEnabled(false);
        mList = new ArrayList<>();
        currencyInfoVOAdapter = new MarketInfoVOAdapter(mActivity , mList);

        layRefresh.setAdapter(currencyInfoVOAdapter);

        // Starts with both directions enabled. After each page response the observers narrow this
        // to pull-down only when hasNext is false.
        layRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down triggers a full reload: page 1, replace mode, current sortType.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Appends the next page; isRefresh=false keeps exchangeMarketObserver from clearing the
                // list.
                isRefresh = false;
                pager++;
                getDataList();
            }
        });
        layRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.LogE(MarketValueFragment.class,"-->" +  position);
                // Row 0 is not backed by mList, so position n maps to mList.get(n - 1). For
                // example, position 1 opens the first item. Positions below 1 or past the list
                // size are ignored.
                if(position < 1 || position > mList.size()) {
                    return;
                }
                UmengAnalyticsHelper.umengEvent(marketType == 1 ? "optional_page_list" : "transaction_page_list");

                MarketInfoVO vo = mList.get(position-1);
                // The display name is overwritten on the shared item from
                // Constant.exchangeOnLineVO: the Chinese setting uses exchangeName; otherwise
                // exchangeNameEN is used, falling back to exchangeName when it is empty.
                if(Constant.exchangeOnLineVO != null){
                    vo.exchangeName = CommonUtil2.langSettingIsChinese() ? Constant.exchangeOnLineVO.exchangeName : (TextUtils.isEmpty(Constant.exchangeOnLineVO.exchangeNameEN) ? Constant.exchangeOnLineVO.exchangeName :  Constant.exchangeOnLineVO.exchangeNameEN);
                }
                CommonUtil2.goToMarketDetailsActivity(mActivity , vo);
            }
        });
    }

    /**
     * setTvViewSelected returns a flag that picks one of the column's two codes: name 1/2, deal
     * 5/6, price 9/10, increase 3/4, market 7/8. For example, position 2 with the flag true gives
     * 10. Each handled position then reloads from page 1; any other position only updates the
     * header.
     */
    private void sortType(int position) {
        boolean isSelect = laySortView.setTvViewSelected(position);
        if (position == 0) {
            UmengAnalyticsHelper.umengEvent(marketType == 1 ? "market_sort_name" : "transaction_sort_name");

            laySortView.setTextColor(0);
            sortType = isSelect ? 2 : 1;
            initData();
        } else if (position == 1) {
            UmengAnalyticsHelper.umengEvent(marketType == 1 ? "market_sort_deal" : "transaction_sort_deal");
            laySortView.setTextColor(1);
            sortType = isSelect ? 6 : 5;
            initData();
        } else if (position == 2) {
            UmengAnalyticsHelper.umengEvent(marketType == 1 ? "market_sort_price" : "transaction_sort_price");
            laySortView.setTextColor(2);
            sortType = isSelect ? 10 : 9;
            initData();
        } else if (position == 3) {
            UmengAnalyticsHelper.umengEvent(marketType == 1 ? "market_sort_increase" : "transaction_sort_increase");
            laySortView.setTextColor(3);
            sortType = isSelect ? 4 : 3;
            initData();
        } else if (position == 4) {
            UmengAnalyticsHelper.umengEvent(marketType == 1 ? "market_sort_market" : "transaction_sort_market");
            laySortView.setTextColor(4);
            sortType = isSelect ? 8 : 7;
            initData();
        }
    }

    /**
     * Every full reload goes through here. It resets paging and switches to replace mode before
     * requesting, and the observers rely on that.
     */
    private void initData() {
        isRefresh = true;
        pager = 1;
        getDataList();
    }
    private   void getDataList(){
        // The exchange code is matched case-insensitively. "network" uses the currency-wide
        // endpoint; any other code is passed to the exchange endpoint.
        if(Constant.EXCHANGE_CODE.equalsIgnoreCase("network")){
            getMarketInfoList();
        } else {
            getMarketInfoList(Constant.EXCHANGE_CODE);
        }
    }

    /**
     * 登录状态发生变化的时候 下次可见时重新加载数据
     */
    public void refreshDataWithLoginStatusChanged() {
        // Only the flag is reset; the reload happens on the next onVisible that passes its guards.
        isFirst = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // parentView is deliberately kept, and only the bound fields are cleared; onCreateView
        // binds them again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            UmengAnalyticsHelper.umengEvent(marketType == 1 ? "market_page" : "transaction_page");
        }
        // upData reads isOnResume together with isVisible to decide whether a tick may send a
        // request.
        isOnResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
    }

    @Override
    protected void onVisible() {
        if(layLoginView != null){
            LogUtil.LogE(MarketValueFragment.class,"-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
            // Loading needs the view prepared, the fragment visible and a pending first load. Any
            // missing condition skips the load and the polling start.
            if (!isPrepared || !isVisible || !isFirst) {
                return;  //是否已经加载过数据
            }
            isFirst = false;
            pager =1;
            isRefresh = true;
            getData();
            LogUtil.LogE(MarketValueFragment.class,"-->onVisible() 加载数据"  );

            // isDelay is set only once, so later visible transitions do not start a second message
            // chain on mHandler.
            if (!isDelay){
                isDelay = true;
                mHandler.sendEmptyMessageDelayed(0 , Constant.DELAY_MILLIS);
            }
        }
    }

    /**
     * 判断网络是否可用，可用时加载数据
     *
     * @return
     */
    private boolean getData() {

        // When offline, the panel is shown and its button re-runs this check. When online, it is
        // hidden and a full reload starts. The return value is always true.
        if (!CommonUtils.isNetworkConnected(getContext())) {

            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
        } else {
            layLoginView.setVisibility(View.GONE);
            initData();
        }
        return true;
    }

    /**
     * 获取数字货币  行情列表 数据
     */
    private void getMarketInfoList() {
        SearchMarketInfoRequest request = new SearchMarketInfoRequest();
        request.currencyCode = currencyCode;//数字货币code

        request.marketType = marketType;// 1：行情  2：交易
        request.pageIndex = pager;
        // Pages hold 30 rows. pager 3, for example, asks for rows 61 to 90 in the server's order.
        request.pageSize = 30;
        request.sortType = sortType;

        ApiClient.getMarketInfoList(mActivity, request, marketInfoObserver);
    }

    /**
     * 获取 交易所 数据
     * @param exchangeCode
     */
    private void getMarketInfoList(String exchangeCode) {
        // This request has exchangeCode where the general request has marketType.
        SearchMarketInfoForExchangeRequest request = new SearchMarketInfoForExchangeRequest();
        request.currencyCode = currencyCode;//数字货币code
        request.exchangeCode = exchangeCode;
        request.pageIndex = pager;
        request.pageSize = 30;
        request.sortType = sortType;

        ApiClient.getMarketInfoList(request, exchangeMarketObserver);
    }





    private boolean isDelay = false;
    private void upData(){
        LogUtil.LogE(MarketValueFragment.class,"isVisible = " + isVisible + "   isOnResume =" + isOnResume );
        // While the fragment is hidden or paused, the tick only reschedules itself. isCanRequest
        // is not toggled, so the request/clear alternation resumes where it stopped.
        if (!(isVisible && isOnResume)) {
            mHandler.sendEmptyMessageDelayed(0 , Constant.DELAY_MILLIS);
            return;
        }
        if(Constant.EXCHANGE_CODE.equalsIgnoreCase("network")){
            realtimeOnePoint();
        } else {
            realtimeOnePoint(Constant.EXCHANGE_CODE);
        }

    }
    /**
     * 实时刷新 列表 数据
     */
    private void realtimeOnePoint() {
        // isCanRequest flips on every tick. Requests therefore go out on every second tick,
        // roughly every 2 × Constant.DELAY_MILLIS, and the ticks in between zero compareValue.
        if (isCanRequest && layRefresh != null) {//分开刷新

            List<String> list = new ArrayList<>();
            int firstVisiblePosition = layRefresh.getRefreshableView().getFirstVisiblePosition();
            int lastVisiblePosition = layRefresh.getRefreshableView().getLastVisiblePosition();
            LogUtil.LogE(MarketValueFragment.class, "firstVisiblePosition = " + firstVisiblePosition + " lastVisiblePosition= " +lastVisiblePosition);
            if(mList != null){
                int position = 0;
                // Visible rows are mapped to list indexes. With the first visible row 0, indexes
                // equal rows, so rows 0..5 give 0..5. Otherwise one is subtracted, so rows 3..8
                // give indexes 2..7. A negative first position ends the loop at once.
                for(int i = firstVisiblePosition ;i >= 0 && i <= lastVisiblePosition ;i++){
                    if(firstVisiblePosition == 0){
                        position = i;
                    }else{
                        position = i -1;
                    }
                    // Visible rows past the end of mList are skipped, so only existing items
                    // contribute their kind.
                    if(position < mList.size()){
                        list.add(mList.get(position).kind);
                    }

                }
            }
            // No request is sent when no visible row maps to an item, for example on an empty
            // list.
            if (list.size() > 0) {
                ApiClient.realtimeOnePoint(mActivity , marketType ,list, realtimeOnePointObserver);
            }
        } else {//清除价格
            LogUtil.LogE(MarketValueFragment.class, "假刷新");
            if (mList != null) {

                for (int i = 0; i < mList.size(); i++) {
                    MarketInfoVO vo = mList.get(i);
                    if (vo != null) {
                        // Every item's compareValue is reset, not just the visible ones, and the
                        // list is redrawn.
                        vo.compareValue = 0;
                    }
                }
                currencyInfoVOAdapter.notifyDataSetChanged();
            }
        }
        // The toggle runs whichever branch was taken, including when layRefresh was null.
        isCanRequest = !isCanRequest;

        // Each tick schedules the next one. The chain stops only when the handler's weak
        // references are cleared.
        mHandler.sendEmptyMessageDelayed(0 , Constant.DELAY_MILLIS);

    }
    /**
     * 实时刷新 列表 数据  交易所
     */
    private void realtimeOnePoint(String exchangeCode) {
        // Same alternation as realtimeOnePoint(), but the codes of visible rows go to the exchange
        // realtime endpoint together with exchangeCode.
        if (isCanRequest && layRefresh != null) {//分开刷新

            List<String> list = new ArrayList<>();
            int firstVisiblePosition = layRefresh.getRefreshableView().getFirstVisiblePosition();
            int lastVisiblePosition = layRefresh.getRefreshableView().getLastVisiblePosition();
            LogUtil.LogE(MarketValueFragment.class, "firstVisiblePosition = " + firstVisiblePosition + " lastVisiblePosition= " +lastVisiblePosition);
            if(mList != null){
                int position = 0;
                for(int i = firstVisiblePosition ;i >= 0 && i <= lastVisiblePosition ;i++){
                    if(firstVisiblePosition == 0){
                        position = i;
                    }else{
                        position = i -1;
                    }
                    // Row positions past the list's end are skipped here as well.
                    if(position < mList.size()){
                        list.add(mList.get(position).kind);
                    }

                }
            }
            if (list.size() > 0) {
                ApiClient.exchangeMarketRealTime(mActivity, marketType ,list, exchangeCode, realtimeOnePointObserver);
            }
        } else {//清除价格
            LogUtil.LogE(MarketValueFragment.class ,"假刷新");
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    MarketInfoVO vo = mList.get(i);
                    if(vo != null){
                        vo.compareValue = 0;
                    }
                }
                currencyInfoVOAdapter.notifyDataSetChanged();
            }
        }
        // Flipping here keeps the two realtime variants on one shared alternation.
        isCanRequest = !isCanRequest;
        mHandler.sendEmptyMessageDelayed(0 ,Constant.DELAY_MILLIS);

    }

    /**
     * Reacts to exchange-switch events posted on the event bus.
     */
    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {// 切换交易所时重新加载数据
        // Only businessType 14 is handled. The load starts again at page 1 and replaces the list,
        // whatever the last action was.
        if( event != null && event.businessType == 14){
            // An empty message is ignored, so no reload happens without an exchange code.
            if(!TextUtils.isEmpty(event.message)){
                pager = 1; isRefresh = true;// the new exchange's list starts again at page 1
                if(event.message.equalsIgnoreCase("network")){//网络的时候进行加载数据，其余都从交易所成分中取
                    getMarketInfoList();
                } else {
                    getMarketInfoList(event.message);
                }
            }
        }
    }
}
