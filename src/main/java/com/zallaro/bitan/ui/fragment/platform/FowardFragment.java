/*
 * Shows a paged list of futures entries in a pull-to-refresh list, fetched by ApiClient.fowardList
 * into one shared observer. The view is inflated and first loaded once, then reused; when offline,
 * a retry overlay is shown instead of the first request. Pull-down reloads page 1 and replaces the
 * adapter rows, and pull-up appends the next page. After each reply the observer enables pull-up
 * only while more pages remain. A tapped row opens FowardDetailActivity with that entry's
 * futuresId.
 */
package com.zallaro.bitan.ui.fragment.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.FowardAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.Foward;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardDetailActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.List;

public class FowardFragment extends Fragment {
    private View parentView;
    private FowardAdapter adapter;
    /**
     * Page count from the last successful reply; it is compared with currentPage on pull-up and
     * when setting the list mode.
     */
    private int totalPages = 0;
    private int currentPage = 1;
    private boolean isFirst = true;
    /**
     * Set before every request. True makes the reply replace the adapter rows; false makes it
     * append them, and a failed or rejected reply then undoes the page bump.
     */
    private boolean isRefresh = false;
    private BaseActivity mActivity;

    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.fragment_foward_lv)
    PullToRefreshListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and first loaded only once; later calls reuse the cached view together with its
        // list data.
        if (parentView == null) {
            mActivity = (BaseActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_foward, container, false);
            initView();
            showOptionalList();
            initListener();
        }

        // The cached view may still be attached to an earlier container, and a View can have only
        // one parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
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
                // When totalPages is still 0 or the last page is shown, no request runs and the
                // spinner is closed through runDelay with 500L.
                if (currentPage < totalPages) {
                    reLoadData();
                } else {
                    ContextHelper.getApplication().runDelay(lv::onRefreshComplete, 500L);
                }
            }
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
                UmengAnalyticsHelper.umengEvent("exchange_list");
                Bundle extras = new Bundle();
                // Maps the tapped position to adapter index position - 1, so position 1 opens item
                // 0.
                extras.putString("intent_extra_id", adapter.getItem(position - 1).futuresId);
                CommonUtils.startActivity(getActivity(), FowardDetailActivity.class, extras);
        });
    }

    private void initData(boolean isShow) {
        isRefresh = true;
        currentPage = 1;
        ApiClient.fowardList(getActivity(), false, currentPage, Constant.PAGE_SIZE, observer);
    }

    /**
     * The page number is advanced before the request; a failed request gives it back.
     */
    private void reLoadData() {
        currentPage++;
        isRefresh = false;
        ApiClient.fowardList(getActivity(), false, currentPage, Constant.PAGE_SIZE, observer);
    }

    public void refreshDataWithLoginStatusChanged() {
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            LogUtil.LogE(FowardFragment.class, "-->onResume() 加载数据");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        ButterKnife.bind(this, parentView);
        // Starts with pull-down only; the observer turns on pull-up once a reply reports more
        // pages.
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Adds 10dp of top padding; with clipToPadding off,
        // rows scroll through that gap.
        lv.getRefreshableView().setPadding(0, CommonUtils.dpToPx(mActivity, 10.0F), 0, 0);
        lv.getRefreshableView().setClipToPadding(false);
        adapter = new FowardAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Always returns true. The overlay button runs this check again, so a tap once online hides
     * the overlay and loads page 1.
     */
    private boolean showOptionalList() {
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener(view -> {
                showOptionalList();
            });
        } else {
            layLoginView.setVisibility(View.GONE);
            initData(true);
        }
        return true;
    }


    Observer<ResultBean<List<Foward>>> observer = new HttpUtils.RxObserver<ResultBean<List<Foward>>>("market/market-rest/select-futures-info-front") {
        @Override
        public void onSuccess(ResultBean<List<Foward>> result) {
            // The spinner is closed here as well as in onCompleted; the guard is needed because lv
            // is null after the view is unbound.
            if (lv != null) {
                lv.onRefreshComplete();
            }
            if (result != null) {
                if (result.success) {
                    List<Foward> data = result.data;

                    totalPages = result.totalPage;

                    if (data != null && data.size() > 0) {
                        if (isRefresh) {
                            adapter.loadData(data);
                        } else {
                            adapter.reLoadData(data);
                        }
                    }
                    // For example, page 1 of 3 enables BOTH; on page 3 only pull-down remains. lv
                    // is null once the view is destroyed before the reply arrives.
                    if (lv == null) {
                        return;
                    }
                    if (currentPage < result.totalPage) {
                        lv.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else {
                    // A rejected page request gives back the bumped page number, so the next
                    // pull-up asks for the same page again; the reply then goes to the activity's
                    // openLoginActicity.
                    if (!isRefresh) {
                        currentPage--;
                    }
                    mActivity.openLoginActicity(result);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (lv != null) {
                lv.onRefreshComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Only paging failures restore the previous page number; a failed page-1 load leaves
            // currentPage at 1.
            if (!isRefresh) {
                currentPage--;
            }
            if (lv != null) {
                lv.onRefreshComplete();
            }
            if (mActivity != null) {
                mActivity.showToast(R.string.home_fragment_network_error_hint);
            }
        }
    };

}
