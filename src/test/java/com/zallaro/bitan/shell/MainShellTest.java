/*
 * Tests MainActivity itself: its four bottom tabs, the intent extra that picks the start tab, the
 * storage permission request at start, an analytics event on a tab change, the double-back exit,
 * the login flag refreshed on resume, and the update dialog built from the server's release table.
 * Each test starts its own StubServer and stops it after. The helpers walk view trees: tabTexts
 * collects one text per LayoutTabItem through findText, and findAll collects every TextView text
 * inside the shown dialogs.
 */
package com.zallaro.bitan.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.LayoutTabItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FragmentTabHost tabHost(MainActivity activity) {
        return (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
    }

    /**
     * The walk stops at a LayoutTabItem, so each tab adds exactly one entry, its first text, even
     * if the tab holds more.
     */
    private static List<String> tabTexts(android.view.View view, List<String> texts) {
        if (view instanceof LayoutTabItem) {
            texts.add(findText(view));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                tabTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /**
     * A depth-first search that returns the first TextView's text, or null when a tab holds none.
     */
    private static String findText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void fourTabsTheExtraPicksTheFirstAndTheChoiceSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intent_extra_data", 2)).setup();
        MainActivity activity = controller.get();
        assertEquals(Arrays.asList("Markets", "News", "Exchanges", "Me"), tabTexts(tabHost(activity), new ArrayList<String>()));
        assertEquals(2, tabHost(activity).getCurrentTab());
        // The write-storage permission is requested as soon as setup finishes.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Clearing recorded events means the event check below can only be satisfied by this tab
        // switch.
        MobclickAgent.clearEvents();
        tabHost(activity).setCurrentTab(3);
        TestSupport.settle(200);
        assertEquals(3, tabHost(activity).getCurrentTab());
        assertTrue(MobclickAgent.getEvents().contains("mine_page"));

        // Recreation goes through saved instance state, and the tab chosen afterwards, 3, is
        // restored.
        controller.recreate();
        assertEquals(3, tabHost(controller.get()).getCurrentTab());
    }

    @Test
    public void doubleBackExitsWithinThreeSecondsAndStartsOverAfter() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the ACTION_UP event is dispatched, so the exit logic is tested on key release.
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(backUp);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Moving the clock 3100 ms passes the three-second window, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // The reset makes the next assertion see a new toast, not the one from the first press.
        ShadowToast.reset();
        activity.dispatchKeyEvent(backUp);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.dispatchKeyEvent(backUp);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoginMadeWhileThePageWasPausedIsSeenOnResume() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // The login happens while the activity is paused, so only the next resume can notice it.
        TestSupport.login(server, 1);
        controller.resume();
        assertTrue(Constant.changeLogin);
        controller.pause();
        controller.resume();
        // A further resume with no new login clears the flag, so it reports only a change since
        // the previous resume.
        assertFalse(Constant.changeLogin);
    }

    @Test
    public void theStartOffersTheStandInsNewerBuild() throws Exception {
        // The release row has buildVersion 7, forceUpdate 0 and a description; the test passes
        // once that description appears in a dialog.
        JsonObject release = new JsonObject();
        release.addProperty("id", "r7");
        release.addProperty("device", 1);
        release.addProperty("version", "1.0.7");
        release.addProperty("buildVersion", 7);
        release.addProperty("forceUpdate", 0);
        release.addProperty("description", "new build");
        release.addProperty("downloadUrl", "apk/bitan-1.0.7.apk");
        server.store().table("releases").add(release);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The release check runs asynchronously after start, so the test polls the shown dialogs
        // instead of asserting once.
        TestSupport.waitFor(() -> shownTexts().contains("new build"));
    }

    private static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that have since been dismissed, so only dialogs
            // still showing are read.
            if (dialog.isShowing()) {
                texts.addAll(findAll(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    private static List<String> findAll(android.view.View view) {
        List<String> texts = new ArrayList<>();
        // Unlike Screen.texts, this ignores visibility and keeps empty texts.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(findAll(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
