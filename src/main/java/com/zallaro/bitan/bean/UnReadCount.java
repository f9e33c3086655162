package com.zallaro.bitan.bean;

public class UnReadCount {
    /**
     * These counts are ints and default to 0 when absent.
     */
    public int comment; //评论数据
    public int like; //点赞数据
    public int message; //消息数据
}
