// Stand-in for KLineLib's colour constants (guoziwei, customised fork). A stand-in: the library is not served by any
// registry here. The app's own colours: green rises, red falls (its badges bg_00ac1e / bg_c52b18).
package com.guoziwei.klinelib.util;

public class ChartColors {
    /** Falling, red: color_C52B18. */
    public static final int DECREASING_COLOR = 0xFFC52B18;
    /** Rising, green: color_00AC1E. */
    public static final int INCREASING_COLOR = 0xFF00AC1E;
}
