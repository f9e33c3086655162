package com.zallaro.bitan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.utils.CommonUtil2;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the tests share: the backend stand-in, waiting for replies, and a logged-in user. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts a fresh backend stand-in and points the app at it. */
    public static StubServer startServer() {
        StubServer server = StubServer.start();
        // Each call replaces the property, so the most recently started server is the one used.
        System.setProperty("bitan.api.url", server.baseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds (requests answer on it), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before the first idle. The limit is 10 s of wall clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            // Each pass moves the looper clock 50 ms, so timers run ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets pending replies land for the given time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Logs the seeded user in as the app stores a login: token from the stand-in, data in SharedPreferences. */
    public static Login login(StubServer server, int userId) {
        Login login = new Login();
        login.userId = userId;
        login.token = server.issueToken(userId);
        login.mobile = seededMobile(server, userId);
        // The user name is set to the mobile number.
        login.userName = login.mobile;
        CommonUtil2.saveLoginData(login);
        return login;
    }

    private static String seededMobile(StubServer server, int userId) {
        // Reads the mobile number of the seeded user row with this userId.
        return stubserver.Store.str(server.store().find("users", "userId", userId), "mobile");
    }
}
