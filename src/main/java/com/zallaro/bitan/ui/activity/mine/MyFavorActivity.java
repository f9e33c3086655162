/*
 * Shows the user's favorited articles in a pull-to-refresh list fed by a paged favorList request.
 * initView sets up the list and adapter, then showNetOff either shows a no-network panel with a
 * retry button or starts the first load, and onRestart loads page one again. Pulling down reloads
 * page one, and pulling up asks for the next page while pages remain. One shared observer handles
 * every reply. It uses isRefresh to choose between the adapter's loadData and reLoadData, and it
 * keeps currentPage and totalPages in step with the listeners.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.ImportantAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.application.MyApplicaion;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyFavorActivity extends BaseActivity{
    @Bind(R.id.my_favor_lv)
    PullToRefreshListView lv;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;

    /**
     * totalPages is taken from the last successful reply, and currentPage is the last page
     * requested. A pull-up asks for more only while currentPage < totalPages, so with 3 pages and
     * currentPage 3 no request is sent.
     */
    private int totalPages = 0, currentPage = 1;
    private ImportantAdapter adapter;
    /**
     * Set to true for a page-one load and false for a pull-up. The observer reads it to pick how
     * the adapter is fed, and onError reads it to decide whether to undo the page step.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favor);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.activity_favor_title);
        baseTitleBar.setLayLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BOTH turns on the pull-down header and the pull-up footer, and these reach the two
        // OnRefreshListener2 callbacks set in initListener.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ImportantAdapter(this);
        lv.setAdapter(adapter);
        // This runs after the adapter is attached, because a load started here can answer into it.
        showNetOff();
        initListener();

    }

    private void initListener() {
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (currentPage < totalPages) {
                    reLoadData();
                } else {
                    MyApplicaion application = ContextHelper.getApplication();
                    application.runDelay(new Runnable() {
                        @Override
                        public void run() {
                            lv.onRefreshComplete();
                        }
                    }, 500L);

                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The list's header row takes position 0, so a tap on position 1 maps to adapter
                // item 0.
                bundle.putString("intent_extra_id", adapter.getItem(position - 1).id);
                bundle.putString("intent_extra_title", getString(R.string.activity_article_title));
                CommonUtils.startActivity(MyFavorActivity.this, WebNativeActivity.class, bundle);
            }
        });
    }

    /**
     * showLoad is passed straight to favorList: it is true from showNetOff and onRestart, and
     * false from pull-down.
     */
    private void initData(boolean showLoad) {
        isRefresh = true;
        currentPage = 1;
        ApiClient.favorList(this, showLoad,currentPage, Constant.PAGE_SIZE, observer);
    }

    /**
     * 上拉加载更多
     */
    private void reLoadData() {
        isRefresh = false;
        // The page number is advanced before the request; onError steps it back if the request
        // fails.
        currentPage++;
        ApiClient.favorList(this, false, currentPage, Constant.PAGE_SIZE, observer);
    }

    private void showNetOff() {
        // Without a connection, the retry button runs this same check again, so the first load
        // starts only once a connection is found.
        if (!CommonUtils.isNetworkConnected(this)) {//无网络
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNetOff();
                }
            });
        } else {//有网络
            layLoginView.setVisibility(View.GONE);
            initData(true);
        }
    }

    /**
     * The same panel used for no network is switched to its no-data type, with its own image and
     * hint text.
     */
    private void showEmptyData() {
        layLoginView.setVisibility(View.VISIBLE);
        layLoginView.getImvStatus().setImageResource(R.drawable.icon_home_not_login);
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
        layLoginView.setTextToTvStatus(R.string.activity_favor_center_hint);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each time the activity comes back from being stopped, page one is requested again with a
        // loading indicator.
        initData(true);
    }

    Observer<ResultBean<List<InfoList>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoList>>>("knowledge/info/listFavors") {
        @Override
        public void onSuccess(ResultBean<List<InfoList>> resultBean) {
            if (resultBean != null) {
                if (resultBean.success) {
                    // This is updated on every successful reply, pull-ups included, so the pull-up
                    // limit follows the server's latest count.
                    totalPages = resultBean.totalPage;
                    List<InfoList> mArticleLists = resultBean.data;
                    // A null or empty list, from either kind of request, shows the empty panel and
                    // loads an empty list into the adapter.
                    if (mArticleLists == null || mArticleLists.size() <= 0) {
                        showEmptyData();
                        adapter.loadData(new ArrayList<InfoList>());
                    } else {
                        layLoginView.setVisibility(View.GONE);
                        if (isRefresh) {
                            adapter.loadData(mArticleLists);
                        } else {
                            adapter.reLoadData(mArticleLists);
                        }
                    }

                } else {
                    // An unsuccessful reply goes whole to openLoginActicity and leaves the list
                    // and the page counters as they were; a null reply does nothing at all.
                    openLoginActicity(resultBean);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(R.string.home_fragment_network_error_hint);
            // onCompleted does not follow an error: the spinner ends here, and a failed pull-up
            // goes back to its page so the next pull-up asks for it again.
            if (!isRefresh) {
                currentPage--;
            }
            if (lv != null) {
                lv.onRefreshComplete();
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Stops whichever spinner is showing, header or footer, after an answer (onError covers
            // failures); the null check covers a view that has already been unbound.
            if (lv != null) {
                lv.onRefreshComplete();
            }
        }
    };
}
