/*
 * Shows the user's watch list of currencies and keeps its quotes moving. queryOptionalList fetches
 * the group list, and setList turns it into MarketInfoVO rows in mList. realtimeOnePoint then
 * sends quote requests in up to three groups, whose observers merge prices into mList and into
 * mListCopy, the sorted copy shown while the rose sort is active. A handler holding weak
 * references drives a repeating timer through upData, which alternates real requests with ticks
 * that only clear compareValue. The login state saved in onPause and checked in onResume, the
 * visibility callback and EventBus events decide when the list is loaded again.
 */
package com.zallaro.bitan.ui.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.MarketInfoVOAdapter;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.MarketQuotationsOptionalSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 自选
 */
public class OptionalFragment extends BaseFragment {
    /**
     * Covers the list with the not-logged-in, no-network or no-data state, and is hidden once rows
     * are shown.
     */
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    /**
     * Header tabs: 0 opens the drawer and shows the group name, 1 restores server order, and 3
     * sorts by rose.
     */
    @Bind(R.id.lay_sort_view)
    MarketQuotationsOptionalSortView laySortView;
    /**
     * 数字货币。
     */
    @Bind(R.id.list_virtual_currency)
    ListView listVirtualCurrency;

    /**
     * Kept across onCreateView calls, so the layout is inflated and initUI runs only once per
     * fragment instance.
     */
    private View parentView;

    /**
     * 数字货币适配器。
     */
    private MarketInfoVOAdapter marketInfoVOAdapter;
    /**
     * Rows in server order. setList refills this same object, so the adapter and the click
     * listener never need a new reference.
     */
    private List<MarketInfoVO> mList;
    private MainActivity mActivity;
    /**
     * Last tab passed to sortType. setList replays it after every reload, and event type 4 resets
     * it to 0.
     */
    private int mPosition;
    /**
     * Lets onVisible load the list once. A login change or event type 4 sets it again, so the next
     * visible moment reloads.
     */
    private boolean isFirst = true;


    private Handler mHandler;
    /**
     * Keeps onVisible from starting a second timer cycle, since each tick already schedules the
     * next one.
     */
    private boolean isDelay = false;

    /**
     * Deep copy sorted by rose, set only while tab 3 is active and null otherwise. Clicks and
     * quote updates use it when it is present.
     */
    private List<MarketInfoVO> mListCopy;

    /**
     * Found in the activity's layout rather than this fragment's, so it is looked up after the
     * view is created.
     */
    private DrawerLayout drawerLayout;

    private TextView tvGroupName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == parentView) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_optional, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }
        // A reused view can still be attached to the previous container, and a view that has a
        // parent cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (null != parent) {
            parent.removeView(parentView);
        }
        // Binds on every call because onDestroyView unbinds and nulls the view fields, while
        // parentView itself is kept.
        ButterKnife.bind(this, parentView);

        isPrepared = true;
        // onVisible checks isPrepared, so calling it here lets a load happen as soon as the view
        // exists if the fragment is already visible.
        onVisible();

        return parentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
    }

    /**
     * 初始化UI界面。
     */
    private void initUI() {
        // The handler reaches the fragment only through weak references, so queued timer messages
        // don't keep it reachable.
        mHandler = new StaticHandler(getContext(), OptionalFragment.this);
        // drawerLayout is set in onViewCreated, which runs after this, so it is available by the
        // time a tab is tapped.
        laySortView.setSortListener(position -> {
            if (position == 0) {
                drawerLayout.openDrawer(Gravity.START);
            }
            sortType(position);
        });
        laySortView.setmTextColorSelect(getResources().getColor(R.color.color_151419));
        laySortView.setmTextColorUnSelect(getResources().getColor(R.color.color_999999));
        laySortView.getTvView(1).setVisibility(View.VISIBLE);
        laySortView.setTextColor(0, false);

        tvGroupName = laySortView.getTvView(0);


        listVirtualCurrency.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.LogE(MarketValueFragment.class, "-->" + position);
            // mListCopy, when set, is a copy of mList with the same size, so this bound check
            // holds for whichever list is shown.
            if (position < mList.size()) {
                UmengAnalyticsHelper.umengEvent("optional_page_list");
                CommonUtil2.goToMarketDetailsActivity(mActivity, mListCopy != null ? mListCopy.get(position) : mList.get(position));
            }
        });

        mList = new ArrayList<>();
        // The adapter keeps mList itself. setList refills that list and then hands it to the
        // adapter again.
        marketInfoVOAdapter = new MarketInfoVOAdapter(mActivity, mList, 4);
        listVirtualCurrency.setAdapter(marketInfoVOAdapter);

        //请求自选列表数据
        queryOptionalList();

    }

    /**
     * Applies a header tab. Tab 0 only restores the group name, because the listener opens the
     * drawer. Tab 1 shows mList in server order, tab 3 shows a sorted copy, and any other position
     * only changes the header's selection.
     */
    private void sortType(int position) {
        mPosition = position;
        boolean isSelect = laySortView.setTvViewSelected(position);
        if (position == 0) {
            tvGroupName.setText(Constant.GROUP_NAME);
            laySortView.setTextColor(0);
        } else if (position == 1) {
            laySortView.setTextColor(1);
            // mListCopy is dropped, so clicks and quote updates go back to mList.
            marketInfoVOAdapter.setList(mList);
            mListCopy = null;
        } else if (position == 3) {
            laySortView.setTextColor(3);
            try {
                // A fresh copy on every sort, so reloaded rows show in it. If the copy fails, the
                // list stays unsorted.
                mListCopy = CommonUtil2.deepCopy(mList);
            } catch (IOException | ClassNotFoundException e) {
                mListCopy = null;
            }
            if (mListCopy != null) {
                // isSelect is the selection state returned for this tap. When isSelect is true, a larger
                // rose sorts first: 5 comes before 2. When false, 2 comes before 5. Equal values
                // compare as 0.
                Collections.sort(mListCopy, (o1, o2) -> {
                    int result = -1;
                    if (o1.rose == o2.rose) {
                        result = 0;
                    } else {
                        if (o1.rose > o2.rose) {
                            result = isSelect ? -1 : 1;
                        } else {
                            result = !isSelect ? -1 : 1;
                        }
                    }
                    return result;
                });
                // Only the adapter sees the sorted copy; mList keeps server order so that tab 1
                // can bring it back.
                marketInfoVOAdapter.setList(mListCopy);
            }
        }

    }

    public void refreshDataWithLoginStatusChanged() {
        // Setting isFirst lets the next onVisible reload as well, on top of the reload done here.
        isFirst = true;
        //根据登录状态刷新界面。
        showOptionalList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view fields are cleared; parentView survives and is bound again in
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rewritten from Constant.GROUP_NAME on each resume, the same value the list request
        // sends.
        tvGroupName.setText(Constant.GROUP_NAME);
        if (isVisible) {
            UmengAnalyticsHelper.umengEvent("optional_page");
        }
        isOnResume = true;
        // The first resume has no login state saved by onPause yet, so only later resumes make the
        // comparison.
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            boolean isLogin = mActivity.isLogin();
            //如果登录状态改变则重新刷新数据。
            if (onPauseIsLogin != isLogin) {
                refreshDataWithLoginStatusChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved for the comparison in onResume. Setting isOnResume to false makes upData only
        // reschedule while paused.
        onPauseIsLogin = mActivity.isLogin();
        isOnResume = false;
    }

    @Override
    protected void onVisible() {
        //已经初始化完成，并显示给用户才请求数据。
        if (null != layLoginView && isPrepared && isVisible && isFirst) {
            // Cleared before loading, so later visibility changes don't trigger another load.
            isFirst = false;
            showOptionalList();
            if (!isDelay) {
                isDelay = true;
                // One message 0 starts the cycle; StaticHandler calls upData, which sends the next
                // message.
                mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
            }

        }
    }


    /**
     * 根据事件类型重新请求自选列表数据，类型4时重置状态。
     */
    @Override
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        // Types 1, 2, 3, and 15 with a non-empty message reload the list, and type 4 resets state.
        // Any other type is ignored.
        if (null != messageEvent) {
            if (messageEvent.businessType == 2) {

                //请求自选列表数据
                queryOptionalList();
            } else if (messageEvent.businessType == 1) {
                //请求自选列表数据
                queryOptionalList();
            } else if (messageEvent.businessType == 4) {
                // With mPosition at 0, the next setList replays only tab 0, so the list comes back
                // in server order. isFirst lets the next onVisible load again.
                isFirst = true;
                mListCopy = null;
                mPosition = 0;
            } else if (messageEvent.businessType == 3) {
                //请求自选列表数据
                queryOptionalList();
            } else if (messageEvent.businessType == 15) {
                if (!TextUtils.isEmpty(messageEvent.message)) {
                    queryOptionalList();
                }
            }

        }

    }

    /**
     * 根据是否登陆显示不同界面。
     */
    private boolean showOptionalList() {
        // The returned flag reports login alone, whether or not the network is connected.
        boolean isLogin = false;
        if (mActivity.isLogin()) {
            isLogin = true;
            //判断网络是否可用。
            if (!CommonUtils.isNetworkConnected(getContext())) {
                layLoginView.setVisibility(View.VISIBLE);
                layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
                // The retry button runs the same check again, so the list loads once the network
                // is back.
                layLoginView.setBtnOnClickListener(v -> showOptionalList());
            } else {
                layLoginView.setVisibility(View.GONE);
                // The list is requested only when the user is logged in and online.
                queryOptionalList();
            }
        } else {
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NOT_LOGIN);
            layLoginView.setBtnOnClickListener(v -> {
                UmengAnalyticsHelper.umengEvent("optional_login");
                CommonUtil2.goToLogin(mActivity);
            });
        }
        return isLogin;
    }

    /**
     * 请求自选列表数据
     */
    private void queryOptionalList() {
        // The result arrives in extendObserver, which passes successful data to setList.
        ApiClient.userExtendGroupList(Constant.GROUP_NAME,extendObserver);
    }

    Observer<ResultBean<List<UserCurrencyGroupVO>>> extendObserver = new HttpUtils.RxObserver<ResultBean<List<UserCurrencyGroupVO>>>("market/market-rest/user-extend-group-list") {
        @Override
        public void onSuccess(ResultBean<List<UserCurrencyGroupVO>> value) {
            // A null or unsuccessful response leaves mList and the screen as they were.
            if (value != null) {
                if (value.success) {
                    setList(value.data);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    /**
     * Rebuilds mList in place from the group entries. Kind, kind code and kind name come from
     * CommonUtil2 helpers, and the exchange fields are copied. No quotes are set here;
     * realtimeOnePoint fetches them. A null or empty list gives an empty mList and the no-data
     * state.
     */
    private void setList(List<UserCurrencyGroupVO> list) {
        mList.clear();
        if (null != list && list.size() > 0) {
            for (UserCurrencyGroupVO vo : list) {
                MarketInfoVO marketInfoVO = new MarketInfoVO();
                marketInfoVO.kind = CommonUtil2.getKind(vo);
                marketInfoVO.kindCode = CommonUtil2.getKindCode(vo);
                marketInfoVO.kindName = CommonUtil2.getKindName(vo);
                marketInfoVO.exchangeCode = vo.exchangeCode;
                marketInfoVO.exchangeName = vo.exchangeName;
                mList.add(marketInfoVO);
            }
        }
        marketInfoVOAdapter.setList(mList);
        // The adapter shows mList again, so clicks read it too; a rose sort copies it anew below.
        mListCopy = null;
        // An empty list shows the no-data state and skips the quote request.
        if (mList.size() == 0) {
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
        } else {
            layLoginView.setVisibility(View.GONE);
            // false asks once; true would schedule another tick, so each successful list load would
            // add a timer message on top of the running cycle.
            realtimeOnePoint(false);

        }
        // The sort is applied again with the saved position, so a rose sort survives a list
        // refresh. sortType toggles the header, so it is toggled here first and the direction
        // stays.
        laySortView.setTvViewSelected(mPosition);
        sortType(mPosition);
    }

    /**
     * Timer tick. When the fragment is visible and resumed, it hands over to
     * realtimeOnePoint(true), which requests or fades and then reschedules. Otherwise it only
     * reschedules, so the cycle keeps running without network traffic.
     */
    private void upData() {
        LogUtil.LogE(OptionalFragment.class, "isVisible = " + isVisible + "   isOnResume =" + isOnResume);
        if (isVisible && isOnResume) {
            realtimeOnePoint(true);
        } else {
            mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
        }
    }

    private void realtimeOnePoint(boolean isCycle) {
        if (!isCycle) {
            // 将isCanRequest设置为true，本次请求后下一次走假刷新
            isCanRequest = true;
        }
        if (isCanRequest) {
            // Rows are split by kind. A kind without "/", such as X, goes to type 1. X/Y on
            // exchange network goes to type 2, and X/Y on exchange E becomes E_X/Y for type 3.
            List<String> currencyCodes = new ArrayList<>();
            List<String> networkCurrencyCodes = new ArrayList<>();
            List<String> exchangeCurrencyCodes = new ArrayList<>();
            if (null != mList) {
                for (int i = 0; i < mList.size(); i++) {
                    MarketInfoVO marketInfoVO = mList.get(i);
                    // Rows without a kind get no quote request.
                    if (marketInfoVO.kind != null) {
                        if (marketInfoVO.kind.contains("/")) {
                            if (marketInfoVO.exchangeCode.equalsIgnoreCase("network")) {
                                networkCurrencyCodes.add(marketInfoVO.kind);
                            } else {
                                exchangeCurrencyCodes.add(marketInfoVO.exchangeCode + "_" + marketInfoVO.kind);
                            }
                        } else {
                            currencyCodes.add(marketInfoVO.kind);
                        }

                    }
                }
            }
            // Each group is sent only when it is non-empty, so a list of plain kinds sends a
            // single request.
            if (currencyCodes.size() > 0) {
                LogUtil.LogE(OptionalFragment.class, "kindList.size() = " + currencyCodes.size());
                getData(mActivity, 1, currencyCodes);
            }
            if (networkCurrencyCodes.size() > 0) {
                LogUtil.LogE(OptionalFragment.class, "kindList2.size() = " + networkCurrencyCodes.size());
                getData(mActivity, 2, networkCurrencyCodes);
            }

            if (exchangeCurrencyCodes.size() > 0) {
                LogUtil.LogE(OptionalFragment.class, "kindList3.size() = " + exchangeCurrencyCodes.size());
                getData(mActivity, 3, exchangeCurrencyCodes);
            }
        } else {
            LogUtil.LogE(OptionalFragment.class, "假刷新");
            if (null != mList) {
                for (int i = 0; i < mList.size(); i++) {
                    MarketInfoVO marketInfoVO = mList.get(i);
                    if (null != marketInfoVO) {
                        // Zeroing compareValue and notifying the adapter redraws the rows without
                        // any request.
                        marketInfoVO.compareValue = 0;

                    }
                }
                // The rose sort shows its copy, whose prices fade the same way.
                if (null != mListCopy) {
                    for (MarketInfoVO copyVO : mListCopy) {
                        copyVO.compareValue = 0;
                    }
                }
                marketInfoVOAdapter.notifyDataSetChanged();
            }
        }
        // Example: setList calls with false, so isCanRequest is forced true, a request goes out
        // and the flag flips to false. The next tick fades and flips it to true, and the tick
        // after that requests again.
        isCanRequest = !isCanRequest;

        if (isCycle) {
            // 开始一个循环
            mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
        }
    }

    /**
     * marketType selects the endpoint. 1 and 2 share realtimeOnePoint and its observer. 3 uses
     * exchangeKindRealTime. Any other value sends nothing.
     */
    private void getData(Context context, Integer marketType, List<String> kindList) {
        // Comparing the Integer with an int literal unboxes it, so values compare by number.
        if (marketType == 1) {
            //不含"/"的币种请求
            ApiClient.realtimeOnePoint(context, marketType, kindList,realtimeOnePointObserver);
        } else if (marketType == 2) {
            //network的币种请求
            ApiClient.realtimeOnePoint(context, marketType, kindList,realtimeOnePointObserver);
        } else if (marketType == 3) {
            //交易所币种请求
            ApiClient.exchangeKindRealTime(kindList, exchangeKindObserver);
        }
    }

    /**
     * Successful results merge into both lists and redraw. An unsuccessful one goes, as the whole
     * result, to the activity's openLoginActicity.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> exchangeKindObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/user-extend-group-list") {
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> value) {
            if (value != null) {
                if (value.success) {
                    CommonUtil2.marketInfoListUpdate(mList, value.data);
                    // The rose sort shows its copy, which takes the same quotes.
                    CommonUtil2.marketInfoListUpdate(mListCopy, value.data);
                    marketInfoVOAdapter.notifyDataSetChanged();
                } else {
                    mActivity.openLoginActicity(value);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Shared by types 1 and 2, so the quotes for both groups are merged the same way into mList
     * and mListCopy.
     */
    Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/realtime-one-point") {
        @Override
        public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> value) {
            if (value != null) {
                // After onDestroyView unbinds, this field is null, so responses that arrive late
                // are dropped.
                if (null != listVirtualCurrency) {
                    if (value.success) {
                        CommonUtil2.marketInfoListUpdate(mList, value.data);
                        // The rose sort shows its copy, which takes the same quotes.
                        CommonUtil2.marketInfoListUpdate(mListCopy, value.data);
                        marketInfoVOAdapter.notifyDataSetChanged();
                    } else {
                        mActivity.openLoginActicity(value);
                    }
                }
            }

        }
    };


    /**
     * Every message, whatever its content, leads to one upData call.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> weakContext;
        private final WeakReference<OptionalFragment> mParent;

        public StaticHandler(Context context, OptionalFragment parent) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = weakContext.get();
            OptionalFragment fragment = mParent.get();
            // Returning here sends no next message, so the timer cycle stops once the context or
            // the fragment is collected.
            if (context == null || fragment == null) {
                return;
            }
            fragment.upData();
            super.handleMessage(msg);
        }
    }
}
