/*
 * Tests the shared currency-relation list and the error upload for failed requests, each against a
 * fresh StubServer. The list is read first with an empty cache, then downloaded into shared
 * preferences. An unforced second query must change nothing, while a forced one must pick up the
 * new row. A poll-interval call that the server answers with HTTP 500 must post an error log with
 * its path and message, and must keep the previous delay.
 */
package com.zallaro.bitan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** Jobs 4 and 5: the currency-relation list and its daily cache; a failed request's error upload. */
@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {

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
     * Appends a row to the server's pairs table, so the next download returns one entry more than
     * before.
     */
    private void addPair(String code, String relation) {
        JsonObject pair = new JsonObject();
        pair.addProperty("currencyCode", code);
        pair.addProperty("currencyCodeRelation", relation);
        server.store().table("pairs").add(pair);
    }

    /**
     * Counts cached entries by parsing the stored JSON; an absent key reads as empty and counts as
     * zero instead of being parsed.
     */
    private static int cachedRows() {
        String json = SharedPreferencesUtil.getInstance().getString("key_currency_relation_list", "");
        return json.isEmpty() ? 0 : CommonUtil2.jsonToArrayList(json, CurrencyRelationVO.class).size();
    }

    @Test
    public void theListFallsBackToTheAssetAndIsDownloadedOnceADay() throws Exception {
        List<CurrencyRelationVO> fromAsset = CommonUtil2.getCurrencyRelationList();
        // Nine rows before any download, which shows that the list came from the asset rather than
        // the cache.
        assertEquals(9, fromAsset.size());
        assertEquals("比特币", fromAsset.get(0).currencyChineseName);
        assertEquals("USDT", fromAsset.get(5).currencyCodeRelation);

        addPair("LTC", "USDT");
        CommonUtil2.queryCurrencyRelationList();
        // The nine asset rows plus the added LTC pair give ten once the download is cached.
        TestSupport.waitFor(() -> cachedRows() == 10);
        List<CurrencyRelationVO> cached = CommonUtil2.getCurrencyRelationList();
        assertEquals("LTC", cached.get(9).currencyCode);
        assertEquals("Tether", cached.get(9).currencyEnglishNameRelation);

        addPair("LTC", "BTC");
        CommonUtil2.queryCurrencyRelationList();
        // A fixed pause instead of a wait, because the expected result is that nothing changes:
        // the unforced query must leave the cache at ten.
        TestSupport.settle(500);
        assertEquals(10, cachedRows());
        // Passing true forces the download despite the cache, so the second LTC pair brings the
        // count to eleven.
        CommonUtil2.queryCurrencyRelationList(true);
        TestSupport.waitFor(() -> cachedRows() == 11);
    }

    @Test
    public void aFailedRequestUploadsItsPathAndMessage() throws Exception {
        // a value the stand-in cannot read makes it answer HTTP 500
        server.store().settings().addProperty("pollIntervalSeconds", "x");
        // Set to a known value first, so the last assertion proves that the failed call did not
        // overwrite it.
        Constant.DELAY_MILLIS = 3000;
        ApiClient.pollInterval();
        final CoreRoutes core = server.routes(CoreRoutes.class);
        TestSupport.waitFor(() -> !core.errorLogs().isEmpty());
        CoreRoutes.ErrorLog log = core.errorLogs().get(0);
        assertEquals("market/market-rest/poll-interval", log.apiUrl);
        assertTrue(log.errorMsg, log.errorMsg.contains("500"));
        assertEquals(3000, Constant.DELAY_MILLIS);
    }
}
