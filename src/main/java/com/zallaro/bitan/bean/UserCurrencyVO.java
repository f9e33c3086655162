package com.zallaro.bitan.bean;

/**
 * Class: UserCurrencyVO
 * Description:用户自选排序对象
 */

public class UserCurrencyVO extends CurrencyRelationVO {
    /**
     * userId is a String here, while other beans use an int.
     */
    public String userId; //用户自选关联用户id
    public int sortId; //自选排序id
}
