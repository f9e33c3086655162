/*
 * Binds exchange search results for the shared search-result row: the exchange name is the main
 * text and the country name the optional line below it.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;

import com.zallaro.bitan.bean.Exchange;

/**
 * 交易所搜索结果：交易所名称，有国家时显示在下面
 */
public class ExchangeSearchAdapter extends PlatformSearchResultAdapter<Exchange> {

    public ExchangeSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(Exchange exchange) {
        return exchange.exchangeName;
    }

    @Override
    protected String getDesc(Exchange exchange) {
        return exchange.countryName;
    }
}
