/*
 * Covers the watch-list tab and the group drawer of MainActivity, both logged out and logged in,
 * against a stub server. TestSupport.login signs in a seeded user before the activity is built.
 * The tests then read the list, switch groups from the drawer and check the sort header and
 * started intents. Tests that log in call CommonUtil2.clearLoginData at the end, because the login
 * state would otherwise carry into the next test.
 */
package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.home.groups.GroupsActivity;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.MarketQuotationsOptionalSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The watch-list (J5) and the group drawer (J6). */
@RunWith(RobolectricTestRunner.class)
public class OptionalTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        Constant.EXCHANGE_CODE = "network";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike the Market value helper, this one casts every item and always appends the exchange
     * code, so whole-network rows read as "BTC@network". A header or non-market item in this list
     * would throw here.
     */
    static List<String> kinds(ListView list) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MarketInfoVO vo = (MarketInfoVO) list.getAdapter().getItem(i);
            kinds.add(vo.kind + "@" + vo.exchangeCode);
        }
        return kinds;
    }

    /** J5: logged out, the watch-list says "not logged in" and its button opens login. */
    @Test
    public void loggedOutWatchListOffersLogin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        pager.setCurrentItem(0);
        Fragment optional = ((CustomFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // No list data is awaited when logged out, so a short settle lets the fragment switch in
        // its not-logged-in view.
        TestSupport.settle(300);
        NotLoginForOptional view = (NotLoginForOptional) optional.getView().findViewById(R.id.lay_login_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(activity.getString(R.string.home_fragment_not_login_hint), view.getTvStatus().getText().toString());
        view.getTvLogin().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null);
    }

    /** J5 + J6: logged in, All shows every watched currency with live prices; a drawer group shows its own; manage opens groups. */
    @Test
    public void watchListFollowsTheChosenGroup() throws Exception {
        TestSupport.login(server, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        pager.setCurrentItem(0);
        Fragment optional = ((CustomFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        final ListView list = (ListView) optional.getView().findViewById(R.id.list_virtual_currency);
        // The adapter can still be null right after setup, so the null check must come first in
        // the condition.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("[BTC@network, ETH/USDT@huobi, EOS/USDT@binance]", kinds(list).toString());
        // Row 2 is the EOS/USDT@binance entry, and a positive price shows that live quotes reached
        // the watch-list.
        waitFor(() -> ((MarketInfoVO) list.getAdapter().getItem(2)).price > 0); // live quotes arrived

        final ListView drawer = (ListView) activity.findViewById(R.id.list_group);
        // The seeded user has two groups in the drawer. Position 1 is the second one, a named
        // group.
        waitFor(() -> drawer.getAdapter().getCount() == 2);
        View group = drawer.getAdapter().getView(1, null, drawer);
        group.findViewById(R.id.text).performClick();
        // Tapping a group sets the static Constant.GROUP_NAME right away, before the list reloads,
        // so it is asserted without waiting.
        assertEquals("长线", Constant.GROUP_NAME);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[EOS/USDT@binance]", kinds(list).toString());

        activity.findViewById(R.id.bt_group).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !GroupsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // The groups screen receives the same two groups as a parcelable list.
        assertEquals(2, next.getParcelableArrayListExtra("intent_extra_groups ").size());
        // The login stays in shared storage, so it is cleared here for the tests that follow.
        CommonUtil2.clearLoginData();
    }

    /** J5: the 24h change sort shows the live quotes, a reloaded list (another group) and keeps its direction. */
    @Test
    public void roseSortFollowsQuotesAndReloads() throws Exception {
        TestSupport.login(server, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        pager.setCurrentItem(0);
        Fragment optional = ((CustomFragmentPagerAdapter) pager.getAdapter()).getItem(0);
        final ListView list = (ListView) optional.getView().findViewById(R.id.list_virtual_currency);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        MarketQuotationsOptionalSortView sort = (MarketQuotationsOptionalSortView) optional.getView().findViewById(R.id.lay_sort_view);
        // Column 3 of the watch-list sort header is the 24h change.
        sort.getTvView(3).performClick();
        // The row object is kept, not its text, so the wait below proves that new quotes update
        // the rows of the sorted list.
        final MarketInfoVO shown = (MarketInfoVO) list.getAdapter().getItem(0);
        final double price = shown.price;
        waitFor(() -> shown.price != price); // the next quotes reach the sorted rows

        final ListView drawer = (ListView) activity.findViewById(R.id.list_group);
        waitFor(() -> drawer.getAdapter().getCount() == 2);
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.text).performClick();
        // Switching to the second group reloads the list with a single row. The sort header must
        // keep its selected state across that reload.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[EOS/USDT@binance]", kinds(list).toString());
        assertTrue(sort.getTvView(3).isSelected()); // same direction as picked
        CommonUtil2.clearLoginData();
    }
}
