/*
 * Builds an empty-state panel in code: an icon, a status text and a bordered button-like TextView,
 * stacked vertically and centred horizontally. setTypeEnum picks a TypeEnum and setContent swaps
 * the icon, the status text, the button label and the button's visibility to match. The current
 * state is kept in typeEnum, which the constructor applies as NOT_LOGIN. One click listener, set
 * through setBtnOnClickListener, serves the button in every state, so it acts as login, retry or
 * add-watchlist depending on what is shown.
 */
package com.zallaro.bitan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;

public class NotLoginForOptional extends LinearLayout {
    private ImageView imvStatus;
    private TextView tvStatus;
    private TextView tvLogin;

    /**
     * Current state. It starts as NOT_LOGIN and only setContent changes it, and only with a
     * non-null value.
     */
    private TypeEnum typeEnum = TypeEnum.NOT_LOGIN;

    public void setTextToTvStatus(int resId) {
        tvStatus.setText(resId);
    }

    public void setTextToTvLogin(int resId) {
        tvLogin.setText(resId);
    }

    public TextView getTvStatus() {
        return tvStatus;
    }

    public TextView getTvLogin() {
        return tvLogin;
    }

    public ImageView getImvStatus() {
        return imvStatus;
    }

    /**
     * The listener stays on tvLogin across state changes. While NO_DATA or NO_QUOTATION hides the
     * button with GONE, it receives no clicks.
     */
    public void setBtnOnClickListener(View.OnClickListener onClickListener) {
        tvLogin.setOnClickListener(onClickListener);
    }

    public NotLoginForOptional(Context context) {
        this(context, null);
    }

    /**
     * Children are added in order image, status text, button, and that order is their
     * top-to-bottom order in the vertical layout.
     */
    public NotLoginForOptional(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        imvStatus = new ImageView(context);
        imvStatus.setImageResource(R.drawable.icon_home_not_login);
        LinearLayout.LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins and padding are given in dp and converted to pixels with CommonUtils.dpToPx, so
        // the panel starts 122 dp below the top of this layout.
        imageLayoutParams.topMargin = CommonUtils.dpToPx(context, 122f);
        addView(imvStatus,imageLayoutParams);

        tvStatus = new TextView(context);
        LayoutParams statuslayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statuslayoutParams.rightMargin = statuslayoutParams.leftMargin = CommonUtils.dpToPx(context, 15f);
        statuslayoutParams.topMargin = CommonUtils.dpToPx(context, 37f);
        statuslayoutParams.bottomMargin = CommonUtils.dpToPx(context, 20f);
        tvStatus.setText(R.string.home_fragment_not_login_hint);
        addView(tvStatus,statuslayoutParams);

        tvLogin = new TextView(context);
        tvLogin.setText(R.string.home_fragment_login);
        tvLogin.setGravity(Gravity.CENTER);
        tvLogin.setBackgroundResource(R.drawable.bg_radius2_stroke1_6f6f6f_shape);
        // The padding is 7 dp top and bottom and 23 dp left and right, giving the bordered
        // background room around the label.
        int py = CommonUtils.dpToPx(context, 7);
        int px = CommonUtils.dpToPx(context, 23f);
        tvLogin.setPadding(px, py, px, py);
        LayoutParams btnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tvLogin,btnLayoutParams);

        // Applies the default state through the same path callers use. For NOT_LOGIN this sets the
        // same icon and texts that were assigned above.
        setTypeEnum(typeEnum);
    }

    /**
     * The states the panel can show. setContent has one case for each constant.
     */
    public enum TypeEnum {
        NO_NETWORK("无网络"),
        NO_DATA("暂无数据"),
        NO_QUOTATION("暂无相关行情"),
        NOT_LOGIN("未登录"),
        NO_OPTIONAL("未添加自选"),
        LOAD_FAILED("加载失败，请点击重试");

        private String typeDesc;

        TypeEnum(String desc) {
            this.typeDesc = desc;
        }
    }

    public void setTypeEnum(TypeEnum typeEnum) {
        setContent(typeEnum);
    }

    private void setContent(TypeEnum typeEnum) {
        // A null state is ignored, and the previous state and its content stay on screen.
        if (typeEnum == null) return;
        this.typeEnum = typeEnum;

        switch (typeEnum) {
            case NOT_LOGIN:
                getImvStatus().setImageResource(R.drawable.icon_home_not_login);
                setTextToTvStatus(R.string.home_fragment_not_login_hint);
                setTextToTvLogin(R.string.home_fragment_login);
                tvLogin.setVisibility(VISIBLE);
                break;
            case NO_NETWORK:
                getImvStatus().setImageResource(R.drawable.icon_home_network_error);
                setTextToTvStatus(R.string.home_fragment_network_error_hint);
                setTextToTvLogin(R.string.home_fragment_retry);
                tvLogin.setVisibility(VISIBLE);
                break;
            case NO_OPTIONAL:
                getImvStatus().setImageResource(R.drawable.icon_home_no_optional);
                setTextToTvStatus(R.string.home_fragment_no_optional_hint);
                setTextToTvLogin(R.string.home_fragment_add_optional);
                tvLogin.setVisibility(VISIBLE);
                break;
            // LOAD_FAILED reuses the network-error icon and the retry label of NO_NETWORK and
            // differs only in its status text.
            case LOAD_FAILED:
                getImvStatus().setImageResource(R.drawable.icon_home_network_error);
                setTextToTvStatus(R.string.load_failed_please_click_retry);
                setTextToTvLogin(R.string.home_fragment_retry);
                tvLogin.setVisibility(VISIBLE);
                break;
            // NO_DATA and NO_QUOTATION hide the button with GONE so it takes no space. They do not
            // reset its label, which keeps the text of the previous state.
            case NO_DATA:
                getImvStatus().setImageResource(R.drawable.icon_no_data);
                setTextToTvStatus(R.string.noDatas);
                tvLogin.setVisibility(GONE);
                break;
            case NO_QUOTATION:
                //如果没有找到行情数据时显示
                getImvStatus().setImageResource(R.mipmap.icon_noquotes);
                setTextToTvStatus(R.string.noQuotes);
                tvLogin.setVisibility(GONE);
                break;
        }
    }

}
