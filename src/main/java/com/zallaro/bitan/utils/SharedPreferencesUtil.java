/*
 * Provides one shared wrapper over the app's private preferences file, built from the application
 * context. getInstance fails if the application context is not available yet and creates a new
 * wrapper whenever that context changes. Each getter returns the stored value or the given
 * default; each setter and remove commits with apply.
 */
package com.zallaro.bitan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallaro.bitan.application.MyApplicaion;

/**
 * 应用的 SharedPreferences 工具 (单例, 基于 Application context)
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "bitan_preferences";

    private static SharedPreferencesUtil instance;

    /**
     * Kept only so getInstance can detect that the application context has changed.
     */
    private final Context context;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so concurrent first calls create one wrapper rather than racing to assign
     * instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        Context appContext = MyApplicaion.getContext();
        if (appContext == null) {
            throw new IllegalStateException("SharedPreferencesUtil used before the application was created");
        }
        // Rebuilt when the application object changes (a new process, or a new test application).
        if (instance == null || instance.context != appContext) {
            instance = new SharedPreferencesUtil(appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value but the write may still be pending.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
