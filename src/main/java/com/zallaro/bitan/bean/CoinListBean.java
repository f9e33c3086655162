package com.zallaro.bitan.bean;

/**
 * Description:获取币单条
 */

public class CoinListBean {
    /**
     * Amounts are whole ints here, so any fractional coin value would be cut off.
     */
    public int id; //币ID
    public int coin;//奖励币数量
    public String getway; //获取方式
    public String getwayEn; //获取方式
    public int userId; //用户ID
    public long dateTime;//获取币时间
}
