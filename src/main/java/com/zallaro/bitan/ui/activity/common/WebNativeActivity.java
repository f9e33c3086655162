/*
 * Shows one article, fetched by the id in the launching intent, as HTML in a WebView built in
 * code. Around it sit a like/dislike footer, a comment counter, a comment input popup, a favourite
 * toggle and a share popup. initView reads the extras, wires the bottom bar and starts the detail
 * request; infoObserver then fills the share data, the footer, and the header and HTML through
 * setData. The footer appears once the WebView reports the page finished. Each network call
 * reports back through an RxObserver field: a successful result updates views, and an unsuccessful
 * bean goes to openLoginActicity. The comment count is fetched on every resume and after each sent
 * comment, and the detail is fetched again when the login state differs between pause and resume.
 */
package com.zallaro.bitan.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils.RxObserver;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.CommentActivity;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.PopUtils;
import com.zallaro.bitan.widget.SharePopCommon;

import java.util.List;

public class WebNativeActivity extends BaseActivity implements OnClickListener {


    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.article_comment)
    TextView articleComment;
    @Bind(R.id.lay_article_comment)
    RelativeLayout layArticleComment;
    @Bind(R.id.article_favor)
    ImageView articleFavor;
    @Bind(R.id.lay_article_favor)
    FrameLayout layArticleFavor;
    @Bind(R.id.lay_article_share)
    FrameLayout layArticleShare;
    @Bind(R.id.tv_title_detail)
    TextView tvTitleDetail;
    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_viewCount)
    TextView tvViewCount;

    /**
     * Created in initView rather than in the layout, and added to layContent ahead of footView so
     * the footer sits below the article.
     */
    private WebView webview;
    /**
     * Like/dislike footer. It stays invisible until MyWebViewClient.onPageFinished, so the counts
     * never show beside an empty page.
     */
    private View footView;

    /**
     * Article id from the extras. It stays empty when no extras arrive, yet the comment-count
     * request in onResume still sends it.
     */
    private String mId = "";
    /**
     * Mirrors the server's favourite state. It is set from the detail response and, after a
     * successful favour request, to the state that request asked for.
     */
    private boolean isFavor = false;
    /**
     * The state the last favour request asked for; a success sets isFavor to it.
     */
    private boolean requestedFavor;
    private String title = "";

    /**
     * Filled by initShare from the detail response; shareText is set to null there. Until then the
     * share popup receives empty strings and a null bitmap.
     */
    private String shareTitle = "";
    private String shareText = "";
    private String shareUrl = "";
    private Bitmap shareBitmap = null;
    /**
     * Looked up again on every detail response in initFootData, and null until the first response
     * arrives.
     */
    private TextView tvLikeCount;
    private TextView tvUnLikeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_native);
        ButterKnife.bind(this);
    }

    /**
     * Builds the article area, then reads the extras. The detail request and every bottom-bar
     * listener are set up only when extras are present; without them the page stays empty and the
     * bar does nothing.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        webview = new WebView(this);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        webview.setLayoutParams(layoutParams);
        layContent.addView(webview);

        // layContent is passed only to supply layout params; with attach false, the footer is then
        // added explicitly after the WebView.
        footView = LayoutInflater.from(this).inflate(R.layout.article_like_layout, layContent,
                false);
        layContent.addView(footView);
        footView.setVisibility(View.INVISIBLE);

        setOnClick(this);
        webViewSetting();

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            mId = bundle.getString("intent_extra_id", "");
            title = bundle.getString("intent_extra_title", "");
            LogUtil.LogE(WebNativeActivity.class, "" + mId);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            // The response is handled by infoObserver, which fills the page.
            ApiClient.infoDetail(this, mId, infoObserver);

            tvComment.setOnClickListener(v -> {
                showPop();
            });

            layArticleComment.setOnClickListener(v -> {
                Bundle commentBundle = new Bundle();
                commentBundle.putString("intent_extra_id", mId);
                // This passes the activity's own extras bundle rather than commentBundle.
                // commentBundle is built but never used.
                CommonUtil2.openActicityWithLogin(this, CommentActivity.class, bundle);
            });

            // The popup receives the share fields as they are at tap time. shareBitmap stays null
            // until Glide in initShare delivers the image, so a quick tap shares without it.
            layArticleShare.setOnClickListener(v -> {
                SharePopCommon sharePopCommon = new SharePopCommon(this, shareTitle, shareText,
                        shareUrl, shareBitmap);
                sharePopCommon.setRequestCoinReward(true);
                PopupWindow popupWindow = sharePopCommon.show();
                popupWindow.showAtLocation(layContent, Gravity.BOTTOM, 0, 0);
                CommonUtils.setWindowAlpha(this, 0.5f);
            });

            layArticleFavor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        // Requests the opposite of the current state. isFavor takes the requested
                        // state only in favorObserver on success.
                        requestedFavor = !isFavor;
                        ApiClient.favorInfo(WebNativeActivity.this, requestedFavor, mId, Constant.REFTYPE, favorObserver);
                    } else {
                        CommonUtil2.goToLogin(WebNativeActivity.this);
                        // Not logged in: opens login and puts the icon back to the last confirmed
                        // state, without sending any request.
                        articleFavor.setSelected(isFavor);
                    }
                }
            });
        }
    }

    /**
     * 添加 点赞
     *
     * @param infoBean
     */
    private void initFootData(ResultBean<InfoList> infoBean) {
        // Runs on each detail response. String.valueOf turns a null likeStatus into the text
        // "null", so null and 0 both count as unrated. Unrated: the count texts keep the layout's
        // defaults and both views take votes. Rated: they show good and bad and are marked
        // selected.
        tvLikeCount = (TextView) footView.findViewById(R.id.article_like_tvCount);
        tvUnLikeCount = (TextView) footView.findViewById(R.id.article_unLike_tvCount);

        //likeStatus 为空或 0 时尚未点赞或踩
        if ("null".equals(String.valueOf(infoBean.data.likeStatus))
                || "0".equals(String.valueOf(infoBean.data.likeStatus))) {
            // Both closures capture this response's infoBean, so the count shown after a vote
            // comes from it, not from a fresh fetch.
            tvLikeCount.setOnClickListener(v -> {
                isLikeWithLogin(infoBean, true, infoBean.data.id, Constant.COMMENT_LIKESTAUES);
            });

            tvUnLikeCount.setOnClickListener(v -> {
                isLikeWithLogin(infoBean, false, infoBean.data.id, Constant.COMMENT_BADTAUES);
            });
        } else {
            tvLikeCount.setText(String.valueOf(infoBean.data.good));
            tvUnLikeCount.setText(String.valueOf(infoBean.data.bad));

            tvLikeCount.setSelected(true);
            tvUnLikeCount.setSelected(true);
        }
    }

    /**
     * 点赞
     *
     * @param infoBean
     */
    private void isLikeWithLogin(ResultBean<InfoList> infoBean, boolean isLike, String id, int likeStatus) {
        // A logged-out tap opens login instead of sending, and leaves the footer unchanged.
        if (isLogin()) {
            ApiClient.like(this, id, Constant.ARTICLE_LIKEREFTYPE, likeStatus, 0, new RxObserver<ResultBean>
                    ("oauth/oauth-rest/like") {
                @Override
                public void onSuccess(ResultBean bean) {
                    if (bean != null) {
                        if (bean.success) {
                            if (isLike) {
                                // Counts are updated locally from the detail snapshot. With good
                                // 12 and bad 3, a like shows 13 and 3, and a dislike shows 12 and
                                // 4.
                                tvLikeCount.setText(String.valueOf(infoBean.data.good + 1));
                                tvUnLikeCount.setText(String.valueOf(infoBean.data.bad));
                            } else {
                                tvLikeCount.setText(String.valueOf(infoBean.data.good));
                                tvUnLikeCount.setText(String.valueOf(infoBean.data.bad + 1));
                            }
                            // Dropping both listeners and selecting both views allows one vote per
                            // page, matching the rated branch of initFootData.
                            tvLikeCount.setOnClickListener(null);
                            tvUnLikeCount.setOnClickListener(null);

                            tvLikeCount.setSelected(true);
                            tvUnLikeCount.setSelected(true);
                        } else {
                            openLoginActicity(bean);
                        }
                    }
                }
            });
        } else {
            CommonUtil2.goToLogin(this);
        }
    }

    /**
     * 如果内容里带有图片,调整图片大小以适应屏幕宽度，同时高度自适应
     */
    private void imgReset() {
        // Injected as a javascript: URL, so it depends on the JavaScript setting from
        // webViewSetting. It caps each img at the page width, and auto height keeps its aspect
        // ratio.
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];" +
                "    img.style.maxWidth = '100%';img.style.height='auto';" +
                "}" +
                "})()");
    }

    /**
     * Called from initView before anything loads, so these settings and the client apply to the
     * first page.
     */
    private void webViewSetting() {
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true); //缓存功能
        settings.setDatabasePath(getFilesDir().getAbsolutePath() + "cache/");
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);

        // Without a WebViewClient, link taps would be handed to the system instead of staying in
        // this WebView.
        webview.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Destroys the WebView with the activity so its resources are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webview.destroy();
    }

    /**
     * The back key walks WebView history first; only when there is none does the activity handle
     * it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((webview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webview.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the title-bar back button is handled. It steps back through pages opened inside the
     * WebView and finishes the activity once none remain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Called from infoObserver before the footer and page are filled.
     */
    private void initShare(InfoList infoList) {
        shareTitle = infoList.title;
        shareText = null;
        // The detail URL pattern from Urls is filled with mId.
        shareUrl = String.format(Urls.getInfoDetail(), mId);

        String config = CommonUtil2.getImageLoadingConfiguration(this, 80f, 80f);
        String imageUrl = CommonUtil2.getPictureFullAddress(infoList.imgUrl, config);

        // Glide loads asynchronously at original size. shareBitmap is set only in onResourceReady,
        // so a failed load leaves it as it was.
        Glide.with(this).load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        WebNativeActivity.this.shareBitmap = bitmap;
                    }
                });
    }

    /**
     * Handles the request started by the favourite button. A null bean is ignored.
     */
    RxObserver<ResultBean<InfoList>> favorObserver = new RxObserver<ResultBean<InfoList>>
            ("oauth/oauth-rest/favors") {
        @Override
        public void onSuccess(ResultBean<InfoList> bean) {
            if (bean != null) {
                if (bean.success) {
                    // Two quick taps both ask for the same state, so each success sets that
                    // state rather than toggling.
                    isFavor = requestedFavor;
                    articleFavor.setSelected(isFavor);
                    showToast(isFavor ? getString(R.string.collected) : getString(R.string.unCollected));
                } else {
                    openLoginActicity(bean);
                }
            }
        }
    };

    /**
     * Serves both initView and getDetail. On success it fills the share data, then the footer,
     * then the header and page through setData, which also resets isFavor from the server.
     */
    RxObserver<ResultBean<InfoList>> infoObserver = new RxObserver<ResultBean<InfoList>>
            ("knowledge/info/detail") {
        @Override
        public void onSuccess(ResultBean<InfoList> bean) {
            if (bean != null) {
                if (bean.success) {
                    initShare(bean.data);
                    initFootData(bean);
                    setData(bean.data.title, bean.data.source, bean.data.content, bean.data.timeFormat, bean.data.viewCount,
                            bean.data.favor);
                } else {
                    openLoginActicity(bean);
                }
            }
        }
    };

    /**
     * Fills the header, restores the favourite state and loads the HTML. The load leads to
     * onPageFinished, which shows the footer.
     */
    private void setData(String title, String source, String content, String timeFormat,
                         int viewCount, boolean favor) {
        tvTitleDetail.setText(title);
        tvSource.setText(source);
        tvTime.setText(" · " + timeFormat);
        // For example, 120 views show as 120 directly followed by the read string.
        tvViewCount.setText(viewCount + getString(R.string.read));

        isFavor = favor;
        articleFavor.setSelected(favor);

        // A style block sizing every img to full width and auto height is placed before the
        // content, doing in CSS what imgReset does by script.
        String dataString = "<head>" +
                "<style type='text/css'>" +
                "img" +
                "{" +
                "width:100%;" +
                "height:auto" +
                "}" +
                "</style>" +
                "<head>" + content;

        // With a null base URL, relative links and images in the content have nothing to resolve
        // against.
        webview.loadDataWithBaseURL(null, dataString, "text/html", "utf-8", null);
    }

    /**
     * Requests the detail again, so the favourite and like state follow a login change.
     */
    private void getDetail(boolean isClearCache) {
        ApiClient.infoDetail(this, mId, infoObserver);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including linked pages opened later, so the footer
            // stays visible from then on.
            footView.setVisibility(View.VISIBLE);
        }

        /**
         * Loads each followed link in this same WebView and returns true so the system does not
         * take it. These pages become the history that the back key and back button walk.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    //------------------------------------------------ 以下是 评论
    //-------------------------------------------------

    //获取评论数量
    private void getCommentList() {
        // Only the total count from this response is used, in observer.
        ApiClient.commentList(this, false, Constant.COMMENT_REFTYPE, 1, 1, mId, observer);
    }

    /**
     * The icon is selected when the total is above zero. The text is the total with a leading
     * space (5 becomes " 5"), or empty for zero.
     */
    RxObserver<ResultBean<List<CommentListVO>>> observer = new RxObserver<ResultBean<List<CommentListVO>>>
            ("oauth/oauth-rest/comment-list") {
        @Override
        public void onSuccess(ResultBean<List<CommentListVO>> bean) {
            if (bean != null) {
                if (bean.success) {
                    imvComment.setSelected(bean.totalResults > 0);
                    articleComment.setText(bean.totalResults > 0 ? (" " + bean.totalResults) : "");
                } else {
                    openLoginActicity(bean);
                }
            }
        }
    };

    @Bind(R.id.imv_comment)
    ImageView imvComment;

    @Bind(R.id.lay_content)
    LinearLayout layContent;

    /**
     * Holds the comment popup's views, bound in the constructor against the popup content view.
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

    /**
     * Created on the first showPop call and reused afterwards, together with the ViewHolder and
     * listeners set up then.
     */
    PopupWindow popupWindow = null;

    /**
     * 展示 底部 评论输入的 PopupWindow
     */
    private void showPop() {

        // First call only: creates the popup, caps input at Constant.COMMENT_INPUT_MAX_LENGTH
        // characters and installs the listeners. The lambdas capture this first viewHolder.
        if (popupWindow == null) {
            popupWindow = PopUtils.createPop2(mActivity, R.layout.pop_comment_input, 0, true, 0);
            View contentView = popupWindow.getContentView();
            ViewHolder viewHolder = new ViewHolder(contentView);
            viewHolder.etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.COMMENT_INPUT_MAX_LENGTH)});
            viewHolder.etInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send label takes the highlight colour as soon as there is any text, and
                    // goes back when the field is emptied.
                    viewHolder.tvConfirm.setTextColor(s.length() > 0 ? ColorUtils.INCREASING_COLOR : ColorUtils.COLOR_151419);
                }
            });
            // 取消
            viewHolder.tvCancel.setOnClickListener(view -> {
                popupWindow.dismiss();
            });
            //发送
            viewHolder.tvConfirm.setOnClickListener(view -> {
                // Empty input only shows a toast. A logged-out user is sent to login with the text
                // kept. Otherwise the comment is sent, the field cleared and the popup closed.
                String content = viewHolder.etInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.commentEmpty);
                } else if (!isLogin()) {
                    CommonUtil2.goToLogin(mActivity);
                } else {
                    doComment(content);
                    viewHolder.etInput.setText("");
                    popupWindow.dismiss();
                }
            });

        } else {
            // Only a reused popup dims the window in this method.
            CommonUtils.setWindowAlpha(mActivity, 0.5f);
        }

        // baseTitleBar supplies the window token; the gravity places the popup at the bottom of
        // the screen.
        popupWindow.showAtLocation(baseTitleBar, Gravity.BOTTOM, 0, 0);

        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        assert inputMethodManager != null;
        // Toggles the soft keyboard, opening it when hidden, so typing can start at once.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void doComment(String content) {
        ApiClient.sendComment(this, content, Constant.COMMENT_REFTYPE, mId, sendObserver);
    }

    /**
     * Reports the send result by toast; errors reaching onError get the failure toast.
     */
    RxObserver<ResultBean> sendObserver = new RxObserver<ResultBean>("oauth/oauth-rest/comment") {
        @Override
        public void onSuccess(ResultBean bean) {
            if (bean != null) {
                if (bean.success) {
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

        // After the request completes, the comment count is fetched again so a new comment shows
        // in the counter.
        @Override
        public void onCompleted() {
            super.onCompleted();
            getCommentList();
        }
    };

    /**
     * Refreshes the comment count every time. From the second resume on, it compares the current
     * login state with the inherited onPauseIsLogin and fetches the detail again only when they
     * differ.
     */
    @Override
    public void onResume() {
        super.onResume();

        //获取 评论数量
        getCommentList();

        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else {
            boolean isLogin = isLogin();
            LogUtil.LogE(WebNativeActivity.class, "onResume()--> " + " 重新获取焦点登录状态 ="
                    + isLogin);

            // For example, a user sent to login by the favourite or like button comes back logged
            // in, so favourite and like state are reloaded for that account.
            if (onPauseIsLogin == isLogin) {
                LogUtil.LogE(WebNativeActivity.class, "onResume()--> " + " 状态相同 不用刷新");
            } else {
                LogUtil.LogE(WebNativeActivity.class, "onResume()--> " + " 状态 不 相同 刷新相关页面数据");
                getDetail(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
