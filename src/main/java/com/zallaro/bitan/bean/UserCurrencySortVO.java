/*
 * Holds only a list of UserCurrencyGroupVO entries.
 */
package com.zallaro.bitan.bean;

import java.util.List;

/**
 * Class: UserCurrencySortVO
 * Description:用户自选排序
 */

public class UserCurrencySortVO {
    public List<UserCurrencyGroupVO> userExtendGroupVOList; // 用户自选货币对
}
