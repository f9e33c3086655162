/*
 * Shows an info screen with one large banner item above a paged list, both inside a
 * pull-to-refresh scroll view, plus a placeholder view for the no-network and no-data states. The
 * first load is lazy: onCreateView marks the fragment prepared and calls onVisible, which runs
 * getList once, checks the network and then calls initData to request the banner and page 1. Two
 * observers receive the replies and share currentPage and totalPages with the pull-up handler.
 * Pull-down reloads from page 1, and pull-up requests the next page while pages remain.
 * onDestroyView unbinds the views, so every callback checks its view for null first.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.ImportantAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.ListViewForScrollView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;

public class ImportantInfoFragment extends BaseFragment{

    @Bind(R.id.list_banner)
    ListViewForScrollView listBanner;
    @Bind(R.id.v_line)
    FrameLayout vLine;
    @Bind(R.id.list_info)
    ListViewForScrollView listInfo;
    @Bind(R.id.lay_refresh)
    PullToRefreshScrollView layRefresh;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView; // 空白布局显示处

    // banner
    private ImportantAdapter bannerAdapter;
    // 信息列表
    private ImportantAdapter adapter;

    private MainActivity mActivity; // 主activity
    private View parentView;
    private boolean isFirst = true;

    /**
     * Set from every list reply and compared with currentPage to decide whether pull-up fetches
     * more.
     */
    private int totalPages = 0; // 总页码数
    /**
     * Page that the next list reply belongs to; page 1 replaces the list, and any later page goes
     * to reLoadData.
     */
    private int currentPage = 1; // 当前页码数


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MainActivity) getActivity();
        // The view is inflated and set up only once and is reused when the fragment's view is
        // recreated; it is detached from any old parent first because a view may have only one
        // parent.
        if (null == parentView) {
            parentView = inflater.inflate(R.layout.fragment_important_info, container, false);
            initView();
        }
        ViewGroup groupView = (ViewGroup) parentView.getParent();
        if (null != groupView) {
            groupView.removeView(parentView);
        }

        isPrepared = true;
        onVisible();
        // Rebinds the fields on a later view creation, since onDestroyView cleared them.
        ButterKnife.bind(this, parentView);
        return parentView;

    }

    @Override
    protected void onVisible() {
        // 懒加载，只有当页面可见，Fragment创建完成，并且首次执行时调用
        if ( null == layLoginView || !isPrepared || !isVisible || !isFirst) {
            return;
        }
        // Cleared so that later visibility changes do not reload; after the first load, only
        // pull-down refreshes.
        isFirst = false;
        getList();
    }


    /**
     * 请求数据
     */
    private void initData() {
        // 获取banner信息
        ApiClient.getBannerList(getActivity(), false, 2, bannerObserver);
        // Resetting to 1 makes the observer treat the reply as a fresh first page, e.g. after
        // paging to 3, a pull-down loads page 1 again.
        currentPage = 1;
        getInfoList(currentPage);
    }

    /**
     * 设置空白页
     */
    private void initEmpty() {
        // 视图已解绑 (the reply came after onDestroyView): nothing to show
        if (null == layLoginView) {
            return;
        }
        // The placeholder is shown whenever the list adapter is empty, whichever reply caused the
        // check.
        if(null == adapter || adapter.getCount() <= 0) {
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
            layLoginView.setVisibility(View.VISIBLE);
        } else {
            layLoginView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ButterKnife.bind(this, parentView);
        vLine.setVisibility(View.GONE);

        bannerAdapter = new ImportantAdapter(getActivity());
        listBanner.setAdapter(bannerAdapter);
        adapter = new ImportantAdapter(getActivity());
        listInfo.setAdapter(adapter);
        // BOTH enables pull-down (reload) and pull-up (next page).
        layRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载
                if(currentPage < totalPages){
                    currentPage ++;
                    getInfoList(currentPage);
                }else {
                    ContextHelper.getApplication().runDelay(layRefresh::onRefreshComplete,500);
                }
            }
        });

        listBanner.setOnItemClickListener((parent, view, position, id)->{
            // Ignores clicks while there is no data; otherwise the item at the clicked position
            // supplies its id.
            if(bannerAdapter.getCount() == 0) {
                return;
            }
            UmengAnalyticsHelper.umengEvent("news_headlines_rotation");
            goToDetail(bannerAdapter.getItem(position).id);
        });
        listInfo.setOnItemClickListener((parent, view, position,id)->{
            if(adapter.getCount() == 0) {
                return;
            }
            UmengAnalyticsHelper.umengEvent("news_headlines_list");
            goToDetail(adapter.getItem(position).id);
        });
    }

    /**
     * Opens WebNativeActivity with the item id and the article title string under the keys shown.
     */
    private void goToDetail(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_id",id);
        bundle.putString("intent_extra_title", getString(R.string.activity_article_title));
        CommonUtils.startActivity(getActivity(), WebNativeActivity.class, bundle);
    }

    /**
     * 获取资讯活动列表
     */
    private void getInfoList(int page) {
        // Results arrive in observer, which relies on currentPage matching this page.
        ApiClient.infoList(getActivity(), Constant.IMPORTANT_INFO,  page, Constant.PAGE_SIZE, observer);
    }

    /**
     * 获取列表信息
     */
    private boolean getList() {
        // Without a network the placeholder shows the no-network state, and its button retries
        // getList; with a network it is hidden and both requests are sent.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener(v -> getList());
        } else {
            layLoginView.setVisibility(View.GONE);
            // 初始数据请求
            initData();
        }
        return true;
    }

    /**
     * 请求状态回调
     */
    Observer<ResultBean<List<InfoList>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoList>>>(
            "knowledge/info/search") {
        @Override
        public void onSuccess(ResultBean<List<InfoList>> infoBean) {
            if(null != infoBean) {
                // totalPages is taken even from an unsuccessful reply, and it bounds the next
                // pull-up.
                totalPages = infoBean.totalPage;
                if(infoBean.success) {
                    List<InfoList> list = infoBean.data;
                    if (list != null && list.size() > 0) {
                        // Page 1 goes to loadData and any later page to reLoadData; an empty or
                        // null list leaves the adapter as it was.
                        if(currentPage == 1)
                            adapter.loadData(list);
                        else
                            adapter.reLoadData(list);
                    }
                    // Runs even when nothing was loaded, so the placeholder reflects whatever the
                    // adapter already holds.
                    initEmpty(); // 数据列表为空时显示空白页
                } else {
                    // An unsuccessful reply is handed to the activity's openLoginActicity.
                    mActivity.openLoginActicity(infoBean);
                }
            }
        }
        @Override
        public void onCompleted() {
            super.onCompleted();
            // The null check covers replies that arrive after the view was unbound.
            if(null != layRefresh)
                layRefresh.onRefreshComplete();
        }
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if(null != layRefresh)
                layRefresh.onRefreshComplete();
            // A failed pull-up is asked for again on the next one.
            if (currentPage > 1)
                currentPage--;
            // mActivity is assigned in onCreateView, so it can be null only before the first view
            // creation.
            if(null != mActivity)
                mActivity.showToast(R.string.home_fragment_network_error_hint);
        }
    };

    /**
     * 请求状态回调
     */
    Observer<ResultBean<List<InfoList>>> bannerObserver =
            new HttpUtils.RxObserver<ResultBean<List<InfoList>>>("knowledge/info/listBanners") {
        @Override
        public void onSuccess(ResultBean<List<InfoList>> bannerBean) {
            if (null != bannerBean) {
                if (bannerBean.success) {
                    if (null != bannerBean.data && bannerBean.data.size() > 0) {
                        // Only the first banner item is shown, marked isLarge so the adapter can
                        // display it in large form.
                        InfoList infoList = bannerBean.data.get(0);
                        infoList.isLarge = true;
                        List<InfoList> list = new ArrayList<>();
                        list.add(infoList);
                        bannerAdapter.loadData(list);
                        // 视图已解绑 (the reply came after onDestroyView): only the data is kept
                        if (null == vLine) {
                            return;
                        }
                        vLine.setVisibility(View.VISIBLE);
                        listBanner.setVisibility(View.VISIBLE);
                    } else if (null != vLine) {
                        vLine.setVisibility(View.GONE);
                        listBanner.setVisibility(View.GONE);
                    }

                } else {
                    mActivity.openLoginActicity(bannerBean);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the callbacks above null-check them.
        ButterKnife.unbind(this);
    }

}
