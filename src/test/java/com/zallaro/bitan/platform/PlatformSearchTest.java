/*
 * Drives the exchange and futures search screens under Robolectric, each test against its own stub
 * server. A test opens a search activity, types into its field through the type helper, and then
 * reads the drawn result rows or the history chips back through Screen. setUp resets both
 * saved-time markers and both search histories before every test, so no test sees chips or a
 * cached list left by another. Opening a result adds it to the history; the clear button empties
 * it, and a fresh activity shows the stored state.
 */
package com.zallaro.bitan.platform;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardDetailActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardSearchActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotDetailActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotSearchActivity;
import com.zallaro.bitan.utils.ExchangeSearchUtils;
import com.zallaro.bitan.utils.FowardSearchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** The exchange and futures searches: history chips, the day-cached list, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSearchTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets a new server, and tearDown stops it, so the rows a test adds to its store
        // stay within that test.
        server = TestSupport.startServer();
        // The caches live in files that outlast one test: start each with none.
        ExchangeSearchUtils.setSaveTime("");
        ExchangeSearchUtils.clearSearchHistory();
        FowardSearchUtils.setSaveTime("");
        FowardSearchUtils.clearSearchHistory();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() carries the activity through create, start and resume, so its views exist and
        // its initial load has begun before anything is typed.
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * The rows are read straight after setText with no wait, so every assertion on them relies on
     * the filter running synchronously on the text change.
     */
    private static List<String> type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        return Screen.rows((ListView) a.findViewById(R.id.list_search_results));
    }

    private static List<String> chips(Activity a) {
        // Screen.texts skips hidden views and empty texts, so only chips actually shown are
        // counted.
        return Screen.texts(a.findViewById(R.id.flowLayout_history_search));
    }

    @Test
    public void exchangeSearchFiltersOpensTheExchangeAndKeepsHistory() throws Exception {
        SpotSearchActivity search = open(SpotSearchActivity.class);
        // Without this wait the first type call would filter a list that has not arrived yet and
        // find nothing.
        waitFor(() -> !ExchangeSearchUtils.getExchangeData().isEmpty());
        // Names starting with the key come before names containing it; case does not matter.
        assertEquals("[Binance, Huobi]", type(search, "b").toString());
        // The lower-case key "ok" still finds OKEx, so matching ignores case.
        assertEquals("[OKEx]", type(search, "ok").toString());
        assertEquals(0, type(search, "xyz").size());
        // With no match, the list is empty and the empty-result label becomes visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_results_empty).getVisibility());

        type(search, "b");
        // The key "b" gives [Binance, Huobi], so position 1 is Huobi. The search list has no
        // header, so the list position equals the result index.
        Screen.tapRow((ListView) search.findViewById(R.id.list_search_results), 1);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(SpotDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("intent_extra_id", 0));
        // The exchange is passed twice: as the int id 1 and as its code "huobi".
        assertEquals("huobi", started.getStringExtra("intent_extra_data"));

        // Back on the empty field: the history chip, which fills the field when tapped.
        type(search, "");
        // Only Huobi is a chip: typing "b", "ok" and "xyz" added nothing, and only opening a
        // result did.
        assertEquals("[Huobi]", chips(search).toString());
        ((ViewGroup) search.findViewById(R.id.flowLayout_history_search)).getChildAt(0).performClick();
        assertEquals("Huobi", ((TextView) search.findViewById(R.id.et_search)).getText().toString());
        // Filling the field from the chip reruns the filter, so the list narrows to that one name.
        assertEquals("[Huobi]", Screen.rows((ListView) search.findViewById(R.id.list_search_results)).toString());

        type(search, "");
        search.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, chips(search).size());
        // A newly opened activity also shows no chips, so clearing reaches the stored history and
        // not just the views.
        assertEquals(0, chips(open(SpotSearchActivity.class)).size());
    }

    @Test
    public void exchangeListIsCachedForTheDay() throws Exception {
        // This first open fetches the exchange list and caches it for the day.
        waitForList(open(SpotSearchActivity.class));
        JsonObject kraken = new JsonObject();
        kraken.addProperty("exchangeId", 9);
        kraken.addProperty("exchangeCode", "kraken");
        kraken.addProperty("exchangeName", "Kraken");
        // Kraken is added to the server only after the list is cached.
        server.store().table("exchangeProfiles").add(kraken);

        // Same day: the cached list answers, without the newly listed exchange.
        SpotSearchActivity again = open(SpotSearchActivity.class);
        // The pause gives any refetch time to land, so the empty result below means no refetch
        // happened, not just a slow one.
        TestSupport.settle(300);
        assertEquals(0, type(again, "kra").size());

        // Saved on an earlier day: the list is fetched again.
        ExchangeSearchUtils.setSaveTime("2000-01-01");
        SpotSearchActivity nextDay = open(SpotSearchActivity.class);
        // The refetch is asynchronous, so the test polls until Kraken appears instead of asserting
        // at once.
        waitFor(() -> type(nextDay, "kra").size() == 1);
        assertEquals("[Kraken]", type(nextDay, "kra").toString());
    }

    private static void waitForList(SpotSearchActivity search) throws Exception {
        // "O" matches loaded names such as OKEx and Huobi, so any row at all shows that the list
        // has arrived.
        waitFor(() -> type(search, "O").size() > 0);
    }

    @Test
    public void futuresSearchOpensTheContractAndKeepsHistory() throws Exception {
        FowardSearchActivity search = open(FowardSearchActivity.class);
        waitFor(() -> type(search, "eth").size() == 1);
        // The failure message is the row itself. The row begins with the contract code ETH0928 and
        // carries more text after it.
        assertTrue(type(search, "eth").get(0), type(search, "eth").get(0).startsWith("ETH0928"));
        // "0" matches all three contracts the server lists, because each code contains a digit 0.
        assertEquals(3, type(search, "0").size());

        type(search, "eth");
        Screen.tapRow((ListView) search.findViewById(R.id.list_search_results), 0);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(FowardDetailActivity.class.getName(), started.getComponent().getClassName());
        // Unlike the exchange search, the contract is passed as the string id "F2".
        assertEquals("F2", started.getStringExtra("intent_extra_id"));

        type(search, "");
        // The chip holds only the contract code, not the whole row text.
        assertEquals("[ETH0928]", chips(search).toString());
        search.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, chips(search).size());
    }
}
