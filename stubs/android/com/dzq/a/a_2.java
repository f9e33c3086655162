// Stand-in for the maker's helper library com.dzq (not served by any registry): the app-exit helper
// com.dzq.a.a_2, written from its one caller (MainActivity's double BACK: a_2.a().a(context)).
package com.dzq.a;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class a_2 {

    private static a_2 instance;

    private a_2() {
    }

    /**
     * The single instance.
     */
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Exits the app: an activity finishes itself with every activity below it in its task; any
     * other context finishes and removes all of the app's tasks.
     */
    public void a(Context context) {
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
