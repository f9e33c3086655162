/*
 * Holds one point of the earnings curve as a mutable pair of a millisecond timestamp and an
 * earnings value. UseYieldCurveView sorts points by time and plots the earnings vertically.
 */
package com.zallaro.bitan.widget.chart.bean;

import java.io.Serializable;

/**
 * 收益折线图的一个点（market/market-rest/user-earning-line 返回的列表元素）
 */
public class YieldCurve implements Serializable {
    public long time;        //时间（毫秒时间戳）
    public double earnings;  //截至该时间的收益（法币）

    public YieldCurve() {
    }

    public YieldCurve(long time, double earnings) {
        this.time = time;
        this.earnings = earnings;
    }

    @Override
    public String toString() {
        return "YieldCurve{" +
                "time=" + time +
                ", earnings=" + earnings +
                '}';
    }
}
