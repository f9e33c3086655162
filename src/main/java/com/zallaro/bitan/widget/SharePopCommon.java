/*
 * Shows a share board that posts a web page, made of title, text, link and thumbnail, to WeChat
 * friends, WeChat Moments or Weibo through ShareSDK. The content fields come from the
 * five-argument constructor or from shareApp(), and they are read only when a button is tapped, so
 * they must be set before that. show() wires buttons 0 to 2 to onClick(), which checks through
 * parallel arrays that the target app is installed before calling shareWebPage(). Results go to a
 * listener passed by the caller if one was given; otherwise they go to shareListener, which shows
 * toasts and can request a coin reward.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.HashMap;

public class SharePopCommon {

    /**
     * Null when built with the listener-only constructor; shareApp() and shareListener check it
     * before use.
     */
    private Context context;
    /**
     * title, text and url start empty and are replaced by the constructor or by shareApp().
     */
    private String title = "";
    private String text = "";
    private String url = "";
    private PopupWindow popupWindow;
    /**
     * When null, shareWebPage() falls back to decoding the app logo.
     */
    private Bitmap bitmap = null;
    /**
     * When true, show() keeps the layout's own icons, and a successful share through shareListener
     * calls ApiClient.coinReward().
     */
    private boolean requestCoinReward;
    /**
     * When set, it replaces shareListener entirely, so the default toasts and the coin reward do
     * not happen.
     */
    private PlatformActionListener platformActionListener;

    public SharePopCommon(Context context) {
        this.context = context;
    }

    public SharePopCommon(Context context, String title, String text, String url, Bitmap bitmap) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.url = url;
        this.bitmap = bitmap;
        // Only text gets a default, for null or empty input; title and url are kept as passed.
        if (TextUtils.isEmpty(text)) {
            this.text = context.getString(R.string.appShareDetail);
        }
    }

    public SharePopCommon(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public void setRequestCoinReward(boolean requestCoinReward) {
        this.requestCoinReward = requestCoinReward;
    }

    /**
     * Overwrites all four content fields with app-level values, but only when a context exists.
     */
    public void shareApp() {
        if (context != null) {
            this.title = context.getString(R.string.appShareTitle);
            this.text = context.getString(R.string.appShareDetail);
            this.url = Urls.dynamicBaseUrlForH5();
            this.bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
        }
    }

    public PopupWindow show() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_app_board, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Icons are set only when no reward is requested; otherwise the images defined in the
        // layout stay.
        if (!requestCoinReward) {
            ImageView imvWeChat = (ImageView) contentView.findViewById(R.id.imv_weChat);
            ImageView imvMoment= (ImageView) contentView.findViewById(R.id.imv_moment);
            ImageView imvSinaweiBo= (ImageView) contentView.findViewById(R.id.imv_sinaWeiBo);
            imvWeChat.setImageResource(R.mipmap.share_wechat);
            imvMoment.setImageResource(R.mipmap.share_monments);
            imvSinaweiBo.setImageResource(R.mipmap.share_sinaweibo);
        }
        LinearLayout shareWeChat = (LinearLayout) contentView.findViewById(R.id.go_share_weChat);
        LinearLayout shareMoment = (LinearLayout) contentView.findViewById(R.id.go_share_moment);
        LinearLayout shareSinaWeiBo = (LinearLayout) contentView.findViewById(R.id.go_share_sinaWeiBo);
        TextView shareCancle = (TextView) contentView.findViewById(R.id.share_cancle);
        // Indexes must match sharePackgeName, shareToast and the platforms array in
        // shareWebPage().
        shareWeChat.setOnClickListener(v -> onClick(0));
        shareMoment.setOnClickListener(v -> onClick(1));
        shareSinaWeiBo.setOnClickListener(v -> onClick(2));
        shareCancle.setOnClickListener(v -> popupWindow.dismiss());

        //设置PopupWindow的弹出和消失动画
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow是否能响应点击事件
        popupWindow.setFocusable(true);
        //设置PopupWindow的内容view
        popupWindow.setContentView(contentView);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity; the cast requires the context to be a
                // BaseActivity.
                CommonUtils.setWindowAlpha(((BaseActivity) context), 1.0f);
            }
        });
        return popupWindow;
    }

    /**
     * The trailing comma is legal in Java array initializers, so each array still holds exactly
     * three entries.
     */
    private String[] sharePackgeName = new String[]{
            "com.tencent.mm",
            "com.tencent.mm",
            "com.sina.weibo",
    };
    private int[] shareToast = new int[]{
            R.string.noWeChat,
            R.string.noWeChat,
            R.string.noWeiBo,
    };

    /**
     * For example, onClick(2) checks the package at index 2 and shows noWeiBo if it is missing;
     * otherwise it shares to SinaWeibo.NAME.
     */
    private void onClick(int index) {
        boolean installed = CommonUtil2.isAvilible(context, sharePackgeName[index]);
        if (installed) {
            shareWebPage(index);
        } else {
            if (context != null) {
                ToastTool.showToast(context, context.getResources().getString(shareToast[index]));
            }
        }
    }

    private void shareWebPage(int index) {
        String[] platforms = new String[]{Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        // The logo is decoded again on every share that has no bitmap.
        sp.setImageData(bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(platforms[index]);
        // A caller-supplied listener takes priority over the default shareListener.
        platform.setPlatformActionListener(platformActionListener != null ? platformActionListener : shareListener);
        platform.share(sp);
    }

    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.LogE(SharePopCommon.class, "onComplete");
            if (context != null) {
                ToastTool.showToast(context, context.getResources().getString(R.string.sharedSuccess));
            }
            // The reward request is sent only after a success, and only when
            // setRequestCoinReward(true) was called before the share.
            if (requestCoinReward) {//分享成功后请求服务器增加币币奖励
                ApiClient.coinReward();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtil.LogE(SharePopCommon.class, "onError");
            if (context != null) {
                ToastTool.showToast(context, context.getResources().getString(R.string.sharedFailed));
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtil.LogE(SharePopCommon.class, "onCancel");
            if (context != null) {
                ToastTool.showToast(context, context.getResources().getString(R.string.sharedCancle));
            }
        }
    };
}
