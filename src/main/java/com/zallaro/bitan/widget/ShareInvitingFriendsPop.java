/*
 * Builds a bottom popup that shares a screenshot of the invitation content, as an image, to WeChat
 * friends, WeChat Moments or Weibo through ShareSDK. show() inflates the layout, keeps references
 * to the capture area and the code text, and wires three buttons to share() with indexes 0, 1 and
 * 2. Those indexes select matching entries in three parallel arrays: app package names, the toast
 * shown when the app is missing, and ShareSDK platform names. show() must run before share() or
 * getTvCode(), since it assigns the views both use. The context must be an Activity, because the
 * dismiss listener casts it to one.
 */
package com.zallaro.bitan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zallaro.bitan.utils.BitmapUtil;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.HashMap;

/**
 * 分享邀请好友界面
 */

public class ShareInvitingFriendsPop {
    /**
     * Used to inflate the layout, read strings and show toasts, and cast to Activity when the
     * popup is dismissed.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * The view captured as the shared image; null until show() runs.
     */
    ScrollView shareArticleLayout;
    /**
     * Exposed through getTvCode() so the caller can fill in the code text before the screenshot is
     * taken.
     */
    TextView tvCode;

    public ShareInvitingFriendsPop(Context context) {

        this.context = context;
    }

    public PopupWindow show() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_inviting_friends_pop, null);
        // Width matches the parent and height wraps the content; the final true makes the window
        // focusable from the start.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

       shareArticleLayout = (ScrollView) contentView.findViewById(R.id.share_article_layout);
        tvCode = (TextView) contentView.findViewById(R.id.tv_code);
        TextView mTvRedPacket= (TextView) contentView.findViewById(R.id.tv_prompt);
        LinearLayout shareWeChat = (LinearLayout) contentView.findViewById(R.id.go_share_weChat);
        LinearLayout shareMoment = (LinearLayout) contentView.findViewById(R.id.go_share_moment);
        LinearLayout shareSinaWeiBo = (LinearLayout) contentView.findViewById(R.id.go_share_sinaWeiBo);
        TextView shareCancle = (TextView) contentView.findViewById(R.id.share_cancle);
        ImageView imvWeChat = (ImageView) contentView.findViewById(R.id.imv_weChat);
        ImageView imvMoment= (ImageView) contentView.findViewById(R.id.imv_moment);
        ImageView imvSinaweiBo= (ImageView) contentView.findViewById(R.id.imv_sinaWeiBo);
        imvWeChat.setImageResource(R.mipmap.share_wechat);
        imvMoment.setImageResource(R.mipmap.share_monments);
        imvSinaweiBo.setImageResource(R.mipmap.share_sinaweibo);
        // Wraps the literal "7" in color markup for #FFCF00, without the flag that getHtmlFormat
        // receives set.
        String highlighted=CommonUtil2.getHtmlFormat("7", "#FFCF00", false);
        // share_if_2 gets a "<br>" line break as its first argument and the highlighted text as
        // its second; Html.fromHtml then renders both.
        mTvRedPacket.setText(Html.fromHtml(String.format(context.getString(R.string.share_if_2),"<br>",highlighted)));
        // Button indexes must stay aligned with sharePackgeName, shareToast and the platforms
        // array in share().
        shareWeChat.setOnClickListener(v -> share(0));
        shareMoment.setOnClickListener(v -> share(1));
        shareSinaWeiBo.setOnClickListener(v -> share(2));
        shareCancle.setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.setOutsideTouchable(true);//设置是否允许在外部触摸使其消失
        popupWindow.setFocusable(true);//设置pop获得焦点，如果为false点击返回按钮会退出当前activity
        popupWindow.setContentView(contentView);//设置显示的内容
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the window alpha to 1.0 through CommonUtils whenever the popup closes, by
                // any path.
                CommonUtils.setWindowAlpha(((Activity) context), 1.0f);
            }
        });
        return popupWindow;
    }

    /**
     * Returns null if show() has not yet been called.
     */
    public TextView getTvCode() {
        return tvCode;
    }
    /**
     * Returns null instead of throwing when the capture fails; share() turns a null result into
     * the shareFail toast.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtil.screenShot(shareArticleLayout);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.LogE(ShareInvitingFriendsPop.class, "bitmap error");
        }
        return bitmap;
    }

    /**
     * Entries 0 and 1 are identical, so the friends and Moments buttons both check for the same
     * installed app.
     */
    private String[] sharePackgeName = new String[]{
            "com.tencent.mm",
            "com.tencent.mm",
            "com.sina.weibo"
    };
    /**
     * Message shown for each index when the matching app is not installed.
     */
    private int[] shareToast = new int[]{
            R.string.noWeChat,
            R.string.noWeChat,
            R.string.noWeiBo
    };

    /**
     * The index must be 0 to 2; for example, share(1) checks the package at index 1, then shares
     * to WechatMoments.NAME.
     */
    private void share(int index) {
        boolean installed = CommonUtil2.isAvilible(context, sharePackgeName[index]);
        if (installed) {
            // The capture happens at click time, so it reflects the current content, including any
            // code set through tvCode.
            Bitmap bitmap = getBitmap();
            String[] platforms = new String[]{Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME};
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImageData(bitmap);
            sp.setShareType(Platform.SHARE_IMAGE);
            Platform platform = ShareSDK.getPlatform(platforms[index]);
            // The listener is attached and the share started only when the capture succeeded.
            if (bitmap != null) {
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.e("jdoe", "onComplete: 成功");
                        if (context != null) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.sharedSuccess));
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.e("jdoe", "onComplete: 失败");
                        if (context != null) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.sharedFailed));
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e("jdoe", "onComplete: 取消");
                        if (context != null) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.sharedCancle));
                        }
                    }
                });
                // The outcome is reported later through the listener callbacks above, each of
                // which shows a toast if the context is still set.
                platform.share(sp);
            } else {
                if (context != null) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.shareFail));
                }
            }
        } else {
            if (context != null) {
                ToastTool.showToast(context, context.getResources().getString(shareToast[index]));
            }
        }
    }
}
