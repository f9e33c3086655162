/*
 * Checks the mine tab of MainActivity (tab index 3) under Robolectric, against a stub server that
 * each test starts fresh and stops afterwards. Login state is set first through TestSupport.login
 * or CommonUtil2.saveLoginData, and then openMineTab builds the activity, switches tabs and waits.
 * Tests read header texts by view id and click rows through click, which returns the single intent
 * that the click launched. No activity or login carries over between tests, because each one
 * builds its own MainActivity.
 */
package com.zallaro.bitan.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.ui.activity.mine.FeedbackActivity;
import com.zallaro.bitan.ui.activity.mine.InvitingFriendsActivity;
import com.zallaro.bitan.ui.activity.mine.MessageCenterActivity;
import com.zallaro.bitan.ui.activity.mine.MyFavorActivity;
import com.zallaro.bitan.ui.activity.mine.MyTanliActivity;
import com.zallaro.bitan.ui.activity.mine.SystemSettingActivity;
import com.zallaro.bitan.ui.activity.mine.UserInfoActivity;
import com.zallaro.bitan.utils.CommonUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** The mine tab in MainActivity: header, asset card and its eye, and where each row leads. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private StubServer server;
    /**
     * Set by openMineTab or directly by a test; text and click read from it, so they must only be
     * called after it is set.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openMineTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the mine tab; the settle gives the tab time to load before any view is read.
        main.setCurrentTab(3);
        TestSupport.settle(300);
    }

    private String text(int id) {
        // The cast assumes the id belongs to a TextView in the current layout; any other view type
        // throws ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        // Clearing the queue first means the returned intent comes from this click and not from an
        // earlier one; if the click starts nothing, the result is null.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(id).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String className(Intent intent) {
        // Only explicit intents carry a component, so a null or implicit intent throws here.
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutHeaderPromptsAndOpensLogin() throws Exception {
        openMineTab();
        assertEquals(main.getString(R.string.fragment_mine_1), text(R.id.tv_name));
        assertEquals(main.getString(R.string.fragment_mine_2), text(R.id.tv_hint));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_empty).getVisibility());
        assertEquals(LoginActivity.class.getName(), className(click(R.id.lay_top)));
    }

    @Test
    public void loggedInHeaderShowsNicknameOrMaskedPhone() throws Exception {
        // With an empty userName, the header falls back to the masked phone number and a logged-in
        // hint.
        Login login = TestSupport.login(server, 1);
        login.userName = "";
        CommonUtil2.saveLoginData(login);
        openMineTab();
        assertEquals("138****0001", text(R.id.tv_name));
        assertEquals(main.getString(R.string.fragment_mine_3), text(R.id.tv_hint));

        login.userName = "币探老王";
        CommonUtil2.saveLoginData(login);
        // Leaving the tab and coming back makes it read the newly saved login again; before this
        // switch, the header still shows the masked phone.
        main.setCurrentTab(0);
        main.setCurrentTab(3);
        TestSupport.settle(200);
        assertEquals("币探老王", text(R.id.tv_name));
        assertEquals(UserInfoActivity.class.getName(), className(click(R.id.lay_top)));
    }

    /** The account totals come from market/market-rest/user-account (the assets area's path). */
    @Test
    public void assetCardShowsTotalsAndTheEyeMasksThem() throws Exception {
        TestSupport.login(server, 1);
        openMineTab();
        // The BTC suffix shows that the account reply has been applied, so the assertions below do
        // not race it.
        TestSupport.waitFor(() -> text(R.id.tv_btc).endsWith("BTC"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_not_empty).getVisibility());
        String btc = text(R.id.tv_btc);
        String money = text(R.id.tv_money);
        assertTrue(money, money.startsWith("≈") && money.endsWith("USD"));

        // The first tap masks both totals. The second tap restores the exact strings captured
        // before, which shows the values are kept while masked.
        main.findViewById(R.id.imv_income_eye).performClick();
        assertEquals("******", text(R.id.tv_btc));
        assertEquals("******", text(R.id.tv_money));
        main.findViewById(R.id.imv_income_eye).performClick();
        assertEquals(btc, text(R.id.tv_btc));
        assertEquals(money, text(R.id.tv_money));
    }

    @Test
    public void anAssetReplyAfterTheTabWasLeftIsNoFailureAndShowsOnReturn() throws Exception {
        TestSupport.login(server, 1);
        // The tabs are switched by hand with executePendingTransactions, and there is no settle
        // between arriving and leaving, so the request is still in flight when the view is
        // destroyed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(3);
        main.getSupportFragmentManager().executePendingTransactions();   // resumed: asks for the account
        main.setCurrentTab(0);
        main.getSupportFragmentManager().executePendingTransactions();   // its view is gone before the reply
        // The reply arrives during this wait, while the tab's view no longer exists.
        TestSupport.settle(500);
        main.setCurrentTab(3);
        main.getSupportFragmentManager().executePendingTransactions();
        TestSupport.waitFor(() -> text(R.id.tv_btc).endsWith("BTC"));
        // the late reply is no failure: nothing is reported for it
        for (CoreRoutes.ErrorLog log : server.routes(CoreRoutes.class).errorLogs()) {
            // Each error log the server received is checked; one logged for the user-account path
            // would mean the late reply was reported as a failure.
            assertFalse(log.errorMsg, log.apiUrl.equals("market/market-rest/user-account"));
        }
    }

    @Test
    public void rowsMarkedLoginOpenLoginWhenLoggedOut() throws Exception {
        openMineTab();
        // These four rows need a login and send a logged-out user to LoginActivity; the settings
        // and feedback rows below open without one.
        for (int id : new int[]{R.id.lay_my_tanli, R.id.lay_message_center, R.id.lay_my_collection, R.id.lay_inviting_friends}) {
            assertEquals(LoginActivity.class.getName(), className(click(id)));
        }
        assertEquals(SystemSettingActivity.class.getName(), className(click(R.id.lay_system_setting)));
        assertEquals(FeedbackActivity.class.getName(), className(click(R.id.lay_feedback)));
    }

    @Test
    public void rowsOpenTheirScreensWhenLoggedIn() throws Exception {
        TestSupport.login(server, 1);
        openMineTab();
        assertEquals(MyTanliActivity.class.getName(), className(click(R.id.lay_my_tanli)));
        assertEquals(MessageCenterActivity.class.getName(), className(click(R.id.lay_message_center)));
        assertEquals(MyFavorActivity.class.getName(), className(click(R.id.lay_my_collection)));
        assertEquals(InvitingFriendsActivity.class.getName(), className(click(R.id.lay_inviting_friends)));
    }

    @Test
    public void webRowsOpenTheirPages() throws Exception {
        openMineTab();
        Intent weChat = click(R.id.lay_weChat);
        assertEquals(WebActivity.class.getName(), className(weChat));
        // The page address travels in the intent_extra_url extra.
        assertEquals(Urls.getWeChatActive(), weChat.getStringExtra("intent_extra_url"));

        Intent about = click(R.id.lay_about_us);
        assertEquals(Urls.getAboutUrl(), about.getStringExtra("intent_extra_url"));
        // The WebActivity is built from the captured intent to check that the about page gets its
        // own title.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, about).setup().get();
        assertEquals(main.getString(R.string.activity_about_title),
                ((TextView) page.findViewById(R.id.tv_base_title)).getText().toString());
    }
}
