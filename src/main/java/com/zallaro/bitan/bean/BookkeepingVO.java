/*
 * Serializable record of one bookkeeping transaction: a buy flag, a virtual-currency flag, count,
 * total and unit price as BigDecimal, a date held as a string, the source, currency name and a
 * note. It has no logic; toString prints every field in declaration order for logging and
 * debugging.
 */
package com.zallaro.bitan.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Class: BookkeepingVO
 * Description: 记账
 */

public class BookkeepingVO implements Serializable {
    public int bookkeepingId;              //流水id
    public boolean buy;                      //买入true
    public boolean currency;                //虚拟货币true
    public BigDecimal dealCount;           //交易数量
    public String dealDate;                //交易时间
    public int dealSource;                 //交易来源
    public String dealSourceInfo;          //交易来源其他信息，例如交易所代码（BITTREX）
    public BigDecimal dealTotal;         //交易金额
    public BigDecimal dealUnitPrice;   //交易单价
    public String kind;                    //流水货币名称
    public int legalType;                  //法币法币  1 CNY  2 USD    暂留
    public String note;                    //备注信息

    /**
     * Only the String fields are wrapped in single quotes; BigDecimal fields print through their
     * own toString, and a null field shows as the word null, so a missing note prints as
     * note='null'.
     */
    @Override
    public String toString() {
        return "BookkeepingVO{" +
                "bookkeepingId=" + bookkeepingId +
                ", buy=" + buy +
                ", currency=" + currency +
                ", dealCount=" + dealCount +
                ", dealDate='" + dealDate + '\'' +
                ", dealSource=" + dealSource +
                ", dealSourceInfo='" + dealSourceInfo + '\'' +
                ", dealTotal=" + dealTotal +
                ", dealUnitPrice=" + dealUnitPrice +
                ", kind='" + kind + '\'' +
                ", legalType=" + legalType +
                ", note='" + note + '\'' +
                '}';
    }
}
