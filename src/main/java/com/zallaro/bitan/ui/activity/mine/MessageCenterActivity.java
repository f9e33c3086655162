/*
 * Shows a paged, pull-to-refresh list of messages, along with unread badges for likes and
 * comments. With a connection, initView loads page 1; without one, it shows a no-network view
 * whose button repeats the same check. initView also asks the server to mark all messages read,
 * and onResume refreshes the unread counts each time the screen returns. Pull-down reloads page 1,
 * and pull-up requests the next page. Every list reply goes to observer, which uses isRefresh to
 * choose adapter.loadData for page 1 and reLoadData for later pages.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.MessageAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UnReadCount;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_count_favour)
    TextView tvCountFavour;
    @Bind(R.id.lay_favour)
    LinearLayout layFavour;
    @Bind(R.id.tv_count_comment)
    TextView tvCountComment;
    @Bind(R.id.lay_comment)
    LinearLayout layComment;
    @Bind(R.id.list_message)
    PullToRefreshListView listMessage;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.message_layout)
    FrameLayout messageLayout;


    private MessageAdapter adapter;
    /**
     * Set from each reply's totalPage; pull-up asks for a next page only below it.
     */
    private int totalPages = 0;// 分页总数
    /**
     * Counts from 1. initData resets it to 1, and reLoadData raises it before each next-page
     * request.
     */
    private int currentPage = 1;// 分页当前在
    /**
     * True while the latest request is a page-1 load and false for a next-page load; observer
     * reads it to decide how to apply the reply.
     */
    private boolean isRefresh = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.fragment_mine_message_center);
        setOnClick(this);

        layFavour.setOnClickListener(this);
        layComment.setOnClickListener(this);

        // BOTH enables pull-down and pull-up, which initListener maps to a reload and the next
        // page.
        listMessage.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new MessageAdapter(this);
        listMessage.setAdapter(adapter);

        // Decides the first load: when online, initData(true) fetches page 1; when offline,
        // nothing is fetched until the retry button finds a connection.
        showNetOff();

        initListener();

        // Sent once per initView and separate from the list load; readAllObserver only logs the
        // reply.
        ApiClient.readAll(this, readAllObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the badges are requested again each time
        // the screen comes back.
        ApiClient.unReadCountNew(unReadCountObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back://返回
                finish();
                break;
            case R.id.lay_favour:// 收藏（点赞）
                // Both entries open NewCommentListActivity through openActicityWithLogin. The
                // comment entry adds intent_extra_data = true, while the favour entry passes a
                // null bundle.
                CommonUtil2.openActicityWithLogin(this, NewCommentListActivity.class, null);
                break;
            case R.id.lay_comment:// 评论
                Bundle bundle = new Bundle();
                bundle.putBoolean("intent_extra_data", true);
                CommonUtil2.openActicityWithLogin(this, NewCommentListActivity.class, bundle);
                break;
        }
    }

    /**
     * 监听
     */
    private void initListener() {
        listMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always starts again at page 1, without the dialog flag that the first
                // load uses.
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with totalPage 3, pull-up from page 1 or 2 sends a request. At page
                // 3 no request is made, and the spinner is closed after 500 ms instead, because no
                // response will arrive to close it.
                if (currentPage < totalPages) {
                    reLoadData();
                } else {
                    ContextHelper.getApplication().runDelay(() -> {
                        listMessage.onRefreshComplete();
                    }, 500L);
                }
            }
        });
    }

    /**
     * isShowDialog is passed straight to ApiClient.messageList; only the first load from
     * showNetOff passes true.
     */
    public void initData(boolean isShowDialog) {
        currentPage = 1;
        isRefresh = true;
        ApiClient.messageList(MessageCenterActivity.this, isShowDialog, currentPage, Constant.PAGE_SIZE, observer);
    }

    public void reLoadData() {
        isRefresh = false;
        // The increment comes before the request, so after page 1 the request asks for page 2, and
        // so on.
        currentPage++;
        ApiClient.messageList(MessageCenterActivity.this, false, currentPage, Constant.PAGE_SIZE, observer);
    }

    private void showNetOff() {
        if (!CommonUtils.isNetworkConnected(this)) {
            messageLayout.setVisibility(View.VISIBLE);
            layLoginView.setVisibility(View.VISIBLE);
            layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
            // The retry button runs this check again, so data loads only once a connection is
            // present.
            layLoginView.setBtnOnClickListener((view) -> {
                showNetOff();
            });
        } else {
            // messageLayout is left as it is here; observer's onCompleted shows it after the
            // reply.
            layLoginView.setVisibility(View.GONE);
            initData(true);
        }
    }

    /**
     * 设置无数据
     */
    private void showEmptyData() {
        // Reuses the layLoginView from the no-network state, switching it to NO_DATA with the
        // message-center hint text.
        messageLayout.setVisibility(View.VISIBLE);
        layLoginView.setVisibility(View.VISIBLE);
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
        layLoginView.setTextToTvStatus(R.string.activity_message_center_hint);
    }

    Observer<ResultBean<List<InfoList>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoList>>>("message/message-center/listMessages") {
        @Override
        public void onSuccess(ResultBean<List<InfoList>> bean) {
            if (bean != null) {
                if (bean.success) {
                    totalPages = bean.totalPage;
                    List<InfoList> lists = bean.data;
                    // An empty or null list shows the empty-data view, even when it comes from a
                    // later page; an empty first page also clears the old messages.
                    if (lists != null && lists.size() > 0) {
                        layLoginView.setVisibility(View.GONE);
                        // isRefresh is read when the response arrives, so it reflects whichever
                        // request ran last.
                        if (isRefresh) {
                            adapter.loadData(lists);
                        } else {
                            adapter.reLoadData(lists);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.loadData(new ArrayList<InfoList>());
                        }
                        showEmptyData();
                    }
                } else {
                    // An unsuccessful reply, for page 1 or any later page, goes to
                    // openLoginActicity and leaves the list unchanged.
                    openLoginActicity(bean);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Runs after every answered list request (onError covers failures). It ends the pull
            // spinner on both ends.
            messageLayout.setVisibility(View.VISIBLE);
            listMessage.onRefreshComplete();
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
            listMessage.onRefreshComplete();
        }
    };

    /**
     * 调用后台接口阅读所有的 消息
     */
    Observer<ResultBean> readAllObserver = new HttpUtils.RxObserver<ResultBean>("message/message-center/readAll") {
        @Override
        public void onSuccess(ResultBean resultBean) {
            if (resultBean != null) {
                // Logs whenever a reply exists; whether that reply succeeded is not checked.
                LogUtil.LogE(MessageCenterActivity.class, "read");
            }
        }
    };

    Observer<ResultBean<UnReadCount>> unReadCountObserver = new HttpUtils.RxObserver<ResultBean<UnReadCount>>("message/message-center/countUnread") {
        @Override
        public void onSuccess(ResultBean<UnReadCount> bean) {
            if (bean != null) {
                if (bean.success) {
                    UnReadCount unReadCount = bean.data;
                    if (unReadCount != null) {
                        // 显示未读数
                        tvCountFavour.setVisibility(unReadCount.like > 0 ? View.VISIBLE : View.GONE);
                        tvCountFavour.setText(unReadCount.like + "");
                        tvCountComment.setVisibility(unReadCount.comment > 0 ? View.VISIBLE : View.GONE);
                        tvCountComment.setText(unReadCount.comment + "");
                    }
                } else {
                    openLoginActicity(bean);
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            // Only calls the base handler, so a failed count request shows no toast and leaves the
            // badges as they were.
            super.onError(e);
        }
    };
}
