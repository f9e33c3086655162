/*
 * Holds one reminder; the price is a BigDecimal so decimal digits are kept exactly.
 */
package com.zallaro.bitan.bean;

import java.math.BigDecimal;

public class UserRemindVO {
    public BigDecimal remindPrice;
    public int isReminded;
    public int remindType;
    public int legalType;
    public String time;
    public String kind;
    public int userRemindId;
}
