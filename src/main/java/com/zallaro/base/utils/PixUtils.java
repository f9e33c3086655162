package com.zallaro.base.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class PixUtils {

    /**
     * Converts dp to px, rounded to the nearest pixel (e.g. a 280dp dialog height, 25dp paddings).
     */
    public static int dp2Px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating; e.g. 25dp at density 2.75 is
        // 68.75, plus 0.5 is 69.25, so 69px.
        return (int) (dp * density + 0.5f);
    }
}
