/*
 * Drives the assets screens in Robolectric against a StubServer seeded with bookkeeping records,
 * and checks what each screen shows, which screen its buttons start and what it writes to the
 * server's store. setUp starts a new server for each test, logs in user 1 and sets CNY as the
 * display currency; tearDown stops the server. Replies arrive on the main looper, so after a click
 * the tests wait with TestSupport.waitFor or settle before they assert. Several tests edit the
 * store directly to set up a case. Private helpers at the end read views, take the next started
 * intent, and work the latest wheel picker, list dialog or popup.
 */
package com.zallaro.bitan.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.dzq.widget.FormNormal;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.UserBookkeepingDetailEntityVO;
import com.zallaro.bitan.ui.activity.common.PriceEarlyWarningActivity;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.CurrencyDetailActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.MyAssetsActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.SearchTransactionPairActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.YieldCurveActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.ZxingActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.addtransaction.AddTransactionRecordActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.selectpurse.SelectPurseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;
import com.zallaro.bitan.widget.chart.view.UseYieldCurveView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The assets screens against the backend stand-in, logged in as seeded user 1 (five records). */
@RunWith(RobolectricTestRunner.class)
public class AssetsScreensTest {

    /**
     * Belongs to the current test only: setUp replaces it and tearDown stops it, and tests read
     * and edit its store to set up or check cases.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // The server must run before login, because TestSupport.login asks it for a token and
        // reads the user's mobile from its store.
        server = TestSupport.startServer();
        TestSupport.login(server, 1);
        // The display currency is read from this key: 1 gives ¥ amounts here, and the dollar test
        // sets 2 before it opens a screen.
        SharedPreferencesUtil.getInstance().putInt("key_legal_tender_setting", 1);   // CNY
    }

    /** Last year: the date picker offers the last three years. */
    private static final int YEAR = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;

    @After
    public void tearDown() {
        // Stops the server so the next test's startServer gets a new one.
        server.stop();
    }

    // ---------------------------------------------------------------- my assets

    @Test
    public void myAssets_showsHoldings_sortPickerReorders_andButtonsOpenScreens() throws Exception {
        // setup() runs create, start and resume, so the first holdings request is sent before the
        // wait below.
        MyAssetsActivity a = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.list_record);
        // User 1's five records cover three coins, so three rows mean the reply has been applied.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        // CNY: BTC 0.6 x 44850; ETH 3 x 1449; EOS 100 x 35.88 -> 34845 CNY = 0.77692308 BTC
        assertEquals("0.77692308BTC", text(a, R.id.tv_btc));
        // With no sort chosen the rows come by balance, largest first: BTC 0.6 x 44850 = 26910,
        // ETH 3 x 1449 = 4347, EOS 100 x 35.88 = 3588.
        assertEquals(rows(list), "BTC,ETH,EOS");
        View btc = row(list, 0);
        // Dropping ".00" lets the check pass whether or not the balance is printed with two
        // decimals; 0.6 x 44850 = 26910.
        assertEquals("≈¥26910", text(btc, R.id.tv_balance).replace(".00", ""));
        // startsWith, because decimals may follow the whole part of the earnings.
        assertTrue(text(btc, R.id.tv_earnings).startsWith("+¥2640"));
        assertEquals("+9.07%", text(btc, R.id.tv_earnings_percent));

        // Each sort change reopens the picker with tv_sort, and pick turns its single wheel and
        // presses OK.
        click(a, R.id.tv_sort);
        pick(3);                      // by name
        // Sorting by name puts EOS before ETH, as plain string order does.
        TestSupport.waitFor(() -> rows(list).equals("BTC,EOS,ETH"));
        // After a choice, the sort label shows that option's text.
        assertEquals(a.getString(R.string.activity_income_statistics_3), text(a, R.id.tv_sort));
        click(a, R.id.tv_sort);
        pick(2);                      // by earnings %
        TestSupport.waitFor(() -> rows(list).equals("EOS,BTC,ETH"));
        click(a, R.id.tv_sort);
        pick(1);                      // by earnings
        // By earnings: BTC +2640, EOS +483, ETH -1863, the figures the yield curve test also sums.
        TestSupport.waitFor(() -> rows(list).equals("BTC,EOS,ETH"));

        click(a, R.id.tv_add_transaction_record);
        // next() takes the next started intent off the queue, so each expected start needs its own
        // call.
        assertEquals(AddTransactionRecordActivity.class.getName(), next(a).getComponent().getClassName());
        View share = a.findViewById(R.id.imv_share);
        // On this page imv_share is shown and starts the yield curve; the price alert page uses
        // the same id as its save button.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent curve = next(a);
        assertEquals(YieldCurveActivity.class.getName(), curve.getComponent().getClassName());
        // The curve screen gets the holdings as JSON under intent_extra_data, with an entityVoList
        // field.
        assertTrue(curve.getStringExtra("intent_extra_data").contains("entityVoList"));
        // Tapping the BTC row sends its holding as JSON; openBtcDetail builds the same shape by
        // hand.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(next(a).getStringExtra("intent_extra_data").contains("\"kind\":\"BTC\""));
    }

    @Test
    public void myAssets_inDollars_andWithoutRecordsShowsTheAddPrompt_andLoggedOutGoesToLogin() throws Exception {
        // Setting 2 shows dollar amounts. 26910 CNY / 6.9 = 3900, the rate the yield curve figures
        // use.
        SharedPreferencesUtil.getInstance().putInt("key_legal_tender_setting", 2);
        MyAssetsActivity a = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.list_record);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("≈$3900", text(row(list, 0), R.id.tv_balance).replace(".00", ""));

        // User 2 has no records. login overwrites the stored login, so screens built after this
        // act as user 2.
        TestSupport.login(server, 2);
        MyAssetsActivity empty = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        // A fixed wait rather than waitFor, because the checks are on views that switch
        // visibility, not on a list count.
        TestSupport.settle(500);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lay_add_transaction_record).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.lay_income_content).getVisibility());

        // Revokes the token the app now sends in its headers, which is user 2's, so the next
        // request is refused.
        server.dropToken(CommonUtil2.getHeaderParamsMap().get("token").toString());
        MyAssetsActivity out = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        // A refused token makes the app clear the stored authentication, so the test waits for
        // that key to turn empty.
        TestSupport.waitFor(() -> SharedPreferencesUtil.getInstance().getString("key_login_authentication", "").isEmpty());
        // It then starts the login screen.
        assertEquals(LoginActivity.class.getName(), next(out).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- coin detail

    @Test
    public void coinDetail_listsRecords_editOpensEditMode_deleteAsksThenTotalsFollow() throws Exception {
        // The page is opened as if from the BTC row, with 0.6 held and a balance of 26910.
        CurrencyDetailActivity a = openBtcDetail();
        final ListAdapter adapter = records(a);
        // Three of user 1's five records are BTC deals.
        TestSupport.waitFor(() -> adapter.getCount() == 3);
        assertEquals("BTC", text(a, R.id.tv_base_title));
        // The heading total comes from the extra JSON: 0.6 BTC.
        assertEquals("0.6BTC", text(a, R.id.tv_btc));
        // newest first: the sell of 0.1 at 7000 USDT
        View sell = adapter.getView(0, null, null);
        // The list shows the deal date down to minutes.
        assertEquals("2018-08-01 20:00", text(sell, R.id.tv_time));
        assertEquals("BTC/USDT", text(sell, R.id.tv_transaction_pair));
        // A sell row labels its price as the selling price, not the buying price.
        assertEquals(a.getString(R.string.activity_cd_selling_price), text(sell, R.id.tv_buying_price_title));
        View fiat = adapter.getView(1, null, null);
        // The second row is a deal priced in fiat, shown as ¥42000.
        assertEquals("¥42000", text(fiat, R.id.tv_buying_price));
        // The exchange line ends with the wallet address stored with the record.
        assertTrue(text(fiat, R.id.tv_exchange).endsWith("1BoatSLRHtKNngkdXEeobR76b53LETtpyT"));

        sell.findViewById(R.id.iv_editor).performClick();
        Intent edit = next(a);
        assertEquals(AddTransactionRecordActivity.class.getName(), edit.getComponent().getClassName());
        // Editing passes the whole record under intent_extra_data2; id 4 is the sell at the top of
        // the list.
        assertEquals(4L, ((UserBookkeepingDetailEntityVO) edit.getSerializableExtra("intent_extra_data2")).bookkeepingId);

        // delete asks first: cancel keeps the record
        sell.findViewById(R.id.iv_delect).performClick();
        // The delete icon opens a confirm popup; cancel closes it without a request.
        latestPop().getContentView().findViewById(R.id.tv_core_pop_cancel).performClick();
        // Gives any wrongly sent delete time to reach the server before the count check.
        TestSupport.settle(300);
        // All five seeded records are still in the store.
        assertEquals(5, server.store().table("bookkeeping").size());
        sell.findViewById(R.id.iv_delect).performClick();
        latestPop().getContentView().findViewById(R.id.tv_core_pop_confirm).performClick();
        // After confirm, the list reloads without the sell.
        TestSupport.waitFor(() -> adapter.getCount() == 2);
        // Removing a sell of 0.1 raises the holding from 0.6 to 0.7 BTC.
        TestSupport.waitFor(() -> text(a, R.id.tv_btc).equals("0.7BTC"));
        assertEquals(a.getString(R.string.activity_cd_record_delete_success2), ShadowToast.getTextOfLatestToast());

        // the add button passes the coin under the key with the trailing space
        a.findViewById(R.id.lay_add_record).performClick();
        assertEquals("BTC", next(a).getStringExtra(Constant.INTENT_EXTRA_GROUPS));
    }

    @Test
    public void coinDetail_deletingWhatASellRestsOnIsRefused_andTheLastRecordClosesThePage() throws Exception {
        CurrencyDetailActivity a = openBtcDetail();
        // the sell made 0.6: without the 0.2 bought before it, 0.5 - 0.6 would be sold short
        server.store().find("bookkeeping", "bookkeepingId", 4).addProperty("dealCount", "0.6");
        // The store is edited before the list loads, so the page sees the larger sell.
        final ListAdapter adapter = records(a);
        TestSupport.waitFor(() -> adapter.getCount() == 3);
        // Row 1 is the 0.2 fiat buy; without it only 0.5 is bought before the 0.6 sell.
        adapter.getView(1, null, null).findViewById(R.id.iv_delect).performClick();
        latestPop().getContentView().findViewById(R.id.tv_core_pop_confirm).performClick();
        // The refusal arrives as a toast from the server reply, so the test waits for any toast
        // first.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("more would be sold"));
        // A refused delete leaves all three rows.
        assertEquals(3, adapter.getCount());

        // startsWith drops every BTC deal, plain coin and trading pair alike, straight from the
        // store.
        server.store().table("bookkeeping").removeIf(row -> Store.str(row, "kind").startsWith("BTC"));
        // Runs anything still queued on the main looper before the next page opens.
        ShadowLooper.idleMainLooper();
        CurrencyDetailActivity b = openBtcDetail();
        // A coin page whose coin has no records finishes itself.
        TestSupport.waitFor(b::isFinishing);
    }

    // ---------------------------------------------------------------- add / edit a record

    @Test
    public void addRecord_pairDateTimePriceAmountNote_savesAndCloses() throws Exception {
        // INTENT_EXTRA_GROUPS sets the coin in advance, so the pair search opens for ETH.
        Intent intent = new Intent().putExtra(Constant.INTENT_EXTRA_GROUPS, "ETH");
        AddTransactionRecordActivity a = Robolectric.buildActivity(AddTransactionRecordActivity.class, intent).setup().get();
        // A new record starts as a buy, and the add button stays disabled until the form is
        // filled.
        assertTrue(a.findViewById(R.id.tv_buy).isSelected());
        assertFalse(a.findViewById(R.id.tv_add).isEnabled());

        click(a, R.id.lay_transaction_pair);
        Intent search = next(a);
        assertEquals(SearchTransactionPairActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ETH", search.getStringExtra("intent_extra_data"));
        // Feeds the search result back as if the user had picked ETH/BTC there.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("intent_extra_data", "ETH/BTC"));
        // The price unit becomes the quote side of the pair, BTC.
        assertEquals("BTC", text(a, R.id.tv_price_unit));

        click(a, R.id.lay_date);
        // The five wheels are year, month, day, hour and minute, in the order the dialog lays them
        // out.
        pickTime(YEAR, 9, 3, 14, 5);
        // The form shows the date with dots; the store gets it with dashes.
        assertEquals(YEAR + ".09.03 14:05", form(a, R.id.lay_date).getText());
        ((EditText) a.findViewById(R.id.et_value_price)).setText("0.03");
        form(a, R.id.lay_amount).setText("2");
        form(a, R.id.lay_remark).setText("dip");
        // the wallet address by hand
        click(a, R.id.lay_purse);
        // Entering the address by hand opens an AlertDialog with one edit field.
        AlertDialog purse = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) purse.findViewById(R.id.edit)).setText("0xabc");
        purse.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's result reach the form before it is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("0xabc", form(a, R.id.lay_purse).getText());
        // With pair, date, price, amount and wallet set, the add button turns on.
        assertTrue(a.findViewById(R.id.tv_add).isEnabled());

        click(a, R.id.tv_add);
        // A saved record closes the page, so its finishing marks the reply.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.activity_atr_add_success), ShadowToast.getTextOfLatestToast());
        // The new record takes id 6, after the five seeded ones.
        JsonObject row = server.store().find("bookkeeping", "bookkeepingId", 6);
        assertEquals("ETH/BTC", Store.str(row, "kind"));
        assertEquals(YEAR + "-09-03 14:05", Store.str(row, "dealDate"));
        // dealTotal is unit price times amount: 0.03 x 2 = 0.06.
        assertEquals("0.06", Store.str(row, "dealTotal"));
        assertEquals("0xabc", Store.str(row, "dealSourceInfo"));
        assertEquals(2, Store.num(row, "dealSource"));
        assertEquals("dip", Store.str(row, "note"));
    }

    @Test
    public void editRecord_fiatTotalPrice_updatesTheRecord() throws Exception {
        // the later sell needs this buy: the edit is judged with the record as it will be
        server.store().find("bookkeeping", "bookkeepingId", 4).addProperty("dealCount", "0.6");
        // Takes the record as the coin page holds it, so the edit screen starts from the same data
        // the list shows.
        UserBookkeepingDetailEntityVO entity = detailOf(2);
        Intent intent = new Intent().putExtra("intent_extra_data2", entity);
        AddTransactionRecordActivity a = Robolectric.buildActivity(AddTransactionRecordActivity.class, intent).setup().get();
        // A fiat deal shows only the currency as its pair.
        assertEquals("CNY", form(a, R.id.lay_transaction_pair).getText());
        assertEquals("2018.07.01 09:30", form(a, R.id.lay_date).getText());
        assertEquals("0.2", form(a, R.id.lay_amount).getText());
        // In edit mode the button reads save instead of add.
        assertEquals(a.getString(R.string.save), text(a, R.id.tv_add));

        // total price instead of unit price, and a switch to USD
        click(a, R.id.tv_price_type);
        // Item 1 of the price type list switches the price field to a total price.
        chooseItem(1);
        a.findViewById(R.id.tv_price_unit).performClick();
        chooseItem(0);                            // CNY stays a fiat deal
        ((EditText) a.findViewById(R.id.et_value_price)).setText("9000");
        form(a, R.id.lay_amount).setText("0.25");
        // A total of 9000 for 0.25 BTC gives the unit price 9000 / 0.25 = 36000 stored below.
        click(a, R.id.tv_add);
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        JsonObject row = server.store().find("bookkeeping", "bookkeepingId", 2);
        assertEquals("BTC/CNY", Store.str(row, "kind"));
        assertEquals("36000", Store.str(row, "dealUnitPrice"));
        assertEquals("0.25", Store.str(row, "dealCount"));
        // An edit updates record 2 in place, so the store still holds five.
        assertEquals(5, server.store().table("bookkeeping").size());
    }

    @Test
    public void addRecord_fromMyAssetsChoosesTheCoinFirst_andSellingMoreThanHeldIsRefused() throws Exception {
        // Without a coin extra, tapping the pair first asks for the coin.
        AddTransactionRecordActivity a = Robolectric.buildActivity(AddTransactionRecordActivity.class).setup().get();
        click(a, R.id.lay_transaction_pair);
        pick(3);                                  // BTC, ETH, LTC, EOS, USDT
        // Wheel value 3 in that list is EOS, which the search then receives.
        assertEquals("EOS", next(a).getStringExtra("intent_extra_data"));
        click(a, R.id.tv_sell);
        // Choosing sell relabels the price field as the selling price.
        assertEquals(a.getString(R.string.activity_atr_price_sell), form(a, R.id.lay_price).getTvTitle().getText().toString());
        a.findViewById(R.id.tv_price_unit).performClick();
        chooseItem(3);                            // USDT -> EOS/USDT
        assertEquals("EOS/USDT", form(a, R.id.lay_transaction_pair).getText());
        click(a, R.id.lay_date);
        pickTime(YEAR, 9, 1, 10, 0);
        ((EditText) a.findViewById(R.id.et_value_price)).setText("5");
        // Selling 150 EOS while user 1 holds 100.
        form(a, R.id.lay_amount).setText("150");
        click(a, R.id.tv_add);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("more than you hold"));
        // A refused save keeps the page open, and nothing is added to the store.
        assertFalse(a.isFinishing());
        assertEquals(5, server.store().table("bookkeeping").size());
    }

    // ---------------------------------------------------------------- trading pair search

    @Test
    public void pairSearch_listsFiatAndTheCoinsPairs_filters_andReturnsTheChoice() throws Exception {
        // Loads the pair list into the key_currency_relation_list cache that the search screen
        // reads; the test waits until it is stored.
        CommonUtil2.queryCurrencyRelationList(true);
        TestSupport.waitFor(() -> !SharedPreferencesUtil.getInstance().getString("key_currency_relation_list", "").isEmpty());
        Intent intent = new Intent().putExtra("intent_extra_data", "ETH");
        SearchTransactionPairActivity a = Robolectric.buildActivity(SearchTransactionPairActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.list_search_results);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
        // The fiat currencies come first, then the coin's trading pairs.
        assertEquals("CNY,USD,ETH/USDT,ETH/BTC", pairs(list));
        ((EditText) a.findViewById(R.id.et_search)).setText("bt");
        // The filter matches substrings and ignores case: "bt" finds ETH/BTC.
        assertEquals("ETH/BTC", pairs(list));
        ((EditText) a.findViewById(R.id.et_search)).setText("xyz");
        // When nothing matches, the empty label shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_search_results_empty).getVisibility());
        ((EditText) a.findViewById(R.id.et_search)).setText("us");
        assertEquals("USD,ETH/USDT", pairs(list));
        // Position 1 of the filtered list "USD,ETH/USDT" is ETH/USDT, which comes back with
        // RESULT_OK.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("ETH/USDT", shadowOf(a).getResultIntent().getStringExtra("intent_extra_data"));
    }

    // ---------------------------------------------------------------- wallet addresses

    @Test
    public void selectPurse_historyClipboardAndHand_aTapReturnsTheAddress() throws Exception {
        SelectPurseActivity a = Robolectric.buildActivity(SelectPurseActivity.class).setup().get();
        final RecyclerView rec = a.findViewById(R.id.rec_purse);
        // The two rows are addresses already saved for the user.
        TestSupport.waitFor(() -> rec.getAdapter().getItemCount() == 2);

        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("a", "bc1qclip"));
        click(a, R.id.button);
        // Item 0 adds the clipboard text as an address.
        chooseItem(0);                            // from the clipboard
        click(a, R.id.button);
        // Item 2 asks for an address by hand in an edit dialog.
        chooseItem(2);                            // by hand
        AlertDialog hand = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) hand.findViewById(R.id.edit)).setText("bc1qhand");
        hand.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 2 saved + 1 from the clipboard + 1 by hand = 4.
        assertEquals(4, rec.getAdapter().getItemCount());

        // the QR way opens the scanner once the camera is allowed; its answer (resultCode 5) is added too
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(a, R.id.button);
        // Item 1 is the QR way, which starts ZxingActivity now that the camera permission is
        // granted.
        chooseItem(1);
        Intent scan = next(a);
        assertEquals(ZxingActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, 5, new Intent().putExtra("intent_extra_data", "bc1qscan"));
        // The scanned address makes the fifth row.
        assertEquals(5, rec.getAdapter().getItemCount());

        // The RecyclerView makes no child views until it is measured and laid out; the size is
        // large enough for all five rows.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1000, 2000);
        // Child 4 is the scanned address, added last.
        TextView last = (TextView) ((ViewGroup) rec.getChildAt(4)).findViewById(R.id.text);
        assertEquals("bc1qscan", last.getText().toString());
        last.performClick();
        // Tapping an address returns it with result code 5 under intent_extra_data2.
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("bc1qscan", shadowOf(a).getResultIntent().getStringExtra("intent_extra_data2"));
    }

    @Test
    public void selectPurse_aClipboardWithoutText_isTakenAsEmpty() throws Exception {
        SelectPurseActivity a = Robolectric.buildActivity(SelectPurseActivity.class).setup().get();
        final RecyclerView rec = a.findViewById(R.id.rec_purse);
        TestSupport.waitFor(() -> rec.getAdapter().getItemCount() == 2);
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("a", android.net.Uri.parse("content://x/1")));
        click(a, R.id.button);
        chooseItem(0);                            // from the clipboard
        // A clip with no text does not close the page.
        assertFalse(a.isFinishing());
        assertEquals(3, rec.getAdapter().getItemCount());       // "", as from an empty clipboard
    }

    /**
     * NATIVE graphics mode runs real Android Bitmap code, so the pixels set below are what the
     * decoder reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void zxing_decodesAQrCodeFrame_andReturnsResultCode5() throws Exception {
        // Encodes the text as a 300 x 300 QR matrix, then copies it pixel by pixel into a bitmap,
        // black for set bits.
        BitMatrix matrix = new QRCodeWriter().encode("0x52908400098527886E0F7030069857D2E4169EE7", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ZxingActivity a = Robolectric.buildActivity(ZxingActivity.class).setup().get();
        // A blank frame decodes to nothing: false, and the page stays open.
        assertFalse(a.onPreviewFrame(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        assertFalse(a.isFinishing());
        // A readable frame returns true and ends the page with result code 5 and the decoded text.
        assertTrue(a.onPreviewFrame(frame));
        assertEquals(5, shadowOf(a).getResultCode());
        assertEquals("0x52908400098527886E0F7030069857D2E4169EE7", shadowOf(a).getResultIntent().getStringExtra("intent_extra_data"));
    }

    // ---------------------------------------------------------------- yield curve

    @Test
    public void yieldCurve_drawsTheEarningsLine_orTheEmptyView() throws Exception {
        YieldCurveActivity a = Robolectric.buildActivity(YieldCurveActivity.class).setup().get();
        final UseYieldCurveView line = a.findViewById(R.id.lay_line);
        // One point per record: user 1 has five.
        TestSupport.waitFor(() -> line.getData().size() == 5);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lay_empty).getVisibility());
        // after the first buy: 0.5 x 44850 - 3000 x 6.9 = 1725; at the end all coins: 2640 - 1863 + 483
        assertEquals(1725, line.getData().get(0).earnings, 0.001);
        // The last point is all coins together: 2640 - 1863 + 483 = 1260.
        assertEquals(1260, line.getData().get(4).earnings, 0.001);

        TestSupport.login(server, 2);
        YieldCurveActivity empty = Robolectric.buildActivity(YieldCurveActivity.class).setup().get();
        // User 2 has no records, so the empty view replaces the line.
        TestSupport.waitFor(() -> empty.findViewById(R.id.lay_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.lay_line).getVisibility());
    }

    // ---------------------------------------------------------------- price alert

    @Test
    public void priceAlert_loadsTheSavedThresholds_andSavesChanges() throws Exception {
        // A BTC/USDT alert on huobi is already saved, so the page loads its thresholds.
        PriceEarlyWarningActivity a = openAlert("BTC/USDT", "huobi");
        TestSupport.waitFor(() -> text(a, R.id.et_prices_risen_to).equals("7000"));
        assertEquals("6000", text(a, R.id.et_prices_fell_to));
        // The unit is the quote side of the pair.
        assertEquals("USDT", text(a, R.id.tv_prices_risen_to_unit));
        assertTrue(((Switch) a.findViewById(R.id.sw_prices_risen_to)).isChecked());
        assertFalse(((Switch) a.findViewById(R.id.sw_risen_more_than)).isChecked());
        View save = a.findViewById(R.id.imv_share);
        assertEquals(View.VISIBLE, save.getVisibility());

        ((EditText) a.findViewById(R.id.et_falls_more_than)).setText("8.5");
        // Typing a threshold turns its switch on.
        assertTrue(((Switch) a.findViewById(R.id.sw_falls_more_than)).isChecked());
        save.performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.activity_pew_save_success), ShadowToast.getTextOfLatestToast());
        JsonObject row = server.store().find("priceWarnings", "priceWarningId", 1);
        assertEquals("8.5", Store.str(row, "dropRose"));
        assertTrue(row.get("dropRoseStatus").getAsBoolean());
        // Saving changes the existing alert; the table still holds one row.
        assertEquals(1, server.store().table("priceWarnings").size());
    }

    @Test
    public void priceAlert_newOne_refusesARisePriceBelowTheCurrentPrice_thenAdds() throws Exception {
        // No alert is saved for ETH on network, so the page starts empty.
        PriceEarlyWarningActivity a = openAlert("ETH", "network");
        TestSupport.settle(300);
        // A plain coin has no quote side, so the unit is the display currency, CNY.
        assertEquals("CNY", text(a, R.id.tv_prices_risen_to_unit));
        ((EditText) a.findViewById(R.id.et_prices_risen_to)).setText("1000");   // ETH is at 1449 CNY
        a.findViewById(R.id.imv_share).performClick();
        // The refusal shows as a toast and the page stays open.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_prices_risen_to)).setText("1500");
        a.findViewById(R.id.imv_share).performClick();
        TestSupport.waitFor(a::isFinishing);
        JsonObject row = server.store().find("priceWarnings", "kind", "ETH");
        // The new alert is stored for the logged-in user 1 with the rise price 1500.
        assertEquals(1500, Store.num(row, "risePrice"));
        assertEquals(1, Store.num(row, "userId"));
    }

    // ---------------------------------------------------------------- helpers

    private CurrencyDetailActivity openBtcDetail() {
        // The same JSON shape the assets list sends when its BTC row is tapped.
        Intent intent = new Intent().putExtra("intent_extra_data", "{\"kind\":\"BTC\",\"currencyCount\":0.6,\"balance\":26910}");
        return Robolectric.buildActivity(CurrencyDetailActivity.class, intent).setup().get();
    }

    private PriceEarlyWarningActivity openAlert(String kind, String exchange) {
        // The alert page reads the coin or pair and the exchange code from these two extras.
        Intent intent = new Intent().putExtra("intent_extra_data", kind).putExtra("intent_extra_exchange_code", exchange);
        return Robolectric.buildActivity(PriceEarlyWarningActivity.class, intent).setup().get();
    }

    /**
     * Opens a BTC page and returns the record with that id from its adapter; fails the test if it
     * is not listed.
     */
    private UserBookkeepingDetailEntityVO detailOf(long id) throws Exception {
        CurrencyDetailActivity a = openBtcDetail();
        final ListAdapter adapter = records(a);
        TestSupport.waitFor(() -> adapter.getCount() > 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            UserBookkeepingDetailEntityVO vo = (UserBookkeepingDetailEntityVO) adapter.getItem(i);
            if (vo.bookkeepingId == id) {
                return vo;
            }
        }
        throw new AssertionError("no record " + id);
    }

    /** The coin page's record adapter (the pull-to-refresh list wraps it). */
    private static ListAdapter records(Activity a) {
        ListAdapter adapter = ((PullToRefreshListView) a.findViewById(R.id.list_record)).getRefreshableView().getAdapter();
        // A WrapperListAdapter, such as one that adds header views, would count those too, so the
        // inner adapter is returned.
        return adapter instanceof android.widget.WrapperListAdapter ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns; a null means no screen was
        // started, and the assert fails there.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static FormNormal form(Activity a, int id) {
        return (FormNormal) a.findViewById(id);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row each call, so reading rows never
        // reuses a view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rows(ListView list) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are told apart by their tv_kind text.
            kinds.add(text(row(list, i), R.id.tv_kind));
        }
        return String.join(",", kinds);
    }

    private static String pairs(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getKind gives the name the list displays for a CurrencyRelationVO, such as "CNY" or
            // "ETH/BTC".
            names.add(CommonUtil2.getKind((com.zallaro.bitan.bean.CurrencyRelationVO) list.getAdapter().getItem(i)));
        }
        return String.join(",", names);
    }

    /** Turns the wheels of the latest picker dialog to the values and presses OK. */
    private static void pickWheels(int... values) {
        // The latest dialog is taken, so this must run right after the click that opens the
        // picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        // collect walks the window's views parent first, so NumberPickers are met in layout order.
        collect(dialog.getWindow().getDecorView(), found);
        int wheel = 0;
        for (View v : found) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(values[wheel++]);
            }
        }
        for (View v : found) {
            // The OK button is found by the platform's ok text, not by id.
            if (v instanceof Button && ((Button) v).getText().toString().equals(dialog.getContext().getString(android.R.string.ok))) {
                v.performClick();
            }
        }
    }

    private static void pick(int index) {
        // Sort and coin pickers have one wheel.
        pickWheels(index);
    }

    private static void pickTime(int year, int month, int day, int hour, int minute) {
        pickWheels(year, month, day, hour, minute);
    }

    private static void collect(View v, List<View> out) {
        // Adds the view before its children, giving a parent-first order.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps an item of the latest list dialog (DialogUtil.selectDialog). */
    private static void chooseItem(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick runs the dialog's item listener; no row view is needed.
        dialog.getListView().performItemClick(null, position, position);
    }

    private static PopupWindow latestPop() {
        // The latest popup opened in the application, here the coin page's delete confirm.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
