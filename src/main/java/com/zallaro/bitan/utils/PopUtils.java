/*
 * Builds PopupWindows from layout resources that close on outside touches or the back key.
 * createPop gives a content-sized window; createPop2 gives full or fixed width with optional
 * animation, soft-keyboard resizing and window dimming. showNormalPop builds on createPop2 to make
 * a ready-wired confirm/cancel box that the caller still has to show. Dimming changes the hosting
 * activity's whole window alpha and is undone by the popup's dismiss listener.
 */
package com.zallaro.bitan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zallaro.base.utils.PixUtils;
import com.zallaro.bitan.R;

/**
 * PopupWindow 工具: 点击外部或返回键关闭
 */
public class PopUtils {

    /**
     * 内容大小的弹出框 (e.g. a drop-down under a tab)
     */
    public static PopupWindow createPop(Context context, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // The last constructor argument makes the window focusable; setDismissOutside sets it
        // again along with the background it needs.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setDismissOutside(popupWindow);
        return popupWindow;
    }

    /**
     * 全宽弹出框, 不调暗背景
     */
    public static PopupWindow createPop2(Context context, int layoutId) {
        // Passes 0 for animation style and width and false for dimming: no custom animation,
        // MATCH_PARENT width, no alpha change.
        return createPop2(context, layoutId, 0, false, 0);
    }

    /**
     * 弹出框
     *
     * @param animStyle     动画样式, 0 不设置
     * @param dimBackground true: 创建时窗口变暗 (0.5), 关闭时恢复; 调用方再次显示时自己调暗
     * @param widthPx       宽度 (px), 0 为全宽
     */
    public static PopupWindow createPop2(final Context context, int layoutId, int animStyle, final boolean dimBackground, int widthPx) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // Any positive width is used as exact pixels; 0 or a negative value both fall back to
        // MATCH_PARENT.
        int width = widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT;
        PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setDismissOutside(popupWindow);
        if (animStyle != 0) {
            popupWindow.setAnimationStyle(animStyle);
        }
        // Input popups (comment box) sit above the soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (dimBackground) {
            // Dimming happens here at creation, before the caller shows the window, and the
            // listener below is the only place in this class that restores alpha 1.0.
            setWindowAlpha(context, 0.5f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(context, 1.0f);
                }
            });
        }
        return popupWindow;
    }

    /**
     * 普通确认弹出框: 提示文字 + 取消 / 确定. 两个按钮都会先关闭弹出框, 再调用各自的监听 (可为 null).
     * The caller shows it, e.g. showAtLocation(view, Gravity.CENTER, 0, 0).
     */
    public static PopupWindow showNormalPop(Context context, String message, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        // Dimmed, default animation, fixed width of PixUtils.dp2Px(context, 280) pixels instead of
        // full width.
        final PopupWindow popupWindow = createPop2(context, R.layout.pop_core_normal, 0, true, PixUtils.dp2Px(context, 280));
        View contentView = popupWindow.getContentView();
        TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_core_pop_message);
        tvMessage.setText(message);
        // An empty or null message hides the text view instead of leaving a blank line.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.tv_core_pop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dim-restoring listener before the callback, so a
                // callback that opens another dimmed popup is not brightened again by this one's
                // dismissal.
                popupWindow.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        contentView.findViewById(R.id.tv_core_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return popupWindow;
    }

    private static void setDismissOutside(PopupWindow popupWindow) {
        // A background is needed for outside touches and the back key to dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focus is what lets the popup receive the back key.
        popupWindow.setFocusable(true);
    }

    private static void setWindowAlpha(Context context, float alpha) {
        // Any non-Activity context, such as an application context, has no window to change, so
        // dimming and restoring are silently skipped and the popup still works.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // alpha applies to the whole activity window, from 0 (invisible) to 1 (opaque);
        // setAttributes must be called for the edited copy to take effect.
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
