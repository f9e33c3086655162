/*
 * Pairs a code with an exchange code; GroupExchangeListDTO gathers these in its dtoList.
 */
package com.zallaro.bitan.bean;

/**
 * 自选编辑
 */

public class GroupExchangeDTO {
    public String code;
    public String exchangeCode;

    public GroupExchangeDTO() {
    }

    /**
     * Takes the code first, then the exchange code.
     */
    public GroupExchangeDTO(String code, String exchangeCode) {
        this.code = code;
        this.exchangeCode = exchangeCode;
    }

    @Override
    public String toString() {
        return "GroupExchangeDTO{" +
                "code='" + code + '\'' +
                ", exchangeCode='" + exchangeCode + '\'' +
                '}';
    }
}
