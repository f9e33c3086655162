// Stand-in for KLineLib's HisData (guoziwei, customised fork). A stand-in: the
// library is not served by any registry here. One point of a series: open/high/low/close,
// volume and time; the field apiVolume is the app's raw cumulative volume.
package com.guoziwei.klinelib.model;

public class HisData {
    /** Raw cumulative volume from the API (the app's own addition). */
    public float apiVolume;

    private double close;
    private double high;
    private double low;
    private double open;
    private float vol;
    private long date;

    /** setClose. */
    public void setClose(double close) {
        this.close = close;
    }

    /** setHigh. */
    public void setHigh(double high) {
        this.high = high;
    }

    /** setLow. */
    public void setLow(double low) {
        this.low = low;
    }

    /** setOpen. */
    public void setOpen(double open) {
        this.open = open;
    }

    /** setVol. */
    public void setVol(float vol) {
        this.vol = vol;
    }

    /** setDate (ms). */
    public void setDate(long date) {
        this.date = date;
    }

    /** getClose. */
    public double getClose() {
        return close;
    }

    /** getVol. */
    public float getVol() {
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
