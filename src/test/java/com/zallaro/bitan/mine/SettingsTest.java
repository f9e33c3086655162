/*
 * Drives SystemSettingActivity and FeedbackActivity against a stub server that each test starts
 * fresh. The language and currency pickers save the choice through CommonUtil2 and finish the
 * screen; a language change also restarts at SplashActivity with the task cleared. The cache row
 * reports and clears the size of files under the cache directory. The update check compares the
 * build against the server's releases table, which release() extends, and shows either a popup or
 * a dialog; logout ends the server session. Feedback counts its characters up to 100 and is stored
 * in the server's feedbacks table, or is sent to login when logged out.
 */
package com.zallaro.bitan.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dzq.widget.FormNormal;
import com.google.gson.JsonObject;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.mine.FeedbackActivity;
import com.zallaro.bitan.ui.activity.mine.SystemSettingActivity;
import com.zallaro.bitan.utils.CommonUtil2;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Settings (language, currency, cache, updates, logout) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Started in setUp and stopped in tearDown; the tests add releases to its store and read
     * feedbacks and sessions from it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Both storage permissions are granted before any screen is built, so no test meets a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SystemSettingActivity settings() {
        // A fresh screen on each call reads the saved settings again, which is how the tests see a
        // choice take effect.
        return Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
    }

    private static String row(android.app.Activity a, int id) {
        // The cast assumes the row is a FormNormal.
        return ((FormNormal) a.findViewById(id)).getText();
    }

    @Test
    public void languageAndCurrencyAreSavedAndTheAppRestarts() {
        SystemSettingActivity screen = settings();
        assertEquals(screen.getString(R.string.language_english), row(screen, R.id.lay_language));
        assertEquals(screen.getString(R.string.legal_tender_en), row(screen, R.id.lay_currency_display));

        screen.findViewById(R.id.lay_language).performClick();
        // Item 0 of the language list saves zh_CN.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("zh_CN", CommonUtil2.getLanguageSetting());
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.zallaro.bitan.ui.activity.SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task, so no screen built in the old language stays behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        SystemSettingActivity again = settings();
        assertEquals(again.getString(R.string.language_china_simple), row(again, R.id.lay_language));
        again.findViewById(R.id.lay_currency_display).performClick();
        // Item 0 of the currency list saves setting 1, and a third screen confirms the row now
        // shows legal_tender_cn.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, CommonUtil2.getLegalTenderSetting());
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.legal_tender_cn), row(settings(), R.id.lay_currency_display));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 = 3072 bytes, which the row shows as 3.00KB; after clearing, it shows 0KB
            // with no decimals.
            out.write(new byte[3 * 1024]);
        }
        SystemSettingActivity screen = settings();
        assertEquals("3.00KB", row(screen, R.id.lay_cache_clear));
        screen.findViewById(R.id.lay_cache_clear).performClick();
        assertFalse(cached.exists());
        assertEquals("0KB", row(screen, R.id.lay_cache_clear));
        assertEquals(screen.getString(R.string.cache_clear_success), ShadowToast.getTextOfLatestToast());
    }

    private JsonObject release(int build, int force) {
        // A deep copy of the row at index 1 of the releases table serves as the template, so the
        // template itself is left as it was. For example, release(7, 0) adds id r7, version 1.0.7
        // and buildVersion 7, not forced.
        JsonObject release = server.store().table("releases").get(1).deepCopy();
        release.addProperty("id", "r" + build);
        release.addProperty("version", "1.0." + build);
        release.addProperty("buildVersion", build);
        release.addProperty("forceUpdate", force);
        server.store().table("releases").add(release);
        return release;
    }

    private Dialog checkForUpdates(SystemSettingActivity screen) throws Exception {
        screen.findViewById(R.id.lay_check_for_updates).performClick();
        // Waits until either a dialog or a popup appears. The returned dialog is null when only
        // the popup came up, which is the up-to-date path.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void noNewerBuildShowsTheLatestPopup() throws Exception {
        SystemSettingActivity screen = settings();
        assertNull(checkForUpdates(screen));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The confirm button closes the up-to-date popup.
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void newerBuildShowsTheUpdateDialogAndAForcedOneCannotBeDismissed() throws Exception {
        release(7, 0);
        Dialog dialog = checkForUpdates(settings());
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString().contains("1.0.7"));
        // An optional update can be cancelled, and its later button dismisses it.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_update_later).performClick();
        assertFalse(dialog.isShowing());

        release(8, 1);
        // The reset clears the previous dialog, so the wait stops on the new one and not on the
        // one already closed.
        ShadowDialog.reset();
        Dialog forced = checkForUpdates(settings());
        assertTrue(((TextView) forced.findViewById(R.id.tv_update_title)).getText().toString().contains("1.0.8"));
        assertEquals(View.GONE, forced.findViewById(R.id.tv_update_later).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        // A forced update hides its later button and cannot be cancelled, so back leaves it
        // showing.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void aPackageTheServerCannotFindIsAFailedDownload() throws Exception {
        // The download address points at a path the stub server does not serve.
        release(9, 0).addProperty("downloadUrl", server.baseUrl() + "apk/gone.apk");
        Dialog dialog = checkForUpdates(settings());
        TextView now = (TextView) dialog.findViewById(R.id.tv_update_now);
        now.performClick();
        // The button is disabled while downloading. It comes back enabled, with retry text and a
        // failure toast, once the download fails.
        assertFalse(now.isEnabled());
        TestSupport.waitFor(() -> now.isEnabled());
        assertEquals(dialog.getContext().getString(R.string.update_retry), now.getText().toString());
        assertEquals(dialog.getContext().getString(R.string.update_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutIsShownOnlyWhenLoggedInAndEndsTheSession() throws Exception {
        // Without a login, the logout button is hidden.
        assertEquals(View.GONE, settings().findViewById(R.id.tv_exit_logon).getVisibility());

        Login login = TestSupport.login(server, 1);
        SystemSettingActivity screen = settings();
        View logout = screen.findViewById(R.id.tv_exit_logon);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        TestSupport.waitFor(() -> screen.isFinishing());
        // The server no longer knows the token, and the screen no longer counts as logged in.
        assertNull(server.userForToken(login.token));
        assertFalse(screen.isLogin());
    }

    @Test
    public void feedbackCountsUpTo100AndIsStored() throws Exception {
        TestSupport.login(server, 2);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText feed = (EditText) screen.findViewById(R.id.et_feed);
        TextView count = (TextView) screen.findViewById(R.id.tv_count);
        View submit = screen.findViewById(R.id.tv_submit);
        assertEquals("0/100", count.getText().toString());
        assertFalse(submit.isEnabled());

        // 120 characters go in, but the counter stops at 100/100, so the field keeps at most 100.
        feed.setText(new String(new char[120]).replace('\0', '字'));
        assertEquals("100/100", count.getText().toString());
        feed.setText("K线页面太慢");
        // The six characters typed give 6/100.
        assertEquals("6/100", count.getText().toString());
        submit.performClick();
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // The stored row is looked up by the logged-in user's id, 2, so it belongs to this
        // submission.
        JsonObject stored = server.store().find("feedbacks", "userId", 2);
        assertEquals("K线页面太慢", Store.str(stored, "content"));
    }

    @Test
    public void feedbackWhenLoggedOutOpensLogin() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_feed)).setText("hello");
        screen.findViewById(R.id.tv_submit).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A logged-out submit sends nothing to the server.
        assertTrue(server.store().table("feedbacks").isEmpty());
        assertNotNull(screen);
    }
}
