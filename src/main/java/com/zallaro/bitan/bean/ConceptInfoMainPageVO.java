package com.zallaro.bitan.bean;

/**
 * Same summary fields as ConceptInfoAppVO, with hot and sort in place of the currency list.
 */
public class ConceptInfoMainPageVO {
    public String conceptClassifyName;//概念分类名称
    public String maxKind; //	涨最大货币	String
    public double maxRose; //	涨最大百分比	BigDecimal
    public String minKind; //	跌最大货币	String
    public double minRose; //	跌最大百分比	BigDecimal
    public double averageRose; //	平均涨跌幅	BigDecimal
    public int conceptId;//概念ID
    public int kindCount;//概念关联货币数量
    /**
     * This is a boolean, so the -1 in the note cannot be stored here.
     */
    public boolean hot;//-1否
    public int sort;//排序(1-5)
}
