/*
 * Shows one topic's detail: a header image, view and comment counts, a title and a collapsible
 * body, then a hot-comment list and a paged latest-comment list inside one pull-to-refresh scroll
 * view. initView reads the id from the intent, wires the views and calls initData, which fires
 * three independent requests whose observers fill the header, the hot list and the latest list.
 * The currentPage field is shared by the paging calls and commentListObserver, and it must be set
 * before a request because the reply reads it to choose between replacing and appending. Likes, a
 * comment popup and a share sheet act on the loaded data, and bus events refresh it after changes
 * made elsewhere.
 */
package com.zallaro.bitan.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CommentAdapter;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.PopUtils;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.ExpandableTextView;
import com.zallaro.bitan.widget.ListViewForScrollView;
import com.zallaro.bitan.widget.SharePopCommon;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 话题详情
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 评论列表每次请求数据的大小
     */
    private static final int COMMENT_PAGE_SIZE = 30;

    /**
     * 当前页码
     */
    private int currentPage = 1;

    /**
     * 热门评论列表adapter
     */
    private CommentAdapter hotCommentAdapter;
    /**
     * 最新发表评论列表adapter
     */
    private CommentAdapter latestCommentAdapter;
    /**
     * 当前conversationBaseId
     */
    private String mId = "";

    /**
     * 分享标题
     */
    private String shareTitle = "";
    /**
     * 分享内容
     */
    private String shareText = "";
    /**
     * 分享链接
     */
    private String shareUrl = "";
    /**
     * 分享封面
     */
    private Bitmap sharebitmap = null;

    /**
     * 	详情图片
     */
    @Bind(R.id.imv_image)
    ImageView imvImage;
    /**
     * 	浏览人数
     */
    @Bind(R.id.tv_browse_number)
    TextView tvBrowseNumber;
    /**
     * 	标题
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * 	折叠起来显示的文字
     */
    @Bind(R.id.expandable_text)
    TextView expandableText;
    /**
     * 	展开或者折叠提示文字
     */
    @Bind(R.id.expand_collapse)
    TextView expandCollapse;
    /**
     * 	内容显示
     */
    @Bind(R.id.lay_Expandable)
    ExpandableTextView layExpandable;
    /**
     * 	热门评论列表
     */
    @Bind(R.id.list_hot_comments)
    ListViewForScrollView listHotComments;
    /**
     * 	最新评论列表
     */
    @Bind(R.id.list_latest_comments)
    ListViewForScrollView listLatestComments;
    /**
     * 滚动控件
     */
    @Bind(R.id.lay_refresh)
    PullToRefreshScrollView layRefresh;
    /**
     * 	写评论
     */
    @Bind(R.id.tv_comment)
    TextView tvComment;
    /**
     * 热门评论列表布局
     */
    @Bind(R.id.lay_hot_comments)
    LinearLayout layHotComments;
    /**
     * Built lazily by showPop on first use and reused afterwards, so its listeners are attached
     * only once.
     */
    PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
    	/**接收传参**/
        Intent intent = getIntent();
        // Only an intent that carries extras is checked. There, a missing or empty id closes the
        // screen, because every request below is keyed by mId.
        if(intent != null && intent.getExtras() != null ) {
            mId = intent.getExtras().getString("intent_extra_id", "");
            if(TextUtils.isEmpty(mId)) {
                finish();
            }
        }
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_topic_detail);
        // onClick below handles tv_comment and lay_title_image_left_back, and ignores every other
        // id.
        setOnClick(this);
        /** 发表评论 */
        tvComment.setOnClickListener(this);
        /** 分享按钮 */
        imvShare.setVisibility(View.VISIBLE);
        imvShare.setOnClickListener(v -> share());

        /** 添加展开或缩起监听，设置具体缩起样式 **/
        layExpandable.setOnExpandStateChangeListener((textView, isExpanded) -> {
            /** 在缩起或展开之前，它们的默认文字设置 **/
            if(!isExpanded) {
                expandCollapse.setText(R.string.activity_topic_detail_open);
            } else {
                expandCollapse.setText(R.string.activity_topic_detail_close);
            }
        });
        /** 禁止动画 **/
        layExpandable.setIsAnimation(false);

        /** 滚动控件初始化 */
        layRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        // OnClickListener2 gives separate callbacks for each direction: pulling down reloads
        // everything from page 1, and pulling up requests the next page of latest comments.
        layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passing false keeps the progress dialog hidden, since the pull-to-refresh
                // spinner is already showing.
                initData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request because commentListObserver reads currentPage to
                // choose between replace and append. The page number is rolled back if the request
                // fails.
                currentPage ++;
                getCommentList(COMMENT_PAGE_SIZE);
            }
        });

        /** 热门评论列表初始化 **/
        hotCommentAdapter = new CommentAdapter(TopicDetailActivity.this);
        /** 是否显示回复布局 */
        hotCommentAdapter.setLayReplyVisible(true);
        /** 是否显示按赞布局 */
        hotCommentAdapter.setLayLikeStatusVisible(true);
        /** 按赞 */
        hotCommentAdapter.setLikeStatus(v -> {
            // Each comment's like view carries its CommentListVO as the view tag. A null tag
            // yields a null info, which like() ignores.
            CommentListVO info = (CommentListVO)v.getTag();
            like(true, info);
        });
        listHotComments.setAdapter(hotCommentAdapter);
        listHotComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a comment hands the whole item to the comment detail screen; the like
                // control inside a row is handled separately through setLikeStatus.
                gotoReplyDetail(hotCommentAdapter.getItem(position));
            }
        });

        /** 最新评论列表初始化 **/
        latestCommentAdapter = new CommentAdapter(TopicDetailActivity.this);
        /** 是否显示回复布局 */
        latestCommentAdapter.setLayReplyVisible(true);
        /** 是否显示按赞布局 */
        latestCommentAdapter.setLayLikeStatusVisible(true);
        /** 按赞 */
        latestCommentAdapter.setLikeStatus(v -> {
            CommentListVO info = (CommentListVO)v.getTag();
            like(false, info);
        });
        listLatestComments.setAdapter(latestCommentAdapter);
        listLatestComments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoReplyDetail(latestCommentAdapter.getItem(position));
            }
        });

        // Starts at the top before the first load, so the header is in view while the data
        // arrives.
        layRefresh.getRefreshableView().smoothScrollTo(0, 0);
        // Only the first load shows the progress dialog; later reloads pass false.
        initData(true);
    }

    /**
     * 初始化数据
     */
    public void initData(boolean showProgress) {
        /**
         * 资讯详情
         */
        ApiClient.infoDetail(this, showProgress, mId, infoObserver);
        /**
         * 热门评论列表
         */
        ApiClient.hotCommentList(this, false, Constant.COMMENT_REFTYPE, mId, hotCommentListObserver);
        /**
         * 最新评论列表
         */
        currentPage = 1;
        getCommentList(COMMENT_PAGE_SIZE);
    }

    /**
     * 评论变化后刷新数据，保留已加载的评论条数
     */
    public void postInitData() {
        /**
         * 资讯详情
         */
        ApiClient.infoDetail(this, false, mId, infoObserver);
        /**
         * 热门评论列表
         */
        ApiClient.hotCommentList(this, false, Constant.COMMENT_REFTYPE, mId, hotCommentListObserver);
        /**
         * 最新评论列表
         */
        int pageSize = currentPage * COMMENT_PAGE_SIZE;
        // Reset before the request so commentListObserver treats the reply as page 1 and replaces
        // the list instead of appending to it; the reply sets it back to the pages of
        // COMMENT_PAGE_SIZE it holds.
        currentPage = 1;
        getCommentList(pageSize);
    }

    /**
     * 最新评论列表分页
     * @param pageSize 每页条数
     */
    public void getCommentList(int pageSize) {
        // The page number is read from currentPage at call time, so callers set it before calling.
        // pageSize is COMMENT_PAGE_SIZE except in postInitData, which asks for all loaded pages at
        // once.
        ApiClient.commentList(this, false, Constant.COMMENT_REFTYPE, currentPage, pageSize, mId, commentListObserver);
    }

    /**
     * 跳转到对应回复详细(评论详情)
     *
     * @param info 评论
     */
    private void gotoReplyDetail(CommentListVO info) {
        Bundle bundle = new Bundle();
        // The comment is passed as a JSON string under "intent_extra_data" rather than as a
        // Parcelable.
        bundle.putString("intent_extra_data", gson.toJson(info));
        CommonUtils.startActivity(this, CommentDetailActivity.class, bundle);
    }

    /**
     * 按赞
     */
    public void like(boolean isHotComment, CommentListVO info) {
        if (info != null) {
            // The old state is captured before the request, so it decides both the action sent
            // (unlike if already liked, like otherwise) and the count change applied on success.
            boolean wasLiked = info.liked;
            if (isLogin()) {
                // canChangeLikeStatus acts as an in-flight lock: a second tap while a request is
                // pending is ignored until one of the callbacks below calls
                // resetCanChangeLikeStatus.
                if(info.canChangeLikeStatus) {
                    /** 防止多次点击 **/
                    info.canChangeLikeStatus = false;
                    ApiClient.like(this, info.commentId,
                            Constant.COMMENT_LIKEREFTYPE,
                            wasLiked ? Constant.COMMENT_UNLIKESTAUES : Constant.COMMENT_LIKESTAUES,
                            info.userId, new HttpUtils.RxObserver<ResultBean>
                                    ("oauth/oauth-rest/like", info) {
                                @Override
                                public void onSuccess(ResultBean likeResult) {
                                    // A null layRefresh means the views are no longer bound, so
                                    // the reply is dropped.
                                    if (layRefresh != null) {
                                        CommentListVO infoTmp = null;
                                        /** 使用请求时传入的info **/
                                        if(getObj() != null && getObj() instanceof CommentListVO) {
                                            infoTmp = (CommentListVO) getObj();
                                            /** 防止多次点击 **/
                                            infoTmp.resetCanChangeLikeStatus();
                                        }
                                        if (likeResult.success) {
                                            if(infoTmp != null) {
                                            // Example: a comment with 5 likes that was already
                                            // liked becomes 4 and unliked; an unliked one becomes
                                            // 6 and liked. Both adapters are refreshed because the
                                            // same comment may appear in both lists.
                                            infoTmp.likeCount = (wasLiked ? -1 : 1) + info.likeCount;
                                            infoTmp.liked = !(info.liked);
                                            hotCommentAdapter.notifyDataSetChanged();
                                            latestCommentAdapter.notifyDataSetChanged();
                                            }

                                        } else {
                                            // An unsuccessful result is passed to
                                            // openLoginActicity and leaves the count and state
                                            // unchanged.
                                            openLoginActicity(likeResult);
                                        }
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    // Reset again on completion and also in onError, so the lock
                                    // is released whichever way the request ends.
                                    if(getObj() != null && getObj() instanceof CommentListVO) {
                                        CommentListVO infoTmp = (CommentListVO) getObj();
                                        /** 防止多次点击 **/
                                        infoTmp.resetCanChangeLikeStatus();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    /** 防止多次点击 **/
                                    if(getObj() != null && getObj() instanceof CommentListVO) {
                                        CommentListVO infoTmp = (CommentListVO) getObj();
                                        /** 防止多次点击 **/
                                        infoTmp.resetCanChangeLikeStatus();
                                    }
                                }
                            });
                }
            } else {
                // A signed-out user is sent to log in without any request, and the lock is not
                // touched.
                CommonUtil2.goToLogin(mActivity);
            }
        }
    }

    /**
     * 同步列表中同一条评论的点赞数和点赞状态
     * @param commentListVO 最新的评论数据
     * @param isLatest true表示当前扫描的List为最新评论列表,false为热门评论列表
     */
    private void syncLike(CommentListVO commentListVO, boolean isLatest) {
        if(commentListVO != null) {
            // The flag selects which adapter's list is scanned; onEvent calls this once for each
            // list.
            List<CommentListVO> comments = isLatest ? latestCommentAdapter.getList()
                    : hotCommentAdapter.getList();
            if(comments != null && comments.size() > 0) {
                for (CommentListVO comment : comments) {
                    // Items are matched by commentId, not by reference, because the incoming
                    // object is parsed from an event message.
                    if (!comment.commentId.equals(commentListVO.commentId)) {
                        continue;
                    }
                    // Only the first match is updated before the loop stops. The caller must call
                    // notifyDataSetChanged, since the data changes here without it.
                    comment.likeCount = commentListVO.likeCount;
                    comment.liked = commentListVO.liked;
                    break;
                }
            }
        }
    }

    /**
     * 分享按钮点击事件
     */
    private void share() {
        UmengAnalyticsHelper.umengEvent("find_page_huati_01_share");
        // Uses whatever share fields hold at tap time: before the detail loads they are empty, and
        // the cover stays null until the image download in initShare finishes.
        SharePopCommon common = new SharePopCommon(this, shareTitle, shareText, shareUrl, sharebitmap);
        /** 启用分享金币奖励 */
        common.setRequestCoinReward(true);
        common.show().showAtLocation(layRefresh, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half opacity while the share sheet is showing.
        CommonUtils.setWindowAlpha(this, 0.5f);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment: /** 发表评论 */
                showPop();
                break;
            case R.id.lay_title_image_left_back: /** 返回 */
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送评论
     */
    Observer<ResultBean> sendObserver = new HttpUtils.RxObserver<ResultBean>
            ("oauth/oauth-rest/comment") {
        @Override
        public void onSuccess(ResultBean baseResult) {
            if(baseResult != null) {
                if(baseResult.success) {
                    /** 刷新评论列表 */
                    initData(false);
                    showToast(getString(R.string.commentSuccess));
                } else {
                    // An unsuccessful result goes to openLoginActicity; a null result is ignored.
                    openLoginActicity(baseResult);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            showToast(getString(R.string.commentFail));
        }
    };

    /**
     * 资讯详情
     */
    Observer<ResultBean<InfoList>> infoObserver = new HttpUtils.RxObserver<ResultBean<InfoList>>
            ("knowledge/info/detail") {
        @Override
        public void onSuccess(ResultBean<InfoList> baseResult) {
            // setData runs only when the reply is non-null, has data and is successful. A
            // successful reply without data is dropped silently; an unsuccessful one goes to
            // openLoginActicity.
            if(baseResult != null) {
                if(baseResult.data != null || !baseResult.success) {
                    if(baseResult.success) {
                        setData(baseResult.data);
                    } else {
                        openLoginActicity(baseResult);
                    }
                }
            }
        }
    };

    /**
     * 获取最新评论列表
     */
    Observer<ResultBean<List<CommentListVO>>> commentListObserver = new HttpUtils.RxObserver
            <ResultBean<List<CommentListVO>>>("oauth/oauth-rest/comment-list") {
        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> baseResults) {
            if(layRefresh != null) {
                // The spinner is closed whatever the result holds, including a failed or null
                // reply.
                layRefresh.onRefreshComplete();
            }
            if(baseResults != null) {
                if(baseResults.success) {
                    if(baseResults.data != null && baseResults.data.size() > 0) {
                        // Page 1 replaces the list and scrolls to the top; later pages are added
                        // with reLoadData. An empty reply leaves the list unchanged. Page 1 of
                        // postInitData holds several pages, so currentPage counts them.
                        if(currentPage == 1) {
                            // Rounds up to whole pages: 30 items give 1 and 31 give 2. After a
                            // postInitData reload this restores the number of pages already shown.
                            currentPage = (baseResults.data.size() + COMMENT_PAGE_SIZE - 1) / COMMENT_PAGE_SIZE;
                            latestCommentAdapter.loadData(baseResults.data);
                            /** 滚动条回到最顶部 */
                            layRefresh.getRefreshableView().scrollTo(0,0);
                        } else {
                            latestCommentAdapter.reLoadData(baseResults.data);
                        }
                    }
                    // currentPage times the page size is the most items the list can hold. Pulling
                    // up stays enabled only while that is below totalResults. Example: page 2 with
                    // 45 in total gives 60 < 45, which is false, so only pull-down remains.
                    layRefresh.setMode(currentPage * COMMENT_PAGE_SIZE < baseResults.totalResults ?
                            PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    openLoginActicity(baseResults);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // onSuccess already closed the spinner; calling it again here covers a stream that
            // completes without delivering a value.
            if(layRefresh != null) {
                layRefresh.onRefreshComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // onCompleted does not follow an error: the spinner is closed here, and a failed
            // pull-up is asked for again on the next one.
            if(layRefresh != null) {
                layRefresh.onRefreshComplete();
            }
            // Page 1 is never decremented, so a failed first load stays at page 1.
            if(currentPage > 1) {
                currentPage --;
            }
        }
    };

    /**
     * 获取热门评论列表
     */
    Observer<ResultBean<List<CommentListVO>>> hotCommentListObserver = new HttpUtils.RxObserver
            <ResultBean<List<CommentListVO>>>("oauth/oauth-rest/list-hot-comment") {
        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> baseResults) {
            if(baseResults != null) {
                if(baseResults.success) {
                    // An empty reply keeps the previous hot list, and the section's visibility
                    // then follows whatever the adapter still holds. On a first load with nothing,
                    // the count is 0 and the section is hidden.
                    if(baseResults.data != null && baseResults.data.size() > 0) {
                        hotCommentAdapter.loadData(baseResults.data);
                    }
                    layHotComments.setVisibility(hotCommentAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    openLoginActicity(baseResults);
                }
            }
        }
    };

    /**
     * 设置数据
     * @param data 详情数据
     */
    private void setData(InfoList data) {
        // Builds the image size from the screen width and a 196 dp height, so the loaded image
        // fits the header.
        String imgSize = CommonUtil2.getImageLoadingConfiguration
                (CommonUtils.getScreenWidth(this), CommonUtils.dpToPx(this, 196.0F), 100);
        String url = CommonUtil2.getPictureFullAddress(data.imgUrl,
                imgSize);
        Glide.with(this)
                .load(url)
                .placeholder(R.mipmap.icon_mask)
                .into(imvImage);
        // Both counts are turned into strings before formatting, so the format string takes two
        // string arguments.
        String browserText = String.format(getString(R.string.activity_td_browse_number), data.viewCount + "", data.commentCount + "");
        tvBrowseNumber.setText(browserText);
        tvTitle.setText(data.title);
        layExpandable.setText(data.content);
        /** 设置分享数据 **/
        initShare(data);
    }

    /**
     * 分享数据初始化
     * @param data 详情数据
     */
    private void initShare(InfoList data) {
        shareTitle = data.title;
        // The share text is set to null, so the share sheet gets only the title, the link built
        // from mId and the cover.
        shareText = null;
        shareUrl = Urls.getConversationShare() + mId;

        final String postUrl = CommonUtil2.getPictureFullAddress(data.imgUrl,
                CommonUtil2.getImageLoadingConfiguration(this, 80.0F, 80.0F));
        Glide.with(this)
                .load(postUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // This is filled in whenever the download finishes, so a share tapped
                        // before then has no cover.
                        sharebitmap = bitmap;
                    }
                });
    }

    /**
     * 弹出评论输入框对话框
     */
    private void showPop() {
        // The popup and its listeners are created once. On later opens only the dimming is applied
        // here.
        if(popupWindow == null) {
            popupWindow = PopUtils.createPop2(
                    mActivity,
                    R.layout.pop_comment_input,
                    0, true, 0);
            View view = popupWindow.getContentView();
            ViewHolder viewHolder = new ViewHolder(view);
            // The length filter caps what can be typed, so the send path does no length check of
            // its own.
            viewHolder.etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.COMMENT_INPUT_MAX_LENGTH)});
            viewHolder.etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    // The confirm text changes colour when there is input, so an empty box looks
                    // disabled. Tapping it then still shows the empty-comment toast.
                    viewHolder.tvConfirm.setTextColor(editable.length() > 0 ? ColorUtils.INCREASING_COLOR : ColorUtils.COLOR_151419);
                }
            });
            viewHolder.tvCancel.setOnClickListener(v -> popupWindow.dismiss());
            viewHolder.tvConfirm.setOnClickListener(v -> {
                // 确定
                String inputStr = viewHolder.etInput.getText().toString();
                if (TextUtils.isEmpty(inputStr)) {
                    showToast(R.string.commentEmpty);
                    return;
                }
                // A signed-out user is sent to log in while the popup stays open and the text is
                // kept.
                if (!isLogin()) {
                    CommonUtil2.goToLogin(mActivity);
                } else {
                    //发送评论
                    doComment(inputStr);
                    // The box is cleared and closed right after sending, before the server
                    // replies. A failure shows the commentFail toast through sendObserver, but the
                    // text is already gone.
                    viewHolder.etInput.setText("");
                    popupWindow.dismiss();
                }

            });
        } else {
            CommonUtils.setWindowAlpha(mActivity, 0.5f);
        }
        // Anchored to the bottom of the title bar's window, so it sits above the soft keyboard
        // when that opens.
        popupWindow.showAtLocation(baseTitleBar, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        // Toggles the soft keyboard's visibility so it comes up with the popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 发送评论
     * @param inputStr 评论内容
     */
    private void doComment(String inputStr) {
        // The reply goes to sendObserver, which reloads the page when the comment succeeds.
        ApiClient.sendComment(this, inputStr, Constant.COMMENT_REFTYPE, mId, sendObserver);
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent msgEvent) {
        if (msgEvent != null) {
            // Type 12 reloads all the data while keeping as many latest comments as are loaded.
            // Type 13 carries a comment as JSON whose like state is copied into both lists. Any
            // other type is ignored.
            if(msgEvent.businessType == 12) {
                LogUtil.LogE(TopicDetailActivity.class,"COMMENT_NEED_REFRESH");
                postInitData();
            } else if(msgEvent.businessType == 13) {
                LogUtil.LogE(TopicDetailActivity.class,"COMMENT_NEED_REFRESH_LIKE");
                if(msgEvent.message != null) {
                    // The message is parsed into a CommentListVO; only its commentId, likeCount
                    // and liked fields are used by syncLike.
                    CommentListVO infoTmp = gson.fromJson(msgEvent.message, CommentListVO.class);
                    if(infoTmp != null) {
                        /** 刷新最新评论列表点赞 **/
                        syncLike(infoTmp, true);
                        /** 刷新热门评论列表点赞 **/
                        syncLike(infoTmp, false);
                        /** 刷新最新评论以及热门评论列表 **/
                        hotCommentAdapter.notifyDataSetChanged();
                        latestCommentAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Holds the views of the comment-input popup, bound from the popup's content view in the
     * constructor.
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
}
