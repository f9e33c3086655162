/*
 * Shows either the user's replied-comment messages or the messages about comments that were liked,
 * chosen by a boolean extra, in a pull-to-refresh list paged by currentPage. initView reads that
 * mode, sets up the list and adapter, loads page 1 through getData, and asks the server to mark
 * all messages of that kind read. When offline, getData shows a no-network panel with a retry
 * button instead of loading. Pull-down and pull-up both go through getList to the one shared
 * observer. That observer replaces or appends adapter items, allows pull-up only while pages
 * remain, and shows the empty panel when the adapter holds nothing. like() toggles a comment's
 * like and holds a per-comment lock until the request ends.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.content.Intent;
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
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CommentAdapter;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.List;

/**
 * Function:评论列表以及赞的列表
 */
public class NewCommentListActivity extends BaseActivity implements View.OnClickListener{
    //是否是评论列表
    private boolean isComment;
    // 用于刷新数据
    @Bind(R.id.lay_refresh)
    PullToRefreshListView layRefresh;
    /**
     * Created in initView before the first getList call, because the list observer and the item
     * click listener both use it without a null check.
     */
    private CommentAdapter commentAdapter;
    /** 页码 默认第一页**/
    private int currentPage = 1;

    /**
     * One panel serves two states: NO_NETWORK with a retry button from getData, and NO_DATA from
     * initEmpty. It is hidden whenever the list has items.
     */
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment_list);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        // With no intent or no extras, isComment stays false and the screen shows the likes list
        // with its title and labels.
        if(intent != null && intent.getExtras() != null){
            isComment = intent.getExtras().getBoolean("intent_extra_data", false);
        }
        ButterKnife.bind(this);

        setOnClick(this);
        tvTitle.setText(isComment ? R.string.title_activity_new_comment_list: R.string.title_activity_new_comment_list2);

        layRefresh.getRefreshableView().setHeaderDividersEnabled(false);
        layRefresh.getRefreshableView().setFooterDividersEnabled(false);
        layRefresh.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.list_divider_12));
        layRefresh.getRefreshableView().setDividerHeight(1);

        // Starts with pull-down only. The list observer turns on pull-up once a loaded page is
        // below totalPage.
        layRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes the observer replace the adapter contents rather than
                // append to them.
                currentPage = 1;
                getList(false);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the observer's onError steps it back if
                // the request fails, so the next pull-up asks for the same page.
                currentPage ++;
                getList(false);
            }
        });
        layRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                Bundle bundle = new Bundle();
                // The adapter index is the reported position minus one, so a tap at position 1
                // opens adapter item 0.
                bundle.putString("intent_extra_id",commentAdapter.getItem(position -1).commentId);
                CommonUtils.startActivity(mActivity, CommentDetailActivity.class,bundle);//评论详情页面
            }
        });
        commentAdapter = new CommentAdapter(this);
        // Like controls are hidden in this list. The user-name label text depends on the mode, the
        // same way the title does.
        commentAdapter.setLayLikeStatusVisible(false);
        commentAdapter.setTimeFormat(true);
        commentAdapter.setUserNameLable(getString(isComment ? R.string.activity_new_comment_nameL : R.string.activity_new_comment_nameL2));
        layRefresh.setAdapter(commentAdapter);
        // Marking messages read is requested even when getData found no network. Its observer only
        // logs when a result arrives.
        getData();
        if(isComment) ApiClient.readAllComment(this, readAllObserver);
        else ApiClient.readAllLike(this, readAllObserver);
    }

    /**
     * When offline, the retry button calls getData again, so the panel stays until a check finds a
     * connection. When online, the panel is hidden and currentPage is requested with isFirst true.
     * getList receives true only from this method; the refresh listeners pass false.
     */
    private void getData(){
        if(!CommonUtils.isNetworkConnected(this)){
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            layLoginView.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getData();
                }
            });
            layLoginView.setVisibility(View.VISIBLE);
        } else {
            layLoginView.setVisibility(View.GONE);
            getList(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back button closes the screen.
            case R.id.lay_title_image_left_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The server response only produces a log line; nothing on screen changes after the read-all
     * call.
     */
    Observer<ResultBean> readAllObserver = new HttpUtils.RxObserver<ResultBean>("message/message-center/readAll") {
        @Override
        public void onSuccess(ResultBean result) {
            if(result != null)
                LogUtil.LogE(NewCommentListActivity.class,"read");
        }
    };

    //点赞
    public void like(final CommentListVO comment){
        // A null comment is ignored. isLiked is captured before the request and decides both the
        // status that is sent and the count change on success.
        if(comment != null){
            final boolean isLiked = comment.liked;/**赞的状态**/
            // A user who is not logged in is sent to login, and no like request is made.
            if (isLogin()) {
                // canChangeLikeStatus acts as a lock: it is cleared here, so further taps on the
                // same comment do nothing until onSuccess, onCompleted or onError calls
                // resetCanChangeLikeStatus on the comment passed to the observer.
                if(comment.canChangeLikeStatus) {
                    comment.canChangeLikeStatus = false;
                    ApiClient.like(this, comment.commentId, Constant.COMMENT_LIKEREFTYPE , isLiked ? Constant.COMMENT_UNLIKESTAUES : Constant.COMMENT_LIKESTAUES, comment.userId, new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/like", comment) {
                        @Override
                        public void onSuccess(ResultBean result) {
                            // layRefresh is null after the binder's unbind has run. A response
                            // that arrives then changes nothing.
                            if (layRefresh != null) {
                                CommentListVO taggedComment = null;
                                if(getObj() != null && getObj() instanceof CommentListVO) {
                                    taggedComment = (CommentListVO) getObj();
                                    taggedComment.resetCanChangeLikeStatus();
                                }
                                if (result.success) {
                                    if(taggedComment != null) {
                                        // Example: with likeCount 5 and liked true, a successful
                                        // unlike leaves likeCount 4 and liked false. With liked
                                        // false, likeCount becomes 6 and liked true.
                                        taggedComment.likeCount = comment.likeCount + (isLiked ? -1 : 1);
                                        taggedComment.liked = !comment.liked;
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    openLoginActicity(result);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The lock is also released here and in onError, so a response that
                            // never reaches onSuccess does not leave the comment untappable.
                            if(getObj() != null && getObj() instanceof CommentListVO) {
                                ((CommentListVO)getObj()).resetCanChangeLikeStatus();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if(getObj() != null && getObj() instanceof CommentListVO) {
                                ((CommentListVO)getObj()).resetCanChangeLikeStatus();
                            }
                        }
                    });
                }
            } else {
                CommonUtil2.goToLogin(mActivity);
            }
        }
    }

    /** 获取数据*/
    private void getList(boolean isFirst) {
        // isFirst is passed on to ApiClient unchanged. Both list kinds use the same page size and
        // the same observer.
        if(isComment){//评论
            ApiClient.getMessageCommentList(this,isFirst,currentPage, Constant.PAGE_SIZE,observer);
        }else{//赞
            ApiClient.getMessageLikesList(this,isFirst,currentPage, Constant.PAGE_SIZE,observer);
        }
    }

    /**
     * This observer is shared by both list kinds and all pages. It reads currentPage when the
     * response arrives, and that value decides whether the new items replace or append.
     */
    Observer<ResultBean<List<CommentListVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<CommentListVO>>>(isComment ? "oauth/oauth-rest/listRepliedComments" : "oauth/oauth-rest/listLikedComments") {
        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> result) {
            // The refresh spinner stops on every success, including a null result or a failed
            // result.
            if (layRefresh != null)
                layRefresh.onRefreshComplete();
            if (result != null) {
                if (result.success) {
                    /**获取数据**/
                    if (result.data != null && result.data.size() > 0) {
                        // Page 1 replaces the adapter contents and later pages append. An empty
                        // later page leaves the old items in place; an empty page 1 clears them.
                        if (currentPage == 1) {
                            commentAdapter.loadData(result.data);
                        } else {
                            commentAdapter.reLoadData(result.data);
                        }
                    } else if (currentPage == 1) {
                        commentAdapter.loadData(result.data);
                    }
                    // Example: with totalPage 3, pages 1 and 2 allow pull-up (BOTH) and page 3
                    // goes back to pull-down only. A totalPage of 0 also gives pull-down only.
                    layRefresh.setMode(currentPage < result.totalPage ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    // Runs after every successful load, so the empty panel follows the adapter's
                    // item count.
                    initEmpty();
                } else {
                    // When the server reports failure, the adapter is left as it was and the
                    // result is passed to openLoginActicity.
                    openLoginActicity(result);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if(layRefresh != null)
                layRefresh.onRefreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // onCompleted does not follow an error: the spinner ends here, and a failed pull-up
            // goes back to its page.
            if (currentPage > 1) {
                currentPage--;
            }
            if(layRefresh != null)
                layRefresh.onRefreshComplete();
        }
    };

    /**
     * Function：如果adapter中的数据集合为空则显示空值图
     */
    private void initEmpty() {
        // The message text depends on the mode. The panel is visible exactly when the adapter
        // count is 0.
        if(commentAdapter.getCount() == 0){
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
            layLoginView.setTextToTvStatus(isComment ? R.string.activity_new_comment_no : R.string.activity_new_comment_no2);
        }
        layLoginView.setVisibility(commentAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

}
