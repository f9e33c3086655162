/*
 * Event object for an event bus: a message text, an integer businessType that receivers compare
 * with the constants below, and an optional business id. Each constructor sets a subset of the
 * three fields and leaves the rest null or 0.
 */
package com.zallaro.bitan.bean;

/**
 * Class: MessageEvent
 * Description: 接收或发送EventBus
 */

public class MessageEvent {
    /**
     * The constants hold the distinct values 1 to 18; a new type needs an unused value, since a
     * repeated one would make two events indistinguishable to receivers.
     */
    public static final int DELETE_USER_CURRENCY = 1; //自选列表删除
    public static final int ADD_USER_CURRENCY = 2;//添加用户自选
    public static final int EDITING_USER_CURRENCY = 3; //非用户自选列表编辑事件
    public static final int USER_CURRENCY_USER_CHANGE = 4; //用户自选用户改变
    public static final int TIME_LING_REFRESH = 5;//分时刷新
    public static final int K_LING_KLINE_TYPE = 6; //K线TAB切换时使用
    public static final int K_LING_KLINE_TYPE_MINUTE = 7; //K线类型改变 分
    public static final int K_LING_KLINE_TYPE_HOUR = 8; //K线类型改变 时
    public static final int K_MARKET_FRAGMENT_NO_DATA = 9; //k线fragment
    public static final int ADD_NEW_RECORD_BY_KIND = 10; //数据库的Kind增加新的纪录
    public static final int REMIND = 11; //价格提示
    public static final int COMMENT_NEED_REFRESH = 12; //评论列表刷新
    public static final int COMMENT_NEED_REFRESH_LIKE = 13; //评论列表刷新点赞状态
    public static final int CLICK_POP_WINDOW = 14; //弹出 E码，货币，交易所列表中的item
    public static final int CLICK_GROUP = 15; //自选列表中的item
    public static final int GROUP_CHANGE = 16; //自选分组数据改变
    public static final int PRICE_WARNING = 17; //价格提醒
    public static final int NO_TIME_DATA = 18; //分时数据为空

    public String message;
    public int businessType;
    public String busId;//业务ID

    /**
     * businessType stays 0, which matches none of the constants.
     */
    public MessageEvent(String message) {
        this.message = message;
    }

    /**
     * Leaves message and busId null, so a receiver that reads message must handle null.
     */
    public MessageEvent(int businessType) {
        this.businessType = businessType;
    }

    public MessageEvent(String message, int businessType) {
        this.message = message;
        this.businessType = businessType;
    }

    /**
     * The only constructor that sets busId.
     */
    public MessageEvent(String message, int businessType, String busId) {
        this.message = message;
        this.businessType = businessType;
        this.busId = busId;
    }


}
