/*
 * Shows a paged list of guide entries in a pull-to-refresh list, loaded through ApiClient.infoList
 * into one shared observer. The first onCreateView builds the view and checks the network, then
 * either shows a retry overlay or requests page 1; later calls reuse that view. Pull-down reloads
 * page 1 and replaces the adapter rows, and pull-up asks for the next page and appends it.
 * isRefresh and currentPage tell the observer which case a reply belongs to. Tapping a row opens a
 * web detail screen with that entry's id.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zallaro.bitan.adapter.ImportantAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.List;

/**
 * 攻略
 */
public class RaidersFragment extends Fragment {
    private View parentView;
    private ImportantAdapter adapter;
    /**
     * Page count from the last successful reply. While it is 0, pull-up makes no request, because
     * currentPage (1 or more) is never below it.
     */
    private int totalPages = 0;
    /**
     * 1-based number of the last page requested; initData resets it to 1 and reLoadData raises it.
     */
    private int currentPage = 1;
    private boolean isFirst = true;
    /**
     * True for a page-1 load and false for paging. The observer reads it to replace or append
     * rows, and onError reads it to decide whether to undo the page bump.
     */
    private boolean isRefresh = false;
    private MainActivity mActivity;

    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.fragment_raider_lv)
    PullToRefreshListView lv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and first loaded only once per fragment instance; later calls reuse
        // the cached view, so the list and its data survive the view being recreated.
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_raiders, container, false);
            initView();
            showOptionalList();
            initListener();
        }

        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned to be added again.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binds the fields again, since onDestroyView's unbind set them to null.
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    private void initListener() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With totalPages 3, a pull-up on page 2 requests page 3. On page 3 no request
                // runs, and the spinner is only closed through runDelay with 500L.
                if (currentPage < totalPages) {
                    reLoadData();
                } else {
                    ContextHelper.getApplication().runDelay(lv::onRefreshComplete, 500L);
                }
            }
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // position is treated as one ahead of the adapter index, so tapping position 1 opens
            // adapter item 0.
            if (adapter.getCount() != 0) {
                UmengAnalyticsHelper.umengEvent("news_tactic_list");
                Bundle extras = new Bundle();
                extras.putString("intent_extra_id", adapter.getItem(position - 1).id);
                extras.putString("intent_extra_title", getString(R.string.raiderDetail));
                CommonUtils.startActivity(getActivity(), WebNativeActivity.class, extras);
            }
        });
    }

    private void initData() {
        isRefresh = true;
        currentPage = 1;
        ApiClient.infoList(getActivity(), Constant.RAIDERS_INFO, currentPage, Constant.PAGE_SIZE, observer);
    }

    /**
     * currentPage is bumped before the request and rolled back in onError if the request fails.
     */
    private void reLoadData() {
        currentPage++;
        isRefresh = false;
        ApiClient.infoList(getActivity(), Constant.RAIDERS_INFO, currentPage, Constant.PAGE_SIZE, observer);
    }

    public void refreshDataWithLoginStatusChanged() {
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            LogUtil.LogE(RaidersFragment.class, "-->onResume() 加载数据");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        ButterKnife.bind(this, parentView);
        // BOTH enables pull-down refresh and pull-up paging for the whole life of the view.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ImportantAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Always returns true. When offline, the overlay's button calls this method again, so a tap
     * after the network returns hides the overlay and loads page 1.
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
            initData();
        }
        return true;
    }


    /**
     * Shared by first load, refresh and paging; isRefresh picks replace or append, so it must be
     * set before each request.
     */
    Observer<ResultBean<List<InfoList>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoList>>>("knowledge/info/search") {
        @Override
        public void onSuccess(ResultBean<List<InfoList>> result) {
            if (result != null) {
                if (result.success) {
                    // Stored on every successful reply so a later pull-up knows whether another
                    // page exists.
                    totalPages = result.totalPage;

                    List<InfoList> data = result.data;
                    // A null or empty page leaves the adapter as it was.
                    if (data != null && data.size() > 0) {
                        if (isRefresh) {
                            adapter.loadData(data);
                        } else {
                            adapter.reLoadData(data);
                        }
                    }
                    // layLoginView is null after the view is unbound. Otherwise the no-data
                    // overlay shows only when the adapter still holds no rows after this reply.
                    if (layLoginView != null) {
                        if (adapter != null && adapter.getCount() > 0) {
                            layLoginView.setVisibility(View.GONE);
                        } else {
                            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
                            layLoginView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A reply with success false is handed to the activity's openLoginActicity,
                    // and currentPage is not rolled back here.
                    mActivity.openLoginActicity(result);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Guarded because the reply can arrive after onDestroyView has set lv to null.
            if (lv != null) {
                lv.onRefreshComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // onCompleted does not follow an error, so the spinner is closed here too, and a
            // failed pull-up is asked for again on the next one.
            if (lv != null) {
                lv.onRefreshComplete();
            }
            if (!isRefresh) {
                currentPage--;
            }
            if (mActivity != null) {
                mActivity.showToast(R.string.home_fragment_network_error_hint);
            }
        }
    };


}
