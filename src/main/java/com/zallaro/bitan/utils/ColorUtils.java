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
     * Returns the neutral colour when value equals reference, the decreasing colour when value is
     * below reference, otherwise the increasing colour.
     */
    public static int getTextColorAsh(double value, double reference) {
        if (value == reference) {
            return COLOR_151419;
        }
        if (value < reference) {
            return DECREASING_COLOR;
        }

        return INCREASING_COLOR;
    }
    /**
     * Only 0 and -1 have their own colours; every other value, including negatives other than -1,
     * gets the increasing colour.
     */
    public static int getTextColorAsh(int compareValue) {
        if (compareValue == 0) {
            return COLOR_151419;
        }
        if (compareValue == -1) {
            return DECREASING_COLOR;
        }

        return INCREASING_COLOR;
    }
}
