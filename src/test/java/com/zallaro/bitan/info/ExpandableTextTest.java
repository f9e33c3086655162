/*
 * Checks, with Robolectric's native graphics, that a long text is measured and shown collapsed,
 * then expands on a tap. It covers one flash item in the info tab's list and one exchange abstract
 * on the spot detail screen. Each test puts the long text into the server's store and opens the
 * screen. It lays the screen out at a fixed 480x800 through layOut, so each TextView has a real
 * Layout to count lines on. The flash text is toggled by tapLastChar on the hint at its end, and
 * the abstract by clicking its separate hint view.
 */
package com.zallaro.bitan.info;

import static com.zallaro.bitan.TestSupport.settle;
import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotDetailActivity;
import com.zallaro.bitan.widget.expandable.ExpandableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Long texts measured for real: a flash item and an exchange's abstract show collapsed and expand on tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpandableTextTest {

    /**
     * Long enough to wrap past three lines at 480 px wide, which both tests need for a collapsed
     * state to exist.
     */
    private static final String LONG = "分析师：市场短期或将维持震荡，成交量是关键指标，投资者应关注支撑位与阻力位的变化，"
            + "谨慎控制仓位，避免追涨杀跌，同时留意政策面的消息对行情可能带来的影响。链上数据显示，大额转账次数明显增加，"
            + "交易所净流入持续扩大，短期抛压或将加重，建议投资者保持耐心，等待方向明确后再做决定。";

    /**
     * A new server for each test, started before it and stopped after it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void longFlashItemShowsCollapsedAndTheHintExpandsAndCollapsesIt() throws Exception {
        JsonObject item = new JsonObject();
        item.addProperty("id", "5100");
        item.addProperty("content", LONG);
        // The same text goes into the Chinese and English fields, so either locale shows it.
        item.addProperty("contentEn", LONG);
        // A current issue date; the assertions below read row 0 of the list as this item.
        item.addProperty("issueDate", System.currentTimeMillis());
        server.store().table("flashNews").add(item);
        MainActivity activity = InfoTabTest.openInfoTab();
        final ListView lv = (ListView) activity.findViewById(R.id.fragment_fastInfo_lv);
        // At least nine rows: this item plus the eight already in the store, the count the share
        // test in InfoTabTest waits for.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 9);
        // Until the tree is measured the TextView has no Layout and no line count, so every check
        // follows a layOut.
        layOut(activity);
        ExpandableTextView tv = (ExpandableTextView) lv.getChildAt(0).findViewById(R.id.tv_expandable);
        // Collapsed: the text is cut to three lines and ends with an ellipsis, a space and the
        // full-text hint.
        assertTrue(tv.getText().toString(), tv.getText().toString().endsWith("\u2026 全文"));
        assertEquals(3, tv.getLineCount());

        // Tapping the last character hits the hint; the row's view is looked up again after
        // layout, since the list may have rebuilt its children.
        tapLastChar(tv);
        layOut(activity);
        tv = (ExpandableTextView) lv.getChildAt(0).findViewById(R.id.tv_expandable);
        assertEquals(LONG + " 收起", tv.getText().toString());
        assertTrue(String.valueOf(tv.getLineCount()), tv.getLineCount() > 3);

        tapLastChar(tv);
        layOut(activity);
        tv = (ExpandableTextView) lv.getChildAt(0).findViewById(R.id.tv_expandable);
        assertTrue(tv.getText().toString().endsWith("全文"));
        assertEquals(3, tv.getLineCount());
    }

    @Test
    public void longExchangeAbstractShowsCollapsedAndExpandsOnTap() throws Exception {
        // The store's profile for exchange id 1; its abstract is replaced before the screen asks
        // for it.
        JsonObject huobi = server.store().find("exchangeProfiles", "exchangeId", 1);
        huobi.addProperty("exchangeAbstract", LONG);
        huobi.addProperty("exchangeAbstractEn", LONG);
        Intent intent = new Intent().putExtra("intent_extra_id", 1).putExtra("intent_extra_data", "huobi");
        SpotDetailActivity a = Robolectric.buildActivity(SpotDetailActivity.class, intent).setup().get();
        // Lays out on each poll, because the abstract arrives with the reply and only a laid-out
        // view shows it.
        waitFor(() -> {
            layOut(a);
            TextView text = (TextView) a.findViewById(R.id.expandable_text);
            return text != null && LONG.equals(text.getText().toString());
        });
        layOut(a);
        TextView text = (TextView) a.findViewById(R.id.expandable_text);
        TextView hint = (TextView) a.findViewById(R.id.expand_collapse);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("展开", hint.getText().toString());
        // the abstract runs to more than three lines, and three of them show
        assertTrue(String.valueOf(text.getLineCount()), text.getLineCount() > 3);
        // Height inside the padding is the part of the text shown; with line tops 0, 40, 80 and
        // 120 it must fall in (80, 120], which is three lines shown.
        int collapsed = text.getHeight();
        int shown = collapsed - text.getTotalPaddingTop() - text.getTotalPaddingBottom();
        assertTrue(shown + "", shown > text.getLayout().getLineTop(2) && shown <= text.getLayout().getLineTop(3));

        // settle(400) lets the expand run its course before the new height is read.
        hint.performClick();
        settle(400);
        layOut(a);
        assertEquals("收起", hint.getText().toString());
        // every line shows now
        shown = text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom();
        // Taller than the top of the last line, so that line is at least partly shown.
        assertTrue(shown + "", shown > text.getLayout().getLineTop(text.getLineCount() - 1));
    }

    /** Lays the screen out at 480x800, as it shows on a phone, and runs what the layout posted. */
    private static void layOut(Activity activity) throws Exception {
        // Two passes, each followed by settle, so work the first layout posts, such as a text
        // change after measuring, is laid out by the second.
        for (int i = 0; i < 2; i++) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            settle(100);
        }
    }

    /** A finger on the text's last character (where the hint is). */
    private static void tapLastChar(TextView tv) {
        Layout layout = tv.getLayout();
        int off = tv.getText().length() - 1;
        int line = layout.getLineForOffset(off);
        // 2 px right of the last character's leading edge lands inside that glyph; adding the
        // padding turns layout coordinates into view coordinates.
        float x = layout.getPrimaryHorizontal(off) + 2 + tv.getTotalPaddingLeft();
        // The vertical middle of the line holding that character.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a tap.
        tv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
