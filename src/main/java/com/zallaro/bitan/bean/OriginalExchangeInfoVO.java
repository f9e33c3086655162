/*
 * Market snapshot for one currency on one exchange, close to MarketInfoVO but with a currentTime
 * timestamp and the daily high and low also given in CNY and USD. It lacks MarketInfoVO's
 * kindCode, compareValue, issueDate and has fields. It has no logic beyond toString.
 */
package com.zallaro.bitan.bean;

public class OriginalExchangeInfoVO {
    public double capitalization;		//市值
    public int capitalizationSort;		//市值排名
    public long currentTime;		//当前最新时间
    public String exchangeCode;		//交易所编码
    public String exchangeName;		//交易所名称
    public String kind;		//货币编码
    public String kindName;		//货币中文名称
    public double legalTendeCNY;		//法定货币1币汇率人民币
    public double legalTendeUSD;		//法定货币1币汇率美元
    public double maxPrice;		//当日最大值
    public double maxPriceCNY;		//当日最大值人民币
    public double maxPriceUSD;		//当日最大值美元
    public double minPrice;		//当日最小值
    public double minPriceCNY;		//当日最小值人民币
    public double minPriceUSD;		//当日最小值美元
    public double price;		//价格，单位Satoshi（1Satoshi = 10-8 Bitcoin）
    public double priceCNY;		//价格人民币
    public double priceUSD;		//价格美元
    public double rose;		//涨跌幅度100*%
    public double turnover;		//24H成交额
    public double turnoverCNY;		//24H成交额人民币
    public double turnoverUSD;		//24H成交额美元
    public double volume;		//成交量

    /**
     * Prints all 23 fields in declaration order, quoting only the String fields; a null String
     * prints as 'null', and doubles use Java's default formatting, so a large value may appear in
     * exponent form such as 1.0E10.
     */
    @Override
    public String toString() {
        return "OriginalExchangeInfoVO{" +
                "capitalization=" + capitalization +
                ", capitalizationSort=" + capitalizationSort +
                ", currentTime=" + currentTime +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", exchangeName='" + exchangeName + '\'' +
                ", kind='" + kind + '\'' +
                ", kindName='" + kindName + '\'' +
                ", legalTendeCNY=" + legalTendeCNY +
                ", legalTendeUSD=" + legalTendeUSD +
                ", maxPrice=" + maxPrice +
                ", maxPriceCNY=" + maxPriceCNY +
                ", maxPriceUSD=" + maxPriceUSD +
                ", minPrice=" + minPrice +
                ", minPriceCNY=" + minPriceCNY +
                ", minPriceUSD=" + minPriceUSD +
                ", price=" + price +
                ", priceCNY=" + priceCNY +
                ", priceUSD=" + priceUSD +
                ", rose=" + rose +
                ", turnover=" + turnover +
                ", turnoverCNY=" + turnoverCNY +
                ", turnoverUSD=" + turnoverUSD +
                ", volume=" + volume +
                '}';
    }
}
