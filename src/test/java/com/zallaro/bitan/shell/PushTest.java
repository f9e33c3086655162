/*
 * Robolectric tests that feed JPush-style intents, built by push(), straight into
 * MyReceiver.onReceive. They check three things: which received notifications post a MessageEvent
 * on the default EventBus, which activity an opened notification starts, and that the push alias
 * set while SplashActivity starts is still the same after a login. Events are caught by this
 * object's own subscriber method while it is registered. Started activities are read back, one per
 * call, from the Robolectric shadow of the application.
 */
package com.zallaro.bitan.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.application.MyReceiver;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.ui.activity.SplashActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.MyAssetsActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Filled only between register(this) and unregister(this). JUnit makes a new instance for each
     * test method, so the list starts empty in each test.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    private static Intent push(String action, String code, String busId) {
        // Builds the params value as JSON that is itself escaped inside a string, so the receiver
        // has to parse twice. For code USER_REMIND and busId 1, the extra becomes
        // {"params":"{\"code\":\"USER_REMIND\",\"busId\":\"1\"}"}. code and busId are pasted in as
        // they are, so they must not contain quotes or backslashes.
        String params = "{\\\"code\\\":\\\"" + code + "\\\",\\\"busId\\\":\\\"" + busId + "\\\"}";
        Bundle extras = new Bundle();
        extras.putString(JPushInterface.EXTRA_EXTRA, "{\"params\":\"" + params + "\"}");
        // The alert text carries the code so that the event's message can be checked against it
        // later ("alert USER_REMIND").
        extras.putString(JPushInterface.EXTRA_ALERT, "alert " + code);
        return new Intent(action).putExtras(extras);
    }

    private static Intent opened(String code, String busId) {
        Application app = RuntimeEnvironment.getApplication();
        new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, code, busId));
        // getNextStartedActivity hands back the next start request and removes it, or gives null
        // if none is left. Each call therefore sees only the activity that its own notification
        // started, and the final assertNull depends on every earlier call having taken its own
        // intent.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aReceivedRemindOrPriceWarningPostsItsEventOthersNone() {
        Application app = RuntimeEnvironment.getApplication();
        // The default bus is shared by the whole process, so this object is removed in finally
        // even when onReceive throws.
        EventBus.getDefault().register(this);
        try {
            new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "USER_REMIND", "1"));
            new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "PRICE_WARNING", "BTC/USDT|huobi|Huobi"));
            new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "USER_LIKE", "5"));
            new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "NO_SUCH_TYPE", "5"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Of the four notifications, only USER_REMIND and PRICE_WARNING post an event. USER_LIKE
        // and the unknown type post none.
        assertEquals(2, events.size());
        assertEquals("alert USER_REMIND", events.get(0).message);
        // 11 and 17 are the businessType values MyReceiver gives USER_REMIND and PRICE_WARNING;
        // the test only pins them.
        assertEquals(11, events.get(0).businessType);
        assertEquals(17, events.get(1).businessType);
    }

    @Test
    public void anOpenedNotificationOpensTheScreenItsTypeNames() {
        assertEquals(SplashActivity.class.getName(), opened("SYSTEM", "").getComponent().getClassName());

        Intent article = opened("INFORMATION_RECOMMEND", "42");
        assertEquals(WebNativeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("42", article.getStringExtra("intent_extra_id"));
        // The receiver starts activities from a context that is not an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        assertTrue((article.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertEquals(CommentDetailActivity.class.getName(), opened("USER_LIKE", "7").getComponent().getClassName());
        assertEquals("7", opened("USER_COMMENT", "7").getStringExtra("intent_extra_id"));
        assertEquals(MyAssetsActivity.class.getName(), opened("USER_REMIND", "").getComponent().getClassName());

        // The busId is split as currency/relation currency|exchange code|third part. Here that
        // gives BTC, USDT and huobi; the third part is not checked.
        Intent market = opened("PRICE_WARNING", "BTC/USDT|huobi|Huobi");
        assertEquals(MarketDetailsActivity.class.getName(), market.getComponent().getClassName());
        // The market screen gets its parameters as Gson JSON under intent_extra_data, so they are
        // turned back into a MarketDetailsParams here.
        MarketDetailsParams params = new Gson().fromJson(market.getStringExtra("intent_extra_data"), MarketDetailsParams.class);
        assertEquals("BTC", params.currencyCode);
        assertEquals("USDT", params.currencyCodeRelation);
        assertEquals("huobi", params.exchangeCode);

        // a price warning without exchange parts opens nothing
        assertNull(opened("PRICE_WARNING", "BTC/USDT"));
    }

    @Test
    public void theAliasIsSetAtStartAndAtLogin() throws Exception {
        // The stub server backs the login below and is stopped in finally so that later tests do
        // not find it still running.
        StubServer server = TestSupport.startServer();
        try {
            // setup() takes SplashActivity through create, start and resume, which is where the
            // alias must first be set.
            Robolectric.buildActivity(SplashActivity.class).setup();
            String atStart = JPushInterface.getAlias();
            assertNotNull(atStart);
            TestSupport.login(server, 1);
            assertEquals(atStart, JPushInterface.getAlias());
        } finally {
            server.stop();
        }
    }
}
