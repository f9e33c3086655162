/*
 * Shows a short toast from any thread, posting to the main looper when needed, and keeps one
 * static toast so that each new message cancels the previous one.
 */
package com.zallaro.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具: 可在任意线程调用, 空文本不显示
 */
public class ToastTool {

    private static Toast sToast;

    public static void showToast(Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The toast is stored statically, so the application context is used to keep no activity
        // referenced by it.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(appContext, msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(appContext, msg);
                }
            });
        }
    }

    /**
     * Always runs on the main thread, so sToast is only read and written there.
     */
    private static void show(Context context, String msg) {
        // Only one toast at a time: a new message replaces the one still on screen.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
