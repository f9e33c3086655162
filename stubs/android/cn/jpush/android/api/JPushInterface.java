// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service SDK). A stand-in: the SDK
// is not served by any registry here, and no run may contact its servers. It connects to nothing:
// it keeps the init state and the alias the app sets (readable through getAlias()) and logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String TAG = "JPushStandIn";
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        initialized = context != null;
        Log.i(TAG, "init (stand-in, no connection)");
    }

    /**
     * Keeps the alias at once and reports no result, unlike JPush, which registers it with its
     * servers and answers through a callback.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias seq=" + sequence + " alias=" + newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias seq=" + sequence + " alias=" + alias);
        alias = null;
    }

    /** The alias currently set, or null (for observing the app). */
    public static String getAlias() {
        return alias;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static void log(String message) {
        if (!initialized) {
            message += " (before init)";
        }
        if (debugMode) {
            Log.d(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
