/*
 * Records a custom Umeng analytics event against the application context, with a debug log line.
 */
package com.zallaro.bitan.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.application.MyApplicaion;

/**
 * 友盟统计: 自定义事件
 */
public class UmengAnalyticsHelper {

    /**
     * @param eventId 事件 id, 例如 "news_page"
     */
    public static void umengEvent(String eventId) {
        Context context = MyApplicaion.getContext();
        // Before the application context exists, or with a null id, the event is dropped without
        // any error.
        if (context == null || eventId == null) {
            return;
        }
        LogUtil.LogD(UmengAnalyticsHelper.class, "umengEvent: " + eventId);
        MobclickAgent.onEvent(context, eventId);
    }
}
