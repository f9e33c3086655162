// Stand-in for the maker's helper library com.dzq (not served by any registry): the static helper
// class com.dzq.util.CommonUtils, written from its callers.
package com.dzq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * A new random UUID in its usual 36-character form (with dashes).
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Whether the device has a connected network right now.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Converts density-independent pixels to whole pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Sets the alpha of the activity's window: 0.5f dims the screen behind a popup, 1.0f restores it.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * Formats the date with the given SimpleDateFormat pattern; an empty string for no date.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Rounds the value to the given number of decimal places with a BigDecimal rounding mode
     * (4 = ROUND_HALF_UP). NaN and infinities are returned unchanged.
     */
    public static double round(double value, int scale, int roundingMode) {
        return round(value, scale, RoundingMode.valueOf(roundingMode));
    }

    /**
     * Starts the activity with the given extras (which may be null).
     */
    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras, 0);
    }

    /**
     * Starts the activity with the given extras, then finishes the calling activity if asked to.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle extras, boolean finishCaller) {
        startActivity(context, cls, extras, 0);
        if (finishCaller && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Starts the activity with the given extras and Intent flags. A context that is not an
     * activity always gets FLAG_ACTIVITY_NEW_TASK, which Android requires there.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle extras, int flags) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Rounds the value half-up to 2 decimal places.
     */
    public static double formatDouble(double value) {
        return round(value, 2, RoundingMode.HALF_UP);
    }

    /**
     * The app's versionName from its package info; an empty string if it has none.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static double round(double value, int scale, RoundingMode mode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, mode).doubleValue();
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
