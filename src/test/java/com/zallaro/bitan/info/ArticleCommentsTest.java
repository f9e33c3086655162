/*
 * Drives the article, comment list, topic and comment detail screens against a fresh stub server,
 * under a zh-rCN locale so that the Chinese seeded texts and resources match. Each test opens its
 * screen through open(), which builds the activity with an id extra and settles briefly. It then
 * waits on what the view shows and checks the server's tables for likes, favours, comments and
 * coin records. Seeded comments are added to the server before opening, so the paging tests can
 * count whole and partial pages of 30. The share tests register the WeChat package first and read
 * the last share parameters through ShareSDK.
 */
package com.zallaro.bitan.info;

import static com.zallaro.bitan.TestSupport.settle;
import static com.zallaro.bitan.TestSupport.waitFor;
import static com.zallaro.bitan.info.InfoTabTest.pullUp;
import static com.zallaro.bitan.info.InfoTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.adapter.CommentAdapter;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.CommentActivity;
import com.zallaro.bitan.ui.activity.topic.CommentDetailActivity;
import com.zallaro.bitan.ui.activity.topic.TopicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import stubserver.StubServer;

/** The article page, its comments, a topic, a comment's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ArticleCommentsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------------------------------------------------------------- J5 article page

    @Test
    public void articleShowsBodyFactsVoteFavourCommentAndShare() throws Exception {
        // User 1 is logged in and WeChat is registered before opening, so every action below can
        // reach the server and the share sheet.
        TestSupport.login(server, 1);
        installWeChat();
        final WebNativeActivity activity = open(WebNativeActivity.class, "intent_extra_id", "1001").get();
        waitFor(() -> text(activity, R.id.tv_title_detail).length() > 0);
        assertEquals("比特币站稳六千美元，市场情绪回暖", text(activity, R.id.tv_title_detail));
        assertEquals("币探", text(activity, R.id.tv_source));
        // The time field carries a leading separator and a space before the date, and it is
        // compared as is.
        assertEquals(" · 2018-07-06", text(activity, R.id.tv_time));
        assertEquals("1281" + activity.getString(R.string.read), text(activity, R.id.tv_viewCount));
        // The comment count shows a leading space. Two seeded comments on article 1001 give " 2".
        waitFor(() -> text(activity, R.id.article_comment).equals(" 2"));

        // like once: the count goes up, both buttons are spent
        final TextView like = (TextView) activity.findViewById(R.id.article_like_tvCount);
        TextView dislike = (TextView) activity.findViewById(R.id.article_unLike_tvCount);
        // The like count rises from 1 to 2. After the vote the dislike button has no click
        // listener at all.
        like.performClick();
        waitFor(like::isSelected);
        assertEquals("2", like.getText().toString());
        assertFalse(dislike.hasOnClickListeners());
        // Exactly one like from user 1 on article 1001 must exist on the server, so one tap does
        // not record twice.
        assertEquals(1, server.store().where("likes", "likeRefId", "1001").stream()
                .filter(l -> l.get("userId").getAsInt() == 1).count());

        // favourite
        final View favor = activity.findViewById(R.id.article_favor);
        activity.findViewById(R.id.lay_article_favor).performClick();
        waitFor(favor::isSelected);
        assertEquals(activity.getString(R.string.collected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().where("favors", "userId", 1).size());

        // comment popup: the count follows
        activity.findViewById(R.id.tv_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_input)).setText("说得好");
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> text(activity, R.id.article_comment).equals(" 3"));
        assertEquals(activity.getString(R.string.commentSuccess), ShadowToast.getTextOfLatestToast());

        // share the link, with the coin reward
        int coins = server.store().where("coinRecords", "userId", 1).size();
        activity.findViewById(R.id.lay_article_share).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.go_share_weChat).performClick();
        Platform.ShareParams params = ShareSDK.getLastShareParams();
        assertEquals(Platform.SHARE_WEBPAGE, params.getShareType());
        // The URL is passed as the assertion message, so a failure shows what was shared.
        assertTrue(params.getUrl(), params.getUrl().contains("1001"));
        waitFor(() -> server.store().where("coinRecords", "userId", 1).size() == coins + 1);
    }

    @Test
    public void articleFavourAndCommentsNeedLoginAndLoginReloadsState() throws Exception {
        ActivityController<WebNativeActivity> controller = open(WebNativeActivity.class, "intent_extra_id", "1001");
        final WebNativeActivity activity = controller.get();
        waitFor(() -> text(activity, R.id.tv_title_detail).length() > 0);
        activity.findViewById(R.id.lay_article_favor).performClick();
        assertLoginOpened(activity);
        activity.findViewById(R.id.lay_article_comment).performClick();
        assertLoginOpened(activity);
        // The favours table still holds only its single seeded row, so neither tap while logged
        // out wrote anything.
        assertTrue(server.store().table("favors").size() == 1);

        // user 2 logs in elsewhere: back on the page, the favourite and vote are hers
        controller.pause();
        TestSupport.login(server, 2);
        controller.resume();
        final View favor = activity.findViewById(R.id.article_favor);
        waitFor(favor::isSelected);
        assertTrue(activity.findViewById(R.id.article_like_tvCount).isSelected());
        assertEquals("1", text(activity, R.id.article_like_tvCount));
    }

    @Test
    public void articleVoteIsOncePerUserOnTheServer() throws Exception {
        TestSupport.login(server, 1);
        final WebNativeActivity first = open(WebNativeActivity.class, "intent_extra_id", "1002").get();
        waitFor(() -> text(first, R.id.tv_title_detail).length() > 0);
        first.findViewById(R.id.article_unLike_tvCount).performClick();
        waitFor(() -> first.findViewById(R.id.article_unLike_tvCount).isSelected());
        // opened again, the page shows the recorded vote and offers no second one
        final WebNativeActivity again = open(WebNativeActivity.class, "intent_extra_id", "1002").get();
        waitFor(() -> text(again, R.id.tv_title_detail).length() > 0);
        assertEquals("0", text(again, R.id.article_like_tvCount));
        assertEquals("1", text(again, R.id.article_unLike_tvCount));
        // With a vote already recorded, the like button has no listener, so no second vote is
        // offered.
        assertFalse(again.findViewById(R.id.article_like_tvCount).hasOnClickListeners());
    }

    // ---------------------------------------------------------------- J6 article comments

    @Test
    public void commentsPagedLikeSendAndTapOpensDetail() throws Exception {
        TestSupport.login(server, 1);
        // 31 comments by user 2 on article 1003, each one millisecond older than the one before,
        // so x0 is the newest and x30 the oldest. Article 1003 has no other comments, so 31 makes
        // one full page of 30 plus one.
        for (int i = 0; i < 31; i++) {
            addComment("x" + i, 1, "1003", 2, "早期评论" + i, 1500000000000L - i);
        }
        final CommentActivity activity = open(CommentActivity.class, "intent_extra_id", "1003").get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.comment_lv);
        final ListView lv = ptr.getRefreshableView();
        // The pull list wraps the adapter with header views, so the CommentAdapter underneath is
        // unwrapped to count only comments.
        final CommentAdapter adapter = (CommentAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 30);
        // Settling lays out the rows, so getChildAt below returns real row views.
        settle(300);

        // like the second row (user 2's comment)
        View row = lv.getChildAt(lv.getHeaderViewsCount() + 1);
        row.findViewById(R.id.item_comment_like_ll).performClick();
        waitFor(() -> server.store().where("likes", "likeRefId", "x1").size() == 1);
        waitFor(() -> adapter.getItem(1).liked && adapter.getItem(1).likeCount == 1);

        pullUp(ptr);
        waitFor(() -> adapter.getCount() == 31);
        // The single row of page 2 is the oldest comment.
        assertEquals("早期评论30", adapter.getItem(30).content);

        // send a comment: the list restarts with it first
        ((EditText) activity.findViewById(R.id.activity_comment_edit)).setText("第一条新评论");
        activity.findViewById(R.id.activity_comment_tvSend).performClick();
        waitFor(() -> "第一条新评论".equals(adapter.getItem(0).content));
        assertEquals(activity.getString(R.string.commentSuccess), ShadowToast.getTextOfLatestToast());

        // The click uses the header-adjusted position, so it opens whatever comment now sits at
        // adapter index 1 after the reload, not necessarily the comment the reused view showed.
        lv.performItemClick(row, lv.getHeaderViewsCount() + 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("intent_extra_data").contains(adapter.getItem(1).commentId));
    }

    @Test
    public void commentsReloadedByAReplyKeepPagingOn() throws Exception {
        // 65 comments make two full pages and a last page of 5.
        for (int i = 0; i < 65; i++) {
            addComment("x" + i, 1, "1003", 2, "早期评论" + i, 1500000000000L - i);
        }
        final CommentActivity activity = open(CommentActivity.class, "intent_extra_id", "1003").get();
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.comment_lv);
        final CommentAdapter adapter = (CommentAdapter) ((android.widget.HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 30);
        pullUp(ptr);
        waitFor(() -> adapter.getCount() == 60);
        // a reply elsewhere reloads the comments shown, then the user pulls up for the rest
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.zallaro.bitan.bean.MessageEvent(12));
        settle(700);
        // After the reload, a pull up must fetch the rows after the first 60, so the count becomes
        // 65. If paging had restarted at page 1, it would stay at 60.
        pullUp(ptr);
        waitFor(() -> adapter.getCount() == 65);
        // Index 64 is the oldest added comment, because each one is older than the one before.
        assertEquals("早期评论64", adapter.getItem(64).content);
    }

    @Test
    public void commentRowShowsRepliesAndSecondLikeTakesItBack() throws Exception {
        TestSupport.login(server, 1);
        final CommentActivity activity = open(CommentActivity.class, "intent_extra_id", "1001").get();
        final ListView lv = ((PullToRefreshListView) activity.findViewById(R.id.comment_lv)).getRefreshableView();
        waitFor(() -> lv.getAdapter().getCount() > 2);
        settle(200);
        // The second comment row is seeded comment c1. Its row text includes its reply, so replies
        // are listed inside the row.
        View c1 = lv.getChildAt(lv.getHeaderViewsCount() + 1);
        String shown = texts(c1);
        assertTrue(shown, shown.contains("站稳六千，下一步看六千五。") && shown.contains("同意，关注成交量。"));
        // user 1 already likes c1: tapping takes the like back
        c1.findViewById(R.id.item_comment_like_ll).performClick();
        // User 1's like on c1 is seeded, so tapping again removes it and no like on c1 is left on
        // the server.
        waitFor(() -> server.store().where("likes", "likeRefId", "c1").isEmpty());
    }

    // ---------------------------------------------------------------- J7 topic detail

    @Test
    public void topicShowsDescriptionHotAndLatestCommentsLikeWriteShare() throws Exception {
        TestSupport.login(server, 1);
        installWeChat();
        final TopicDetailActivity activity = open(TopicDetailActivity.class, "intent_extra_id", "3001").get();
        final ListView hot = (ListView) activity.findViewById(R.id.list_hot_comments);
        final ListView latest = (ListView) activity.findViewById(R.id.list_latest_comments);
        // Topic 3001 has two seeded comments, both in the latest list and in the hot list.
        waitFor(() -> latest.getAdapter().getCount() == 2 && hot.getAdapter().getCount() == 2);
        assertEquals("你认为比特币年底能到多少？", text(activity, R.id.tv_title));
        // The browse line is checked only for containing the view count and the comment count, not
        // for its exact wording.
        assertTrue(text(activity, R.id.tv_browse_number).contains("3201") && text(activity, R.id.tv_browse_number).contains("2"));
        assertTrue(text(activity, R.id.expandable_text).startsWith("比特币今年波动剧烈"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_hot_comments).getVisibility());

        // write a comment: the latest list takes it first
        activity.findViewById(R.id.tv_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_input)).setText("两万！");
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        // The new comment is first in the latest list, and the count goes from 2 to 3.
        waitFor(() -> latest.getAdapter().getCount() == 3
                && "两万！".equals(((com.zallaro.bitan.bean.CommentListVO) latest.getAdapter().getItem(0)).content));

        // like the newest comment
        settle(200);
        latest.getChildAt(0).findViewById(R.id.item_comment_like_ll).performClick();
        waitFor(() -> server.store().where("likes", "userId", 1).stream()
                .anyMatch(l -> l.get("likeRefId").getAsString().equals(
                        ((com.zallaro.bitan.bean.CommentListVO) latest.getAdapter().getItem(0)).commentId)));

        // share the topic
        java.lang.reflect.Field share = com.zallaro.bitan.ui.activity.BaseActivity.class.getDeclaredField("imvShare");
        share.setAccessible(true);
        ((View) share.get(activity)).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.go_share_weChat).performClick();
        assertTrue(ShareSDK.getLastShareParams().getUrl().contains("3001"));
    }

    @Test
    public void topicCommentsReloadedByAReplyKeepPagingOn() throws Exception {
        // 63 added comments plus the 2 seeded on topic 3001 give 65: two pages of 30 and a last
        // page of 5.
        for (int i = 0; i < 63; i++) {
            addComment("t" + i, 1, "3001", 2, "旧评论" + i, 1500000000000L - i);
        }
        final TopicDetailActivity activity = open(TopicDetailActivity.class, "intent_extra_id", "3001").get();
        com.handmark.pulltorefresh.library.PullToRefreshScrollView ptr =
                (com.handmark.pulltorefresh.library.PullToRefreshScrollView) activity.findViewById(R.id.lay_refresh);
        final ListView latest = (ListView) activity.findViewById(R.id.list_latest_comments);
        waitFor(() -> latest.getAdapter().getCount() == 30);
        pullUp(ptr);
        waitFor(() -> latest.getAdapter().getCount() == 60);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.zallaro.bitan.bean.MessageEvent(12));
        settle(700);
        pullUp(ptr);
        waitFor(() -> latest.getAdapter().getCount() == 65);
        // Item 64, the last one, is the oldest added comment, index 62. The two seeded comments
        // are among the earlier rows.
        assertEquals("旧评论62", ((com.zallaro.bitan.bean.CommentListVO) latest.getAdapter().getItem(64)).content);
    }

    @Test
    public void topicWithoutLikedCommentsHidesHotSection() throws Exception {
        final TopicDetailActivity activity = open(TopicDetailActivity.class, "intent_extra_id", "3002").get();
        waitFor(() -> text(activity, R.id.tv_title).length() > 0);
        // The hot section is only checked after a wait, so its visibility reflects the loaded
        // comments.
        settle(500);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_hot_comments).getVisibility());
    }

    // ---------------------------------------------------------------- J8 comment detail

    @Test
    public void commentDetailShowsRepliesLikeAndReply() throws Exception {
        TestSupport.login(server, 2);
        // opened from a push: only the id
        final CommentDetailActivity activity = open(CommentDetailActivity.class, "intent_extra_id", "c1").get();
        final ListView top = (ListView) activity.findViewById(R.id.list_comment);
        final ListView replies = ((PullToRefreshListView) activity.findViewById(R.id.lay_refresh)).getRefreshableView();
        waitFor(() -> top.getAdapter().getCount() == 1 && replies.getAdapter().getCount() > 2);
        settle(200);
        assertTrue(texts(top).contains("站稳六千，下一步看六千五。"));
        assertTrue(texts(replies).contains("同意，关注成交量。"));

        // like the comment
        top.getChildAt(0).findViewById(R.id.item_comment_like_ll).performClick();
        // User 1 already likes c1, so user 2's like brings it to two likes on the server.
        waitFor(() -> server.store().where("likes", "likeRefId", "c1").size() == 2);

        // reply to its author
        activity.findViewById(R.id.tv_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = (EditText) pop.getContentView().findViewById(R.id.et_input);
        assertEquals(String.format(activity.getString(R.string.activity_cd_hint), "Lily"), input.getHint().toString());
        input.setText("谢谢");
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> texts(replies).contains("谢谢"));
        // c1 had one seeded reply, so the new reply makes two comments that refer to c1.
        assertEquals(2, server.store().where("comments", "refId", "c1").size());
    }

    @Test
    public void emptyReplyIsRefusedAndNoRepliesShowsEmptyView() throws Exception {
        TestSupport.login(server, 1);
        final CommentDetailActivity activity = open(CommentDetailActivity.class, "intent_extra_id", "c2").get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.list_comment)).getAdapter().getCount() == 1);
        settle(300);
        View empty = activity.findViewById(R.id.lay_login_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(texts(empty).contains(activity.getString(R.string.activity_cd_empty)));
        activity.findViewById(R.id.tv_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(activity.getString(R.string.content_can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // Six is the number of seeded comments, so the empty reply was never sent.
        assertEquals(6, server.store().table("comments").size());
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> ActivityController<T> open(Class<T> type, String key, String value) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(key, value);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle(200);
        return controller;
    }

    /**
     * Throws if the view is not a TextView. An empty text gives "", which the title waits rely on.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Registers the WeChat package name with the shadow package manager, so the app sees it as
     * installed when sharing.
     */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Checks only the next started activity, without draining the queue. The login screen must
     * therefore be the first activity started after the tap.
     */
    private static void assertLoginOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity opened", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("LoginActivity"));
    }

    /**
     * Adds a row straight to the server's comments table. refType is stored as given, and
     * createTime sets the order in which the list sorts the comment.
     */
    private void addComment(String id, int refType, String refId, int userId, String content, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("commentId", id);
        c.addProperty("refType", refType);
        c.addProperty("refId", refId);
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("createTime", time);
        server.store().table("comments").add(c);
    }
}
