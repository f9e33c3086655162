/*
 * Serializable record of one bookkeeping entry: buy flag, count and price as BigDecimal, a record
 * date held as a string, its source, exchange code, currency and note.
 */
package com.zallaro.bitan.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Class: UserBookkeepingDetailEntityVO
 * Description: 流水账明细单条
 */

public class UserBookkeepingDetailEntityVO implements Serializable {
    /**
     * A long here, while BookkeepingVO.bookkeepingId is an int, so copying an id between them
     * narrows it.
     */
    public long bookkeepingId; //流水id
    public boolean buy;
    public double capitalization;//	价格，单位Satoshi（1Satoshi = 10-8 Bitcoin）
    public BigDecimal count; //	货币数量
    public String dealSourceExchangeCode; //交易所code
    public String recordDate;// 记账时间（时间戳）
    public int dealSource; // 交易款项来源
    public String dealSourceInfo; //其他交易来源（交易所名）

    public BigDecimal price;//价格
    /**
     * A double, unlike the BigDecimal price above, so the total keeps no exact decimal scale.
     */
    public double priceAmount;//价格总数
    public String kind;   	//货币
    public String note;//备注信息

    /**
     * Prints every field, but puts dealSourceExchangeCode after dealSource instead of in
     * declaration order; String fields are quoted and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "UserBookkeepingDetailEntityVO{" +
                "bookkeepingId=" + bookkeepingId +
                ", buy=" + buy +
                ", capitalization=" + capitalization +
                ", count=" + count +
                ", recordDate='" + recordDate + '\'' +
                ", dealSource=" + dealSource +
                ", dealSourceExchangeCode='" + dealSourceExchangeCode + '\'' +
                ", dealSourceInfo='" + dealSourceInfo + '\'' +
                ", price=" + price +
                ", priceAmount=" + priceAmount +
                ", kind='" + kind + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
