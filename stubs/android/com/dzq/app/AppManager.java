// Stand-in for the maker's helper library com.dzq (not served by any registry): the app-exit helper
// com.dzq.app.AppManager, written from its one caller (MainActivity's double BACK:
// AppManager.getInstance().exitApp(context)).
package com.dzq.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppManager {

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * The single instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Exits the app: an activity finishes itself with every activity below it in its task; any
     * other context finishes and removes all of the app's tasks.
     */
    public void exitApp(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return;
        }
        for (ActivityManager.AppTask task : tasks) {
            task.finishAndRemoveTask();
        }
    }
}
