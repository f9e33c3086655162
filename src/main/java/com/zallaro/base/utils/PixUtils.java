package com.zallaro.base.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class PixUtils {

    /**
     * Despite the name, this converts dp to px, as every caller uses it (e.g. a 280dp dialog
     * height, 25dp paddings).
     */
    public static int pix2Dp(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
