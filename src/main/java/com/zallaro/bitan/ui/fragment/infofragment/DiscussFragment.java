/*
 * Shows a paged list of topics in a pull-to-refresh list, loaded from the server on first display
 * and by pulling. onCreateView builds the view once, keeps it across view recreation, and calls
 * onVisible, which loads page one only the first time the fragment is both prepared and visible.
 * Pulling down restarts at page one and pulling up asks for the next page. Both go through
 * getTopicList to one shared observer, which uses isRefresh to replace or append rows and uses
 * hasNext to decide whether pull-up stays enabled. A placeholder view covers the list when there
 * is no network or no data.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.os.Bundle;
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
import com.zallaro.bitan.adapter.TopicAdapter;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.topic.TopicDetailActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;

public class DiscussFragment extends BaseFragment {

    @Bind(R.id.lay_refresh)
    PullToRefreshListView layRefresh;

    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;

    private boolean isRefresh = false;
    int currentPage = 1;
    private boolean isFirst = true;
    public List<InfoList> topicList = new ArrayList<>();
    private MainActivity mActivity;
    private View parentView;
    private TopicAdapter topicAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in parentView, so a recreated view reuses the same list,
        // adapter and rows. Only the first call inflates the layout and wires the listeners.
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_discuss, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binding again on every call reattaches the fields, because onDestroyView unbinds them
        // and the unbinder sets them to null.
        ButterKnife.bind(this, parentView);
        // isPrepared and isVisible are not declared here and come from BaseFragment. Setting
        // isPrepared before onVisible lets the first load run at once if the fragment is already
        // visible.
        isPrepared = true;
        onVisible();
        return parentView;
    }

    private void initUI() {
        ButterKnife.bind(this, parentView);
        layRefresh.getRefreshableView().setVerticalScrollBarEnabled(false);
        layRefresh.getRefreshableView().setFastScrollEnabled(false);
        // topicList gets a new list whose same instance is handed to the adapter. Later clear and
        // addAll calls on topicList then show up after notifyDataSetChanged, and assigning
        // topicList a new list elsewhere would cut that link.
        topicList = new ArrayList<>();
        topicAdapter = new TopicAdapter(mActivity, topicList);
        layRefresh.setAdapter(topicAdapter);
        // BOTH enables pull-down and pull-up. The observer narrows this to PULL_FROM_START once
        // the server reports no further page.
        layRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends, so isRefresh is set false to keep the old rows. The page moves
                // forward before the request, for example from 2 to 3, and onError moves it back
                // if the request fails.
                isRefresh = false;
                currentPage = currentPage + 1;
                getTopicList();
            }
        });
        layRefresh.setOnItemClickListener((parent, clickedView, position, id) -> {
            UmengAnalyticsHelper.umengEvent("find_page_huati_01");
            if (topicList != null && position <= topicList.size()) {
                Bundle bundle = new Bundle();
                // position - 1 maps the clicked row to a list index, so position 1 opens
                // topicList.get(0). That topic's id is passed to TopicDetailActivity under
                // intent_extra_id.
                bundle.putString("intent_extra_id", topicList.get(position - 1).id);
                CommonUtils.startActivity(getActivity(), TopicDetailActivity.class, bundle);
            }
        });
    }

    private void initData() {
        isRefresh = true;
        currentPage = 1;
        getTopicList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onVisible() {
        LogUtil.LogE(DiscussFragment.class, "-->onVisible    isPrepared = " + isPrepared + "  isVisible = " + isVisible);
        // isFirst limits the automatic load to one run, so later visibility changes do not reload
        // the list.
        if (isPrepared && isVisible && isFirst) {
            isFirst = false;
            currentPage = 1;
            isRefresh = true;
            getData();
        }
    }

    private boolean getData() {
        // With no network, the no-network placeholder is shown, and its button calls getData again
        // so the user can retry. Otherwise the placeholder is hidden and page one is loaded.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener(v -> {
                getData();
            });
        } else {
            layLoginView.setVisibility(View.GONE);
            initData();
        }
        return true;
    }

    /**
     * Pull-down and pull-up share this observer, and isRefresh decides whether the response
     * replaces the list or is appended to it.
     */
    Observer<ResultBean<List<InfoList>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoList>>>("knowledge/info/search") {
        @Override
        public void onSuccess(ResultBean<List<InfoList>> listResultBean) {
            // layRefresh is null after the view has been unbound, so a response that arrives after
            // onDestroyView is dropped.
            if (listResultBean != null && layRefresh != null) {
                layRefresh.onRefreshComplete();
                if (listResultBean.success) {
                    if (isRefresh) {
                        topicList.clear();
                    }
                    if (listResultBean.data != null && listResultBean.data.size() > 0) {
                        topicList.addAll(listResultBean.data);
                    }
                    topicAdapter.notifyDataSetChanged();
                } else {
                    // An unsuccessful result is passed whole to the activity's openLoginActicity.
                    mActivity.openLoginActicity(listResultBean);
                }
                // The placeholder depends on the adapter's row count after the update. An empty
                // list, including an empty first page, shows NO_DATA.
                if (topicAdapter != null && topicAdapter.getCount() > 0) {
                    layLoginView.setVisibility(View.GONE);
                } else {
                    layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
                    layLoginView.setVisibility(View.VISIBLE);
                }
                // When hasNext is false, only pull-down remains, so no request is made for a page
                // past the last one.
                layRefresh.setMode(listResultBean.hasNext ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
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
            // A failed pull-up is asked for again on the next one; onCompleted does not follow an
            // error, so the spinner is closed here too.
            if (!isRefresh) {
                currentPage--;
            }
            if (layRefresh != null) {
                layRefresh.onRefreshComplete();
            }
        }
    };

    private void getTopicList() {
        // Topics are requested in pages of 10.
        ApiClient.infoList(getActivity(), Constant.TOPIC_INFO, currentPage, 10, observer);
    }
}
