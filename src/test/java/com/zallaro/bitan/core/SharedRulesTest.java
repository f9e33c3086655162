/*
 * Checks the shared behaviour the screens rely on, each test against a fresh StubServer. The
 * header checks capture one real request with a short-lived JDK HttpServer. The ResultBean test
 * logs in, then drops the token on the server and watches how a page reacts. The language test
 * changes the JVM default Locale and restores it afterwards. The remaining tests give CommonUtil2
 * hand-built beans and read back fields, started intents and the clipboard.
 */
package com.zallaro.bitan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The rules the jobs rest on: request headers, the failure path of a ResultBean, language and legal tender, list updates, market pairs and the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The headers of one request sent through HttpUtils, as a server receives them. */
    private static Headers headersOfARequest() throws Exception {
        // The handler thread writes the headers and the test thread reads them after the blocking
        // call, so an AtomicReference carries them across.
        final AtomicReference<Headers> seen = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            seen.set(ex.getRequestHeaders());
            // A minimal successful body, so the client's pollInterval call completes instead of
            // failing; the test does not use its data.
            byte[] body = "{\"success\":true,\"code\":0,\"data\":5}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        capture.start();
        try {
            String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/";
            // toBlocking().first() waits for the single response, and the handler records the
            // headers before it replies, so they are set by the time this returns.
            HttpUtils.getInstance().getPost("", false, null, null, url).pollInterval().toBlocking().first();
        } finally {
            // Stopped in finally, so a failing request still releases the port.
            capture.stop(0);
        }
        return seen.get();
    }

    @Test
    public void everyRequestCarriesTokenLanguageAndLegalTender() throws Exception {
        CommonUtil2.saveLanguageSetting("en");
        Headers out = headersOfARequest();
        // Logged out, the token header must still be present, because trim on a missing header
        // would throw, but its value is blank.
        assertEquals("", out.getFirst("token").trim());
        assertEquals("en", out.getFirst("lang"));
        // With English saved the legal tender defaults to 2, sent under the header name
        // legalTende.
        assertEquals("2", out.getFirst("legalTende"));
        assertEquals("anzhi", out.getFirst("userFrom"));

        Login login = TestSupport.login(server, 2);
        // zh_CN is sent as lang cn and makes legal tender default to 1 until a value is saved
        // explicitly.
        CommonUtil2.saveLanguageSetting("zh_CN");
        Headers in = headersOfARequest();
        assertEquals(login.token, in.getFirst("token"));
        assertEquals("2", in.getFirst("userId"));
        assertEquals("cn", in.getFirst("lang"));
        assertEquals("1", in.getFirst("legalTende"));
        CommonUtil2.saveLegalTenderSetting(2);
        // An explicitly saved legal tender overrides the language default: 2 even under zh_CN.
        assertEquals("2", headersOfARequest().getFirst("legalTende"));
    }

    @Test
    public void aFailedResultOpensLoginOnlyWhenNotLoggedIn() throws Exception {
        Login login = TestSupport.login(server, 1);
        WebActivity page = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The login happens before the page is built, so the page starts logged in.
        assertTrue(page.isLogin());
        // Clears intents started during setup, so the later null check sees only what
        // openLoginActicity starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        final AtomicReference<ResultBean> answer = new AtomicReference<>();
        HttpUtils.RxObserver<ResultBean> observer = new HttpUtils.RxObserver<ResultBean>("test") {
            @Override
            public void onSuccess(ResultBean result) {
                answer.set(result);
            }
        };

        // A bad phone number gives a failed ResultBean that is not 401; openLoginActicity only
        // shows its message and the page stays logged in.
        ApiClient.sendGetVerificationCode(page, "+86", "123", 2, 1, observer);
        TestSupport.waitFor(() -> answer.get() != null);
        page.openLoginActicity(answer.get());
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isLogin());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Removing the token on the server makes the next authenticated request come back with
        // code 401.
        server.dropToken(login.token);
        answer.set(null);
        ApiClient.queryOptionalList(page, observer);
        TestSupport.waitFor(() -> answer.get() != null);
        assertEquals(401, answer.get().code);
        page.openLoginActicity(answer.get());
        // On 401 the page logs out, clears the stored token and starts LoginActivity.
        assertFalse(page.isLogin());
        assertEquals("", SharedPreferencesUtil.getInstance().getString("key_login_authentication", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLanguageSettingPicksStringsAndTheDefaultLegalTender() throws Exception {
        Locale device = Locale.getDefault();
        try {
            // first run on a device set to simplified Chinese: nothing stored yet
            SharedPreferencesUtil.getInstance().remove("key_language_setting");
            // With no stored setting, a zh-Hans-CN default locale counts as Chinese and US English
            // does not.
            Locale.setDefault(new Locale.Builder().setLanguage("zh").setRegion("CN").setScript("Hans").build());
            assertTrue(CommonUtil2.langSettingIsChinese());
            Locale.setDefault(Locale.US);
            assertFalse(CommonUtil2.langSettingIsChinese());
        } finally {
            // Restored in finally because the default Locale is JVM-wide and would otherwise carry
            // into later tests.
            Locale.setDefault(device);
        }

        CommonUtil2.saveLanguageSetting("zh_CN");
        assertEquals("cn", CommonUtil2.getLang());
        // Chinese defaults the legal tender to 1 and English to 2, the same values the header test
        // expects.
        assertEquals(1, CommonUtil2.getLegalTenderSetting());
        LoginActivity chinese = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An activity built after the save takes its strings from the stored language.
        assertEquals("获取验证码", ((android.widget.TextView) chinese.findViewById(R.id.tv_get_code)).getText().toString());

        CommonUtil2.saveLanguageSetting("en");
        assertEquals("en", CommonUtil2.getLang());
        assertEquals(2, CommonUtil2.getLegalTenderSetting());
        // A saved legal tender wins over the English default of 2.
        CommonUtil2.saveLegalTenderSetting(1);
        assertEquals(1, CommonUtil2.getLegalTenderSetting());
        LoginActivity english = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Get code", ((android.widget.TextView) english.findViewById(R.id.tv_get_code)).getText().toString());
    }

    /**
     * Builds a market row on one fixed exchange; only kind and kindCode differ between tests.
     */
    private static MarketInfoVO item(String kind, String kindCode) {
        MarketInfoVO vo = new MarketInfoVO();
        vo.exchangeCode = "binance";
        vo.exchangeName = "Binance";
        vo.kind = kind;
        vo.kindCode = kindCode;
        return vo;
    }

    @Test
    public void aListUpdateStillReachesItemsAfterOneWithNoKind() {
        // The row with a null kind comes first, so the update has to pass over it to reach the BTC
        // row.
        MarketInfoVO old = item(null, "ETH");
        MarketInfoVO btc = item("BTC", "BTC");
        btc.priceUSD = 1;
        OriginalExchangeInfoVO fresh = new OriginalExchangeInfoVO();
        fresh.exchangeCode = "binance";
        // Lower-case btc still updates the BTC row, so the match on kind does not depend on letter
        // case.
        fresh.kind = "btc";
        fresh.priceUSD = 2;
        CommonUtil2.marketInfoListUpdate(Arrays.asList(old, btc), Arrays.asList(fresh));
        assertEquals(2, btc.priceUSD, 0);
        // compareValue becomes 1 as the price moves from 1 to 2, and the null-kind row keeps price
        // 0.
        assertEquals(1, btc.compareValue);
        assertEquals(0, old.priceUSD, 0);
    }

    @Test
    public void aPairNamedOnlyInItsKindOpensItsDetails() {
        // kindCode alone lacks the quote currency; both codes come from splitting the kind
        // BTC/USDT at the slash.
        CommonUtil2.goToMarketDetailsActivity(RuntimeEnvironment.getApplication(), item("BTC/USDT", "BTC"));
        String extra = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("intent_extra_data");
        MarketDetailsParams params = new Gson().fromJson(extra, MarketDetailsParams.class);
        assertEquals("BTC", params.currencyCode);
        assertEquals("USDT", params.currencyCodeRelation);
    }

    @Test
    public void theClipboardGivesItsTextOrNothing() {
        Context app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("address", "0xabc"));
        assertEquals("0xabc", CommonUtil2.getTextFromClip(app));
        // A URI clip has no text, and the helper then returns an empty string rather than null.
        clipboard.setPrimaryClip(ClipData.newRawUri("picture", Uri.parse("content://media/external/images/1")));
        assertEquals("", CommonUtil2.getTextFromClip(app));
    }
}
