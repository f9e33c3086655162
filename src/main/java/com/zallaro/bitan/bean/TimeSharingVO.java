/*
 * One intraday point: a price in three units, a time and a float volume.
 */
package com.zallaro.bitan.bean;

/**
 * Class: TimeSharingVO
 * Description: 分时数据对象
 */
public class TimeSharingVO {
    public double price;
    public double priceCNY;
    public double priceUSD;
    public long time;
    public float volum;
}
