package com.zallaro.bitan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaro.bitan.R;

/**
 * Bottom tab of MainActivity: an icon above its text. The TabWidget marks the current tab
 * selected, and the selection reaches the icon and text, whose selectors change with it.
 */
public class LayoutTabItem extends LinearLayout {

    private ImageView imvTab;
    private TextView tvTab;

    public LayoutTabItem(Context context) {
        this(context, null);
    }

    public LayoutTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflated into this view itself, so the icon and text become children and can be found
        // right below.
        LayoutInflater.from(context).inflate(R.layout.layout_tab_item, this, true);
        imvTab = (ImageView) findViewById(R.id.imv_tab);
        tvTab = (TextView) findViewById(R.id.tv_tab);
    }

    /**
     * @param iconSelectorRes drawable with a state_selected variant
     * @param text            tab text
     */
    public void setTab(int iconSelectorRes, String text) {
        // Expects a drawable resource id. Its selected state follows the tab's selection.
        imvTab.setImageResource(iconSelectorRes);
        tvTab.setText(text);
    }
}
