/*
 * Shows the user's coin total and a paged list of coin records. initView first shows a total taken
 * from the intent, hooks the list's pull-down and pull-up gestures to the loaders, and then loads
 * page 1. firstGetData requests the total and page 1 together. observer updates the header, and
 * coinDetailObserver fills the shared list that backs the adapter. currentPage is shared between
 * the refresh callbacks and coinDetailObserver. The observer uses it to choose between replacing
 * and appending, and to decide whether pull-up stays enabled.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CoinListAdapter;
import com.zallaro.bitan.bean.CoinListBean;
import com.zallaro.bitan.bean.CoinVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 坦力明细
 */
public class TanLiDetailsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lay_refresh)
    PullToRefreshListView layRefresh;
    @Bind(R.id.tv_promote_tanLi)
    TextView tvPromoteTanLi;//邀请好友坦力
    @Bind(R.id.tv_totalCoin)
    TextView tvTotalCoin;//总坦力

    /**
     * Backing list handed to the adapter in initView; it is changed in place and then announced
     * with notifyDataSetChanged, so it must not be replaced by a new list afterwards.
     */
    private List<CoinListBean> mList;
    /**
     * 1-based number of the last page requested; firstGetData resets it to 1.
     */
    private int currentPage = 1;
    private CoinListAdapter coinListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tan_li_details);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_tan_li_details);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // A missing extra gives 0, so the header reads "0" until the my-coin request answers.
            int totalCoin = intent.getExtras().getInt("intent_extra_data", 0);
            tvTotalCoin.setText(totalCoin + "");
        }

        setOnClick(this);
        tvPromoteTanLi.setOnClickListener(this);
        // Only pull-down is allowed at first; coinDetailObserver turns on pull-up once the server
        // reports more pages.
        layRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads both the total and page 1 without the progress dialog, since
                // the list's own spinner is already showing.
                firstGetData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the observer steps it back if the
                // request fails or answers with an error, so a later pull-up asks for it again.
                currentPage++;
                coinDetail(false);
            }
        });

        mList = new ArrayList<>();
        coinListAdapter = new CoinListAdapter(this, mList);
        layRefresh.setAdapter(coinListAdapter);
        // The first load shows the progress dialog, unlike later pulls.
        firstGetData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                finish();
                break;
            case R.id.tv_promote_tanLi://邀请好友坦力
                CommonUtil2.openActicityWithLogin(this, InvitingFriendsActivity.class, null);
                break;
        }
    }

    /**
     * currentPage must be reset before coinDetail runs, so that page 1 is requested and the
     * observer treats the answer as a replacement rather than an append.
     */
    private void firstGetData(boolean showProgressDialog){
        ApiClient.myCoin(this, false, observer);
        currentPage = 1;
        coinDetail(showProgressDialog);
    }

    private void coinDetail(boolean showProgressDialog){
        // Requests Constant.PAGE_SIZE records for currentPage; the answer goes to
        // coinDetailObserver.
        ApiClient.coinDetail(this, showProgressDialog, currentPage, Constant.PAGE_SIZE, coinDetailObserver);
    }


    /**
     * A success with null data leaves the shown total unchanged; a failed result is passed to
     * openLoginActicity.
     */
    Observer<ResultBean<CoinVO>> observer = new HttpUtils.RxObserver<ResultBean<CoinVO>>("oauth/oauth-rest/my-coin") {
        @Override
        public void onSuccess(ResultBean<CoinVO> resultBean) {
            if (resultBean != null) {
                if (resultBean.success) {
                    if (resultBean.data != null) {
                        tvTotalCoin.setText("" + resultBean.data.totalCoin);
                    }
                } else {
                    openLoginActicity(resultBean);
                }
            }
        }
    };

    /**
     * Page 1 replaces the list and later pages append to it; an empty page 1 empties the list.
     */
    Observer<ResultBean<List<CoinListBean>>> coinDetailObserver = new HttpUtils.RxObserver<ResultBean<List<CoinListBean>>>("oauth/oauth-rest/coin-detail") {
        @Override
        public void onSuccess(ResultBean<List<CoinListBean>> listResultBean) {
            // layRefresh is null-checked because the binder's unbind sets it to null.
            if(layRefresh != null){
                // Ends the refresh spinner before the result is checked, so it also stops when the
                // answer is an error.
                layRefresh.onRefreshComplete();
            }
            if (listResultBean != null) {
                if (listResultBean.success) {
                    // Example: if page 2 comes back empty, the rows already shown stay; only an
                    // empty page 1 clears them.
                    if (listResultBean.data != null && listResultBean.data.size() > 0) {
                        if (currentPage == 1) {
                            mList.clear();
                        }
                        mList.addAll(listResultBean.data);
                        coinListAdapter.notifyDataSetChanged();
                    } else if (currentPage == 1) {
                        mList.clear();
                        coinListAdapter.notifyDataSetChanged();
                    }
                    // Example: with currentPage 2 and totalPage 3 the mode becomes BOTH, so
                    // pull-up loads page 3; at page 3 it returns to PULL_FROM_START, so no request
                    // goes past the last page.
                    layRefresh.setMode(currentPage < listResultBean.totalPage ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

                } else {
                    // A failure on page 1 leaves currentPage at 1, so it never drops below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    openLoginActicity(listResultBean);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Ends the spinner again on completion, including when the result was null and
            // onSuccess changed nothing else.
            if(layRefresh != null){
                layRefresh.onRefreshComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // onCompleted does not follow an error: the spinner ends here, and a failed pull-up
            // goes back to its page.
            if (currentPage > 1) {
                currentPage--;
            }
            if(layRefresh != null){
                layRefresh.onRefreshComplete();
            }
        }
    };
}
