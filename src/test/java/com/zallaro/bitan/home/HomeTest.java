package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.widget.CustomTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J1: logged out, the home tab lists Optional, Market value and the server's currencies, on Market value. */
    @Test
    public void homeShowsCurrencyTabsAndOpensOnMarketValue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        CustomTabLayout tabs = (CustomTabLayout) activity.findViewById(R.id.lay_tab);
        assertEquals(activity.getString(R.string.tab_optional), tabs.getTextView(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_market_value), tabs.getTextView(1).getText().toString());
        assertEquals("BTC", tabs.getTextView(2).getText().toString());
        assertEquals("ETH", tabs.getTextView(3).getText().toString());
        assertEquals("EOS", tabs.getTextView(4).getText().toString());
        assertEquals(1, pager.getCurrentItem());
    }
}
