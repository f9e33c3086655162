/*
 * Covers the Market value list and a single currency's pair list in MainActivity, with data served
 * by a stub server. The tab helper builds the activity, waits for all five pages, selects one and
 * returns its fragment. It also stores the activity in the shared field so that later
 * started-activity checks can read it. The kinds helper turns the list rows into labels such as
 * "ETH/USDT@binance", so one string comparison can check both order and content. Tests then drive
 * sorting, paging, the no-network retry view and row taps through the widgets.
 */
package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.MarketQuotationsSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The market value list (J2) and a currency's tab (J3). */
@RunWith(RobolectricTestRunner.class)
public class MarketValueTest {

    private StubServer server;
    /**
     * Set by tab() and by the no-network test. The started-intent checks read it, so tab() or an
     * equivalent build must run before them.
     */
    private MainActivity activity;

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
     * Builds a new MainActivity on each call. The index counts the two fixed tabs, so 1 is Market
     * value and 3 is the second currency tab.
     */
    private Fragment tab(int index) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        waitFor(() -> pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(index);
        return ((CustomFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Only MarketInfoVO items are kept, so the pull-to-refresh header row at adapter position 0 is
     * left out. Whole-network rows show the bare kind, and exchange rows get "@" plus the exchange
     * code, for example "BTC" against "ETH/BTC@okex".
     */
    private static List<String> kinds(ListView list) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MarketInfoVO) {
                MarketInfoVO vo = (MarketInfoVO) item;
                kinds.add(vo.kind + ("network".equals(vo.exchangeCode) ? "" : "@" + vo.exchangeCode));
            }
        }
        return kinds;
    }

    /** J2: coins by market value with live prices; each column sorts, a second tap reverses; a row opens details. */
    @Test
    public void marketValueListSortsRefreshesAndOpensDetails() throws Exception {
        Fragment fragment = tab(1);
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lay_refresh)).getRefreshableView();
        waitFor(() -> kinds(list).size() == 4);
        assertEquals("[BTC, ETH, EOS, LTC]", kinds(list).toString());
        // Adapter position 1 is the first coin row, because position 0 is the header. BTC leads
        // the market-value order.
        final MarketInfoVO btc = (MarketInfoVO) list.getAdapter().getItem(1);
        final double seedPrice = btc.priceUSD;
        // The price must change on the same object, which shows that the periodic quotes update
        // the shown rows in place.
        waitFor(() -> btc.priceUSD != seedPrice); // the poll moved it

        MarketQuotationsSortView sort = (MarketQuotationsSortView) fragment.getView().findViewById(R.id.lay_sort_view);
        // Column 2 sorts by price. Its first tap sorts highest first, and a second tap on the same
        // column reverses the order.
        sort.getTvView(2).performClick(); // price, highest first
        waitFor(() -> kinds(list).toString().equals("[BTC, ETH, LTC, EOS]"));
        sort.getTvView(2).performClick(); // reversed
        waitFor(() -> kinds(list).toString().equals("[EOS, LTC, ETH, BTC]"));
        sort.getTvView(3).performClick(); // 24h change, highest first
        waitFor(() -> kinds(list).toString().equals("[BTC, EOS, LTC, ETH]"));
        sort.getTvView(0).performClick(); // name
        // Only the first entry is checked after the name sort, once all four rows are back.
        waitFor(() -> kinds(list).size() == 4 && kinds(list).get(0).equals("LTC"));

        // Position 1 again skips the header, so this is the first row after the name sort, LTC.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("LTC", ((TextView) row.findViewById(R.id.tv_kind)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        // Other activities may have been started first, so intents are drained until the details
        // screen appears.
        while (details != null && !MarketDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(details.getExtras().toString().contains("LTC"));
        list.performItemClick(list.getChildAt(0), 0, 0); // the pull header opens nothing
        // Every intent left in the queue after tapping the header is checked. A null component is
        // turned into null so the comparison cannot throw.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            assertTrue(!MarketDetailsActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    /** J2: pull up asks the next page of 30; pull down starts again at page 1. */
    @Test
    public void pullUpPagesThirtyAtATime() throws Exception {
        // Forty copies of the fourth seeded market, named C100 to C139 with capitalisation 1000
        // down to 961, raise the list to 44 coins. That is enough for one full page of 30 and a
        // short second page.
        for (int i = 0; i < 40; i++) {
            JsonObject coin = server.store().table("markets").get(3).deepCopy();
            coin.addProperty("kind", "C" + (100 + i));
            coin.addProperty("capitalization", 1000 - i);
            server.store().table("markets").add(coin);
        }
        Fragment fragment = tab(1);
        PullToRefreshListView pull = (PullToRefreshListView) fragment.getView().findViewById(R.id.lay_refresh);
        final ListView list = pull.getRefreshableView();
        waitFor(() -> kinds(list).size() == 30);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        // The listener is read from the library's private field so the refresh callbacks can be
        // called directly, without a touch gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(pull);
        listener.onPullUpToRefresh(pull);
        // 30 + 14 = 44 rows. The second page brought fewer than 30, and after it the mode is
        // expected to allow only pulling from the start.
        waitFor(() -> kinds(list).size() == 44);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
        listener.onPullDownToRefresh(pull);
        // A pull down replaces the list with page 1 again, 30 rows, and does not add to the 44.
        waitFor(() -> kinds(list).size() == 30);
    }

    /** J2: without a network the list shows the retry view; Retry loads once the network is back. */
    @Test
    public void noNetworkShowsRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before Retry is tapped.
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        // The network is removed before the activity is built, so the first load already sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_view);
        Fragment fragment = ((CustomFragmentPagerAdapter) pager.getAdapter()).getItem(1);
        NotLoginForOptional retry = (NotLoginForOptional) fragment.getView().findViewById(R.id.lay_login_view);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(activity.getString(R.string.home_fragment_network_error_hint), retry.getTvStatus().getText().toString());
        shadowOf(cm).setActiveNetworkInfo(info);
        // The login button of the NotLoginForOptional view acts as the Retry button here.
        retry.getTvLogin().performClick();
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lay_refresh)).getRefreshableView();
        waitFor(() -> kinds(list).size() == 4);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** J3: a currency's tab lists its pairs on every exchange, by 24h turnover. */
    @Test
    public void currencyTabListsPairsByTurnover() throws Exception {
        // Index 3 is the ETH tab: Optional, Market value, BTC, then ETH.
        Fragment fragment = tab(3);
        final ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.lay_refresh)).getRefreshableView();
        waitFor(() -> kinds(list).size() == 6);
        // Pairs are grouped by exchange in alphabetical order, with USDT before BTC inside each
        // exchange, which is the turnover order of the seeded data.
        assertEquals("[ETH/USDT@binance, ETH/BTC@binance, ETH/USDT@huobi, ETH/BTC@huobi, ETH/USDT@okex, ETH/BTC@okex]", kinds(list).toString());
        // a pair row opens the pair's details on its exchange
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Adapter position 2 is the second pair, ETH/BTC@binance, because position 0 is the
        // header. The details intent must therefore name BTC as the counter currency.
        Intent details = shadowOf(activity).getNextStartedActivity();
        while (details != null && !MarketDetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
            details = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(details.getStringExtra("intent_extra_data").contains("\"currencyCodeRelation\":\"BTC\""));
    }
}
