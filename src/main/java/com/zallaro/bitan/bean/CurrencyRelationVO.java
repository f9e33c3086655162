/*
 * Describes a pair of currencies, a base and a related one, each by code, Chinese, English and
 * short name, plus an isMarket flag; UserCurrencyVO builds on it.
 */
package com.zallaro.bitan.bean;

/**
 * Class: CurrencyRelationVO
 * Description:币种比较对象
 */

public class CurrencyRelationVO {
    public String currencyCode;              //货币编码
    public String currencyCodeRelation;      //货币编码
    public String currencyChineseName;       //货币中文名称
    public String currencyChineseNameRelation;       //货币中文名称
    public String currencyEnglishName;       //货币英文名称
    public String currencyEnglishNameRelation;  //货币英文名称
    public int isMarket;                    //是否有行情
    public String currencySimpleName;       //简称
    public String currencySimpleNameRelation;       //简称


    /**
     * Leaves every String null and isMarket at 0.
     */
    public CurrencyRelationVO() {
    }

    /**
     * Mind the argument order: base short name, then related short name, then related Chinese
     * name; every other field stays null and isMarket 0.
     */
    public CurrencyRelationVO(String currencySimpleName, String currencySimpleNameRelation, String currencyChineseNameRelation) {
        this.currencyChineseNameRelation = currencyChineseNameRelation;
        this.currencySimpleName = currencySimpleName;
        this.currencySimpleNameRelation = currencySimpleNameRelation;
    }


}
