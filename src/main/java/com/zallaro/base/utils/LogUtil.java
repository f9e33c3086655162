package com.zallaro.base.utils;

import android.util.Log;

import com.zallaro.base.app.AppEnvEnum;

/**
 * 日志工具: 只在 DEBUG 环境下输出, 标签为调用类的简单类名
 */
public class LogUtil {

    /**
     * Logcat cuts a single entry at about 4k characters, so longer messages are split.
     */
    private static final int MAX_CHUNK = 3000;

    /**
     * DEBUG until the application sets the real environment (MyApplicaion.initApp).
     */
    private static AppEnvEnum appEnvEnum = AppEnvEnum.DEBUG;

    public static void setAppEnvEnum(AppEnvEnum envEnum) {
        appEnvEnum = envEnum;
    }

    public static boolean isDebug() {
        // Only DEBUG logs; any other value, or null passed to setAppEnvEnum, silences both log
        // methods.
        return appEnvEnum == AppEnvEnum.DEBUG;
    }

    public static void LogE(Class<?> cls, String msg) {
        if (isDebug()) {
            print(Log.ERROR, tag(cls), msg);
        }
    }

    public static void LogD(Class<?> cls, String msg) {
        if (isDebug()) {
            print(Log.DEBUG, tag(cls), msg);
        }
    }

    private static String tag(Class<?> cls) {
        // A null class still logs, under the tag "LogUtil".
        return cls == null ? "LogUtil" : cls.getSimpleName();
    }

    private static void print(int priority, String tag, String msg) {
        // A null message (e.g. Throwable.getMessage()) is printed as "null" instead of throwing.
        String text = String.valueOf(msg);
        // A message of exactly MAX_CHUNK characters still goes out as one entry.
        if (text.length() <= MAX_CHUNK) {
            Log.println(priority, tag, text);
            return;
        }
        // Chunks cut at fixed offsets, mid-word or mid-line; e.g. 7000 characters print as 3000,
        // 3000 and 1000.
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.println(priority, tag, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
    }
}
