/*
 * Shows the comments of one piece of content, named by the intent's id, in a pull-to-refresh list,
 * and lets the user post a comment and like or unlike rows. Requests go through ApiClient with
 * shared observers. The list observer replaces the adapter contents from page 1 or passes later
 * pages to adapter.reLoadData, while currentPage and totalPage track paging across pull-down,
 * pull-up and event-driven reloads. A successful send reloads page 1, and each like request locks
 * its row until a reply arrives. EventBus events either reload every loaded row or copy a like
 * state from elsewhere.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CommentAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.NoDoubleClickListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 评论列表
 */
public class CommentActivity extends BaseActivity {

    /**
     * Bound in onCreate and again in initView, then nulled by ButterKnife.unbind in onDestroy,
     * which is why the observers test lv for null.
     */
    @Bind(R.id.comment_lv)
    PullToRefreshListView lv;
    @Bind(R.id.activity_comment_edit)
    EditText et_edit;
    @Bind(R.id.activity_comment_tvSend)
    TextView tv_send;
    private CommentAdapter adapter;
    /**
     * Number of pages of PAGE_SIZE the server reports; it is set only from a page-1 reply and
     * checked before a pull-up loads more.
     */
    private int totalPage = 0;
    /**
     * Pages are 1-based: initData and a count-based reload both reset this to 1 (page 1's reply
     * sets it to the pages of 30 it holds), and pull-up advances it one at a time.
     */
    private int currentPage = 1;

    /**
     * Id of the content whose comments are listed; initView reads it from intent_extra_id, and
     * every list and send request carries it.
     */
    private String contentBizId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchTouchEvent = false;
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
    }

    /**
     * Starts over from page 1 at the normal page size. show is passed straight to
     * ApiClient.commentList and is true only for the first load in initView.
     */
    private void initData(boolean show) {
        currentPage = 1;
        ApiClient.commentList(this, show, Constant.COMMENT_REFTYPE, currentPage, Constant.PAGE_SIZE, contentBizId, observer);
    }

    private void reLoadData() {
        reLoadData(Constant.PAGE_SIZE);
    }

    /**
     * Requests currentPage at the given size without resetting it. Pull-up uses the normal size,
     * while a businessType 12 event asks for page 1 sized to cover all rows already loaded.
     */
    private void reLoadData(int pageSize) {
        ApiClient.commentList(this, false, Constant.COMMENT_REFTYPE, currentPage, pageSize, contentBizId, observer);
    }

    /**
     * 设置事件监听
     */
    private void initListener() {
        //发送回复
        tv_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The text is trimmed before the check, so input of only spaces counts as empty
                // and shows the commentEmpty toast instead of sending.
                String content = et_edit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    ApiClient.sendComment(CommentActivity.this, content, Constant.COMMENT_REFTYPE, contentBizId, sendObserver);
                    // The box is cleared as soon as the request is issued, before sendObserver
                    // learns the outcome.
                    et_edit.setText("");
                } else {
                    showToast(getString(R.string.commentEmpty));
                }
            }
        });

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1, and the reply replaces the list and recomputes
                // both page counters.
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Another page is requested only while one remains. For example, with totalPage 3,
                // pulls made from pages 1 and 2 load pages 2 and 3, and a third pull loads
                // nothing.
                if (currentPage < totalPage) {
                    currentPage++;
                    reLoadData();
                } else {
                    // No request runs on this branch, so nothing else would end the pull; the
                    // spinner is closed after 500 ms instead.
                    ContextHelper.getApplication().runDelay(lv::onRefreshComplete, 500L);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts a header row ahead of the adapter's rows, so the
                // clicked position is one greater than the adapter index.
                CommentListVO item = adapter.getItem(position - 1);
                gotoReplyDetail(item);
            }
        });
    }

    /**
     * 刷新
     */
    Observer<ResultBean<List<CommentListVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<CommentListVO>>>("oauth/oauth-rest/comment-list") {
        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> bean) {
            if (bean != null) {
                if (bean.success) {
                    List<CommentListVO> list = bean.data;
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the adapter contents and records totalPage; later pages
                        // go through reLoadData. An empty or null list changes nothing, so old
                        // rows stay. A count-based reload's page 1 holds several pages of 30, so
                        // both counters are taken in pages of 30.
                        if (currentPage == 1) {
                            // Rounds up: if PAGE_SIZE is 30, 61 results give (61 + 29) / 30 = 3
                            // pages.
                            totalPage = (bean.totalResults + Constant.PAGE_SIZE - 1) / Constant.PAGE_SIZE;
                            // After a businessType 12 reload that returns 75 rows, this sets
                            // currentPage to 3, so the next pull-up requests page 4. After a plain
                            // page-1 load it stays 1.
                            currentPage = (list.size() + Constant.PAGE_SIZE - 1) / Constant.PAGE_SIZE;
                            adapter.loadData(list);
                        } else {
                            adapter.reLoadData(list);
                        }
                    }
                } else {
                    // A reply with success false is handed to openLoginActicity, and the list and
                    // both counters stay as they were.
                    openLoginActicity(bean);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Runs after a handled reply and closes whichever pull started the request. lv is null
            // once onDestroy has unbound the views.
            if (lv != null)
                lv.onRefreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(getString(R.string.home_fragment_network_error_hint));
            // onCompleted does not follow an error: the spinner is closed here, and a failed
            // pull-up is asked for again on the next one.
            if (lv != null)
                lv.onRefreshComplete();
            if (currentPage > 1)
                currentPage--;
        }
    };


    /**
     * 发送回复
     */
    Observer<ResultBean> sendObserver = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/comment") {
        @Override
        public void onSuccess(ResultBean bean) {
            if (bean != null) {
                if (bean.success) {
                    // Reloads page 1 so the new comment shows, which also replaces any further
                    // pages already displayed.
                    initData(false);
                    //评论成功
                    showToast(getString(R.string.commentSuccess));
                } else {
                    openLoginActicity(bean);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(getString(R.string.commentFail));
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (lv != null)
                lv.onRefreshComplete();
        }
    };

    /**
     * 进入评论详情
     */
    private void gotoReplyDetail(CommentListVO item) {
        Bundle bundle = new Bundle();
        // The detail screen receives the whole row as JSON under intent_extra_data, not just its
        // id.
        bundle.putString("intent_extra_data", gson.toJson(item));
        CommonUtils.startActivity(this, CommentDetailActivity.class, bundle);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        setTitle(R.string.activity_comment_title);
        baseTitleBar.getImvLeftBack().setOnClickListener(v -> finish());

        adapter = new CommentAdapter(this);
        adapter.setLayReplyVisible(true);
        adapter.setLayLikeStatusVisible(true);
        // The row's CommentListVO is read from the view tag; like() decides between like and
        // unlike from that item's liked flag.
        adapter.setLikeStatus((v) -> {like(false, (CommentListVO) v.getTag());});
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setAdapter(adapter);

        Bundle bundle = getIntent().getExtras();
        // An absent id gives an empty contentBizId, which is still sent with each request.
        contentBizId = bundle.getString("intent_extra_id", "");

        initData(true);
        initListener();

    }

    /**
     * Checks login, then sends a like or an unlike for one comment. canChangeLikeStatus is cleared
     * before the request and restored by resetCanChangeLikeStatus in onSuccess, onCompleted and
     * onError, so taps on that row during a request do nothing.
     */
    public void like(boolean isLike, CommentListVO item) {
        if (item != null) {
            boolean wasLiked = item.liked;

            if (isLogin()) {
                if (item.canChangeLikeStatus) {
                    item.canChangeLikeStatus = false;
                    // Sends COMMENT_UNLIKESTAUES when the item was liked at tap time, and
                    // COMMENT_LIKESTAUES otherwise. The item is passed to the observer and read
                    // back with getObj in each callback to find the row to update and unlock.
                    ApiClient.like(this, item.commentId, Constant.COMMENT_LIKEREFTYPE, wasLiked ? Constant.COMMENT_UNLIKESTAUES : Constant.COMMENT_LIKESTAUES, item.userId, new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/like", item) {
                        @Override
                        public void onSuccess(ResultBean bean) {
                            // Once the views are unbound, this callback changes nothing, and the
                            // lock is then reset by onCompleted or onError.
                            if (lv != null) {
                                CommentListVO comment = null;
                                if (getObj() != null && getObj() instanceof CommentListVO) {
                                    comment = (CommentListVO) getObj();
                                    comment.resetCanChangeLikeStatus();
                                }
                                if (bean.success) {
                                    if (comment != null) {
                                        // wasLiked was captured before the request, so the count
                                        // moves against the state at tap time. For example, liked
                                        // with 5 likes gives 4.
                                        comment.likeCount = item.likeCount + (wasLiked ? -1 : 1);
                                        comment.liked = !item.liked;
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    openLoginActicity(bean);
                                }
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            if (getObj() != null && getObj() instanceof CommentListVO) {
                                CommentListVO comment = (CommentListVO) getObj();
                                comment.resetCanChangeLikeStatus();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (getObj() != null && getObj() instanceof CommentListVO) {
                                CommentListVO comment = (CommentListVO) getObj();
                                comment.resetCanChangeLikeStatus();
                            }
                        }
                    });
                }
            } else {
                // When not logged in, this opens login without sending anything or touching the
                // row's lock.
                CommonUtil2.goToLogin(mActivity);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, so network replies that arrive later see lv as null.
        ButterKnife.unbind(this);
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (event != null) {
            // Type 12 reloads every loaded row in one request. For example, with currentPage 3 it
            // asks for page 1 at 3 × PAGE_SIZE, so onSuccess replaces the list and sets
            // currentPage back to 3 when the rows fill three pages.
            if (event.businessType == 12) {
                int pageSize = currentPage * Constant.PAGE_SIZE;
                currentPage = 1;
                reLoadData(pageSize);
            } else if (event.businessType == 13) {
                // Type 13 carries one comment as JSON in message, and its like state is copied
                // onto the matching row. Other event types are ignored.
                if (event.message != null) {
                    CommentListVO bean = gson.fromJson(event.message, CommentListVO.class);
                    if (bean != null) {
                        syncLike(bean);
                    }
                }
            }
        }
    }

    /**
     * Matches rows by commentId and copies only likeCount and liked, stopping at the first match.
     * An empty list is skipped, but the adapter is refreshed even when no row matches.
     */
    private void syncLike(CommentListVO bean) {
        if (bean != null) {
            List<CommentListVO> list = adapter.getList();
            if (list != null && list.size() > 0) {
                for (CommentListVO vo : list) {
                    if (vo.commentId.equals(bean.commentId)) {
                        vo.likeCount = bean.likeCount;
                        vo.liked = bean.liked;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
