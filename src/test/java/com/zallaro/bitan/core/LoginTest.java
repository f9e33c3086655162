/*
 * Drives the login screen end to end against a StubServer that is started before each test and
 * stopped after it. The get-code button enables only once a full phone number is typed, and a
 * click on it asks the server for a code. A wrong code is refused with a toast, the screen stays
 * open and no token is stored. The issued code then finishes the screen with RESULT_OK. The test
 * reads back what the screen saved in shared preferences (token, user id and the serialized Login)
 * and asks the server which user the token belongs to.
 */
package com.zallaro.bitan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dzq.widget.FormNormal;
import com.google.gson.Gson;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CoreRoutes;
import stubserver.StubServer;

/** Job 2: logging in with a code the stand-in issues. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Eleven digits; the seven-digit prefix typed before it leaves the button disabled, so the
     * enabling is checked on both sides of a complete number.
     */
    private static final String PHONE = "13800000001";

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
    public void theRightCodeLogsInAndTheNextRequestCarriesTheToken() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = (TextView) login.findViewById(R.id.tv_get_code);
        FormNormal phone = (FormNormal) login.findViewById(R.id.lay_phone);
        FormNormal code = (FormNormal) login.findViewById(R.id.lay_verification_code);
        assertFalse(getCode.isEnabled());
        phone.getEtValue().setText("1380000");
        assertFalse(getCode.isEnabled());
        phone.getEtValue().setText(PHONE);
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        final CoreRoutes core = server.routes(CoreRoutes.class);
        // All three must hold before the code is read: the server recorded a code for this number,
        // the button went disabled again after the request, and the success string is the latest
        // toast.
        TestSupport.waitFor(() -> core.lastCaptcha(PHONE) != null && !login.findViewById(R.id.tv_get_code).isEnabled()
                && login.getString(R.string.getVerificationCode_success).equals(ShadowToast.getTextOfLatestToast()));
        String issued = core.lastCaptcha(PHONE);

        // Picks a code that cannot equal the issued one: if the server issued 000000 the test
        // types 111111, otherwise it types 000000.
        code.getEtValue().setText(issued.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused code must leave no token; the empty default makes an absent key and an empty
        // value read the same.
        assertEquals("", SharedPreferencesUtil.getInstance().getString("key_login_authentication", ""));

        code.getEtValue().setText(issued);
        login.findViewById(R.id.tv_login).performClick();
        // Success finishes the activity, and the result code tells the caller that the login
        // worked.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = SharedPreferencesUtil.getInstance().getString("key_login_authentication", "");
        assertNotNull(server.userForToken(token));
        assertEquals("1", SharedPreferencesUtil.getInstance().getString("key_login_user_id", ""));
        // User info is kept as Login JSON; parsing it back checks that its mobile and token match
        // what this login produced.
        Login stored = new Gson().fromJson(SharedPreferencesUtil.getInstance().getString("key_login_user_info", ""), Login.class);
        assertEquals(PHONE, stored.mobile);
        assertEquals(token, stored.token);
        // the watch-list request that follows the login needs the token header to succeed
        TestSupport.waitFor(() -> SharedPreferencesUtil.getInstance().getString("key_query_user_currency_list", "").startsWith("["));
    }
}
