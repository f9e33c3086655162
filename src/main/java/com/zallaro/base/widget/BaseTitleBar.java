/*
 * A title bar that finds its back area, title, right text and share icon by id, either among
 * children declared in XML or in a default layout it inflates when it has none. The views are
 * looked up once in onFinishInflate, which the constructor also calls itself for a bar built in
 * code, and the setters below skip any view that was not found.
 */
package com.zallaro.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallaro.base.R;
import com.zallaro.base.utils.PixUtils;

/**
 * 通用标题栏: 左侧返回区域 (lay_title_image_left_back + 返回图标), 居中标题, 右侧文字, 右侧分享图标.
 * Declared empty in a layout (id base_title_bar) it inflates layout_base_title_bar; declared with
 * its own children it uses those, found by the same ids.
 */
public class BaseTitleBar extends RelativeLayout {

    /**
     * These stay null until onFinishInflate runs, and stay null afterwards for any id the children
     * lack, so the getters can return null.
     */
    private View layLeftBack;
    private ImageView imvLeftBack;
    private TextView tvTitle;
    private TextView tvRightText;
    private ImageView imvShare;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background given in XML is kept; only a bar without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.core_title_bar_bg);
        }
        setMinimumHeight(PixUtils.dp2Px(context, 48));
        if (attrs == null) {
            // Built in code: nothing will be added by an inflater, so build the children now.
            onFinishInflate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A non-null title means the lookup has already run, so a repeated call does nothing.
        if (tvTitle != null) {
            return;
        }
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_base_title_bar, this, true);
        }
        layLeftBack = findViewById(R.id.lay_title_image_left_back);
        imvLeftBack = (ImageView) findViewById(R.id.imv_left_back);
        tvTitle = (TextView) findViewById(R.id.tv_base_title);
        // Children declared in XML may use tv_title instead of tv_base_title.
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.tv_title);
        }
        tvRightText = (TextView) findViewById(R.id.tv_right_title);
        imvShare = (ImageView) findViewById(R.id.imv_share);
    }

    public View getLayLeftBack() {
        return layLeftBack;
    }

    public ImageView getImvLeftBack() {
        return imvLeftBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRightText() {
        return tvRightText;
    }

    public ImageView getImvShare() {
        return imvShare;
    }

    /**
     * 返回区域点击事件
     */
    public void setLayLeftBackClickListener(OnClickListener listener) {
        if (layLeftBack != null) {
            layLeftBack.setOnClickListener(listener);
        }
    }

    /**
     * 右侧文字, 空文本时隐藏
     */
    public void setTvRightText(String text) {
        if (tvRightText != null) {
            tvRightText.setText(text);
            // An empty or null text hides the view with GONE, so it takes no space.
            tvRightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
