package com.zallaro.bitan.bean;

/**
 * Turnover values are strings, so sorting them as text will not give numeric order.
 */
public class Exchange {
    public int exchangeId;                  //交易所id
    public String exchangeName;            //交易所名称
    public String exchangeAbstract;        //摘要
    public String countryName;             //国家
    public String turnoverUSD;             //成交额 USD
    public String turnoverCNY;            //成交额 CNY
    public int tradePairAmount;            //交易对数量
    public int ranking;                    //排名
    public String exchangeWebsiteAddress;   //交易所网址
    public String exchangeAchieving;       //成就
    public String exchangeLabel;           //标签
    public String exchangeCode;            //交易所编码
    public String type;

}
