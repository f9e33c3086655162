/*
 * Shows and hides one reusable, untitled loading dialog tied to the activity given to the
 * constructor. The dialog and its text view are built on the first show call and kept in fields,
 * so later shows only change the text and re-show the same window; close only dismisses it and
 * never discards it.
 */
package com.zallaro.bitan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zallaro.bitan.R;

/**
 * 加载动画对话框: 转圈 + 提示文字
 */
public class LoadAnimationUtils {

    private final Activity mActivity;
    /**
     * Null until the first showProcessAnimation call; tvText is set in the same step, so it is
     * never null once mDialog exists.
     */
    private Dialog mDialog;
    private TextView tvText;

    public LoadAnimationUtils(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 显示加载动画
     *
     * @param text 提示文字, 空时用默认的 "加载中..."
     * @return the dialog (also when the activity is finishing and nothing is shown)
     */
    public Dialog showProcessAnimation(String text) {
        if (mDialog == null) {
            mDialog = new Dialog(mActivity);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_core_loading, null);
            tvText = (TextView) view.findViewById(R.id.tv_core_loading_text);
            mDialog.setContentView(view);
            Window window = mDialog.getWindow();
            if (window != null) {
                // A transparent window background removes the default dialog frame, so only the
                // inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Only outside touches are disabled; the dialog stays cancelable, so the back key can
            // still close it.
            mDialog.setCanceledOnTouchOutside(false);
        }
        // Runs on every call, so calling again while the dialog is visible replaces the message in
        // place.
        tvText.setText(TextUtils.isEmpty(text) ? mActivity.getString(R.string.core_loading) : text);
        // Showing a dialog for a finishing activity would fail on its window token, so the call
        // then just returns the unshown dialog.
        if (!mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.show();
        }
        return mDialog;
    }

    /**
     * 关闭加载动画
     */
    public void closeProcessAnimation() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
            }
        }
    }
}
