package com.zallaro.bitan.bean;

import java.util.List;

/**
 * Class: UserBookkeepingAccountVO
 * Description: 记账明细VO
 */

public class UserBookkeepingAccountVO {
    /**
     * All totals are doubles and carry floating-point rounding.
     */
    public double balance;                                //账户人民币
    public double currencyCount;                        //货币个数
    public double earnings;                                //收益
    /**
     * This may be null when the account has no entries.
     */
    public List<UserBookkeepingAccountEntityVO> entityVoList;    //币种集合

}
