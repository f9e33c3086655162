/*
 * Serializable market snapshot for one currency on one exchange: market cap and its rank, price in
 * base units and in CNY and USD, the daily high and low, change, 24-hour turnover in three units
 * and volume. It also carries compareValue, issueDate and the has flag. It has no logic of its
 * own; toString builds a debugging string from most fields.
 */
package com.zallaro.bitan.bean;

import java.io.Serializable;

public class MarketInfoVO implements Serializable {
    public double capitalization;		//市值
    public int capitalizationSort;		//市值排名
    public String exchangeCode;		//交易所编码
    public String exchangeName;		//交易所名称
    public String kind;		//货币编码
    public String kindCode;		//货币简称
    public String kindName;		//货币中文名称
    public double legalTendeCNY;		//法定货币1币汇率人民币
    public double legalTendeUSD;		//法定货币1币汇率美元
    public double maxPrice;		//当日最大值
    public double minPrice;		//当日最小值
    public double price;		//价格，单位Satoshi（1Satoshi = 10-8 Bitcoin）
    public double priceCNY;		//价格人民币
    public double priceUSD;		//价格美元
    public double rose;		//涨跌幅度100*%
    public double turnover;		//24H成交额
    public double turnoverCNY;		//24H成交额人民币
    public double turnoverUSD;		//24H成交额美元
    public double volume;		//成交量
    public int compareValue;//增对比价资产赋值
    public long issueDate; //发布时间
    /**
     * Defaults to false here, unlike MarketDetailsParams.has, which starts true, so copying
     * between the two must set it explicitly.
     */
    public boolean has;              //比较是有有除法币


    /**
     * Leaves out issueDate and has, so these two never show in the output; String fields are
     * quoted and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "MarketInfoVO{" +
                "capitalization=" + capitalization +
                ", capitalizationSort=" + capitalizationSort +
                ", exchangeCode='" + exchangeCode + '\'' +
                ", exchangeName='" + exchangeName + '\'' +
                ", kind='" + kind + '\'' +
                ", kindCode='" + kindCode + '\'' +
                ", kindName='" + kindName + '\'' +
                ", legalTendeCNY=" + legalTendeCNY +
                ", legalTendeUSD=" + legalTendeUSD +
                ", maxPrice=" + maxPrice +
                ", minPrice=" + minPrice +
                ", price=" + price +
                ", priceCNY=" + priceCNY +
                ", priceUSD=" + priceUSD +
                ", rose=" + rose +
                ", turnover=" + turnover +
                ", turnoverCNY=" + turnoverCNY +
                ", turnoverUSD=" + turnoverUSD +
                ", volume=" + volume +
                ", compareValue=" + compareValue +
                '}';
    }
}
