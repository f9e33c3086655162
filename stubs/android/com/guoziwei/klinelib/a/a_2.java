// Stand-in for KLineLib's HisData (guoziwei, customised fork; obfuscated name
// com.guoziwei.klinelib.a.a_2 and its setters/getters kept for the callers). A stand-in: the
// library is not served by any registry here. One point of a series: open/high/low/close,
// volume and time; the field a is the app's raw cumulative volume.
package com.guoziwei.klinelib.a;

public class a_2 {
    /** Raw cumulative volume from the API (the app's own addition). */
    public float a;

    private double close;
    private double high;
    private double low;
    private double open;
    private float vol;
    private long date;

    /** setClose. */
    public void a(double close) {
        this.close = close;
    }

    /** setHigh. */
    public void b(double high) {
        this.high = high;
    }

    /** setLow. */
    public void c(double low) {
        this.low = low;
    }

    /** setOpen. */
    public void d(double open) {
        this.open = open;
    }

    /** setVol. */
    public void a(float vol) {
        this.vol = vol;
    }

    /** setDate (ms). */
    public void a(long date) {
        this.date = date;
    }

    /** getClose. */
    public double a() {
        return close;
    }

    /** getVol. */
    public float e() {
        return vol;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public double getOpen() {
        return open;
    }

    public long getDate() {
        return date;
    }
}
