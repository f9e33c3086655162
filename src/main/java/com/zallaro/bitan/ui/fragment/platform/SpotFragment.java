/*
 * Shows a paged, pull-to-refresh list of exchanges and opens a detail screen when a row is tapped.
 * The view is inflated and wired once, then reused by later onCreateView calls; on first creation
 * it checks connectivity and either shows a retry view or requests page 1. Pull-down restarts from
 * page 1, while pull-up requests the next page as long as currentPage is below totalPages, and
 * both use one shared observer. The isRefresh flag, set just before each request, tells that
 * observer whether to replace the adapter rows and store totalPages, or to hand the rows to the
 * adapter's reLoadData and roll currentPage back on failure.
 */
package com.zallaro.bitan.ui.fragment.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.SpotAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotDetailActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.List;

/**
 * 交易所.
 */
public class SpotFragment extends Fragment {

    @Bind(R.id.fragment_platForm_lv)
    PullToRefreshListView lv;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    private View parentView;
    private BaseActivity mActivity;
    private SpotAdapter adapter;
    /**
     * Page count from the latest successful refresh reply; while it stays 0, pull-up never
     * requests another page.
     */
    private int totalPages = 0;
    private int currentPage = 1;
    private boolean isFirst = true;

    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parentView is kept across onCreateView calls, so inflation, listeners and the first load
        // run only while it is still null.
        if (parentView == null) {
            mActivity = (BaseActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_spot, container, false);
            initView();
            initListener();
            showOptionalList();
        }
        // A cached view may still be attached to its old container, so it is detached first;
        // adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binding runs again on every call because onDestroyView unbinds the fields while
        // parentView is kept.
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    private void initListener() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPages 3, pulling up at pages 1 and 2 loads pages 2 and 3, and
                // at page 3 no request is made.
                if (currentPage < totalPages) {
                    reLoadData();
                } else {
                    // No request means the observer never closes the footer spinner, so it is
                    // closed here after a 500 ms delay instead.
                    ContextHelper.getApplication().runDelay(lv::onRefreshComplete, 500);
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UmengAnalyticsHelper.umengEvent("exchange_list");
                Bundle bundle = new Bundle();
                // The click position is one ahead of the adapter index because of the list's
                // header row, so position 1 reads item 0.
                Exchange exchange = adapter.getItem(position - 1);
                bundle.putInt("intent_extra_id", exchange.exchangeId);
                bundle.putString("intent_extra_data", exchange.exchangeCode);
                CommonUtils.startActivity(getActivity(), SpotDetailActivity.class, bundle);
            }
        });

    }

    private void initData(boolean needProgress) {
        // This is set before the request so the shared observer treats the reply as a first page
        // and never rolls currentPage back.
        isRefresh = true;
        currentPage = 1;
        ApiClient.exchangeList(getActivity(), needProgress, currentPage, Constant.PAGE_SIZE, observer);
    }

    /**
     * The page is advanced before the request and is rolled back if the request fails.
     */
    private void reLoadData() {
        isRefresh = false;
        currentPage = currentPage + 1;
        ApiClient.exchangeList(getActivity(), false, currentPage, Constant.PAGE_SIZE, observer);
    }

    public void refreshDataWithLoginStatusChanged() {
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化view.
     */
    private void initView() {
        ButterKnife.bind(this, parentView);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        // A 10 dp top padding with clipToPadding off leaves a gap above the first row that scrolls
        // away with the content.
        lv.getRefreshableView().setPadding(0, CommonUtils.dpToPx(mActivity, 10.0F), 0, 0);
        lv.getRefreshableView().setClipToPadding(false);
        adapter = new SpotAdapter(getActivity());
        lv.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * One observer serves both refresh and paging; isRefresh, set just before each request,
     * decides how the reply is applied.
     */
    Observer<ResultBean<List<Exchange>>> observer = new HttpUtils.RxObserver<ResultBean<List<Exchange>>>("market/market-rest/select-exchangeAllByPage") {
        @Override
        public void onSuccess(ResultBean<List<Exchange>> result) {
            // A successful reply with a null or empty list changes nothing, and the adapter keeps
            // its current rows.
            if (result != null) {
                if (result.success) {
                    List<Exchange> exchanges = result.data;
                    if (exchanges != null && exchanges.size() > 0) {
                        if (isRefresh) {
                            totalPages = result.totalPage;
                            adapter.loadData(exchanges);
                        } else {
                            adapter.reLoadData(exchanges);
                        }
                    }
                } else {
                    // Only a failed page request undoes the increment made in reLoadData; a
                    // refresh has already reset the page to 1.
                    if (!isRefresh) {
                        currentPage--;
                    }
                    mActivity.openLoginActicity(result);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (!isRefresh) {
                currentPage--;
            }
            // onCompleted does not follow an error, so the spinner is closed here too.
            if (lv != null)
                lv.onRefreshComplete();
            if (mActivity != null) {
                mActivity.showToast(R.string.home_fragment_network_error_hint);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (lv != null)
                lv.onRefreshComplete();
        }
    };

    /**
     * 无网络时显示重试视图，否则加载列表数据. 始终返回 true.
     */
    private boolean showOptionalList() {

        // Without connectivity the retry view is shown and no request is made; its button calls
        // this method again, so each tap rechecks the network.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionalList();
                }
            });
            return true;
        }

        layLoginView.setVisibility(View.GONE);

        // With a network, page 1 is requested with a progress indicator, unlike pull-down, which
        // passes false.
        initData(true);
        return true;
    }
}
