/*
 * Builds a share sheet offering three targets and sends a web-page share to the chosen one through
 * ShareSDK. show() inflates the layout, wires each row to onClick with an index from 0 to 2, and
 * returns the PopupWindow without displaying it, so the caller must show it. onClick checks that
 * the target app is installed, then picks shareApp when id is empty or shareArticle otherwise. The
 * three arrays indexed by that position must stay in the same order. Result toasts come from each
 * share's listener callbacks.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

import java.util.HashMap;

public class SharePopWindow {
    private PopupWindow popupWindow;
    private Context context;
    /**
     * Empty (the default of the one-argument constructor) selects the app share; otherwise it is
     * the article key placed into the detail URL.
     */
    private String id="";
    private String title="";
    /**
     * Parallel to shareToast and to sharePlatform in the share methods, indexed 0 WeChat chat, 1
     * Moments, 2 Weibo; both WeChat targets need the same installed package.
     */
    private String[]sharePackgeName={"com.tencent.mm","com.tencent.mm","com.sina.weibo"};
    private int[]shareToast={R.string.noWeChat,R.string.noWeChat,R.string.noWeiBo};

    public SharePopWindow(Context context) {
        this.context = context;
    }

    /**
     * A null or empty id still leads to the app share, because onClick tests it with
     * TextUtils.isEmpty.
     */
    public SharePopWindow(Context context, String id, String title) {
        this.context = context;
        this.id = id;
        this.title = title;
    }
    /**
     * Each call creates a new PopupWindow and replaces the field, so the cancel button dismisses
     * only the window built by this call.
     */
    public PopupWindow show(){
        View viewContent = LayoutInflater.from(context).inflate(R.layout.share_app_board, null);
        // Full screen width and content height; the final true makes the window focusable from the
        // start.
        popupWindow = new PopupWindow(viewContent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        //绑定控件
        TextView tvShareCancle = (TextView) viewContent.findViewById(R.id.share_cancle);
        LinearLayout llShareWeChat = (LinearLayout) viewContent.findViewById(R.id.go_share_weChat);
        LinearLayout llShareWeChatMonent = (LinearLayout) viewContent.findViewById(R.id.go_share_moment);
        LinearLayout llShareSinaWeiBo = (LinearLayout) viewContent.findViewById(R.id.go_share_sinaWeiBo);
        // The index passed to onClick must match the position in the parallel arrays: 0 here, 1
        // for Moments, 2 for Weibo.
        llShareWeChat.setOnClickListener(v -> {
            onClick(0);
        });

        llShareWeChatMonent.setOnClickListener(v -> {
            onClick(1);
        });

        llShareSinaWeiBo.setOnClickListener(v -> {
            onClick(2);
        });
        popupWindow.setAnimationStyle(R.style.popWindow_animation);
        //取消按钮
        tvShareCancle.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        //点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        //可获取焦点
        popupWindow.setFocusable(true);
        //设置弹窗内容视图
        popupWindow.setContentView(viewContent);
        // A background drawable is set so that outside touches can dismiss the window, as
        // setOutsideTouchable requests.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity on dismissal; context must be a BaseActivity, or
                // this cast throws when the window closes.
                CommonUtils.setWindowAlpha(((BaseActivity)context),1.0f);
            }
        });
        return popupWindow;
    }

    /**
     * i is the row index from show(), 0 to 2, used unchecked against the arrays.
     */
    private void onClick(int i) {
        // Only the target app's presence is checked.
        boolean installed = CommonUtil2.isAvilible(context,sharePackgeName[i] );
        if (installed) {
            // TextUtils.isEmpty treats both null and "" as empty, which selects the generic app
            // share.
            if (TextUtils.isEmpty(id)) {
                shareApp(i);
            } else {
                shareArticle(i);
            }
        } else {
            if (context != null) {
                // The toast names the missing app by the message at the same index, so WeChat and
                // Moments show the same text.
                ToastTool.showToast(context, context.getResources().getString(shareToast[i]));
            }

        }
    }
    private void shareArticle(int i) {
        // Same order as the click indices; the Chinese markers label the two WeChat targets.
        final String []sharePlatform = {Wechat.NAME/*微信*/, WechatMoments.NAME/*朋友圈*/, SinaWeibo.NAME};
        Platform.ShareParams params = new Platform.ShareParams();
        String url = Urls.getInfoDetail();
        params.setTitle(title);
        //链接
        params.setUrl(String.format(url, id));
        // Only index 2 gets body text; WeChat shares carry the title, link and image alone.
        if (i == 2) {//微博
            //分享文本
            params.setText(title);
        }
        //图片
        params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(sharePlatform[i]);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("sharetag", "onComplete: 成功");
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.sharedSuccess));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("sharetag", "onComplete: 失败");
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.sharedFailed));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("sharetag", "onComplete: 取消");
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.sharedCancle));
                }
            }
        });
        // 执行图文分享
        platform.share(params);
    }
    private void shareApp(int i) {
        final String []sharePlatform = {Wechat.NAME/*微信*/, WechatMoments.NAME/*朋友圈*/, SinaWeibo.NAME};
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(context.getString(R.string.appShareTitle));
        // App shares link to the H5 base URL and, unlike article shares, set body text for every
        // platform.
        String url = Urls.dynamicBaseUrlForH5();
        //链接
        params.setUrl(url);
        params.setText(context.getString(R.string.appShareDetail));
        //图片
        params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(sharePlatform[i]);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("sharetag", "onComplete: 成功");
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.sharedSuccess));
                }
                // This analytics event is sent only when an app share succeeds, not on failure or
                // cancel.
                UmengAnalyticsHelper.umengEvent("mine_invite_01");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("sharetag", "onComplete: 失败");
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.sharedFailed));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("sharetag", "onComplete: 取消");
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.sharedCancle));
                }
            }
        });
        // 执行图文分享
        platform.share(params);
    }
}
