package com.zallaro.bitan.bean;

import java.math.BigDecimal;

/**
 * Description:价格提醒实体类
 */

public class PriceWarningVO {
    public int legalType; //	货币类型	int 币种类型 ，人民币 美元
    public String kind; //	货币简称	String
    public String exchangeCode;//	交易所代码	String
    public int priceWarningId; //		价格预警ID
    /**
     * BigDecimal keeps the thresholds exact; each one is used only while its matching status flag
     * is true.
     */
    public BigDecimal risePrice; //	上涨提醒	BigDecimal
    public BigDecimal dropPrice; //	下跌提醒	BigDecimal
    public BigDecimal riseRose; //	上涨幅度提醒	BigDecimal
    public BigDecimal dropRose; //	下跌幅度提醒	BigDecimal
    /**
     * All four switches default to false, so a new object has no reminder turned on.
     */
    public boolean riseRoseStatus; //	上涨幅度提醒状态 (开关)
    public boolean dropRoseStatus; //	下跌幅度提醒状态
    public boolean risePriceStatus; //	上涨提醒状态
    public boolean dropPriceStatus; //	下跌提醒状态
}
