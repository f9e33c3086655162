/*
 * Holds a code, an integer business type and a business id.
 */
package com.zallaro.bitan.bean;

public class JPushExtra {
    public String code;
    public int busType;
    public String busId;
}
