package com.zallaro.bitan.bean;

/**
 * Class: KLineVO
 */

public class KLineVO {
    /**
     * kind : BTC                               货币名称
     * openPrice : -6                           开盘价
     * maxPrice : -20                           最高价
     * minPrice : 2                             最低价
     * closePrice : -2                          收盘价
     * volume : 82                              成交量
     * currentTime : 1533884700000              时间戳（K线时间）
     */

    public String kind;
    /**
     * Prices are doubles, so small decimal values may carry rounding error.
     */
    public double openPrice;
    public double maxPrice;
    public double minPrice;
    public double closePrice;
    public double volume;
    /**
     * Epoch milliseconds, as in the sample value in the comment above.
     */
    public long currentTime;
}
