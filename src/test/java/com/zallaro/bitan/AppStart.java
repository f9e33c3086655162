package com.zallaro.bitan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zallaro.bitan.ui.activity.GuidePageActivity;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.SplashActivity;
import com.zallaro.bitan.widget.LayoutTabItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start: runs the backend stand-in, points the app at it and launches the app as Android does
 * (Application, the launcher SplashActivity, then each screen it opens), writing a PNG and the
 * visible texts of every screen it reaches to target/screens/. It leaves the guide as a user does
 * (pages to the end, taps enter) and at the main shell shows each of its four tabs. Run through `mvn -B -Pstart test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class AppStart {

    /**
     * An upper bound, so a chain of screens that never reaches the main shell still ends the run.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("bitan.api.url", server.baseUrl());
        System.out.println("backend stand-in at " + server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The loop stops at MAX_SCREENS, when no next activity starts, or after the main
            // shell's tabs.
            for (int i = 1; activity != null && i <= MAX_SCREENS; i++) {
                settle(500);
                shoot(activity, i + "-" + activity.getClass().getSimpleName());
                if (activity instanceof GuidePageActivity) {
                    leaveGuide(activity, i);
                } else if (activity instanceof MainActivity) {
                    showTabs(activity, i);
                    break;
                }
                // This also picks up the activity started by the guide's enter tap.
                Intent next = waitForNextActivity(activity);
                if (next == null) {
                    break;
                }
                // Each screen is shot under its number and class name, for example
                // "2-GuidePageActivity".
                activity = start(next);
            }
        } finally {
            server.stop();
        }
    }

    /** Leaves the guide as a user does: pages to the last page, then taps the enter button. */
    static void leaveGuide(Activity activity, int index) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_guide);
        int pages = pager.getAdapter().getCount();
        // Page 0 was already shot by the loop in start, so the names here run from page2.
        for (int page = 1; page < pages; page++) {
            pager.setCurrentItem(page);
            settle(300);
            shoot(activity, index + "-" + activity.getClass().getSimpleName() + "-page" + (page + 1));
        }
        View enter = activity.findViewById(R.id.tv_enter);
        // Fails instead of clicking a hidden view.
        if (enter.getVisibility() != View.VISIBLE) {
            throw new AssertionError("the guide's enter button does not show on its last page");
        }
        System.out.println("tap: " + ((TextView) enter).getText());
        enter.performClick();
    }

    /** Shows each tab of the main shell in turn, writing a PNG and the texts of each. */
    static void showTabs(Activity activity, int index) throws Exception {
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        // the main shell's four tabs (home, info, platform, mine)
        int tabs = 4;
        for (int tab = 0; tab < tabs; tab++) {
            tabHost.setCurrentTab(tab);
            // Gives each tab 1.5 s for its requests to answer before the shot.
            settle(1500);
            // Done after each switch and before the shot. Once moved, the indicators are no longer
            // children of the TabHost.
            reseatTabIndicators(tabHost, tab);
            shoot(activity, index + "-" + activity.getClass().getSimpleName() + "-tab" + tab);
        }
    }

    /**
     * Robolectric's ShadowTabHost adds each tab's indicator to the TabHost itself instead of its
     * TabWidget; for the picture they are put back into the TabWidget at the bottom, as Android has
     * them, the current one selected.
     */
    static void reseatTabIndicators(TabHost tabHost, int current) {
        TabWidget widget = tabHost.getTabWidget();
        // Walks backwards so removals don't shift the indexes still to visit. Inserting at 0 on
        // this walk keeps the tabs' order.
        for (int i = tabHost.getChildCount() - 1; i >= 0; i--) {
            View child = tabHost.getChildAt(i);
            if (child instanceof LayoutTabItem) {
                tabHost.removeViewAt(i);
                // Width 0 with weight 1 shares the bar equally among the tabs.
                child.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                widget.addView(child, 0);
            }
        }
        for (int i = 0; i < widget.getChildCount(); i++) {
            widget.getChildAt(i).setSelected(i == current);
        }
    }

    /** Idles the main looper (and with it the app's timers) for the given time, letting replies land. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each pass moves the looper clock 100 ms but sleeps only 20 ms, so app timers run ahead
        // of the wall clock. The sleep gives background threads real time to post their replies.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Waits out the screen's own timers (the splash delay) for the next activity it starts. */
    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // At most 50 passes of 200 ms, that is 10 s of looper time. Returning null ends the run.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return null;
    }

    static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    static void shoot(Activity activity, String name) throws Exception {
        // The app is laid out at the picture's size from the start (the qualifiers: 320x533 dp
        // at hdpi, 480x799 pixels); a pass at that same size takes in the tab bar put back into place.
        View root = activity.getWindow().getDecorView();
        // Measures again at the same exact size, so the reseated tab bar is laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A repeated name overwrites the earlier PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen " + name + ": " + texts);
    }

    static void collectTexts(View view, List<String> texts) {
        // Hidden subtrees are skipped, so only visible texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
