/*
 * Keeps process-wide static handles to the application and to activities, so code without a
 * context can reach them. The application is set once at startup. Activities are held through weak
 * references, so an activity that has been garbage-collected reads back as null.
 */
package com.zallaro.bitan.application;

import android.util.SparseArray;

import com.zallaro.bitan.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class ContextHelper {
    private static MyApplicaion mApp;
    /**
     * One slot per activity class, keyed by the class's hash code; registering a second instance
     * of the same class replaces the first.
     */
    private static SparseArray<WeakReference<BaseActivity>> mActivities = new SparseArray<>();
    private static WeakReference<BaseActivity> mLastActivity = null;

    public static void initWithApplication(MyApplicaion app) {
        mApp = app;
    }

    public static MyApplicaion getApplication() {
        return mApp;
    }

    public static void setLastActivity(BaseActivity activity) {
        // A new wrapper is made only when a different activity arrives, so repeated calls with the
        // current one allocate nothing.
        if (mLastActivity == null || mLastActivity.get() != activity) {
            mLastActivity = new WeakReference<>(activity);
        }
    }

    public static BaseActivity getLastActivity() {
        return (mLastActivity == null) ? null : mLastActivity.get();
    }

    public static <T extends BaseActivity> void addActivity(T activity) {
        int key = activity.getClass().hashCode();
        mActivities.put(key, new WeakReference(activity));
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseActivity> T getActivity(Class<T> cls) {
        int key = cls.hashCode();
        WeakReference<BaseActivity> ref = mActivities.get(key);
        return (ref == null) ? null : (T) ref.get();
    }

    public static <T extends BaseActivity> void removeActivity(Class<T> cls) {
        int key = cls.hashCode();
        mActivities.remove(key);
    }
}
