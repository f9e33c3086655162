package com.zallaro.bitan.bean;

import java.util.List;

/**
 * The rise fields are doubles even though the inline notes name BigDecimal, so values lose exact
 * decimal form.
 */
public class ConceptInfoAppVO {
    public String conceptClassifyName;//概念分类名称
    public String maxKind; //	涨最大货币	String
    public double maxRose; //	涨最大百分比	BigDecimal
    public String minKind; //	跌最大货币	String
    public double minRose; //	跌最大百分比	BigDecimal
    public double averageRose; //	平均涨跌幅	BigDecimal
    public int conceptId;//概念ID
    public int kindCount;//概念关联货币数量
    public int dropCount;//概念中下跌货币
    public int riseCount;//概念中上涨货币
    /**
     * This may be null when the response carries no currency list.
     */
    public List<MarketInfoVO> marketInfoVOList;	//概念中货币
}
