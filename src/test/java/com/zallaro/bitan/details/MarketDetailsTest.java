package com.zallaro.bitan.details;

import static com.zallaro.bitan.TestSupport.startServer;
import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.guoziwei.klinelib.chart.KLineView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.MarketInfoVO;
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

@RunWith(RobolectricTestRunner.class)
public class MarketDetailsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the details screen the way the lists do, through CommonUtil2.goToMarketDetailsActivity. */
    static MarketDetailsActivity open(String kind, String kindCode, String exchangeCode, String exchangeName) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MarketInfoVO row = new MarketInfoVO();
        row.kind = kind;
        row.kindCode = kindCode;
        row.exchangeCode = exchangeCode;
        row.exchangeName = exchangeName;
        CommonUtil2.goToMarketDetailsActivity(host, row);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MarketDetailsActivity.class, intent).setup().get();
    }

    static KLineView chart(Activity activity, int page, int id) {
        ViewPager pager = activity.findViewById(R.id.vp_view_line);
        return pager.getChildAt(0) == null ? null : findChart(pager, page, id);
    }

    private static KLineView findChart(ViewPager pager, int page, int id) {
        android.support.v4.app.Fragment f = ((com.zallaro.bitan.adapter.CustomFragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView() == null ? null : (KLineView) f.getView().findViewById(id);
    }

    @Test
    public void timeSharingLinePagesBackToTheWholeSeries() throws Exception {
        MarketDetailsActivity activity = open("BTC", "BTC", "network", null);
        assertEquals("Whole network,BTC", ((android.widget.TextView) activity.findViewById(R.id.tv_base_title)).getText().toString());
        waitFor(() -> chart(activity, 0, R.id.lay_line) != null && chart(activity, 0, R.id.lay_line).getData().size() == 30);
        KLineView line = chart(activity, 0, R.id.lay_line);
        // oldest first, ending at the whole-network price, limit line at the first point
        assertEquals(6500.0, line.getData().get(29).a(), 0.001);
        assertTrue(line.getData().get(0).getDate() < line.getData().get(29).getDate());
        assertEquals(line.getData().get(0).a(), line.getLimitLine(), 0.0001);
    }
}
