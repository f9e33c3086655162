/*
 * Robolectric tests for the exchange detail screen, which shows a header and its market rows, and
 * for the contract detail screen, which shows labelled key and value rows. Each test starts a
 * fresh stub server. It builds an activity with the id extras a caller would send and waits until
 * the loaded data shows. It then checks header text, row order, started intents and which rows are
 * hidden. Failure cases read the toast text, including the one that appears after the server is
 * stopped. The last test changes stored prices and advances the main looper by
 * Constant.DELAY_MILLIS to make the screen poll again.
 */
package com.zallaro.bitan.platform;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardDetailActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotDetailActivity;
import com.zallaro.bitan.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The exchange detail (header, markets) and the contract detail (ten rows). */
@RunWith(RobolectricTestRunner.class)
public class PlatformDetailTest {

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
     * The exchange id goes as an int extra and the exchange code as a string extra, as the screen
     * expects them.
     */
    private static SpotDetailActivity openExchange(int id, String code) {
        Intent intent = new Intent().putExtra("intent_extra_id", id).putExtra("intent_extra_data", code);
        return Robolectric.buildActivity(SpotDetailActivity.class, intent).setup().get();
    }

    private static ListView markets(SpotDetailActivity a) {
        // Returns the inner ListView, whose own adapter also counts header and footer views.
        return ((PullToRefreshListView) a.findViewById(R.id.platForm_detail_lv)).getRefreshableView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeDetailShowsHeaderAndMarketsAndOpensThem() throws Exception {
        SpotDetailActivity a = openExchange(1, "huobi");
        ListView list = markets(a);
        // Four markets are stored for this exchange.
        waitFor(() -> Screen.count(list) == 4);
        // Position 1 of the ListView's full adapter is the exchange header view.
        View header = list.getAdapter().getView(1, null, list);
        // The app runs in English here: the stand-in answers in English.
        assertEquals("Huobi", text(header, R.id.platform_detail_tvName));
        assertEquals("No.2", text(header, R.id.head_platform_detail_tvRank));
        assertEquals("Seychelles", text(header, R.id.head_platform_detail_tvCountry));
        // The volume fields begin with the currency sign resource followed by the first digit of
        // the stored figure.
        assertTrue(text(header, R.id.head_platform_detail_tvVolumeCNY).startsWith(a.getString(R.string.rmb) + "2"));
        assertTrue(text(header, R.id.head_platform_detail_tvVolumeUSD).startsWith(a.getString(R.string.dollar) + "3"));
        assertTrue(text(header, R.id.expandable_text).startsWith("Huobi Global"));
        // Largest turnover first.
        List<String> rows = Screen.rows(list);
        assertTrue(rows.get(0), rows.get(0).contains("BTC") && rows.get(0).contains("/USDT"));
        assertTrue(rows.get(3), rows.get(3).contains("EOS"));

        header.findViewById(R.id.head_platform_detail_tvWebAddress).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("www.huobi.example", web.getStringExtra("intent_extra_url"));

        // List position 2 is the first market row after the two headers, and it holds the largest
        // market, BTC/USDT.
        Screen.tapRow(list, 2);
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(MarketDetailsActivity.class.getName(), market.getComponent().getClassName());
        // The market screen gets its parameters as a MarketDetailsParams object serialised to JSON
        // in one string extra.
        MarketDetailsParams params = new com.google.gson.Gson().fromJson(market.getStringExtra("intent_extra_data"), MarketDetailsParams.class);
        assertEquals("BTC", params.currencyCode);
        assertEquals("USDT", params.currencyCodeRelation);
        assertEquals("huobi", params.exchangeCode);
        assertEquals("Huobi", params.exchangeName);
    }

    @Test
    public void exchangeWithoutMarketsShowsTheEmptyFooter() throws Exception {
        SpotDetailActivity a = openExchange(4, "gate");
        ListView list = markets(a);
        // Waits until the footer is added. The adapter count is then more than the two headers,
        // and with no market rows the footer is the last item.
        waitFor(() -> list.getFooterViewsCount() > 0 && list.getAdapter().getCount() > 2);
        assertEquals(0, Screen.rows(list).size());
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(Screen.texts(footer).contains(a.getString(R.string.spot_detail_foot_text)));
        // Tapping the footer opens nothing.
        Screen.tapRow(list, list.getAdapter().getCount() - 1);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void contractDetailShowsCodeAndRowsAndHidesEmptyOnes() throws Exception {
        Intent intent = new Intent().putExtra("intent_extra_id", "F2");
        FowardDetailActivity a = Robolectric.buildActivity(FowardDetailActivity.class, intent).setup().get();
        // An empty name means the load has not finished yet; the filled name is the signal that
        // the rows are set.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.faword_detil_tvName).length() > 0);
        assertEquals("ETH0928", text(a.getWindow().getDecorView(), R.id.faword_detil_tvName));
        // Each detail row is an included layout with the same key and value ids, so the lookup
        // starts from the row's own view.
        View name = a.findViewById(R.id.foward_detail_contractName);
        assertEquals(a.getString(R.string.contractName1), text(name, R.id.item_foward_detail_tvKey));
        assertEquals("以太坊季度合约", text(name, R.id.item_foward_detail_tvValue));
        View settle = a.findViewById(R.id.foward_detail_settle);
        assertEquals(a.getString(R.string.settle), text(settle, R.id.item_foward_detail_tvKey));
        assertEquals("209.7", text(settle, R.id.item_foward_detail_tvValue));
        // ETH0928 has no trade threshold: that row is hidden, the others stay.
        assertEquals(View.GONE, a.findViewById(R.id.foward_detail_daZongTranslation).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.foward_detail_rate).getVisibility());

        // F3 lacks a rate and a settle value, so both of those rows are hidden. The price row
        // still shows.
        Intent other = new Intent().putExtra("intent_extra_id", "F3");
        FowardDetailActivity b = Robolectric.buildActivity(FowardDetailActivity.class, other).setup().get();
        waitFor(() -> text(b.getWindow().getDecorView(), R.id.faword_detil_tvName).length() > 0);
        assertEquals(View.GONE, b.findViewById(R.id.foward_detail_rate).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.foward_detail_settle).getVisibility());
        assertFalse(View.GONE == b.findViewById(R.id.foward_detail_price).getVisibility());
    }

    @Test
    public void unknownExchangeOrContractAndNetworkFailureAreReported() throws Exception {
        openExchange(99, "nowhere");
        // The toast shows the server's own error message.
        waitFor(() -> "No such exchange".equals(ShadowToast.getTextOfLatestToast()));

        FowardDetailActivity a = Robolectric.buildActivity(FowardDetailActivity.class,
                new Intent().putExtra("intent_extra_id", "F9")).setup().get();
        waitFor(() -> "No such contract".equals(ShadowToast.getTextOfLatestToast()));
        // The layout stays visible even when the contract is unknown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.foward_detail_layout).getVisibility());

        // With the server stopped, the request fails on the connection, and the screen shows the
        // generic network error hint.
        server.stop();
        Robolectric.buildActivity(FowardDetailActivity.class, new Intent().putExtra("intent_extra_id", "F1")).setup();
        String hint = a.getString(R.string.home_fragment_network_error_hint);
        waitFor(() -> hint.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exchangeMarketsFollowLivePrices() throws Exception {
        SpotDetailActivity a = openExchange(1, "huobi");
        ListView list = markets(a);
        waitFor(() -> Screen.count(list) == 4);
        List<String> before = Screen.rows(list);
        for (JsonObject market : server.store().where("markets", "exchangeCode", "huobi")) {
            for (String field : new String[]{"price", "priceCNY", "priceUSD"}) {
                // Doubles each price field of every huobi market in the store, so the next poll
                // returns new values.
                market.addProperty(field, Store.dbl(market, field) * 2);
            }
        }
        // Only the rows on screen are polled: at the top that is the first market alone (before the
        // mended slip the off-screen third was polled as well).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.DELAY_MILLIS));
        waitFor(() -> !Screen.rows(list).get(0).equals(before.get(0)));
        assertTrue(Screen.rows(list).get(0), Screen.rows(list).get(0).contains("13013"));
        // Row 2 is off screen, so it keeps the text it had before.
        assertEquals(before.get(2), Screen.rows(list).get(2));
    }
}
