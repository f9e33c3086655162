/*
 * Robolectric tests that drive the logged-in user's own screens: the message centre, the reply and
 * like lists, favourites, the coin pages and the invitation page. Each test starts its own stub
 * server, logs in as user 1, seeds rows into the server's store tables through row(), builds an
 * activity and polls with TestSupport.waitFor until the asynchronous load shows. It then checks
 * adapter rows, the intents the screen starts and, through call(), the unread counts the server
 * now reports. The pullUp and pullDown helpers fire the pull-to-refresh listener directly instead
 * of a gesture. The adapter and tapRow helpers convert between data positions and list positions
 * that include headers.
 */
package com.zallaro.bitan.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.activity.mine.InvitingFriendsActivity;
import com.zallaro.bitan.ui.activity.mine.MessageCenterActivity;
import com.zallaro.bitan.ui.activity.mine.MyFavorActivity;
import com.zallaro.bitan.ui.activity.mine.MyTanliActivity;
import com.zallaro.bitan.ui.activity.mine.NewCommentListActivity;
import com.zallaro.bitan.ui.activity.mine.TanLiDetailsActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Message centre, replies and likes, favourites, coins and invites of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserContentTest {

    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000. The 24L keeps the product in long
     * arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh server per test, with the login bound to it, so rows one test adds never reach
        // the next.
        server = TestSupport.startServer();
        TestSupport.login(server, 1);
        // The article area's seeded comments, likes and favourites would mix with each test's own.
        for (String table : new String[]{"comments", "likes", "favors"}) {
            server.store().table(table).clear();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes alternating name and value arguments; each value must be a Number or a String, or the
     * cast throws. An odd count throws at i + 1. For example, row("favors", "userId", 1, "refId",
     * "f1") stores {"userId":1,"refId":"f1"} in the favors table and returns that object.
     */
    private JsonObject row(String table, Object... fieldsAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Object value = fieldsAndValues[i + 1];
            if (value instanceof Number) {
                row.addProperty((String) fieldsAndValues[i], (Number) value);
            } else {
                row.addProperty((String) fieldsAndValues[i], (String) value);
            }
        }
        server.store().table(table).add(row);
        return row;
    }

    /** User 1's comment c1 on article 1, Lily's reply to it and Lily's like of it. */
    private void replyAndLikeFromLily() {
        // The three createTime offsets (3000, 2000 and 1000 ms before now) put the comment before
        // the reply and the reply before the like. The reply points at the comment through refId
        // "c1" with refType 2, and at user 1 through refUserId. The like names user 1 through
        // likedUserId.
        long now = System.currentTimeMillis();
        row("comments", "commentId", "c1", "userId", 1, "content", "我的评论", "refId", "1", "refType", 1, "createTime", now - 3000);
        row("comments", "commentId", "c2", "userId", 2, "content", "同意楼上", "refId", "c1", "refType", 2, "refUserId", 1, "createTime", now - 2000);
        row("likes", "userId", 2, "likeRefId", "c1", "likeRefType", 1, "likeStatus", 1, "likedUserId", 1, "createTime", now - 1000);
    }

    /**
     * With header views, ListView wraps its adapter in a HeaderViewListAdapter. Unwrapping it
     * makes getCount the number of data rows and position 0 the first data row.
     */
    private static Adapter adapter(PullToRefreshListView list) {
        Adapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of a view in the row at that adapter position. */
    private static String rowText(PullToRefreshListView list, int position, int id) {
        // Builds a fresh row view with a null convertView, so the text comes from the adapter's
        // data whether or not the row is on screen. A missing id or a view that is not a TextView
        // makes the next line throw.
        View row = adapter(list).getView(position, null, list.getRefreshableView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row at that adapter position (the list counts its header as row 0). */
    private static Intent tapRow(Activity screen, PullToRefreshListView list, int position) {
        ListView view = list.getRefreshableView();
        // performItemClick works in ListView positions, which count the headers, so the data
        // position is shifted by the header count. The position is also passed as the item id. The
        // result is null when the tap starts nothing.
        int at = position + view.getHeaderViewsCount();
        view.performItemClick(view.getAdapter().getView(at, null, view), at, at);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps a message row: article rows open the article, system rows only expand. */
    private static Intent tapMessage(Activity screen, PullToRefreshListView list, int position) {
        // The click goes to a view inside a freshly built row rather than through the ListView, so
        // no header offset applies here.
        View row = adapter(list).getView(position, null, list.getRefreshableView());
        row.findViewById(R.id.item_info_message_ll).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void pullUp(PullToRefreshListView list) throws Exception {
        // Reads the library's private listener field by reflection and calls it as a finished pull
        // would. This depends on that field name and throws if the screen registered no
        // OnRefreshListener2.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
    }

    private static void pullDown(PullToRefreshListView list) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullDownToRefresh(list);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCentreCountsPagesAndMarksRead() throws Exception {
        replyAndLikeFromLily();
        // 35 INFO messages for user 1. Their createdAt rises with i, so x34 is the newest and x0
        // the oldest.
        for (int i = 0; i < 35; i++) {
            row("messages", "id", "x" + i, "userId", 1, "messageCode", "INFO", "title", "通知" + i, "content", "正文",
                    "refId", "a" + i, "createdAt", 1500000000000L + i);
        }
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_message);
        // The first page holds 30 rows. The comment badge reads 1 because of the single reply
        // seeded above.
        TestSupport.waitFor(() -> adapter(list).getCount() == 30 && text(screen, R.id.tv_count_comment).equals("1"));
        assertEquals("1", text(screen, R.id.tv_count_favour));
        assertEquals("Coins credited", rowText(list, 1, R.id.item_message_title));

        // The second page brings the total to 38: the 35 messages added here plus three rows for
        // user 1 that were already in the store.
        pullUp(list);
        TestSupport.waitFor(() -> adapter(list).getCount() == 38);
        // The list runs newest first, so the oldest inserted message, with the smallest createdAt,
        // ends up last at position 37.
        assertEquals("通知0", rowText(list, 37, R.id.item_message_title));

        // Position 3 is the newest inserted message, x34, so its refId a34 is what the article
        // screen receives. Position 2 is not one of the inserted messages, and tapping it starts
        // nothing.
        Intent article = tapMessage(screen, list, 3);
        assertEquals(WebNativeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a34", article.getStringExtra("intent_extra_id"));
        assertNull(tapMessage(screen, list, 2));

        // Asks the server after the screen has loaded; a message count of 0 shows that the centre
        // marked the messages read.
        JsonObject unread = server.gson().toJsonTree(call("message/message-center/countUnreadByType")).getAsJsonObject();
        assertEquals(0, unread.getAsJsonObject("data").get("message").getAsInt());
    }

    @Test
    public void messageCentreRefreshHidesTheEmptyHint() throws Exception {
        // An empty messages table makes the first load come back empty, so the empty hint appears.
        server.store().table("messages").clear();
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_message);
        View hint = screen.findViewById(R.id.lay_login_view);
        TestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);

        row("messages", "id", "n1", "userId", 1, "messageCode", "INFO", "title", "新消息", "content", "正文",
                "refId", "a1", "createdAt", System.currentTimeMillis() - 1000);
        // The pull-down reloads the first page. It now has one row, so the hint must be hidden
        // again.
        pullDown(list);
        TestSupport.waitFor(() -> adapter(list).getCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
    }

    /** Asks the stand-in directly as the app's user 1 would. */
    private Object call(String path) throws Exception {
        // A plain GET to the server under the same base URL. The login token saved in shared
        // preferences goes in the "token" header, with an empty string when none is stored. Gson
        // parses the body into generic maps and lists, and callers turn that back into a
        // JsonObject.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("token", com.zallaro.bitan.utils.SharedPreferencesUtil.getInstance().getString("key_login_authentication", ""));
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
            return server.gson().fromJson(in, Object.class);
        }
    }

    @Test
    public void repliesAndLikesListTheOtherUserAndOpenTheComment() throws Exception {
        replyAndLikeFromLily();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // The intent the centre starts is passed on unchanged, so whatever extras it carries
        // decide that the list opens in reply mode.
        centre.findViewById(R.id.lay_comment).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(NewCommentListActivity.class.getName(), open.getComponent().getClassName());

        NewCommentListActivity replies = Robolectric.buildActivity(NewCommentListActivity.class, open).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) replies.findViewById(R.id.lay_refresh);
        // Only c2 is a reply to user 1, so exactly one row appears.
        TestSupport.waitFor(() -> adapter(list).getCount() == 1);
        assertEquals(replies.getString(R.string.title_activity_new_comment_list), text(replies, R.id.tv_base_title));
        View row = adapter(list).getView(0, null, list.getRefreshableView());
        assertTrue(TestText.all(row).contains("Lily"));
        assertTrue(TestText.all(row).contains("同意楼上"));
        Intent detail = tapRow(replies, list, 0);
        assertEquals(CommentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The reply row opens the comment it answers, c1, not the reply itself.
        assertEquals("c1", detail.getStringExtra("intent_extra_id"));

        // Built with no intent and therefore no extras, the same activity lists likes instead of
        // replies.
        NewCommentListActivity likes = Robolectric.buildActivity(NewCommentListActivity.class).setup().get();
        PullToRefreshListView likeList = (PullToRefreshListView) likes.findViewById(R.id.lay_refresh);
        TestSupport.waitFor(() -> adapter(likeList).getCount() == 1);
        assertTrue(TestText.all(adapter(likeList).getView(0, null, likeList.getRefreshableView())).contains("我的评论"));
        // Gives the mark-read request time to reach the server before the counts are read back.
        TestSupport.settle(200);
        JsonObject counts = server.gson().toJsonTree(call("message/message-center/countUnreadByType")).getAsJsonObject().getAsJsonObject("data");
        assertEquals(0, counts.get("comment").getAsInt());
        assertEquals(0, counts.get("like").getAsInt());
    }

    @Test
    public void aFailedPullUpOfRepliesIsAskedAgainOnTheNextPull() throws Exception {
        // One comment by user 1 plus 35 replies to it. That is a full page of 30 and a second page
        // of 5.
        row("comments", "commentId", "c1", "userId", 1, "content", "我的评论", "refId", "1", "refType", 1, "createTime", 1000);
        for (int i = 0; i < 35; i++) {
            row("comments", "commentId", "r" + i, "userId", 2, "content", "回复" + i, "refId", "c1", "refType", 2,
                    "refUserId", 1, "createTime", 2000 + i);
        }
        // The boolean extra opens the list in reply mode, matching what the centre sends.
        Intent open = new Intent().putExtra("intent_extra_data", true);
        NewCommentListActivity replies = Robolectric.buildActivity(NewCommentListActivity.class, open).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) replies.findViewById(R.id.lay_refresh);
        TestSupport.waitFor(() -> adapter(list).getCount() == 30);

        // Points the API base URL at an address where the request fails, so this pull-up fails.
        // The real URL is restored before the next pull.
        System.setProperty("bitan.api.url", "http://127.0.0.1:1/");
        pullUp(list);
        TestSupport.settle(500);
        System.setProperty("bitan.api.url", server.baseUrl());
        // The failed page adds nothing.
        assertEquals(30, adapter(list).getCount());
        // The next pull-up must ask for the same second page again, which brings the count to 30 +
        // 5 = 35.
        pullUp(list);
        TestSupport.waitFor(() -> adapter(list).getCount() == 35);
    }

    @Test
    public void noRepliesShowsTheEmptyHintAndOwnOrUndoneLikesDoNotCount() throws Exception {
        row("comments", "commentId", "c1", "userId", 1, "content", "我的评论", "refId", "1", "refType", 1, "createTime", 1000);
        // A reply by user 1 to their own comment, with no refUserId.
        row("comments", "commentId", "c3", "userId", 1, "content", "自己回复", "refId", "c1", "refType", 2, "createTime", 2000);
        // User 1 liking their own comment, and another user's like with likeStatus 2. Neither one
        // may produce a row, so the likes list stays empty.
        row("likes", "userId", 1, "likeRefId", "c1", "likeStatus", 1, "createTime", 3000);
        row("likes", "userId", 2, "likeRefId", "c1", "likeStatus", 2, "createTime", 4000);
        NewCommentListActivity likes = Robolectric.buildActivity(NewCommentListActivity.class).setup().get();
        TestSupport.waitFor(() -> likes.findViewById(R.id.lay_login_view).getVisibility() == View.VISIBLE);
        assertTrue(TestText.all(likes.findViewById(R.id.lay_login_view)).contains(likes.getString(R.string.activity_new_comment_no2)));
    }

    @Test
    public void favouritesArePagedAndOpenTheArticle() throws Exception {
        // 32 favourites for user 1 with rising createTime, plus one for user 2 that must never
        // appear.
        for (int i = 0; i < 32; i++) {
            row("favors", "userId", 1, "refId", "f" + i, "title", "文章" + i, "createTime", 1000 + i);
        }
        row("favors", "userId", 2, "refId", "other", "title", "别人的", "createTime", 5000);
        MyFavorActivity screen = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.my_favor_lv);
        TestSupport.waitFor(() -> adapter(list).getCount() == 30);
        // The newest favourite, 文章31, comes first. Its time is a middle dot followed by a
        // yyyy-MM-dd date.
        assertEquals("文章31", rowText(list, 0, R.id.item_important_tvMessage));
        assertTrue(rowText(list, 0, R.id.item_important_tvTime).matches("·\\d{4}-\\d{2}-\\d{2}"));
        pullUp(list);
        // The second page adds the remaining two of user 1's rows, and user 2's row is left out,
        // giving 32.
        TestSupport.waitFor(() -> adapter(list).getCount() == 32);
        // Data position 31 is the oldest favourite, f0. tapRow adds the header offset for it.
        Intent article = tapRow(screen, list, 31);
        assertEquals(WebNativeActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("f0", article.getStringExtra("intent_extra_id"));
    }

    @Test
    public void aFavourAddedAfterAnEmptyListShowsOnPullDown() throws Exception {
        // No favourites are seeded, since setUp cleared the table, so the first load shows the
        // empty hint.
        MyFavorActivity screen = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.my_favor_lv);
        View hint = screen.findViewById(R.id.lay_login_view);
        TestSupport.waitFor(() -> hint.getVisibility() == View.VISIBLE);

        row("favors", "userId", 1, "refId", "f1", "title", "新收藏", "createTime", 1000);
        pullDown(list);
        TestSupport.waitFor(() -> adapter(list).getCount() == 1);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void coinsShowYesterdayAndTotalWithHistoryAndLinks() throws Exception {
        // A coin record dated one day back, so it counts toward yesterday's figure. The 160 total
        // also includes records already in the store.
        row("coinRecords", "id", 9, "userId", 1, "type", 3, "coin", 10, "getway", "分享", "getwayEn", "Share",
                "dateTime", System.currentTimeMillis() - DAY);
        MyTanliActivity screen = Robolectric.buildActivity(MyTanliActivity.class).setup().get();
        // Waits on the total, since it arrives only once the asynchronous load has finished.
        TestSupport.waitFor(() -> text(screen, R.id.tv_totalCoin).equals("160"));
        assertEquals("10", text(screen, R.id.tv_yesterday));

        screen.findViewById(R.id.tv_historical_records).performClick();
        Intent history = shadowOf(screen).getNextStartedActivity();
        // The history screen receives the total as an int extra, with a default of 0 if it is
        // missing.
        assertEquals(160, history.getIntExtra("intent_extra_data", 0));
        TanLiDetailsActivity details = Robolectric.buildActivity(TanLiDetailsActivity.class, history).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) details.findViewById(R.id.lay_refresh);
        // Three rows: the record added here and two that were already stored for user 1. The new
        // record is newest and sits at position 0, showing its English getwayEn text.
        TestSupport.waitFor(() -> adapter(list).getCount() == 3);
        assertEquals("Share", rowText(list, 0, R.id.tv_title));
        assertTrue(rowText(list, 0, R.id.tv_coin).contains("10"));

        screen.findViewById(R.id.tv_cheats).performClick();
        Intent cheats = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), cheats.getComponent().getClassName());
        assertEquals(Urls.getCheats(), cheats.getStringExtra("intent_extra_url"));
        screen.findViewById(R.id.tv_inviting_friends).performClick();
        assertEquals(InvitingFriendsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteShowsOwnCodeAndCountsAndSharesTheCard() throws Exception {
        InvitingFriendsActivity screen = Robolectric.buildActivity(InvitingFriendsActivity.class).setup().get();
        // The invite code, the invited count and the user count come from data already in the
        // store.
        TestSupport.waitFor(() -> text(screen, R.id.tv_code).equals("AB12"));
        assertEquals(String.format(screen.getString(R.string.activity_if_4), "1"), text(screen, R.id.tv_inviteNum));
        assertTrue(text(screen, R.id.tv_userNum).contains("100"));

        screen.findViewById(R.id.tv_immediate_invitation).performClick();
        // The share card is a PopupWindow. It is taken as the application's latest popup, because
        // it is not reachable as a view of the activity.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("AB12", ((TextView) pop.getContentView().findViewById(R.id.tv_code)).getText().toString());
        // With no WeChat package installed, a tap only shows the noWeChat toast.
        pop.getContentView().findViewById(R.id.go_share_weChat).performClick();
        assertEquals(screen.getString(R.string.noWeChat), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under that name through the shadow package manager makes the next
        // tap take the sharing path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        pop.getContentView().findViewById(R.id.go_share_weChat).performClick();
        TestSupport.settle(200);
        // The share must carry image data, and the success toast follows.
        assertTrue(ShareSDK.getLastShareParams().getImageData() != null);
        assertEquals(screen.getString(R.string.sharedSuccess), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_rules).performClick();
        assertEquals(Urls.getRules(), shadowOf(screen).getNextStartedActivity().getStringExtra("intent_extra_url"));
    }

    /** Every text shown under a view, for rows whose layout the info area owns. */
    static final class TestText {
        /**
         * Walks the view tree depth first and appends each TextView's text followed by '|'. A
         * contains check can then match text anywhere under the row without knowing its layout
         * ids. A view that is neither a TextView nor a ViewGroup adds nothing.
         */
        static String all(View view) {
            StringBuilder out = new StringBuilder();
            collect(view, out);
            return out.toString();
        }

        private static void collect(View view, StringBuilder out) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), out);
                }
            }
        }
    }
}
