/*
 * Settings for a text-input prompt: title, hint, starting content, a regex with length bounds for
 * validation, and a right-button label.
 */
package com.zallaro.bitan.bean;

/**
 * Class: CommonInputParam
 */

public class CommonInputParam {
    public String title;
    public String hint;
    public String content;
    public String regex; //正则表达式
    public int minInputLength; //最小输入长度
    public int maxInputLength;//最大输入长度
    public boolean isAllowFirstAndEndContainsSpace; //第一个和最后一个字符是否允许加空格
    public String btnRight;
    public int modifyType;

    /**
     * Sets only title, hint and content; regex stays null and both length bounds stay 0.
     */
    public CommonInputParam(String title, String hint, String content) {
        this.title = title;
        this.hint = hint;
        this.content = content;

    }

    /**
     * Sets the validation fields but not hint, which stays null.
     */
    public CommonInputParam(String title, String content, String regex, int minInputLength, int maxInputLength) {
        this.title = title;
        this.content = content;
        this.regex = regex;
        this.minInputLength = minInputLength;
        this.maxInputLength = maxInputLength;
    }


}
