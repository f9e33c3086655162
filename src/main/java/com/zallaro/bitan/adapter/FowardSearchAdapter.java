/*
 * Binds futures search results for the shared search-result row: the contract code is the main
 * text and the contract name the optional line below it.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;

import com.zallaro.bitan.bean.Foward;

/**
 * 期货搜索结果：合约代码，有合约名称时显示在下面
 */
public class FowardSearchAdapter extends PlatformSearchResultAdapter<Foward> {

    public FowardSearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(Foward foward) {
        return foward.contractCode;
    }

    @Override
    protected String getDesc(Foward foward) {
        return foward.contractName;
    }
}
