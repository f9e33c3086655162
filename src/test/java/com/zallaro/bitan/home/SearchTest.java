/*
 * Checks CurrencySearchActivity, from typing a query to opening a result and keeping the search
 * history, against a stub server. The results helper turns each CurrencyRelationVO row into "code"
 * or "code/relation", so the order of the results can be compared as one string. Picking a result
 * starts MarketDetailsActivity and adds the result's label to the history grid, and clearing the
 * search text shows that grid.
 */
package com.zallaro.bitan.home;

import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.ui.activity.home.CurrencySearchActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Currency search (J9). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
     * A missing or empty counter currency gives the bare code, so "ETH" is the currency itself and
     * "ETH/USDT" is one of its pairs.
     */
    private static List<String> results(ListView list) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CurrencyRelationVO vo = (CurrencyRelationVO) list.getAdapter().getItem(i);
            found.add(vo.currencyCode + (vo.currencyCodeRelation == null || vo.currencyCodeRelation.isEmpty() ? "" : "/" + vo.currencyCodeRelation));
        }
        return found;
    }

    /** J9: typing filters in CurrencySearchUtils' order; a result opens details and joins the history. */
    @Test
    public void searchOrdersResultsOpensDetailsAndKeepsHistory() throws Exception {
        CurrencySearchActivity activity = Robolectric.buildActivity(CurrencySearchActivity.class).setup().get();
        // Lets the activity finish loading its currency list before any query is typed.
        TestSupport.settle(300);
        final ListView results = (ListView) activity.findViewById(R.id.list_search_results);
        ((EditText) activity.findViewById(R.id.et_search)).setText("eth");
        // A lowercase query still finds ETH, so matching ignores case. The currency itself ranks
        // before its pairs.
        waitFor(() -> results.getAdapter().getCount() > 0);
        assertEquals("[ETH, ETH/USDT, ETH/BTC]", results(results).toString());
        ((EditText) activity.findViewById(R.id.et_search)).setText("US");
        // The first query waited for data. Later queries are read straight after setText, so
        // filtering has to finish within that call.
        assertEquals("USDT", results(results).get(0));
        ((EditText) activity.findViewById(R.id.et_search)).setText("btc");

        // Position 1 is used so the pick is a pair or entry after the first match. Its label must
        // still contain the query.
        String picked = results(results).get(1);
        assertTrue(picked.contains("BTC"));
        results.performItemClick(results.getAdapter().getView(1, null, results), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("intent_extra_data").contains(picked));

        ((EditText) activity.findViewById(R.id.et_search)).setText("");
        GridView history = (GridView) activity.findViewById(R.id.grid_history_search);
        // Exactly one history entry exists, and it is the label of the result that was opened.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(picked, history.getAdapter().getItem(0));
        activity.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }
}
