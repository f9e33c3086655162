/*
 * Robolectric tests for the discovery screens: the concept list, a concept's detail with its
 * summary and sortable coin list, the new-coin list, and the spot and contract market pages. Each
 * screen is built directly, with the extras a caller would send, against a fresh stub server. The
 * tests poll with waitFor until the asynchronous data appears and then check row order, summary
 * figures, the pull mode and the intents that row taps start. Some steps add rows to the server's
 * store first, or briefly point the API base URL at a failing address, to test paging and
 * recovery.
 */
package com.zallaro.bitan.platform;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.ConceptInfoMainPageVO;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.ui.activity.find.ConceptDetailsActivity;
import com.zallaro.bitan.ui.activity.find.CurrencyConceptsActivity;
import com.zallaro.bitan.ui.activity.find.FowardMarketActivity;
import com.zallaro.bitan.ui.activity.find.NewCurrencyIssueActivity;
import com.zallaro.bitan.ui.activity.find.SpotMarketActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.widget.MarketQuotationsSortView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Concepts, concept detail, new coins and the two market pages (started directly: no caller). */
@RunWith(RobolectricTestRunner.class)
public class PlatformFindTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the JSON extra a caller would send: only the concept id and name are set, and the
     * screen loads the rest itself.
     */
    private static ConceptDetailsActivity openConcept(int id, String name) {
        ConceptInfoMainPageVO vo = new ConceptInfoMainPageVO();
        vo.conceptId = id;
        vo.conceptClassifyName = name;
        Intent intent = new Intent().putExtra("intent_extra_data", new Gson().toJson(vo));
        return Robolectric.buildActivity(ConceptDetailsActivity.class, intent).setup().get();
    }

    private static String text(ConceptDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The coin of each row, in the order shown. */
    private static List<String> coins(ConceptDetailsActivity a) {
        // Builds each row with a null convertView and reads its coin code. This list has no
        // headers, so adapter positions are row positions.
        List<String> coins = new ArrayList<>();
        ListView list = (ListView) a.findViewById(R.id.list_market);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            coins.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_kind)).getText().toString());
        }
        return coins;
    }

    @Test
    public void conceptsShowSixHotThenTheRestAndOpenTheirDetail() throws Exception {
        CurrencyConceptsActivity a = Robolectric.buildActivity(CurrencyConceptsActivity.class).setup().get();
        AdapterView<?> hot = (AdapterView<?>) a.findViewById(R.id.grid_hot_concepts);
        ListView all = (ListView) a.findViewById(R.id.list_all_concepts);
        // Six concepts fill the hot grid; the rest go to the full list.
        waitFor(() -> Screen.count(hot) == 6);
        // 支付 = BTC +1.52 and LTC -0.45: average 0.54, top BTC, bottom LTC, 2 coins.
        String pay = Screen.rows(hot).get(0);
        assertTrue(pay, pay.startsWith("支付") && pay.contains("0.54") && pay.contains("BTC"));
        assertTrue(Screen.rows(hot).get(5).startsWith("DPOS"));
        // Only one concept is left over for the full list, POW.
        assertEquals(1, Screen.rows(all).size());
        assertTrue(Screen.rows(all).get(0).startsWith("POW"));

        Screen.tapRow(all, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ConceptDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The tapped concept is passed on as JSON, and its id is 7.
        assertEquals(7, new Gson().fromJson(started.getStringExtra("intent_extra_data"), ConceptInfoMainPageVO.class).conceptId);
    }

    @Test
    public void conceptDetailSummarisesItsCoinsAndSortsOnFiveColumns() throws Exception {
        ConceptDetailsActivity a = openConcept(3, "主流币");
        waitFor(() -> coins(a).size() == 4);
        assertEquals("主流币", text(a, R.id.tv_name));
        // Average of +1.52, -2.31, +0.87, -0.45 is -0.09; top BTC, bottom ETH; 2 up, 2 down.
        assertTrue(text(a, R.id.tv_averageRose), text(a, R.id.tv_averageRose).startsWith("-0.09"));
        assertEquals("BTC", text(a, R.id.tv_max_kind));
        assertEquals("ETH", text(a, R.id.tv_min_kind));
        assertTrue(text(a, R.id.tv_riseCount).endsWith(" 2"));
        assertTrue(text(a, R.id.tv_dropCount).endsWith(" 2"));
        assertTrue(text(a, R.id.tv_kindCount).endsWith(" 4"));
        // Default: market value, largest first.
        assertEquals("[BTC, ETH, EOS, LTC]", coins(a).toString());

        MarketQuotationsSortView sort = (MarketQuotationsSortView) a.findViewById(R.id.lay_sort_view);
        // expected[i] is the order after the first tap on column i. Column 4's first tap gives
        // back the default order.
        String[] expected = {
                "[LTC, ETH, EOS, BTC]", "[EOS, ETH, LTC, BTC]", "[BTC, ETH, LTC, EOS]", "[BTC, EOS, LTC, ETH]", "[BTC, ETH, EOS, LTC]"};
        for (int column = 0; column < 5; column++) {
            sort.getTvView(column).performClick();
            // Copied into a local variable because the lambda may only capture effectively final
            // values.
            String want = expected[column];
            waitFor(() -> coins(a).toString().equals(want));
        }
        // A second tap on the same column turns the order round.
        sort.getTvView(4).performClick();
        // The reverse of the market value order.
        waitFor(() -> coins(a).toString().equals("[LTC, EOS, ETH, BTC]"));

        // After that reversal, BTC is last, at position 3.
        Screen.tapRow((ListView) a.findViewById(R.id.list_market), 3);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("BTC", new Gson().fromJson(started.getStringExtra("intent_extra_data"), MarketDetailsParams.class).currencyCode);
    }

    @Test
    public void conceptWithNoMovementShowsNoSign() throws Exception {
        JsonObject flat = new JsonObject();
        flat.addProperty("conceptId", 8);
        flat.addProperty("conceptClassifyName", "空");
        // A concept with an empty kinds array: nothing has moved, and there are no coins to count.
        flat.add("kinds", new JsonArray());
        server.store().table("concepts").add(flat);
        ConceptDetailsActivity a = openConcept(8, "空");
        waitFor(() -> text(a, R.id.tv_name).equals("空"));
        // The average must not carry a minus sign when there are no coins.
        assertFalse(text(a, R.id.tv_averageRose), text(a, R.id.tv_averageRose).startsWith("-"));
        assertTrue(text(a, R.id.tv_kindCount).endsWith(" 0"));
    }

    @Test
    public void newCoinsListLatestFirstPagedAndOpenTheirMarket() throws Exception {
        NewCurrencyIssueActivity a = Robolectric.buildActivity(NewCurrencyIssueActivity.class).setup().get();
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lay_refresh);
        ListView list = lv.getRefreshableView();
        waitFor(() -> Screen.count(list) == 3);
        List<String> rows = Screen.rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("ONT") && rows.get(0).contains("+4.2"));
        assertTrue(rows.get(2), rows.get(2).startsWith("IOST"));
        // Three rows is less than a page, so only pull-down is offered.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());
        // the new coins' live quotes move their rows
        waitFor(() -> Screen.rows(list).get(0).contains("+4.3"));

        // One header comes before the data, so row 1, ZIL, sits at list position 2.
        Screen.tapRow(list, 1 + 1);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ZIL", new Gson().fromJson(started.getStringExtra("intent_extra_data"), MarketDetailsParams.class).currencyCode);

        // Thirty more coins, each with a smaller issueDate than the one before, so the first page
        // is full.
        for (int i = 0; i < 30; i++) {
            JsonObject coin = new JsonObject();
            coin.addProperty("kind", "N" + i);
            coin.addProperty("issueDate", 1500000000000L - i);
            server.store().table("newCurrencies").add(coin);
        }
        // A new activity loads the first page from scratch against the larger table.
        NewCurrencyIssueActivity more = Robolectric.buildActivity(NewCurrencyIssueActivity.class).setup().get();
        PullToRefreshListView moreLv = (PullToRefreshListView) more.findViewById(R.id.lay_refresh);
        waitFor(() -> Screen.count(moreLv.getRefreshableView()) == 30);
        // More than a page: pulling up is offered.
        assertEquals(PullToRefreshBase.Mode.BOTH, moreLv.getMode());
    }

    @Test
    public void newCoinsPullUpAfterAFailedPageLoadsThatPage() throws Exception {
        // Together with the three stored coins, 30 added here make 33: a full page of 30 and 3
        // more.
        for (int i = 0; i < 30; i++) {
            JsonObject coin = new JsonObject();
            coin.addProperty("kind", "N" + i);
            coin.addProperty("issueDate", 1500000000000L - i);
            server.store().table("newCurrencies").add(coin);
        }
        NewCurrencyIssueActivity a = Robolectric.buildActivity(NewCurrencyIssueActivity.class).setup().get();
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lay_refresh);
        waitFor(() -> Screen.count(lv.getRefreshableView()) == 30);
        // The failing URL is restored in finally, so a thrown pull cannot leave later requests
        // pointed at it.
        System.setProperty("bitan.api.url", "http://127.0.0.1:1/");
        try {
            PlatformTabTest.pullUp(lv);
            TestSupport.settle(1000);
        } finally {
            System.setProperty("bitan.api.url", server.baseUrl());
        }
        // The failed pull-up adds no rows.
        assertEquals(30, Screen.count(lv.getRefreshableView()));
        PlatformTabTest.pullUp(lv);
        // The next pull-up fetches the same second page and adds the remaining three.
        waitFor(() -> Screen.count(lv.getRefreshableView()) == 33);
    }

    @Test
    public void marketPagesShowTheirTitle() {
        SpotMarketActivity spot = Robolectric.buildActivity(SpotMarketActivity.class).setup().get();
        assertEquals(spot.getString(R.string.title_activity_spot_market), ((TextView) spot.findViewById(R.id.tv_base_title)).getText().toString());
        FowardMarketActivity foward = Robolectric.buildActivity(FowardMarketActivity.class).setup().get();
        assertEquals(foward.getString(R.string.title_activity_foward_market), ((TextView) foward.findViewById(R.id.tv_base_title)).getText().toString());
        // The title's back button finishes the activity.
        foward.findViewById(R.id.lay_title_image_left_back).performClick();
        assertTrue(foward.isFinishing());
    }
}
