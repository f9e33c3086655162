/*
 * Names one exchange by code and by Chinese and English name, with an isCheck flag for selection
 * that starts false.
 */
package com.zallaro.bitan.bean;

/**
 * Class: ExchangeOnLineVO
 * Description:交易所上架信息
 */
public class ExchangeOnLineVO {
    public String exchangeCode;             //交易所编码
    public int exchangeId;                  //交易所ID
    public String exchangeName;             //交易所名称
    public String exchangeNameEN;           //交易所名称英文
    public boolean isCheck = false;

    /**
     * Leaves the strings null, exchangeId 0 and isCheck false.
     */
    public ExchangeOnLineVO() {
    }

    /**
     * Sets the code and both names; exchangeId stays 0 and isCheck stays false.
     */
    public ExchangeOnLineVO(String exchangeCode, String exchangeName, String exchangeNameEN) {
        this.exchangeCode = exchangeCode;
        this.exchangeName = exchangeName;
        this.exchangeNameEN = exchangeNameEN;
    }

    /**
     * Quotes each String field; a null name prints as 'null', and every field is included.
     */
    @Override
    public String toString() {
        return "ExchangeOnLineVO{" +
                "exchangeCode='" + exchangeCode + '\'' +
                ", exchangeId=" + exchangeId +
                ", exchangeName='" + exchangeName + '\'' +
                ", exchangeNameEN='" + exchangeNameEN + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
