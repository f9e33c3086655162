// Stand-in for KLineLib's colour constants (guoziwei, customised fork; obfuscated name
// com.guoziwei.klinelib.b.e kept for the callers). A stand-in: the library is not served by any
// registry here. Chinese market convention: red rises, green falls.
package com.guoziwei.klinelib.b;

public class e {
    /** DECREASING_COLOR (falling, green). */
    public static final int j = 0xFF1DB36B;
    /** INCREASING_COLOR (rising, red). */
    public static final int k = 0xFFE8384F;
}
