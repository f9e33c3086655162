/*
 * Adds an exchange code to the paging and sort fields inherited from SearchMarketInfoRequest.
 */
package com.zallaro.bitan.bean;

/**
 * Class: SearchMarketInfoForExchangeRequest
 * Description:货币单个交易所行情对象
 */
public class SearchMarketInfoForExchangeRequest extends SearchMarketInfoRequest {
    public String exchangeCode; //交易所编码

}
