/*
 * Exercises MarketDetailsActivity and the full-screen chart against a StubServer started per test,
 * using open, chart, tabs, page, next and await from MarketDetailsTest. Quotes come from the
 * server or are posted on the default EventBus, and the tests read prices, colours and chart bars
 * back from the views. The watch-list, comment, like and paging tests check both the UI and the
 * server store's tables. The paging test points the bitan.api.url system property at an address
 * nothing listens on to make a page fail, then sets it back.
 */
package com.zallaro.bitan.details;

import static com.zallaro.bitan.TestSupport.login;
import static com.zallaro.bitan.TestSupport.startServer;
import static com.zallaro.bitan.details.MarketDetailsTest.await;
import static com.zallaro.bitan.details.MarketDetailsTest.chart;
import static com.zallaro.bitan.details.MarketDetailsTest.next;
import static com.zallaro.bitan.details.MarketDetailsTest.open;
import static com.zallaro.bitan.details.MarketDetailsTest.page;
import static com.zallaro.bitan.details.MarketDetailsTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.guoziwei.klinelib.model.HisData;
import com.guoziwei.klinelib.chart.KLineView;
import com.handmark.pulltorefresh.library.PullRefreshRecyclerViewV;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.home.KlineFullscreenActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.fragment.home.details.NewsFragment;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The details screen with live quotes (home's paths), the watch-list, comments and discussion (info's paths). */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the current text of a view by id; a view that is not a TextView makes the cast throw.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in's n-th quote moves the seed price by 1, 2, 1, 0, -1 ... per mille. */
    private static double fiat(double usd, double cny) {
        // Legal tender 1 selects the CNY figure and any other value selects USD; 6500 USD and
        // 44850 CNY are the seed prices used throughout.
        return CommonUtil2.getLegalTenderSetting() == 1 ? cny : usd;
    }

    @Test
    public void headerShowsTheLivePriceAndColoursEachTickAndTheLineFollows() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        // The currency sign follows the same setting, so the expected text is the sign followed by
        // the formatted price.
        String sign = CommonUtil2.getLegalTenderSetting() == 1 ? "¥" : "$";
        // The first quote is the seed times 1.001, for example 6500 * 1.001 = 6506.5 in USD.
        double first = fiat(6500, 44850) * 1.001;
        await(() -> text(activity, R.id.tv_price2).equals(sign + CommonUtil2.getMarketInfoAdapterString(first)));
        // The plain price view stays hidden while the live price is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price).getVisibility());
        double rose = Double.parseDouble(text(activity, R.id.tv_rose).replace("+", "").replace("%", ""));
        // The seed change is 1.52 % and the first tick adds about 0.1 %, giving roughly 1.62 %,
        // comfortably above 1.5.
        assertTrue(rose > 1.5);
        // the change is the price less the 24 h open (seed price / (1 + seed rose))
        double change = first - fiat(6500, 44850) / 1.0152;
        // In USD: 6506.5 - 6500 / 1.0152 = 6506.5 - 6402.68, about 103.82, shown with a leading
        // plus sign.
        assertEquals("+" + CommonUtil2.getMarketInfoAdapterString(change), text(activity, R.id.tv_rose_value));

        // The second quote is the seed times 1.002, a rise over the first.
        double second = fiat(6500, 44850) * 1.002;
        await(() -> text(activity, R.id.tv_price2).equals(sign + CommonUtil2.getMarketInfoAdapterString(second)));
        // A rising tick takes the colour from getTextColorAsh(2, 1) and selects the top animation
        // view.
        assertEquals(ColorUtils.getTextColorAsh(2, 1), ((TextView) activity.findViewById(R.id.tv_price2)).getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.imv_top_anim).isSelected());
        // the time-sharing line takes the live price as its latest point
        await(() -> chart(activity, 0, R.id.lay_line).getData().size() >= 30
                && text(activity, R.id.tv_price2).equals(sign + CommonUtil2.getMarketInfoAdapterString(last(chart(activity, 0, R.id.lay_line)))));
    }

    /**
     * Close of the newest bar, which is where the live price is written.
     */
    private static double last(KLineView line) {
        return line.getData().get(line.getData().size() - 1).getClose();
    }

    @Test
    public void eachLiveBarCountsOnlyTheVolumeTradedSinceTheBarBefore() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        // At least 30 history bars must exist first, so the posted quotes extend a loaded series.
        await(() -> chart(activity, 0, R.id.lay_line) != null && chart(activity, 0, R.id.lay_line).getData().size() >= 30);
        KLineView line = chart(activity, 0, R.id.lay_line);
        // The newest history bar supplies the base volume and time; every posted quote is placed
        // after it.
        HisData end = line.getData().get(line.getData().size() - 1);
        // three quotes ten minutes apart (each a bar of its own), as the screen posts them, with 1000,
        // 1500 and 500 more traded
        double[] traded = {1000, 2500, 3000};
        for (int i = 0; i < traded.length; i++) {
            OriginalExchangeInfoVO quote = new OriginalExchangeInfoVO();
            quote.kind = "BTC";
            quote.exchangeCode = "network";
            // The price is pinned at 6500 in every field, so only volume and time change between
            // quotes.
            quote.price = quote.priceUSD = quote.priceCNY = 6500;
            quote.volume = end.apiVolume + traded[i];
            // 600000 ms is ten minutes, so each quote opens a new bar.
            quote.currentTime = end.getDate() + (i + 1) * 600000L;
            // The bars are read straight after the loop, so each post must reach the chart before
            // it returns.
            EventBus.getDefault().post(new MessageEvent(new Gson().toJson(quote), 5));
        }
        List<HisData> bars = line.getData();
        // Each live bar holds only the increase since the previous quote, not the running total.
        assertEquals(1000, bars.get(bars.size() - 3).getVol(), 0.1);
        assertEquals(1500, bars.get(bars.size() - 2).getVol(), 0.1);
        assertEquals(500, bars.get(bars.size() - 1).getVol(), 0.1);
    }

    @Test
    public void aSecondDetailsScreenFeedsNeitherTheFirstOnesLineNorItsTabs() throws Exception {
        // Three details screens are open at once, and each must keep quotes and tab changes to its
        // own pair.
        MarketDetailsActivity btc = open("BTC/USDT", "BTC/USDT", "huobi", "Huobi");
        await(() -> chart(btc, 0, R.id.lay_line) != null && chart(btc, 0, R.id.lay_line).getData().size() >= 30);
        MarketDetailsActivity ltc = open("LTC", "LTC", "network", null);
        // Clicking the third tab on the LTC screen leaves its pager with two pages; BTC's pager
        // must still have three.
        tabs(ltc, R.id.lay_tab).getTextView(2).performClick();
        await(() -> ((ViewPager) ltc.findViewById(R.id.vp_view)).getAdapter().getCount() == 2);
        MarketDetailsActivity eth = open("ETH/USDT", "ETH/USDT", "huobi", "Huobi");
        await(() -> text(eth, R.id.tv_price).length() > 0);
        // Lets several quote rounds pass, so any quotes fed to the wrong screen would show.
        com.zallaro.bitan.TestSupport.settle(3500);
        assertTrue(last(chart(btc, 0, R.id.lay_line)) > 6000);
        assertEquals(3, ((ViewPager) btc.findViewById(R.id.vp_view)).getAdapter().getCount());
    }

    @Test
    public void fullScreenChangeAtMinusOnePercentIsNotZero() throws Exception {
        // Setting LTC's seed change to -1.0 makes the expected figures exact.
        server.store().find("markets", "kind", "LTC").addProperty("rose", -1.0);
        MarketDetailsParams params = new MarketDetailsParams();
        params.kind = params.kindCode = params.currencyCode = "LTC";
        params.currencyCodeRelation = "";
        params.exchangeCode = "network";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KlineFullscreenActivity.class);
        intent.putExtra("intent_extra_data", new Gson().toJson(params));
        KlineFullscreenActivity full = Robolectric.buildActivity(KlineFullscreenActivity.class, intent).setup().get();
        // the stand-in's fourth quote is the seed price itself, so the change is exactly -1 %
        await(() -> text(full, R.id.tv_rose).equals("-1.0%"));
        // Strips the one-character currency sign and any thousands separators before parsing.
        double price = Double.parseDouble(text(full, R.id.tv_price).substring(1).replace(",", ""));
        // At -1 % the open is price / 0.99, so the change is price - price / 0.99 = price * -0.01
        // / 0.99; for example, a price of 99 gives -1.
        assertEquals(CommonUtil2.getMarketInfoAdapterString(price * -0.01 / 0.99), text(full, R.id.tv_rose_value));
    }

    @Test
    public void watchListAddThroughTheGroupPickerAndRemove() throws Exception {
        login(server, 2);
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        TextView optional = activity.findViewById(R.id.tv_optional);
        // Gives the watch-state request time to finish before asserting that the pair is not yet
        // listed.
        com.zallaro.bitan.TestSupport.settle(1000);
        assertFalse(optional.isSelected());
        optional.performClick();
        // Clicking while the pair is not listed opens a group picker dialog rather than adding it
        // at once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's first row must show the fragment_whole string.
        assertEquals(activity.getString(R.string.fragment_whole), ((TextView) picker.getListView().getAdapter().getView(0, null, picker.getListView())).getText().toString());
        // Choosing row 0 adds the pair, and the store then holds exactly one entry for user 2.
        picker.getListView().performItemClick(null, 0, 0);
        await(optional::isSelected);
        assertEquals(1, server.store().where("userCurrencies", "userId", 2).size());

        // A second click removes the pair and deletes its row from the store.
        optional.performClick();
        await(() -> !optional.isSelected());
        assertEquals(0, server.store().where("userCurrencies", "userId", 2).size());
    }

    @Test
    public void commentFromTheBottomBarShowsInTheDiscussion() throws Exception {
        login(server, 1);
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        // Tab 1 is the discussion page, which starts with the one stored comment for BTC.
        tabs(activity, R.id.lay_tab).getTextView(1).performClick();
        RecyclerView list = ((PullRefreshRecyclerViewV) page(activity, R.id.vp_view, 1).getView().findViewById(R.id.lay_refresh_discuss)).getRefreshableView();
        await(() -> list.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.tv_discuss).performClick();
        // The bottom-bar click opens a PopupWindow holding the input field and the confirm button.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_input)).setText("看好到年底");
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirm dismisses the popup at once, before the server has answered.
        assertFalse(pop.isShowing());
        await(() -> list.getAdapter().getItemCount() == 2);
        int found = 0;
        // Counts stored BTC comments with this content and refType 2, so exactly one must have
        // been written.
        for (com.google.gson.JsonObject c : server.store().where("comments", "refId", "BTC")) {
            found += "看好到年底".equals(Store.str(c, "content")) && Store.num(c, "refType") == 2 ? 1 : 0;
        }
        assertEquals(1, found);
    }

    @SuppressWarnings("unchecked")
    private static void pullUp(PullRefreshRecyclerViewV pull) throws Exception {
        // The library keeps the listener in a private field, so reflection is used to call the
        // pull-up callback without simulating a gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<RecyclerView>) field.get(pull)).onPullUpToRefresh(pull);
    }

    /** Pulls up while the server cannot be reached, waits for the failure, then pulls up again. */
    private void pullUpFailingThenAgain(PullRefreshRecyclerViewV pull, View failed) throws Exception {
        // Sends the next request to port 1 on localhost, where nothing listens, so the pull-up
        // fails and the failure view appears.
        System.setProperty("bitan.api.url", "http://127.0.0.1:1/");
        pullUp(pull);
        await(() -> failed.getVisibility() == View.VISIBLE);
        // Restored before the retry, so the same page is requested again and succeeds.
        System.setProperty("bitan.api.url", server.baseUrl());
        pullUp(pull);
    }

    @Test
    public void aPageThatFailedComesOnTheNextPullUpInDiscussionAndNews() throws Exception {
        // Adds 35 comments and 35 articles, each a minute older than the one before, so each list
        // needs more than one page.
        for (int i = 0; i < 35; i++) {
            com.google.gson.JsonObject comment = server.store().find("comments", "commentId", "c6").deepCopy();
            comment.addProperty("commentId", "p" + i);
            comment.addProperty("createTime", 1530837000000L - (i + 1) * 60000L);
            server.store().table("comments").add(comment);
            com.google.gson.JsonObject article = server.store().find("articles", "id", "1001").deepCopy();
            article.addProperty("id", String.valueOf(5000 + i));
            // The ZZQ keyword sets these 35 articles apart for the news list opened below.
            article.addProperty("keywords", "ZZQ");
            article.addProperty("issueDate", 1530835200000L - (i + 1) * 60000L);
            server.store().table("articles").add(article);
        }
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        tabs(activity, R.id.lay_tab).getTextView(1).performClick();
        View discuss = page(activity, R.id.vp_view, 1).getView();
        PullRefreshRecyclerViewV comments = discuss.findViewById(R.id.lay_refresh_discuss);
        // The first page shows 30 of the 36 comments, the 35 added plus the one stored for BTC.
        await(() -> comments.getRefreshableView().getAdapter().getItemCount() == 30);
        pullUpFailingThenAgain(comments, discuss.findViewById(R.id.lay_login_view_out));
        // After the failed pull, the retry still brings the remaining 6, so the failed page was
        // not skipped.
        await(() -> comments.getRefreshableView().getAdapter().getItemCount() == 36);
        assertEquals(View.GONE, discuss.findViewById(R.id.lay_login_view_out).getVisibility());

        NewsFragment news = NewsFragment.newInstance("ZZQ");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        PullRefreshRecyclerViewV items = news.getView().findViewById(R.id.lay_refresh_news);
        // The first page shows 30 of the 35 ZZQ articles, and after the failure the retry brings
        // the last 5.
        await(() -> items.getRefreshableView().getAdapter().getItemCount() == 30);
        pullUpFailingThenAgain(items, news.getView().findViewById(R.id.lay_login_view_out));
        await(() -> items.getRefreshableView().getAdapter().getItemCount() == 35);
    }

    @Test
    public void discussionLikesAfterLoginAndOpensTheComment() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        tabs(activity, R.id.lay_tab).getTextView(1).performClick();
        RecyclerView list = ((PullRefreshRecyclerViewV) page(activity, R.id.vp_view, 1).getView().findViewById(R.id.lay_refresh_discuss)).getRefreshableView();
        await(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out by hand makes the RecyclerView create the child rows that are
        // clicked below.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        View row = list.getChildAt(0);
        assertEquals("BTC 长期看好。", ((TextView) row.findViewById(R.id.item_comment_tvMessage)).getText().toString());
        row.findViewById(R.id.item_comment_like_ll).performClick();
        // Liking while logged out opens LoginActivity instead of recording a like.
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());

        login(server, 1);
        row.findViewById(R.id.item_comment_like_ll).performClick();
        // The wait lays the list out again each time, so the row rebinds and shows the new like
        // count.
        await(() -> {
            list.layout(0, 0, 320, 2000);
            return "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_comment_tvLikeConut)).getText().toString());
        });
        // Clicking the row opens the comment detail, with the comment's text in its extra.
        list.getChildAt(0).performClick();
        Intent detail = next(activity);
        assertTrue(detail.getComponent().getClassName().endsWith("CommentDetailActivity"));
        assertTrue(detail.getStringExtra("intent_extra_data").contains("BTC 长期看好。"));
    }
}
