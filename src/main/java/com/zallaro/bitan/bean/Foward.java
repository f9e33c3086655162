package com.zallaro.bitan.bean;

/**
 * Every field is a string, including prices and rates, so values must be parsed before math.
 */
public class Foward {
    public String contractCode;
    public String contractName;	//合约名称
    public String contractUnit;	//合约单位
    public String suspendTrade;	//交割方式/挂牌日期（最后交易日）
    public String tradeDate;	//交易时间
    public String tradeThreshold;	//最小变动价位
    public String balance;	//上一日结算价
    public String quotePrice;	//报价单位
    public String twistingMin;	//涨跌停板幅度
    public String positionLimit;	//期货类：仓位限额（手）
    public String bailRate;	//期货类：保证金率
    /**
     * The name and the note differ; go by how the value is actually used.
     */
    public String productCode;	//是否ST
    public String listingContract;	//是否已经上市
    public String lastTradeDate;	//最后交易日/交割方式
    public String futuresId;	//期货编码
    public String language;	//语言
}
