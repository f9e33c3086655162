package com.zallaro.bitan.bean;

/**
 * Class: CurrencySimpleVO
 * Description: kind列表的部分数据
 */

public class CurrencySimpleVO {

    /**
     * This holds only the short name.
     */
    public String currencySimpleName;       //简称
}
