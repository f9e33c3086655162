/*
 * Runs the app's launch path under Robolectric with a StubServer per test. A splash is started and
 * the main looper is advanced by the splash delay. The intent it then fired decides the next
 * screen: the guide on a first run, and MainActivity once leaving the guide has stored the version
 * code. Other tests check that leaving the splash early cancels the jump, and that the splash
 * applies the server's poll interval to Constant.DELAY_MILLIS.
 */
package com.zallaro.bitan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.application.MyApplicaion;
import com.zallaro.bitan.ui.activity.GuidePageActivity;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.SplashActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Jobs 1 and 3: Application and Splash come up, the guide on a first run only, the poll interval. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the splash delay pass and returns the screen it opened. */
    private Intent afterSplash() {
        // setup runs create, start and resume, which schedules the delayed jump.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by exactly the splash delay lets the delayed jump run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DEFAULT_SPLASH_TIME));
        assertTrue(splash.isFinishing());
        // Returns null if the splash started nothing; callers read the component directly.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideAndLeavingItSkipsItNextTime() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplicaion);
        Intent guide = afterSplash();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        View enter = page.findViewById(R.id.tv_enter);
        // The enter button is hidden on the first guide page.
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_guide);
        // Moving to the last page is what reveals the enter button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide stores the current version code under is_fast_app_version_code, and
        // after that the second splash below opens MainActivity instead of the guide.
        assertEquals(CommonUtil2.getVersionCode(),
                SharedPreferencesUtil.getInstance().getInt("is_fast_app_version_code", -1));

        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pressing back and tearing the splash down fully before the delay must drop the pending
        // jump, so advancing the clock afterwards starts nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DEFAULT_SPLASH_TIME));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSplashTakesThePollIntervalFromTheServer() throws Exception {
        // Seven seconds on the server must become 7000 ms here, replacing the 3000 set below.
        server.store().settings().addProperty("pollIntervalSeconds", 7);
        // A known starting value, so the wait can only succeed through the server's answer.
        Constant.DELAY_MILLIS = 3000;
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> Constant.DELAY_MILLIS == 7000);
    }
}
