/*
 * Robolectric tests drive the coin and pair details screen against a StubServer that is started
 * before each test and stopped after it. Each test opens the screen the way the lists do, with an
 * intent built by CommonUtil2.goToMarketDetailsActivity. It then clicks tabs, popups, rows and
 * buttons, and waits for the chart pages, introduction and markets list to fill from the server's
 * answers. Started screens are not launched. Instead, the next intent the shadow recorded is read
 * back and checked, or used to build the following activity. The static helpers find pager pages,
 * tab bars, TextViews and the last KLineView inside a view tree.
 */
package com.zallaro.bitan.details;

import static com.zallaro.bitan.TestSupport.startServer;
import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zallaro.bitan.TestSupport.login;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.guoziwei.klinelib.chart.KLineView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.common.PriceEarlyWarningActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.ui.activity.find.ConceptDetailsActivity;
import com.zallaro.bitan.ui.activity.home.KlineFullscreenActivity;
import com.zallaro.bitan.widget.CustomTabLayout;
import com.zallaro.bitan.widget.NotLoginForOptional;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.utils.CommonUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Every test gets a fresh server from setUp, so data a test changes does not carry into the next
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketDetailsTest {

    /**
     * Reassigned in setUp and stopped in tearDown; tests read its store and routes to check what
     * the app sent.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Like TestSupport.waitFor, but lets a loaded machine take up to 40 s. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Calls waitFor up to four times and returns after the first success. The AssertionError
        // from the first three timeouts is swallowed, and the fourth is rethrown. Any other
        // exception, such as a NullPointerException from the condition, is not caught and ends the
        // wait at once.
        for (int i = 0; i < 4; i++) {
            try {
                waitFor(condition);
                return;
            } catch (AssertionError slow) {
                if (i == 3) {
                    throw slow;
                }
            }
        }
    }

    /**
     * The cast assumes the pager's adapter is a CustomFragmentPagerAdapter; any other adapter
     * throws ClassCastException. The fragment's view is null until it has been created, so callers
     * check for null before using it.
     */
    static Fragment page(Activity activity, int pagerId, int page) {
        ViewPager pager = activity.findViewById(pagerId);
        return ((CustomFragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    static CustomTabLayout tabs(Activity activity, int id) {
        return (CustomTabLayout) activity.findViewById(id);
    }

    /** Every TextView under the view, depth first. */
    static List<TextView> texts(View view) {
        // Recurses depth first in child order, so the list's order follows the layout. A
        // TextView's own subclasses, such as buttons and checkboxes, count as TextViews too.
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The last KLineView under the view (a chart a popup choice added last). */
    static KLineView lastChart(View view) {
        // Later matches overwrite earlier ones, so the result is the KLineView last in depth-first
        // order, including one nested inside another. It is null when the tree holds none.
        KLineView found = view instanceof KLineView ? (KLineView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KLineView child = lastChart(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /**
     * Each call takes the recorded intent off the shadow's queue, so two calls after one click do
     * not return the same intent.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the details screen the way the lists do, through CommonUtil2.goToMarketDetailsActivity. */
    static MarketDetailsActivity open(String kind, String kindCode, String exchangeCode, String exchangeName) {
        // A bare setup Activity is enough as the host, because the started intent is only recorded
        // by the shadow and never launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketInfoVO row = new MarketInfoVO();
        row.kind = kind;
        row.kindCode = kindCode;
        row.exchangeCode = exchangeCode;
        row.exchangeName = exchangeName;
        CommonUtil2.goToMarketDetailsActivity(host, row);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup runs the details activity through its creation and resume steps, so it has sent
        // its first requests by the time this returns.
        return Robolectric.buildActivity(MarketDetailsActivity.class, intent).setup().get();
    }

    static KLineView chart(Activity activity, int page, int id) {
        Fragment f = page(activity, R.id.vp_view_line, page);
        // Returns null while the page fragment has no view yet. That is why the wait conditions
        // call this twice and test for null before reading the data.
        return f.getView() == null ? null : (KLineView) f.getView().findViewById(id);
    }

    /**
     * With no exchange name and the exchange code "network", the title reads "Whole network,BTC".
     * The time-sharing page is expected to fill with 30 points.
     */
    @Test
    public void timeSharingLinePagesBackToTheWholeSeries() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        assertEquals("Whole network,BTC", ((android.widget.TextView) activity.findViewById(R.id.tv_base_title)).getText().toString());
        await(() -> chart(activity, 0, R.id.lay_line) != null && chart(activity, 0, R.id.lay_line).getData().size() == 30);
        KLineView line = chart(activity, 0, R.id.lay_line);
        // oldest first, ending at the whole-network price, limit line at the first point
        assertEquals(6500.0, line.getData().get(29).getClose(), 0.001);
        assertTrue(line.getData().get(0).getDate() < line.getData().get(29).getDate());
        assertEquals(line.getData().get(0).getClose(), line.getLimitLine(), 0.0001);
    }

    /**
     * The first tab click goes to page 1, where consecutive candles are 15 × 60000 = 900000 ms
     * apart. Tab 4 opens a popup instead of a fixed interval, and choosing a week there relabels
     * the tab "1W" and fills page 4.
     */
    @Test
    public void klineTabsAndTheMorePopupLoadTheirIntervals() throws Exception {
        MarketDetailsActivity activity = open("BTC/USDT", "BTC/USDT", "huobi", "Huobi");
        assertEquals("Huobi,BTC/USDT", ((TextView) activity.findViewById(R.id.tv_base_title)).getText().toString());
        tabs(activity, R.id.lay_tab_line).getTextView(1).performClick();
        await(() -> chart(activity, 1, R.id.lay_line2) != null && chart(activity, 1, R.id.lay_line2).getData().size() == 30);
        KLineView candles = chart(activity, 1, R.id.lay_line2);
        assertEquals(15 * 60000L, candles.getData().get(29).getDate() - candles.getData().get(28).getDate());
        assertEquals(6500.0, candles.getData().get(29).getClose(), 0.001);

        tabs(activity, R.id.lay_tab_line).getTextView(4).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be showing right after the click, before any server answer, and must
        // close once a choice is made.
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_week).performClick();
        assertFalse(pop.isShowing());
        assertEquals("1W", tabs(activity, R.id.lay_tab_line).getTextView(4).getText().toString());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_view_line)).getCurrentItem());
        View more = page(activity, R.id.vp_view_line, 4).getView();
        // The chosen interval's chart is added into the page's view, so lastChart picks the newest
        // one. One week is 7 × 24 × 3600000 = 604800000 ms between candles.
        await(() -> lastChart(more).getData().size() == 30);
        KLineView week = lastChart(more);
        assertEquals(7 * 24 * 3600000L, week.getData().get(29).getDate() - week.getData().get(28).getDate());
    }

    /**
     * The week choice is made and the activity is destroyed while the store is locked. The kline
     * request can therefore only be answered after the screen is gone.
     */
    @Test
    public void aMoreIntervalAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketInfoVO row = new MarketInfoVO();
        row.kind = row.kindCode = "BTC/USDT";
        row.exchangeCode = "huobi";
        row.exchangeName = "Huobi";
        CommonUtil2.goToMarketDetailsActivity(host, row);
        ActivityController<MarketDetailsActivity> controller = Robolectric.buildActivity(MarketDetailsActivity.class, next(host)).setup();
        // the stand-in answers nothing while the test holds its store, so the screen closes first
        synchronized (server.store()) {
            tabs(controller.get(), R.id.lay_tab_line).getTextView(4).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_week).performClick();
            controller.pause().stop().destroy();
        }
        // After the lock is released, the test waits three seconds for the held answer to arrive.
        // Then any error log the app sent for the kline path fails the test, with that log's
        // message.
        com.zallaro.bitan.TestSupport.settle(3000);
        for (stubserver.CoreRoutes.ErrorLog log : server.routes(stubserver.CoreRoutes.class).errorLogs()) {
            assertFalse(log.errorMsg, log.apiUrl.equals("market/market-rest/kline"));
        }
    }

    /**
     * Full screen is opened from the network BTC screen and must show the same kind label and its
     * own tab bar. Day candles are 24 × 3600000 = 86400000 ms apart, and the 4-hour popup choice
     * gives 4 × 3600000 = 14400000 ms.
     */
    @Test
    public void fullScreenShowsTheKindAndItsTabsAndCloses() throws Exception {
        MarketDetailsActivity details = open("BTC", "BTC", "network", null);
        details.findViewById(R.id.tv_full_screen).performClick();
        Intent intent = next(details);
        assertEquals(KlineFullscreenActivity.class.getName(), intent.getComponent().getClassName());
        KlineFullscreenActivity full = Robolectric.buildActivity(KlineFullscreenActivity.class, intent).setup().get();
        assertEquals("Whole network,BTC", ((TextView) full.findViewById(R.id.tv_kind)).getText().toString());
        tabs(full, R.id.lay_tab_line).getTextView(1).performClick();
        await(() -> chart(full, 1, R.id.lay_line2) != null && chart(full, 1, R.id.lay_line2).getData().size() == 30);
        KLineView days = chart(full, 1, R.id.lay_line2);
        assertEquals(24 * 3600000L, days.getData().get(1).getDate() - days.getData().get(0).getDate());

        tabs(full, R.id.lay_tab_line).getTextView(5).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_hour_4).performClick();
        // Tab 5 here is the popup tab, and the chosen interval lands on pager page 5.
        assertEquals(5, ((ViewPager) full.findViewById(R.id.vp_view_line)).getCurrentItem());
        View hours = page(full, R.id.vp_view_line, 5).getView();
        await(() -> lastChart(hours) != null && lastChart(hours).getData().size() == 30);
        KLineView fourHours = lastChart(hours);
        assertEquals(4 * 3600000L, fourHours.getData().get(1).getDate() - fourHours.getData().get(0).getDate());

        full.findViewById(R.id.imv_close).performClick();
        // The close button only has to finish the activity. No result or next intent is checked.
        assertTrue(full.isFinishing());
    }

    /**
     * Page 0 of the lower pager, vp_view, is the introduction. The name shows only after the
     * server answers, so the test waits for it to be non-empty before reading the other fields.
     */
    @Test
    public void introductionShowsNamesTagsRowsAndOpensConceptsAndWebsites() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        View intro = page(activity, R.id.vp_view, 0).getView();
        TextView name = intro.findViewById(R.id.tv_name);
        await(() -> name.getText().length() > 0);
        assertEquals("比特币，Bitcoin (BTC)", name.getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_abstractValue)).getText().toString().startsWith("Bitcoin is"));
        // The ranking value sits somewhere in lay_ranking's TextViews, so the test searches them
        // all instead of using a fixed id.
        assertTrue(texts(intro.findViewById(R.id.lay_ranking)).stream().anyMatch(t -> t.getText().toString().equals("1")));
        // rows without a value are hidden
        assertEquals(View.GONE, intro.findViewById(R.id.lay_icoTime).getVisibility());

        List<TextView> tags = texts(intro.findViewById(R.id.lay_tag));
        assertEquals("Payment", tags.get(0).getText().toString());
        // get() throws NoSuchElementException if no tag reads "POW", which fails the test.
        TextView pow = tags.stream().filter(t -> t.getText().toString().equals("POW")).findFirst().get();
        pow.performClick();
        Intent concept = next(activity);
        assertEquals(ConceptDetailsActivity.class.getName(), concept.getComponent().getClassName());
        // the tag opens the concept of that name (POW is concept 7 in the concepts list)
        assertTrue(concept.getStringExtra("intent_extra_data").contains("\"conceptId\":7"));

        // The website entry is matched by text because the rows are built at run time. A click
        // must start WebActivity with the site's address in intent_extra_url.
        List<TextView> sites = texts(intro.findViewById(R.id.lay_related_websites));
        TextView explorer = sites.stream().filter(t -> t.getText().toString().contains("Explorer")).findFirst().get();
        explorer.performClick();
        Intent web = next(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://blockchain.info/", web.getStringExtra("intent_extra_url"));
    }

    /**
     * LTC has no quotation on the server, so the introduction shows the NotLoginForOptional view
     * with a status text instead of data.
     */
    @Test
    public void introductionOfAnUnknownCoinShowsNoQuotation() throws Exception {
        MarketDetailsActivity activity = open("LTC", "LTC", "network", null);
        View intro = page(activity, R.id.vp_view, 0).getView();
        NotLoginForOptional empty = intro.findViewById(R.id.lay_login_view);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No quotes available", empty.getTvStatus().getText().toString());
    }

    /**
     * Page 2 is the markets list. It should hold three exchange rows for BTC, with Huobi first.
     */
    @Test
    public void marketsListTheExchangesAndOpenTheTappedOne() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        tabs(activity, R.id.lay_tab).getTextView(2).performClick();
        View markets = page(activity, R.id.vp_view, 2).getView();
        android.support.v7.widget.RecyclerView list = ((com.handmark.pulltorefresh.library.PullRefreshRecyclerViewV)
                markets.findViewById(R.id.lay_refresh)).getRefreshableView();
        await(() -> list.getAdapter().getItemCount() == 3);
        // The RecyclerView has no parent layout pass here. Measuring with 0, 0 (unspecified) and
        // laying it out in 320 × 2000 makes it create child views, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        View first = list.getChildAt(0);
        assertEquals("Huobi", ((TextView) first.findViewById(R.id.tv_kindName)).getText().toString());
        assertEquals("/USDT", ((TextView) first.findViewById(R.id.tv_kind2)).getText().toString());
        first.performClick();
        Intent intent = next(activity);
        // The pair screen's parameters travel as JSON in intent_extra_data and are read back with
        // Gson. The quote currency comes from the tapped row's pair.
        MarketDetailsParams params = new Gson().fromJson(intent.getStringExtra("intent_extra_data"), MarketDetailsParams.class);
        assertEquals("huobi", params.exchangeCode);
        assertEquals("BTC/USDT", params.kindCode);
        assertEquals("USDT", params.currencyCodeRelation);
    }

    /**
     * For LTC the markets tab is removed. The pager drops from three pages to two and stays on
     * page 0, even though tab 2 was clicked.
     */
    @Test
    public void noExchangeQuotingTheKindRemovesTheMarketsTab() throws Exception {
        MarketDetailsActivity activity = open("LTC", "LTC", "network", null);
        ViewPager pager = activity.findViewById(R.id.vp_view);
        tabs(activity, R.id.lay_tab).getTextView(2).performClick();
        await(() -> pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * With no login, both the watch-list button and the price-alert button start LoginActivity
     * instead of acting.
     */
    @Test
    public void watchListAndPriceAlertAskForLoginFirst() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        activity.findViewById(R.id.tv_optional).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_price_early_warning).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void loggedInTheWatchListStateShowsAndThePriceAlertOpens() throws Exception {
        // Logs in user 1, whose watch list holds ETH/USDT on huobi. The watch-list button then
        // turns selected and shows the cancel text.
        login(server, 1);
        MarketDetailsActivity onList = open("ETH/USDT", "ETH/USDT", "huobi", "Huobi");
        TextView optional = onList.findViewById(R.id.tv_optional);
        await(optional::isSelected);
        assertEquals(onList.getString(R.string.activity_md_cancel_optional), optional.getText().toString());
        onList.findViewById(R.id.tv_price_early_warning).performClick();
        Intent alert = next(onList);
        assertEquals(PriceEarlyWarningActivity.class.getName(), alert.getComponent().getClassName());
        // The price alert receives the pair and the exchange code as two separate string extras.
        assertEquals("ETH/USDT", alert.getStringExtra("intent_extra_data"));
        assertEquals("huobi", alert.getStringExtra("intent_extra_exchange_code"));

        // the same pair on another exchange is not on the list
        MarketDetailsActivity offList = open("ETH/USDT", "ETH/USDT", "binance", "Binance");
        // A fixed wait is used here because the expected state is "still not selected", which a
        // wait condition could not tell apart from "not answered yet".
        com.zallaro.bitan.TestSupport.settle(1500);
        assertFalse(((TextView) offList.findViewById(R.id.tv_optional)).isSelected());
    }
}
