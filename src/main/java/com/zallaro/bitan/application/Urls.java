/*
 * Builds server and web-page addresses for the current environment. The API base can be overridden
 * with the bitan.api.url system property. Web pages use the production or test host according to
 * the build environment. Each getter appends a fixed path, and some also append the current
 * language from CommonUtil2.
 */
package com.zallaro.bitan.application;

import com.zallaro.base.app.AppEnvEnum;
import com.zallaro.base.app.BaseUrls;
import com.zallaro.bitan.utils.CommonUtil2;

public class Urls extends BaseUrls {
    // 正式服接口地址
    private static final String BASE_URL_ONLINE = "https://api.service.example/";
    // h5生产
    private static final String H5_URL_ONLINE = "https://m.service.example/";
    // h5测试
    private static final String H5_URL_TEST = "http://203.0.113.10:8081/";
    /**
     * Error-log uploads share the production API base.
     */
    public static final String BASE_URL_ONLINE_SAVE_ERROR_LOG = BASE_URL_ONLINE;
    // 测试服接口
    private static final String BASE_URL_TEST = "http://203.0.113.10:8777/";

    public static String dynamicBaseUrl() {
        // A set bitan.api.url system property wins over the environment-based default on every
        // call.
        return System.getProperty("bitan.api.url", (AppEnvHelper.currentEnv() == AppEnvEnum.ONLINE) ? BASE_URL_ONLINE : BASE_URL_ONLINE);
    }

    public static String dynamicBaseUrlForH5() {
        return (AppEnvHelper.currentEnv() == AppEnvEnum.ONLINE) ? H5_URL_ONLINE : H5_URL_TEST;
    }

    /**
     * Relative paths are appended directly to an H5 base; each base ends with a slash, so none of
     * these paths starts with one.
     */
    private static String userAgreementUrl = "agreement/";
    private static String about = "about/";
    private static String infoDetail = "infoDetail/";
    private static String conversationShare = "conversation/";
    private static String weChat = "weChat?isApp=android";
    private static String weChatActive = "active?isApp=android";

    private static String rules = "rules";
    private static String cheats = "cheats";

    public static String getAboutUrl() {
        // The language is read on every call, so a changed setting shows up in the next URL built.
        return dynamicBaseUrlForH5() + about + CommonUtil2.getLang();
    }

    public static String getUserAgreementUrl() {
        return dynamicBaseUrlForH5() + userAgreementUrl + CommonUtil2.getLang();
    }

    public static String getInfoDetail() {
        // Returns a format pattern, not a finished URL: callers fill %1$s with String.format, e.g.
        // format(getInfoDetail(), id) yields the H5 base, "infoDetail/", the id, "/" and the
        // language.
        return dynamicBaseUrlForH5() + infoDetail + "%1$s/" + CommonUtil2.getLang();
    }

    public static String getConversationShare() {
        return dynamicBaseUrlForH5() + conversationShare;
    }

    public static String getWeChat() {
        return dynamicBaseUrlForH5() + weChat;
    }

    public static String getWeChatActive() {
        return dynamicBaseUrlForH5() + weChatActive;
    }

    public static String getRules() {
        return dynamicBaseUrlForH5() + rules;
    }

    public static String getCheats() {
        return dynamicBaseUrlForH5() + cheats;
    }
}
