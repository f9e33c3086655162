// Stand-in for the maker's helper library com.dzq (not served by any registry): the app restarter
// com.dzq.app.AppRestarter, written from its caller (SystemSettingActivity restarts the app after a
// language or currency change so every screen is built again with the new setting).
package com.dzq.app;

import android.app.Activity;
import android.content.Intent;

public final class AppRestarter {

    private static AppRestarter instance;

    private AppRestarter() {
    }

    /**
     * The single instance.
     */
    public static synchronized AppRestarter getInstance() {
        if (instance == null) {
            instance = new AppRestarter();
        }
        return instance;
    }

    /**
     * Restarts the app from its launcher activity in a fresh task, clearing every screen that was
     * open, and finishes the given activity. Without a launcher entry only the activity finishes.
     */
    public void restart(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(launch);
        }
        activity.finish();
    }
}
