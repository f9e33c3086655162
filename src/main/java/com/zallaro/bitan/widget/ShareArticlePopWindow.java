/*
 * Builds a full-width popup showing an article's title, message and time inside a ScrollView, with
 * buttons to share to WeChat, Moments or Weibo, and a cancel button. show() must run first, since
 * it creates the views that the getters return and the caller fills in. Each share button first
 * checks that the target app is installed. It then screenshots the ScrollView and hands the bitmap
 * to ShareSDK as an image share. The result callbacks show toasts, and only a completed share
 * calls ApiClient.coinReward. Dismissing the popup resets the MainActivity window alpha to 1.0.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.utils.BitmapUtil;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.HashMap;

/**
 * 分享文章
 */
public class ShareArticlePopWindow {

    private Context context;

    /**
     * The ScrollView holding the article, set in show(). Its screenshot is the image that gets
     * shared.
     */
    private ScrollView layout;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_time;
    private PopupWindow popupWindow;

    public ShareArticlePopWindow(Context context) {
        this.context = context;
    }

    /**
     * Indexed by share(i): 0 WeChat, 1 Moments, 2 Weibo. Both WeChat targets check the same
     * package. This array, shareToast and the platform array must stay in the same order.
     */
    private String[] sharePackgeName = {"com.tencent.mm", "com.tencent.mm", "com.sina.weibo"};
    private int[] shareToast = {R.string.noWeChat, R.string.noWeChat, R.string.noWeiBo};

    /**
     * Builds a new popup on every call, replacing the earlier views in the fields, and returns it
     * without displaying it, so the caller must show it.
     */
    public PopupWindow show() {
        View v = LayoutInflater.from(context).inflate(R.layout.share_article_popup, null);
        // The fourth constructor argument makes the popup focusable from creation, and
        // MATCH_PARENT makes it as wide as its window.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        layout = (ScrollView) v.findViewById(R.id.share_article_layout);
        tv_title = (TextView) v.findViewById(R.id.share_article_tvTitle);
        tv_message = (TextView) v.findViewById(R.id.share_article_tvMesaage);
        tv_time = (TextView) v.findViewById(R.id.share_article_tvTime);
        TextView cancle = (TextView) v.findViewById(R.id.share_cancle);
        LinearLayout goShareWeChat = (LinearLayout) v.findViewById(R.id.go_share_weChat);
        LinearLayout goShareMoment = (LinearLayout) v.findViewById(R.id.go_share_moment);
        LinearLayout goShareWeibo = (LinearLayout) v.findViewById(R.id.go_share_sinaWeiBo);
        // The index passed to share selects the same position in sharePackgeName, shareToast and
        // the platform names.
        goShareWeChat.setOnClickListener(v1 -> share(0));
        goShareMoment.setOnClickListener(v1 -> share(1));
        goShareWeibo.setOnClickListener(v1 -> share(2));
        // Dismissing here also runs the dismiss listener set below, which resets the window alpha.
        cancle.setOnClickListener(view -> popupWindow.dismiss());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(v);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Casts context to MainActivity on every dismiss, so this class only works with
                // that activity as its context.
                CommonUtils.setWindowAlpha((MainActivity) context, 1.0f);
            }
        });
        return popupWindow;
    }

    /**
     * These getters return null until show() has run.
     */
    public TextView getTvMessage() {
        return tv_message;
    }

    public TextView getTvTitle() {
        return tv_title;
    }

    public TextView getTvTime() {
        return tv_time;
    }

    /**
     * Returns null if taking the screenshot throws. share() checks for null before sending
     * anything.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.screenShot(layout);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(ShareArticlePopWindow.class, "bitmap error");
        }
        return bitmap;
    }

    private void share(int i) {
        // The installed-app check comes before the screenshot, so a missing app only shows the
        // matching shareToast message.
        if (CommonUtil2.isAvilible(context, sharePackgeName[i])) {
            Bitmap bitmap = getBitmap();
            // Same order as the index mapping: 0 is Wechat, 1 is WechatMoments, 2 is SinaWeibo.
            String[] platforms = new String[]{Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};

            Platform.ShareParams sp = new Platform.ShareParams();    //设置图片,这里是长截图，所以用setImageData设置bitmap
            sp.setImageData(bitmap);     //这里是图片  所以用setShareType()设置为Platform.SHARE_IMAGE
            sp.setShareType(Platform.SHARE_IMAGE);     //监听回调
            Platform platform = ShareSDK.getPlatform(platforms[i]);

            // The listener is attached and share is called only when a bitmap exists. Otherwise
            // the user gets the image-failure toast.
            if (bitmap != null) {
                platform.setPlatformActionListener(new PlatformActionListener() {            //分享成功回调
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.e("devuser", "onComplete: 成功");
                        if (context != null)
                            ToastTool.showToast(context, context.getResources().getString(R.string.sharedSuccess));
                        // The coin reward is requested only from onComplete. Errors and cancels do
                        // not trigger it.
                        ApiClient.coinReward();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e("devuser", "onComplete: 失败");
                        if (context != null)
                            ToastTool.showToast(context, context.getResources().getString(R.string.sharedFailed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e("devuser", "onComplete: 取消");
                        if (context != null)
                            ToastTool.showToast(context, context.getResources().getString(R.string.sharedCancle));
                    }
                });
                platform.share(sp);
            } else {
                if (context != null)
                    ToastTool.showToast(context, context.getResources().getString(R.string.shareFail));//分享图片失败
            }
        } else {
            // Reached when the target app is not installed. For example, index 2 shows the noWeiBo
            // message.
            if (context != null)
                ToastTool.showToast(context, context.getResources().getString(shareToast[i]));
        }
    }
}
