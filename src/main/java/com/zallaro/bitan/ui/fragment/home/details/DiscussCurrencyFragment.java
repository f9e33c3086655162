/*
 * Shows a paged list of comments for one kind value passed as an argument, loading it lazily the
 * first time the fragment is both prepared and visible. Pages of 30 arrive through one shared
 * observer that replaces the list on page 1 and appends otherwise. Pull-up asks for the next page,
 * and the refresh mode follows the server's hasNext flag. A status panel covers the list when
 * there is no network, a load fails or nothing is returned, and its button retries. Like clicks
 * lock a row until the like request ends, and event-bus messages either reload the list or copy
 * like state into a matching row.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullRefreshRecyclerViewV;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CommentAdapterRecycler;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.interfaces.MyInterFaces;
import com.zallaro.bitan.interfaces.OnItemClickListener;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;
import com.zallaro.bitan.ui.fragment.BaseFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.NotLoginForOptional;
import com.zallaro.bitan.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DiscussCurrencyFragment extends BaseFragment implements MyInterFaces.likeClick {
    /**
     * Key under which newInstance stores kind in the arguments bundle; onCreateView reads it back.
     */
    private static final String ARG_KIND = "param1";
    @Bind(R.id.lay_refresh_discuss)
    PullRefreshRecyclerViewV layRefresh;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.lay_login_view_out)
    NestedScrollView layLoginViewOut;
    private View parentView;
    /**
     * Cleared by the first qualifying call to onVisible, so later visibility changes do not reload
     * the list.
     */
    private boolean isFirst = true;
    /**
     * 1-based page for the next list request; page 1 tells the observer to replace the list rather
     * than append to it.
     */
    private int currentPage = 1;
    private List<CommentListVO> mList;
    private CommentAdapterRecycler adapter;
    private boolean isLike = false;
    private MarketDetailsActivity mActivity;
    private String kind;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 行情key
     * @return A new instance of fragment DiscussCurrencyFragment.
     */
    public static DiscussCurrencyFragment newInstance(String kind) {
        DiscussCurrencyFragment fragment = new DiscussCurrencyFragment();
        // Kind is kept in the arguments rather than in a field, so it is still available when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation and initUI run only once
        // per fragment instance.
        if (parentView == null) {
            mActivity = (MarketDetailsActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_market_details_discuss, container, false);
            ButterKnife.bind(this, parentView);
            initUI();
        }
        // A kept view can still be attached to the container from an earlier onCreateView, and
        // Android rejects adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binding again restores the fields that onDestroyView nulled through unbind.
        ButterKnife.bind(this, parentView);
        if (getArguments() != null) {
            kind = getArguments().getString(ARG_KIND);
        }
        // isPrepared and isVisible are inherited from BaseFragment; onVisible loads only when both
        // are true, so it is tried again now that the view exists.
        isPrepared = true;
        onVisible();
        return parentView;
    }

    private void initUI() {
        ButterKnife.bind(this, parentView);

        layRefresh.getRefreshableView().addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.xc_group_divider)));
        // The adapter holds this same list instance, so the observer changes mList in place and
        // then only notifies the adapter.
        mList = new ArrayList<>();
        adapter = new CommentAdapterRecycler(getContext(), mList);
        layRefresh.setAdapter(adapter);
        adapter.setLikeClick(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped comment is handed to the detail screen as JSON in the
                // intent_extra_data extra.
                bundle.putString("intent_extra_data", new Gson().toJson(mList.get(position)));
                CommonUtils.startActivity(mActivity, CommentDetailActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        // Only pull-up starts out enabled; each list response then sets PULL_FROM_END or DISABLED.
        layRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page advances before the request is sent, and the observer rolls it back if
                // that page fails.
                currentPage++;
                commentList(30);
            }
        });
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
        layLoginView.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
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
        // A non-null layLoginView shows the views are bound; isFirst is cleared before kind is
        // checked.
        if (layLoginView != null && isPrepared && isVisible && isFirst) {
            isFirst = false;
            if (kind != null) {
                getData();
            }
        }
    }

    private void getData() {
        // When offline no request is sent and the no-network panel is shown; its button calls
        // getData again.
        if (!CommonUtils.isNetworkConnected(getContext())) {
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginViewOut.setVisibility(View.VISIBLE);
        } else {
            layLoginViewOut.setVisibility(View.GONE);
            initData();
        }
    }

    public void initData() {
        currentPage = 1;
        commentList(30);
    }

    /**
     * One observer serves every list request, so it reads currentPage when the response arrives to
     * decide between replacing and appending.
     */
    Observer<ResultBean<List<CommentListVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<CommentListVO>>>("oauth/oauth-rest/comment-list") {
        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> bean) {
            // layRefresh is null after unbind, so a response arriving after the view is destroyed
            // changes nothing.
            if (bean != null && layRefresh != null) {
                layRefresh.onRefreshComplete();
                if (bean.success) {
                    // Clearing on the response rather than on the request keeps the old rows
                    // visible until the new page arrives.
                    if (currentPage == 1) {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (bean.data != null && bean.data.size() > 0) {
                        layLoginViewOut.setVisibility(View.GONE);
                        mList.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                    } else if (mList.isEmpty()) {
                        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_QUOTATION);
                        layLoginViewOut.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed page is asked for again on the next pull-up.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    // An unsuccessful result is passed to the activity, which decides from the
                    // bean whether to open the login screen.
                    mActivity.openLoginActicity(bean);
                }
                // Example: with hasNext false, pulling is disabled, so no further page is
                // requested until initData resets to page 1.
                layRefresh.setMode(bean.hasNext ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (layRefresh != null) {
                // Ends the refresh animation even when onSuccess returned early on a null bean.
                layRefresh.onRefreshComplete();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            // A failed page is asked for again on the next pull-up.
            if (currentPage > 1) {
                currentPage--;
            }
            if (layRefresh != null) {
                // The load-failed panel covers the list however many rows were already shown.
                layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.LOAD_FAILED);
                layLoginViewOut.setVisibility(View.VISIBLE);
            }
        }
    };

    private void commentList(int pageSize) {
        // Reads currentPage and kind at call time; every result goes to the shared observer.
        ApiClient.commentList(getContext(), false, 2, currentPage, pageSize, kind, observer);
    }

    @Override
    public void like(final boolean like, final int position) {
        // A user who is not logged in is sent to login and no like request is made.
        if (mActivity != null) {
            if (mActivity.isLogin()) {
                final CommentListVO comment = mList.get(position);
                // canChangeLikeStatus acts as a per-row lock, so taps on the same row are ignored
                // while its request is pending.
                if (comment.canChangeLikeStatus) {
                    comment.canChangeLikeStatus = false;
                    // A like click sends 1 and an unlike click sends 2. The row is passed as the
                    // observer's object so its lock can be released later.
                    ApiClient.like(getActivity(), comment.commentId, 1, like ? 2 : 1, comment.userId, new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/like", comment) {
                        @Override
                        public void onSuccess(ResultBean bean) {
                            if (layRefresh != null) {
                                CommentListVO listVO = null;
                                if (getObj() != null && getObj() instanceof CommentListVO) {
                                    listVO = (CommentListVO) getObj();
                                    listVO.resetCanChangeLikeStatus();
                                }
                                if (bean.success) {
                                    if (listVO != null) {
                                        // Counts are computed from comment, the row captured when
                                        // the click happened. Example: likeCount 5 with like true
                                        // gives 4, with like false gives 6, and liked flips in
                                        // both cases.
                                        listVO.likeCount = comment.likeCount + (like ? -1 : 1);
                                        listVO.liked = !comment.liked;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (mActivity != null) {
                                        mActivity.openLoginActicity(bean);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // Releasing the lock in onCompleted and onError as well as in
                            // onSuccess unlocks the row however the request ends.
                            if (getObj() != null && getObj() instanceof CommentListVO) {
                                ((CommentListVO) getObj()).resetCanChangeLikeStatus();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (getObj() != null && getObj() instanceof CommentListVO) {
                                ((CommentListVO) getObj()).resetCanChangeLikeStatus();
                            }
                        }
                    });
                }
            } else {
                CommonUtil2.goToLogin(mActivity);
            }
        }
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event != null) {
            if (event.businessType == 12) {//评论通知
                // Reloads everything shown so far in one request. Example: with currentPage 3,
                // size is 90, and page 1 with 90 rows replaces the list.
                int size = currentPage * 30;
                currentPage = 1;
                commentList(size);
            } else if (event.businessType == 13) {//点赞通知
                if (event.message != null) {
                    // The message carries a comment as JSON; only its commentId, likeCount and
                    // liked are used.
                    CommentListVO listVO = new Gson().fromJson(event.message, CommentListVO.class);
                    if (listVO != null) {
                        initAdapter(listVO);
                    }
                }
            }
        }
    }


    /**
     * Stops at the first row with the same commentId and copies its like state into it; with no
     * match, or with an empty or unset list, no row changes.
     */
    private void initAdapter(CommentListVO likedComment) {
        if (likedComment != null && mList != null && mList.size() > 0) {
            for (CommentListVO comment : mList) {
                if (comment.commentId.equals(likedComment.commentId)) {
                    comment.likeCount = likedComment.likeCount;
                    comment.liked = likedComment.liked;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
