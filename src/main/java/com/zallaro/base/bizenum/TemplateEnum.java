/*
 * Defines country templates, each with a label, an integer id and a currency name and symbol, and
 * resolves a template from its id.
 */
package com.zallaro.base.bizenum;

/**
 * <p>定义APP内不同模板的类型，目前置定义切换为什么国家的栏位
 */

public enum TemplateEnum {
    CA("加拿大模板", 1, "加元", "C$"), US("美国模板", 2, "美元", "$"),AU("澳洲模板", 3, "澳元", "A$");

    private String type;
    private int value;
    private String currencyUnit;
    private String currencyUnitSymbol;

    private TemplateEnum(String type, int value, String currencyUnit, String currencyUnitSymbol){
        this.type = type;
        this.value = value;
        this.currencyUnit = currencyUnit;
        this.currencyUnitSymbol = currencyUnitSymbol;
    }
    public String getType(){
        return type;
    }

    public Integer getValue(){
        return value;
    }

    public String getCurrencyUnit(){
        return currencyUnit;
    }
    public String getCurrencyUnitSymbol(){
        return currencyUnitSymbol;
    }
    /**
     * Matches on the integer id, not the type label; an unknown id such as 0 or 4 falls back to CA
     * rather than null.
     */
    public static TemplateEnum createWithType(int value){
        for (TemplateEnum state:TemplateEnum.values()) {
            if (state.value == value) {
                return state;
            }
        }
        return CA;
    }
}
