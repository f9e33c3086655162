package com.zallaro.bitan.bean;

import java.util.List;

/**
 * Class: UserBookkeepingDetailVO
 * Description: 详情表
 */

public class UserBookkeepingDetailVO {
    /**
     * False means legal tender.
     */
    public boolean currency; //true 是货币 false 法币
    public double averageSell; //	平均价格
    /**
     * The note says holdings, not an average.
     */
    public double averageBuy; //		持有数
    public List<UserBookkeepingDetailEntityVO> detailEntityVOList;//	流水账明细单条


}
