// Stand-in for Umeng's com.umeng.analytics.MobclickAgent (analytics SDK). A stand-in: it never
// contacts any server; each event is logged (android.util.Log) and kept in a list tests can
// read (getEvents).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "UmengStandIn";
    private static final List<String> EVENTS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        synchronized (EVENTS) {
            EVENTS.add(eventId);
        }
        String message = "onEvent " + eventId + (UMConfigure.isInitialized() ? "" : " (before init)");
        if (UMConfigure.isLogEnabled()) {
            Log.i(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }

    /** Event ids recorded so far, oldest first. */
    public static List<String> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /**
     * Not part of Umeng's SDK; tests call it to empty the shared list.
     */
    public static void clearEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
