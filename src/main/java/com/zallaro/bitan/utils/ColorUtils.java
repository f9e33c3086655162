package com.zallaro.bitan.utils;

import android.support.v4.content.ContextCompat;

import com.guoziwei.klinelib.util.ChartColors;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.ContextHelper;

public class ColorUtils {

    public static final int WHITE = ContextCompat.getColor(ContextHelper.getApplication(), R.color.white);
    public static final int COLOR_151419 = ContextCompat.getColor(ContextHelper.getApplication(), R.color.color_151419);
    public static final int COLOR_6F6F6F = ContextCompat.getColor(ContextHelper.getApplication(), R.color.color_6f6f6f);

    /**
     * The chart library's colours for falling and rising values.
     */
    public static final int DECREASING_COLOR = ChartColors.DECREASING_COLOR;
    public static final int INCREASING_COLOR = ChartColors.INCREASING_COLOR;

    /**
     * Returns the neutral colour when a equals b, the decreasing colour when a is below b,
     * otherwise the increasing colour.
     */
    public static int getTextColorAsh(double a, double b) {
        if (a == b) {
            return COLOR_151419;
        }
        if (a < b) {
            return DECREASING_COLOR;
        }

        return INCREASING_COLOR;
    }
    /**
     * Only 0 and -1 have their own colours; every other value, including negatives other than -1,
     * gets the increasing colour.
     */
    public static int getTextColorAsh(int a) {
        if (a == 0) {
            return COLOR_151419;
        }
        if (a == -1) {
            return DECREASING_COLOR;
        }

        return INCREASING_COLOR;
    }
}
