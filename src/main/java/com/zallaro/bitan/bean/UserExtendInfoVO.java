package com.zallaro.bitan.bean;

/**
 * Class: UserExtendInfoVO
 * Description: 用户好友实体
 */
public class UserExtendInfoVO {
    /**
     * This holds only the user name.
     */
    public String userName;
}
