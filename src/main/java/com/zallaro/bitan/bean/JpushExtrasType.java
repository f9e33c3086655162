package com.zallaro.bitan.bean;

/**
 * 极光推送附加字段中的业务类型 (JPushExtra.code)
 */
public enum JpushExtrasType {
    SYSTEM("SYSTEM"),                               // 系统消息, 打开启动页
    INFORMATION_RECOMMEND("INFORMATION_RECOMMEND"), // 文章推荐
    USER_LIKE("USER_LIKE"),                         // 评论被点赞
    USER_COMMENT("USER_COMMENT"),                   // 评论被回复
    USER_REMIND("USER_REMIND"),                     // 涨跌提醒
    PRICE_WARNING("PRICE_WARNING");                 // 价格预警

    private final String code;

    JpushExtrasType(String code) {
        this.code = code;
    }

    /**
     * @return the type with that code, or null for an unknown or empty code
     */
    public static JpushExtrasType createWithCode(String code) {
        // A null code means no type, the same as an unknown one.
        if (code == null) {
            return null;
        }
        for (JpushExtrasType type : values()) {
            // The code is trimmed and compared case-sensitively: " USER_LIKE " matches, but
            // "user_like" does not.
            if (type.code.equals(code.trim())) {
                return type;
            }
        }
        return null;
    }
}
