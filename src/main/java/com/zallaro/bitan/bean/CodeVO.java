package com.zallaro.bitan.bean;

/**
 * Description:E码集合和数量
 */

public class CodeVO {
    /**
     * All fields are plain public values with no checks, so a zero may mean either a real zero or
     * a field the response left out.
     */
    public int totalCount; //	总邀请人数
    public String code; //				邀请码
    public int userId; //				用户ID
    public int userNum; //				E码num
    public int inviteNum; //			受邀E码num

}
