/*
 * Loads InfoList pages for one kind from the server and shows them through
 * ImportantAdapterRecycler, switching a status view between no network, no data and load failure.
 * The view is inflated once and kept in parentView, so later onCreateView calls reuse it and bind
 * ButterKnife again. The first load starts from onVisible once the fragment is prepared and
 * visible. All requests report to the single observer field, which reads pager and isRefresh when
 * the response arrives, not when it was sent.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import rx.Observer;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullRefreshRecyclerViewV;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.ImportantAdapterRecycler;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.interfaces.OnItemClickListener;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.NotLoginForOptional;
import com.zallaro.bitan.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists items for one kind, 30 to a page, with pull-up paging; isRefresh decides whether a result
 * replaces the list or is appended to it.
 */
public class NewsFragment extends BaseFragment {

    private static final String ARG_KIND = "param1";
    /**
     * The host must be a MarketDetailsActivity; onCreateView casts to it and the observer calls it
     * on a failed result.
     */
    private MarketDetailsActivity mActivity;
    private ImportantAdapterRecycler adapter;
    /**
     * The same list object is given to the adapter, so items are changed here and the adapter is
     * only notified.
     */
    private List<InfoList> mList;
    /**
     * Makes onVisible start the load once per fragment instance, even when the view is created
     * again.
     */
    private boolean isFirst = true;
    /**
     * True while the next response is page 1 and must replace the list; false for appended pages.
     */
    private boolean isRefresh = false;
    @Bind(R.id.lay_refresh_news)
    PullRefreshRecyclerViewV layRefresh;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.lay_login_view_out)
    NestedScrollView layLoginViewOut;
    private String kind;
    /**
     * Current page, starting at 1; raised on pull-up and lowered again when that page fails.
     */
    int pager = 1;
    private View parentView;

    public static NewsFragment newInstance(String kind) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (parentView == null) {
            mActivity = (MarketDetailsActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_market_details_news, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }

        // The cached view may still sit in an earlier container, and Android refuses to add a view
        // that already has a parent.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Needed on reuse because onDestroyView unbinds and nulls the view fields.
        ButterKnife.bind(this, parentView);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_KIND);
        }
        // isPrepared is set before onVisible so its first-load check can pass; with a null kind no
        // request is sent.
        isPrepared = true;
        onVisible();
        return parentView;
    }

    private void initUI() {
        ButterKnife.bind(this, parentView);
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
        // The retry button goes through getData, so it checks the network again and restarts from
        // page 1.
        layLoginView.setBtnOnClickListener(v -> getData());

        mList = new ArrayList<>();
        layRefresh.getRefreshableView().addItemDecoration(new RecycleViewDivider(
                getContext(), 0, 10,
                getResources().getColor(R.color.white)));
        // 创建adapter并且设置
        adapter = new ImportantAdapterRecycler(getContext(), mList, R.color.transparent);
        layRefresh.setAdapter(adapter);

        // Only pulling from the bottom is enabled at first; onSuccess sets the mode again after
        // each response.
        layRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Paging appends: isRefresh is cleared before pager goes up, so the list is not
                // cleared.
                isRefresh = false;
                pager++;
                infoList();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                UmengAnalyticsHelper.umengEvent("detail_news_list");
                // 加载H5
                Bundle bundle = new Bundle();
                // pos comes from the adapter's view tag and indexes the same list the adapter
                // shows.
                bundle.putString("intent_extra_id", mList.get(pos).id);
                bundle.putString("intent_extra_title", getString(R.string.activity_article_title));
                CommonUtils.startActivity(getActivity(), WebNativeActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onVisible() {
        // Null before the view is bound or after onDestroyView unbinds it.
        if(layLoginView == null) {
            return;
        }
        LogUtil.LogE(NewsFragment.class, "-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
        if (isPrepared && isVisible && isFirst) {
            isFirst = false;
            if (kind != null) {
                getData();
                LogUtil.LogE(NewsFragment.class, "-->onVisible() 加载数据");
            }
        }
    }

    private void getData() {
        // With no connection the status view shows the no-network state and no request is sent.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginViewOut.setVisibility(View.VISIBLE);
        } else {
            layLoginViewOut.setVisibility(View.GONE);
            initData();
        }
    }

    private void initData() {
        isRefresh = true;
        pager = 1;
        infoList();
    }

    private void infoList() {
        // Asks for page pager with 30 items; the reply goes to observer.
        ApiClient.infoList(kind, pager, 30, observer);
    }


    Observer<ResultBean<List<InfoList>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoList>>>("knowledge/info/search") {
                @Override
                public void onSuccess(ResultBean<List<InfoList>> result) {
                    if (result == null) {
                        return;
                    }

                    // layRefresh is null once the view is unbound, so a late response changes
                    // nothing on screen.
                    if (layRefresh == null) {
                        return;
                    }

                    layRefresh.onRefreshComplete();

                    if (result.success) {
                        // A page-1 response clears the list first, even when it brings no items.
                        if (isRefresh) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (result.data != null && result.data.size() > 0) {
                            layLoginViewOut.setVisibility(View.GONE);
                            mList.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        } else if (mList.isEmpty()) {
                            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
                            layLoginViewOut.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A failed page is asked for again on the next pull-up.
                        if (pager > 1) {
                            pager--;
                        }
                        mActivity.openLoginActicity(result);
                    }
                    // For example, after page 3 arrives with hasNext false, pulling is disabled
                    // and no page 4 is asked for.
                    layRefresh.setMode(result.hasNext ? PullToRefreshBase.Mode.PULL_FROM_END:PullToRefreshBase.Mode.DISABLED);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if(layRefresh != null) {
                        // Stops the pull indicator also when onSuccess returned before reaching
                        // onRefreshComplete.
                        layRefresh.onRefreshComplete();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // A failed page is asked for again on the next pull-up.
                    if (pager > 1) {
                        pager--;
                    }

                    // The load-failed state is shown only while the view is still bound.
                    if(layRefresh != null) {
                        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.LOAD_FAILED);
                        layLoginViewOut.setVisibility(View.VISIBLE);
                    }
                }
            };
}
