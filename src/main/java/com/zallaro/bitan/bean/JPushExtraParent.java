/*
 * Wraps a single params string and has no other state.
 */
package com.zallaro.bitan.bean;

public class JPushExtraParent {
    public String  params;
}
