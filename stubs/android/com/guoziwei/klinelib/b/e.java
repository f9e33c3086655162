// Stand-in for KLineLib's colour constants (guoziwei, customised fork; obfuscated name
// com.guoziwei.klinelib.b.e kept for the callers). A stand-in: the library is not served by any
// registry here. The app's own colours: green rises, red falls (its badges bg_00ac1e / bg_c52b18).
package com.guoziwei.klinelib.b;

public class e {
    /** DECREASING_COLOR (falling, red: color_C52B18). */
    public static final int j = 0xFFC52B18;
    /** INCREASING_COLOR (rising, green: color_00AC1E). */
    public static final int k = 0xFF00AC1E;
}
