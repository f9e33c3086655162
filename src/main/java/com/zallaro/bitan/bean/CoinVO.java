package com.zallaro.bitan.bean;

/**
 * Description:获取币
 */

public class CoinVO {
    /**
     * Both totals are ints and carry no fractional part.
     */
    public int userId; //用户ID
    public int totalCoin; //总币
    public int yesterdayCoin; //昨日币
}
