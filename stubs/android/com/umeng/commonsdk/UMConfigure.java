// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics SDK). A stand-in: the served
// SDK fails the JVM verifier under Robolectric and reports to Umeng's servers, which no run here
// may call. init reads the app key and channel from the manifest meta-data and logs them.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UmengStandIn";
    private static boolean logEnabled;
    private static boolean initialized;

    private UMConfigure() {
    }

    /**
     * pushSecret is ignored in this stub; Umeng's SDK uses it for its push service.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        String appKey = null;
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appKey = String.valueOf(info.metaData.get("UMENG_APPKEY"));
                channel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no application info", e);
        }
        initialized = true;
        Log.i(TAG, "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
