/*
 * Shows the chosen dialling code as text with a down-arrow, followed by a thin grey divider, in
 * one horizontal row. A tap anywhere on the row opens a list dialog of every CountryPhoneEnum
 * code, and the picked entry replaces countryPhone and redraws the text. getCountryCode reads from
 * the same field, so it matches what is shown.
 */
package com.zallaro.bitan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaro.bitan.bizenum.CountryPhoneEnum;

/**
 * 国家区号选择：显示当前区号（默认 +86），点击弹出 CountryPhoneEnum 中的区号列表选择；
 * 右侧一条竖线把区号和手机号输入框隔开。
 */
public class CountryCodeView extends LinearLayout {

    private TextView tvCountryCode;
    private View vLine;
    /**
     * Starts as CHINA, so a code is shown before any choice is made.
     */
    private CountryPhoneEnum countryPhone = CountryPhoneEnum.CHINA;

    public CountryCodeView(Context context) {
        this(context, null);
    }

    public CountryCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Pixel sizes below are dp values times density. For example, at density 3 the 10dp right
        // padding becomes 30px.
        float density = getResources().getDisplayMetrics().density;

        tvCountryCode = new TextView(context);
        tvCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvCountryCode.setTextColor(Color.parseColor("#151419"));
        tvCountryCode.setGravity(Gravity.CENTER_VERTICAL);
        tvCountryCode.setPadding(0, 0, (int) (10 * density), 0);
        addView(tvCountryCode, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The line is one dp wide but never under 1px, so it stays visible below density 1, where
        // 0.75 would otherwise cast to 0.
        LayoutParams lineParams = new LayoutParams((int) Math.max(1, density), (int) (16 * density));
        addView(vLine, lineParams);

        // Draws the default code right away, so the view is not blank before the first selection.
        showCountryCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });
    }

    private void showCountryCode() {
        // ▾ 提示可以点击选择
        tvCountryCode.setText(countryPhone.getCountryCode() + " \u25BE");
    }

    private void showSelectDialog() {
        // Dialog rows follow the enum's declaration order, so the clicked index which maps
        // straight back to values[which].
        final CountryPhoneEnum[] values = CountryPhoneEnum.values();
        String[] items = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = values[i].getCountryCode();
        }
        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCountryPhone(values[which]);
                    }
                })
                .show();
    }

    /**
     * 当前区号，如 "+86"
     */
    public String getCountryCode() {
        return countryPhone.getCountryCode();
    }

    private void setCountryPhone(CountryPhoneEnum countryPhone) {
        // Null is ignored, which keeps the previous code and text.
        if (countryPhone != null) {
            this.countryPhone = countryPhone;
            showCountryCode();
        }
    }

    public TextView getTvCountryCode() {
        return tvCountryCode;
    }

    public View getvLine() {
        return vLine;
    }
}
