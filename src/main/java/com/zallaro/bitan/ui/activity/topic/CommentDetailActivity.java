/*
 * Shows one comment at the top of the screen and its paginated replies below it in a
 * pull-to-refresh list. The screen also lets the user like the comment and post a reply through a
 * popup. initView takes the comment from intent JSON, or fetches it by ID, before anything that
 * needs it runs. After that, setData fills the header and getReplyList loads replies. currentPage
 * is shared by the refresh listener, the reply observer and the send observer: pull-down and a
 * successful send reset it to 1, pull-up raises it, and a failed page lowers it again. Likes and
 * sent replies are announced on EventBus so that other screens can update.
 */
package com.zallaro.bitan.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CommentAdapter;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.PopUtils;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.list_comment)
    ListView listComment;
    @Bind(R.id.lay_refresh)
    PullToRefreshListView layRefresh;
    @Bind(R.id.lay_login_view)
    NotLoginForOptional layLoginView;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    private CommentAdapter commentAdapter;
    private CommentAdapter replyAdapter;
    /**
     * A 1-based page index for the reply list.
     */
    private int currentPage = 1;
    /**
     * The parent comment. getReplyList, doComment, setData and showPop all read its fields, so
     * they must run only after it is set. initView and getCommentListVO guarantee this.
     */
    private CommentListVO commentListVO;
    /**
     * Used only when the intent carries no usable comment JSON.
     */
    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Two string extras are read. Malformed JSON is treated as if it were absent, so the ID
        // path takes over when an ID is present.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String json = bundle.getString("intent_extra_data", "");
            commentId = bundle.getString("intent_extra_id", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    commentListVO = gson.fromJson(json, CommentListVO.class);
                } catch (JsonSyntaxException e) {
                    commentListVO = null;
                }
            }
        }
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_comment_detail);
        setOnClick(this);
        // With neither the comment nor an ID, there is nothing to load. Pull is disabled and the
        // method returns before the adapters or the reply listener are set up, so both adapters
        // stay null.
        if (commentListVO == null && TextUtils.isEmpty(commentId)) {
            layRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            return;
        }

        tvComment.setOnClickListener(this);
        layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
        layLoginView.setTextToTvStatus(R.string.activity_cd_empty);


        layRefresh.getRefreshableView().setHeaderDividersEnabled(false);
        layRefresh.getRefreshableView().setFooterDividersEnabled(false);
        layRefresh.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.list_divider_12));
        layRefresh.getRefreshableView().setDividerHeight(1);

        // Only pull-down is allowed at first. The reply observer switches to BOTH once the server
        // reports more pages.
        layRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the reply observer take its first-page branch,
                // loadData, instead of reLoadData.
                currentPage = 1;
                getReplyList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is only enabled while more pages remain (see mode in observer), so the
                // increment does not go past totalPage; a failed page is rolled back in observer.
                currentPage++;
                getReplyList(false);
            }
        });


        commentAdapter = new CommentAdapter(this);
        commentAdapter.setLayLikeStatusVisible(true);
        // The clicked view's tag is cast to CommentListVO, so the adapter has to tag its like view
        // with the row's VO. like() returns early on a null tag.
        commentAdapter.setLikeStatus(v -> {

            CommentListVO vo = (CommentListVO) v.getTag();
            like(vo);
        });
        listComment.setAdapter(commentAdapter);

        // No like listener is attached to the reply adapter, so likes here are handled only for
        // the top comment.
        replyAdapter = new CommentAdapter(this);
        layRefresh.setAdapter(replyAdapter);

        // With only an ID, replies are requested after the detail arrives, because getReplyList
        // dereferences commentListVO.
        if (commentListVO == null) {
            getCommentListVO();
        } else {
            setData();
            getReplyList(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                // A tap before the comment has loaded does nothing, since the popup hint needs
                // commentListVO.userName.
                if (commentListVO != null) {
                    showPop();
                }

                break;
            case R.id.lay_title_image_left_back:
                finish();
                break;
        }

    }

    /**
     * If the request succeeds but data is null, nothing is shown and no replies are requested. If
     * the request fails, the result goes to openLoginActicity.
     */
    private void getCommentListVO() {
        ApiClient.getCommentDetail(this, false, commentId, new HttpUtils.RxObserver<ResultBean<CommentListVO>>("oauth/oauth-rest/getCommentDetail") {
            @Override
            public void onSuccess(ResultBean<CommentListVO> commentListVOResultBean) {
                if (commentListVOResultBean != null) {
                    if (commentListVOResultBean.success) {
                        commentListVO = commentListVOResultBean.data;
                        if (commentListVO != null) {
                            setData();
                            getReplyList(true);
                        }
                    } else {
                        openLoginActicity(commentListVOResultBean);
                    }
                }
            }
        });
    }

    private void setData() {
        List<CommentListVO> list = new ArrayList<>();
        list.add(commentListVO);
        commentAdapter.loadData(list);

        // The header prompt and the popup hint use the same format string, filled with the comment
        // author's name.
        String hint = String.format(getString(R.string.activity_cd_hint), commentListVO.userName);
        tvComment.setText(hint);
    }

    /**
     * `liked` is captured before the request, and the response flips from that captured value. For
     * example, with liked=false and likeCount 5, success gives likeCount 6 and liked=true.
     * Clearing canChangeLikeStatus makes further taps do nothing until one of the callbacks resets
     * it. A user who is not logged in is sent to login and no request is made.
     */
    public void like(CommentListVO vo) {
        if (vo == null) return;
        boolean liked = vo.liked;
        if (isLogin()) {
            if (vo.canChangeLikeStatus) {
                vo.canChangeLikeStatus = false;
                // 点赞或取消点赞
                ApiClient.like(this, vo.commentId, Constant.COMMENT_LIKEREFTYPE, liked ? Constant.COMMENT_UNLIKESTAUES : Constant.COMMENT_LIKESTAUES, vo.userId, new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/like", vo) {
                    @Override
                    public void onSuccess(ResultBean o) {
                        // When layRefresh is null, this callback does nothing. The flag is still
                        // reset in onCompleted or onError.
                        if (layRefresh != null) {
                            CommentListVO vo = null;
                            // The VO given to the observer's constructor is read back through
                            // getObj. The flag is reset on every outcome, so a failed like can be
                            // tried again.
                            if (getObj() != null && getObj() instanceof CommentListVO) {
                                vo = (CommentListVO) getObj();
                                vo.resetCanChangeLikeStatus();
                            }
                            if (o.success) {
                                if (vo != null) {
                                    // The count is adjusted locally rather than fetched again:
                                    // minus one when unliking, plus one when liking.
                                    vo.likeCount = (liked ? -1 : 1) + vo.likeCount;
                                    vo.liked = !liked;
                                    commentAdapter.notifyDataSetChanged();
                                    // The updated VO is sent as JSON with event code 13.
                                    EventBus.getDefault().post(new MessageEvent(gson.toJson(vo), 13));
                                }
                            } else {
                                openLoginActicity(o);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (getObj() != null && getObj() instanceof CommentListVO) {
                            CommentListVO vo = (CommentListVO) getObj();
                            vo.resetCanChangeLikeStatus();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getObj() != null && getObj() instanceof CommentListVO) {
                            CommentListVO vo = (CommentListVO) getObj();
                            vo.resetCanChangeLikeStatus();
                        }
                    }
                });
            }
        } else {
            CommonUtil2.goToLogin(mActivity);
        }
    }

    /**
     * The loading dialog is shown only for the first load. Refreshes pass false, because the pull
     * spinner already shows progress.
     */
    private void getReplyList(boolean isShowLoadingDialog) {
        // Replies are listed and sent with the same ref type, COMMENT_REPLY.
        ApiClient.commentList(this, isShowLoadingDialog, Constant.COMMENT_REPLY, currentPage, Constant.PAGE_SIZE, commentListVO.commentId, observer);
    }

    /**
     * This observer is shared by every reply-page request. Because it reads currentPage when a
     * response arrives, the page it handles is whatever the counter holds at that moment.
     */
    Observer<ResultBean<List<CommentListVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<CommentListVO>>>("oauth/oauth-rest/comment-list") {


        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> listResultBean) {
            if (layRefresh != null)
                layRefresh.onRefreshComplete();
            if (listResultBean != null) {
                if (listResultBean.success) {
                    // An empty or null page leaves the adapter as it is. The pull mode and the
                    // empty view below are still updated.
                    if (listResultBean.data != null && listResultBean.data.size() >0) {
                        if (currentPage == 1) {
                            replyAdapter.loadData(listResultBean.data);
                        } else {
                            replyAdapter.reLoadData(listResultBean.data);
                        }
                    }

                    // More pages remain only while currentPage is below totalPage. For example,
                    // page 2 of 3 enables BOTH so the user can pull up, while page 3 of 3 allows
                    // pull-down only.
                    layRefresh.setMode(currentPage < listResultBean.totalPage ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                    initEmpty();
                } else {
                    // The failed page is asked for again on the next pull-up.
                    if (currentPage > 1)
                        currentPage--;
                    openLoginActicity(listResultBean);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (layRefresh != null)
                layRefresh.onRefreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            // onCompleted does not follow an error: the spinner is closed here, and the failed
            // page is asked for again on the next pull-up.
            super.onError(e);
            if (layRefresh != null)
                layRefresh.onRefreshComplete();
            if (currentPage > 1)
                currentPage--;
        }
    };

    private void initEmpty() {
        // The empty-state view shows whenever the reply adapter has no rows, whatever the last
        // response was.
        layLoginView.setVisibility(replyAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Created on the first showPop and reused afterwards, so its listeners and ViewHolder are set
     * up only once.
     */
    PopupWindow popupWindow = null;

    /**
     * Holds the popup's input views. They are bound by
     * CommentDetailActivity$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {
        @Bind(R.id.tv_cancel)
        TextView tvCancel;
        @Bind(R.id.tv_confirm)
        TextView tvConfirm;
        @Bind(R.id.et_input)
        EditText etInput;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void showPop() {
        if (popupWindow == null) {
            popupWindow = PopUtils.createPop2(mActivity, R.layout.pop_comment_input, 0, true, 0);
            View view = popupWindow.getContentView();
            ViewHolder viewHolder = new ViewHolder(view);

            // Caps the reply length at Constant.COMMENT_INPUT_MAX_LENGTH characters.
            viewHolder.etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.COMMENT_INPUT_MAX_LENGTH)});
            String hint = String.format(getString(R.string.activity_cd_hint), commentListVO.userName);
            viewHolder.etInput.setHint(hint);

            viewHolder.etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The confirm color only signals whether there is text. Empty input is still
                    // rejected by the toast check when confirm is tapped.
                    viewHolder.tvConfirm.setTextColor(s.length() > 0 ? ColorUtils.INCREASING_COLOR : ColorUtils.COLOR_151419);
                }
            });
            viewHolder.tvCancel.setOnClickListener(v -> popupWindow.dismiss());
            viewHolder.tvConfirm.setOnClickListener(v -> {
                String inputMsg = viewHolder.etInput.getText().toString();
                if (TextUtils.isEmpty(inputMsg)) {
                    showToast(R.string.content_can_not_be_empty);
                } else {
                    if (isLogin()) {
                        // 评论操作
                        doComment(inputMsg);
                        // The field is cleared and the popup closed as soon as the request is
                        // sent, without waiting for the result. sendObserver reports the outcome
                        // by toast.
                        viewHolder.etInput.setText("");
                        popupWindow.dismiss();
                    } else {
                        // A user who is not logged in keeps the typed text and the open popup
                        // while going to login.
                        CommonUtil2.goToLogin(mActivity);
                    }
                }
            });


        } else {
            // This dimming runs only on the reuse path. The first-time path does not call it here.
            CommonUtils.setWindowAlpha(mActivity, 0.5f);
        }
        popupWindow.showAtLocation(baseTitleBar, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        // toggleSoftInput flips the keyboard's state, so it brings the keyboard up when it is
        // hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void doComment(String msg) {
        // The reply targets the parent comment's ID and author, with the same ref type used to
        // list replies.
        ApiClient.sendComment(this, msg, Constant.COMMENT_REPLY, commentListVO.commentId, commentListVO.userId, sendObserver);
    }

    Observer<ResultBean> sendObserver = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/comment") {

        @Override
        public void onSuccess(ResultBean o) {
            if (o != null) {
                if (o.success) {
                    // The list is reloaded from page 1 so the new reply appears, and event code 12
                    // is posted.
                    currentPage = 1;
                    getReplyList(false);
                    EventBus.getDefault().post(new MessageEvent(12));
                    showToast(getString(R.string.commentSuccess));
                } else {
                    openLoginActicity(o);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On error, a failure toast is shown in addition to the base class's handling. The
            // text the user typed has already been cleared.
            showToast(getString(R.string.commentFail));
        }

    };
}
