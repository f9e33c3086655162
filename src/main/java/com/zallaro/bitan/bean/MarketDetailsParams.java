/*
 * Parameters for a market detail view: a currency pair, a short name, an exchange and a has flag
 * that starts true.
 */
package com.zallaro.bitan.bean;

public class MarketDetailsParams {
    public String currencyCode;              //货币编码
    public String currencyCodeRelation;      //货币编码
    public String kindCode;                  //货币简称 （除法币）
    public boolean has = true;              //比较是有有除法币
    public String kind;                      //比较字段text
    public String exchangeName;
    public String exchangeCode;
}
