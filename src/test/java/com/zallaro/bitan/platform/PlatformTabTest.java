/*
 * Exercises tab 2 of MainActivity, whose PlatFormFragment pages between an exchange ranking
 * (SpotFragment) and a futures list (FowardFragment), each a PullToRefreshListView filled from the
 * stub server. openTab builds the activity, switches the tab host to tab 2 and idles the main
 * looper so the fragment transaction runs; list then finds a page among the tab's child fragments.
 * openTab also sets main, which later steps use to read started intents, strings and toasts, so
 * every test calls it first. pullUp fires the list's pull-up listener directly through reflection,
 * so paging is tested without a touch gesture.
 */
package com.zallaro.bitan.platform;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.adapter.SpotAdapter;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardDetailActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardSearchActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotDetailActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotSearchActivity;
import com.zallaro.bitan.ui.fragment.PlatFormFragment;
import com.zallaro.bitan.ui.fragment.platform.FowardFragment;
import com.zallaro.bitan.ui.fragment.platform.SpotFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Tab 2 of the main screen: exchange ranking, futures list, the search icon. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTabTest {

    private StubServer server;
    /**
     * Set by openTab and reused across one test, including after a tab switch.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PlatFormFragment openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Switching the tab queues a fragment transaction; without idling, getFragments would not
        // yet hold the PlatFormFragment.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlatFormFragment) {
                return (PlatFormFragment) f;
            }
        }
        throw new AssertionError("tab 2 holds no PlatFormFragment");
    }

    /**
     * f.getView() is non-null only for a page whose view has been created, and the list is read
     * from that view.
     */
    private static PullToRefreshListView list(PlatFormFragment tab, Class<?> page, int id) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (PullToRefreshListView) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    static void pullUp(PullToRefreshListView lv) throws Exception {
        // The listener is kept in a private field of the library's base class, so it is read
        // through reflection by its field name.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(lv);
        // This is the same callback a finished pull-up gesture would reach, so it asks the
        // fragment for its next page.
        listener.onPullUpToRefresh(lv);
    }

    @Test
    public void tabShowsSpotAndFuturesPagesAndSearchFollowsTheSelectedPage() {
        PlatFormFragment tab = openTab();
        List<String> titles = Screen.texts(tab.getView().findViewById(R.id.lay_tab));
        // Titles are checked with contains, and the whole list is the message, so extra tab texts
        // do not fail the test.
        assertTrue(titles.toString(), titles.contains(main.getString(R.string.spot)));
        assertTrue(titles.toString(), titles.contains(main.getString(R.string.foward)));

        tab.getView().findViewById(R.id.platform_iv_search).performClick();
        // On the default page 0, the search icon opens the exchange search.
        assertEquals(SpotSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) tab.getView().findViewById(R.id.fragment_info_vp)).setCurrentItem(1);
        // Idling lets the page change reach the fragment before the icon is clicked, so the click
        // sees page 1.
        shadowOf(Looper.getMainLooper()).idle();
        tab.getView().findViewById(R.id.platform_iv_search).performClick();
        assertEquals(FowardSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeRankingShowsRankedRowsAndTapOpensTheExchange() throws Exception {
        PlatFormFragment tab = openTab();
        PullToRefreshListView lv = list(tab, SpotFragment.class, R.id.fragment_platForm_lv);
        ListView rows = lv.getRefreshableView();
        // The server holds four exchanges, so the wait ends when the first page has been fully
        // bound.
        waitFor(() -> Screen.count(rows) == 4);
        // Ranked by 24h CNY volume summed over the exchange's markets.
        List<String> shown = Screen.rows(rows);
        // Screen.rows joins a row's texts with spaces, so the trailing space makes sure the row
        // starts with the whole name Binance.
        assertTrue(shown.get(0), shown.get(0).startsWith("Binance "));
        assertTrue(shown.get(0), shown.get(0).contains("NO1") && shown.get(0).contains("Malta") && shown.get(0).contains("现货 杠杆"));
        assertTrue(shown.get(1), shown.get(1).startsWith("Huobi ") && shown.get(1).contains("NO2"));
        // An exchange with no markets shows no-data for its pair count and volume.
        assertTrue(shown.get(3), shown.get(3).startsWith("Gate ") && shown.get(3).contains(main.getString(R.string.noData)));

        // tapRow counts header rows, so headers + 1 is the second ranked row, Huobi, which opens
        // with id 1 and code "huobi".
        Screen.tapRow(rows, rows.getHeaderViewsCount() + 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SpotDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("intent_extra_id", 0));
        assertEquals("huobi", started.getStringExtra("intent_extra_data"));
    }

    @Test
    public void exchangeRankingPagesThirtyAtATime() throws Exception {
        // With 30 more profiles, the server holds 34 exchanges, so the first page fills exactly 30
        // rows.
        for (int i = 0; i < 30; i++) {
            JsonObject profile = new JsonObject();
            profile.addProperty("exchangeId", 100 + i);
            profile.addProperty("exchangeCode", "ex" + i);
            profile.addProperty("exchangeName", "Ex" + i);
            server.store().table("exchangeProfiles").add(profile);
        }
        PullToRefreshListView lv = list(openTab(), SpotFragment.class, R.id.fragment_platForm_lv);
        waitFor(() -> Screen.count(lv.getRefreshableView()) == 30);
        pullUp(lv);
        // The second page brings the remaining four: 30 + 4 = 34, and the row at index 33 is
        // ranked NO34.
        waitFor(() -> Screen.count(lv.getRefreshableView()) == 34);
        assertTrue(Screen.rows(lv.getRefreshableView()).get(33).contains("NO34"));
        // The last page reached: a further pull asks for nothing more.
        pullUp(lv);
        // The pause lets a late page arrive before the count, so a request made on the third pull
        // would show up here as extra rows.
        TestSupport.settle(300);
        assertEquals(34, Screen.rows(lv.getRefreshableView()).size());
    }

    @Test
    public void exchangeWithoutTurnoverShowsNoDataForItsVolume() throws Exception {
        ListView rows = list(openTab(), SpotFragment.class, R.id.fragment_platForm_lv).getRefreshableView();
        waitFor(() -> Screen.count(rows) == 4);
        List<Exchange> page = new ArrayList<>();
        for (String turnover : new String[] {null, "", "--"}) {
            Exchange exchange = new Exchange();
            exchange.exchangeName = "Ex" + page.size();
            // A nonzero pair count leaves turnover as the only missing value, so the no-data text
            // checked below comes from the volume alone.
            exchange.tradePairAmount = 5;
            exchange.turnoverCNY = turnover;
            page.add(exchange);
        }
        // As a further page of the ranking arrives.
        ((SpotAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).reLoadData(page);
        // 4 rows + 3 new rows = 7, so reLoadData appends to the rows already there.
        assertEquals(7, Screen.rows(rows).size());
        for (int i = 0; i < 3; i++) {
            // Rows headers + 4 to headers + 6 are the three appended exchanges; each is drawn
            // fresh and its volume text is read.
            TextView volume = (TextView) rows.getAdapter().getView(rows.getHeaderViewsCount() + 4 + i, null, rows).findViewById(R.id.tv_volume);
            assertEquals(main.getString(R.string.noData), volume.getText().toString());
        }
    }

    @Test
    public void futuresPullDownThatFailsStopsTheSpinner() throws Exception {
        PullToRefreshListView lv = list(openTab(), FowardFragment.class, R.id.fragment_foward_lv);
        waitFor(() -> Screen.count(lv.getRefreshableView()) == 3);
        String hint = main.getString(R.string.home_fragment_network_error_hint);
        // Nothing listens on port 1 of localhost, so the refresh fails. The test relies on the app
        // reading this property when it makes the request.
        System.setProperty("bitan.api.url", "http://127.0.0.1:1/");
        try {
            // Starts a pull-down refresh as if the user had pulled, but without the scroll
            // animation.
            lv.setRefreshing(false);
            assertTrue(lv.isRefreshing());
            waitFor(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so later requests still reach the stub server even when the
            // wait above fails.
            System.setProperty("bitan.api.url", server.baseUrl());
        }
        assertFalse(lv.isRefreshing());
        // After the failure, the spinner has stopped and the three rows from before remain.
        assertEquals(3, Screen.count(lv.getRefreshableView()));
    }

    @Test
    public void futuresReplyAfterTheTabIsLeftIsNoError() throws Exception {
        PullToRefreshListView lv = list(openTab(), FowardFragment.class, R.id.fragment_foward_lv);
        waitFor(() -> Screen.count(lv.getRefreshableView()) == 3);
        // Clearing earlier toasts means the null check below sees only a toast shown after this
        // refresh.
        ShadowToast.reset();
        lv.setRefreshing(false);
        // Another tab before the reply lands: the futures page loses its view.
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // The transaction runs now, so the page has lost its view before the reply can land.
        main.getSupportFragmentManager().executePendingTransactions();
        // One second gives the reply time to arrive while the page has no view.
        TestSupport.settle(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // lv is the reference taken before the switch, and it still holds the three rows.
        assertEquals(3, Screen.count(lv.getRefreshableView()));
    }

    @Test
    public void futuresListShowsContractsAndTapOpensTheContract() throws Exception {
        PlatFormFragment tab = openTab();
        PullToRefreshListView lv = list(tab, FowardFragment.class, R.id.fragment_foward_lv);
        ListView rows = lv.getRefreshableView();
        waitFor(() -> Screen.count(rows) == 3);
        // The first row starts with the contract code, followed by the contract's Chinese name.
        assertTrue(Screen.rows(rows).get(0), Screen.rows(rows).get(0).startsWith("BTC0928 比特币季度合约"));
        // Three contracts fit on one page: no pull-up.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

        // Headers + 1 is the second contract, which opens with the id "F2".
        Screen.tapRow(rows, rows.getHeaderViewsCount() + 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FowardDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("F2", started.getStringExtra("intent_extra_id"));
    }
}
