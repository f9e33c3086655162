package com.zallaro.bitan.bean;

/**
 * Class: UserBookkeepingAccountEntityVO
 * Description: 包含人数
 */

public class UserBookkeepingAccountEntityVO {
    /**
     * Counts here are doubles, so they can hold fractional currency amounts.
     */
    public double count;                //总人数
    public double currencyCount;        //货币个数（货币/法币）
    public String kind;           //货币种类
    public String note;           //备注信息
    public double balance;          //余额
    public double realPrice;          //现价
    public double earnings;             //收益
    /**
     * Stored as a double percent, with no scaling stated.
     */
    public double earningsPercent;      //盈亏百分比
}
