package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zallaro.base.widget.BaseToolbar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.home.CurrencySearchActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.CustomTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Home: tabs (J1), exchange switch (J4), search entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        Constant.EXCHANGE_CODE = "network";
    }

    @After
    public void tearDown() {
        server.stop();
        Constant.EXCHANGE_CODE = "network";
    }

    static String tabs(CustomTabLayout tabs, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(i == 0 ? "" : ",").append(tabs.getTextView(i).getText());
        }
        return text.toString();
    }

    /** J1: logged out, the home tab lists Optional, Market value and the server's currencies, on Market value. */
    @Test
    public void homeShowsCurrencyTabsAndOpensOnMarketValue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        CustomTabLayout tabs = (CustomTabLayout) activity.findViewById(R.id.lay_tab);
        assertEquals(activity.getString(R.string.tab_optional) + "," + activity.getString(R.string.tab_market_value)
                + ",BTC,ETH,EOS", tabs(tabs, 5));
        assertEquals(1, pager.getCurrentItem());
    }

    /** J4: an exchange replaces the tabs with its currencies; whole network brings back both fixed tabs. */
    @Test
    public void exchangeSwitchReplacesTabsAndWholeNetworkRestoresThem() throws Exception {
        server.store().table("markets").removeIf(m -> "okex".equals(m.get("exchangeCode").getAsString())
                && m.get("kind").getAsString().startsWith("EOS"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        final CustomTabLayout tabs = (CustomTabLayout) activity.findViewById(R.id.lay_tab);
        final BaseToolbar toolbar = (BaseToolbar) activity.findViewById(R.id.toolbar);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        TestSupport.settle(300);
        toolbar.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.platForm_pop_lv);
        assertEquals(4, list.getAdapter().getCount()); // whole network + 3 exchanges
        View okex = list.getAdapter().getView(3, null, list);
        okex.findViewById(R.id.text).performClick();
        waitFor(() -> pager.getAdapter().getCount() == 2 && "ETH".contentEquals(tabs.getTextView(1).getText()));
        assertEquals("BTC,ETH", tabs(tabs, 2));
        assertEquals("OKEx", toolbar.getTitle().toString());

        toolbar.performClick();
        View network = list.getAdapter().getView(0, null, list);
        network.findViewById(R.id.text).performClick();
        waitFor(() -> pager.getAdapter().getCount() == 5);
        assertEquals(activity.getString(R.string.tab_optional) + "," + activity.getString(R.string.tab_market_value)
                + ",BTC,ETH,EOS", tabs(tabs, 5));
    }

    /** The toolbar's search icon opens the currency search. */
    @Test
    public void searchIconOpensCurrencySearch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseToolbar toolbar = (BaseToolbar) activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !CurrencySearchActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }
}
