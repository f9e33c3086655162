/*
 * Drives the info tab of MainActivity under Robolectric against a test server whose store each
 * test seeds or edits. It covers the tab strip and the four-page pager, plus the flash news list
 * with its paging, refresh, offline and share flows. It also covers the headlines page and the
 * guides and topics pages. openInfoTab builds the activity and switches to tab 1, and waitFor and
 * settle from TestSupport let replies and posted work finish before asserting. A failed network is
 * made by pointing the system property bitan.api.url at an unreachable port, and server.baseUrl()
 * restores it.
 */
package com.zallaro.bitan.info;

import static com.zallaro.bitan.TestSupport.settle;
import static com.zallaro.bitan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.TestSupport;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.ui.activity.topic.TopicDetailActivity;
import com.zallaro.bitan.ui.fragment.InfoFragment;
import com.zallaro.bitan.widget.TitledListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import stubserver.StubServer;

/** The info tab: tab strip and pager, flash news, headlines, guides, topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class InfoTabTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets its own server and store, so edits made by one test do not reach the
        // next.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---------------------------------------------------------------- J1 tab strip and pager

    @Test
    public void infoTabShowsFourListsWithTitles() throws Exception {
        MainActivity activity = openInfoTab();
        View root = infoFragment(activity).getView();
        // texts joins every visible text under the tab strip, so this checks the labels as shown,
        // in the zh-rCN locale from the class config.
        String tabs = texts(root.findViewById(R.id.lay_tab));
        assertTrue(tabs, tabs.contains("快讯") && tabs.contains("要闻") && tabs.contains("攻略") && tabs.contains("话题"));
        ViewPager vp = (ViewPager) root.findViewById(R.id.fragment_info_vp);
        assertEquals(4, vp.getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "en")
    public void tabTitlesInEnglish() throws Exception {
        // The method-level qualifier overrides the class's zh-rCN, so the labels come from the
        // English resources.
        MainActivity activity = openInfoTab();
        String tabs = texts(infoFragment(activity).getView().findViewById(R.id.lay_tab));
        assertTrue(tabs, tabs.contains("Flash") && tabs.contains("Topics"));
    }

    // ---------------------------------------------------------------- J2 flash news

    @Test
    public void flashNewsUnderDateTitleRefreshAndLoadMore() throws Exception {
        for (int i = 0; i < 25; i++) {
            // 25 items one minute apart, with issue dates counting down from 1500000000000.
            addFlash("9" + i, "旧快讯" + i, 1500000000000L - i * 60000L);
        }
        MainActivity activity = openInfoTab();
        final TitledListView lv = (TitledListView) activity.findViewById(R.id.fragment_fastInfo_lv);
        // A first page of 30 rows; with the eight seeded items the store holds 33, as the
        // load-more wait below shows.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 30);
        settle(200);
        // The floating title shows the day of the top row.
        assertEquals("2018-07-06 星期五", lv.getTitle());
        assertTrue(texts(lv).contains("央行：继续防范虚拟货币相关金融风险。"));

        // load more: the other three items, then the end footer
        final MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.RefreshLayout);
        // The first load-more brings the last 3 rows (30 + 3 = 33); the second finds nothing and
        // adds the end footer.
        refresh.autoRefreshLoadMore();
        waitFor(() -> lv.getAdapter().getCount() == 33);
        refresh.autoRefreshLoadMore();
        // No row count changes on an empty page, so a fixed settle stands in for waitFor here.
        settle(700);
        assertEquals(1, lv.getFooterViewsCount());
        assertFalse(refresh.isLoadingMore());

        // refresh: a new item comes first, the footer goes
        addFlash("8000", "最新快讯", System.currentTimeMillis());
        // A refresh reloads the first page: the new item comes first and 30 rows show, the rest
        // being left to load-more again.
        refresh.autoRefresh();
        // Row 0 is read as InfoFast.Detail, whose content field holds the shown text.
        waitFor(() -> "最新快讯".equals(((com.zallaro.bitan.bean.InfoFast.Detail) lv.getItemAtPosition(0)).content));
        assertEquals(0, lv.getFooterViewsCount());
        assertEquals(30, lv.getAdapter().getCount());
    }

    @Test
    public void flashLoadMoreAfterNetworkErrorAndEmptyRefresh() throws Exception {
        for (int i = 0; i < 25; i++) {
            addFlash("9" + i, "旧快讯" + i, 1500000000000L - i * 60000L);
        }
        MainActivity activity = openInfoTab();
        final TitledListView lv = (TitledListView) activity.findViewById(R.id.fragment_fastInfo_lv);
        final MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.RefreshLayout);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 30);

        // load-more fails offline: the next pull-up asks for the same page again
        System.setProperty("bitan.api.url", "http://127.0.0.1:1/");
        refresh.autoRefreshLoadMore();
        waitFor(() -> !refresh.isLoadingMore());
        System.setProperty("bitan.api.url", server.baseUrl());
        refresh.autoRefreshLoadMore();
        // Reaching 33 after the second pull-up shows the failed page was not counted as loaded.
        waitFor(() -> lv.getAdapter().getCount() == 33);

        // a refresh that finds nothing clears the rows and stops the spinner
        server.store().table("flashNews").clear();
        refresh.autoRefresh();
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertFalse(refresh.isRefreshing());
        // The status view sits in the list's grandparent, next to the list.
        View status = ((ViewGroup) lv.getParent().getParent()).findViewById(R.id.lay_login_view);
        assertTrue(texts(status), texts(status).contains(activity.getString(R.string.noDatas)));
    }

    @Test
    public void lastFlashRowAtTopWithEndFooterKeepsItsTitle() throws Exception {
        // Only two items, on two days: 1530835200000 and one day (86400000 ms) earlier.
        server.store().table("flashNews").clear();
        addFlash("1", "第一天", 1530835200000L);
        addFlash("2", "第二天", 1530835200000L - 86400000L);
        MainActivity activity = openInfoTab();
        final TitledListView lv = (TitledListView) activity.findViewById(R.id.fragment_fastInfo_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        ((MaterialRefreshLayout) activity.findViewById(R.id.RefreshLayout)).autoRefreshLoadMore();
        settle(700);
        // The empty load-more added the end footer.
        assertEquals(1, lv.getFooterViewsCount());
        // the last row at the top, the end footer under it (a long screen of rows scrolled down)
        Field listener = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) listener.get(lv)).onScroll(lv, 1, 2, 3);
        assertEquals("2018-07-05 星期四", lv.getTitle());
    }

    @Test
    public void flashItemSharedAsImageCardEarnsCoins() throws Exception {
        // Logged in as user 1, so the share can be credited with coins.
        TestSupport.login(server, 1);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package by that name with the shadow package manager; without it the share
        // ends in the noWeChat toast, as the next test checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The coin record count before the share; the share must add exactly one.
        int records = server.store().where("coinRecords", "userId", 1).size();

        MainActivity activity = openInfoTab();
        final TitledListView lv = (TitledListView) activity.findViewById(R.id.fragment_fastInfo_lv);
        // Eight rows: the store's seeded flash items alone.
        waitFor(() -> lv.getChildCount() > 0 && lv.getAdapter().getCount() == 8);
        lv.getChildAt(0).findViewById(R.id.tv_fastinfo_share_ll).performClick();
        // The popup opened by the share button is found as the application's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View card = pop.getContentView();
        assertEquals("央行：继续防范虚拟货币相关金融风险。",
                ((TextView) card.findViewById(R.id.share_article_tvMesaage)).getText().toString());
        card.findViewById(R.id.go_share_weChat).performClick();
        // The parameters of the last share must be an image share carrying image data.
        Platform.ShareParams params = ShareSDK.getLastShareParams();
        assertEquals(Platform.SHARE_IMAGE, params.getShareType());
        assertNotNull(params.getImageData());
        // The coin record is written by a request, so the test waits for it in the store.
        waitFor(() -> server.store().where("coinRecords", "userId", 1).size() == records + 1);
        assertEquals(activity.getString(R.string.sharedSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashShareWithoutWeChatSaysSo() throws Exception {
        MainActivity activity = openInfoTab();
        final TitledListView lv = (TitledListView) activity.findViewById(R.id.fragment_fastInfo_lv);
        waitFor(() -> lv.getChildCount() > 0);
        lv.getChildAt(0).findViewById(R.id.tv_fastinfo_share_ll).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // No package is installed in this test, so this share button gives the noWeChat toast.
        pop.getContentView().findViewById(R.id.go_share_moment).performClick();
        assertEquals(activity.getString(R.string.noWeChat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashOfflineViewRetriesAndEmptyView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after a null one simulates being
        // offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = openInfoTab();
        View fast = ((ViewGroup) activity.findViewById(R.id.fragment_fastInfo_lv).getParent().getParent());
        View status = fast.findViewById(R.id.lay_login_view);
        // Offline, the status view shows in place of rows.
        assertEquals(View.VISIBLE, status.getVisibility());

        // The table is emptied and the network restored before the retry, so the retry gets an
        // empty reply and the status view stays, now with the no-data text.
        server.store().table("flashNews").clear();
        shadowOf(cm).setActiveNetworkInfo(online);
        ((com.zallaro.bitan.widget.NotLoginForOptional) status).getTvLogin().performClick();
        settle(1500);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(texts(status), texts(status).contains(activity.getString(R.string.noDatas)));
    }

    // ---------------------------------------------------------------- J3 headlines

    @Test
    public void headlinesBannerOverListAndTapOpensArticle() throws Exception {
        MainActivity activity = openInfoTab();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.fragment_info_vp);
        // Page 1 is the headlines page; showing it starts its banner and list requests.
        vp.setCurrentItem(1);
        final ListView banner = (ListView) activity.findViewById(R.id.list_banner);
        final ListView list = (ListView) activity.findViewById(R.id.list_info);
        // One banner row and five list rows from the store.
        waitFor(() -> banner.getAdapter().getCount() == 1 && list.getAdapter().getCount() == 5);
        settle(200);
        assertTrue(texts(banner).contains("比特币站稳六千美元，市场情绪回暖"));
        assertTrue(texts(list).contains("监管机构发布数字资产风险提示"));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("intent_extra_id"));
    }

    @Test
    public void headlinesReplyAfterLeavingTheScreenIsNoFailure() throws Exception {
        // Built through a controller so the test can take the activity through pause, stop and
        // destroy.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().setCurrentTab(1);
        settle(300);
        // the headlines page asks for its banner and list, and the user leaves before they come
        ((ViewPager) controller.get().findViewById(R.id.fragment_info_vp)).setCurrentItem(1);
        // Destroyed while the headlines requests are still open; settle lets their replies arrive
        // afterwards.
        controller.pause().stop().destroy();
        settle(1500);
        // The server keeps the error logs the app posts; none may concern a knowledge/info
        // request, so a reply reaching a destroyed screen must not be reported as a failure.
        List<stubserver.CoreRoutes.ErrorLog> logs = server.routes(stubserver.CoreRoutes.class).errorLogs();
        assertTrue(logs.toString(), logs.stream().noneMatch(l -> l.apiUrl.startsWith("knowledge/info")));
    }

    // ---------------------------------------------------------------- J4 guides and topics

    @Test
    public void guidesListTapOpensArticle() throws Exception {
        MainActivity activity = openInfoTab();
        ((ViewPager) activity.findViewById(R.id.fragment_info_vp)).setCurrentItem(2);
        PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.fragment_raider_lv);
        final ListView lv = ptr.getRefreshableView();
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
        settle(200);
        assertTrue(texts(lv).contains("新手入门：如何安全保存私钥"));
        // performItemClick with a null view still runs the list's item click listener for position
        // 1.
        lv.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2001", intent.getStringExtra("intent_extra_id"));
        // The title extra must be the guide-detail string.
        assertEquals(activity.getString(R.string.raiderDetail), intent.getStringExtra("intent_extra_title"));
    }

    @Test
    public void guidesAndTopicsAfterNetworkError() throws Exception {
        // Ten extra topics, so the topics list has a second page to ask for.
        addOldTopics();
        MainActivity activity = openInfoTab();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.fragment_info_vp);
        vp.setCurrentItem(2);
        final PullToRefreshListView guides = (PullToRefreshListView) activity.findViewById(R.id.fragment_raider_lv);
        // countRows leaves out header and footer views, so only items are counted.
        waitFor(() -> countRows(guides.getRefreshableView()) >= 3);
        vp.setCurrentItem(3);
        final PullToRefreshListView topics = topicsList(activity);
        // The first topics page holds 10 rows.
        waitFor(() -> countRows(topics.getRefreshableView()) == 10);

        System.setProperty("bitan.api.url", "http://127.0.0.1:1/");
        // a failed pull-down of the guides closes its spinner
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(guides, PullToRefreshBase.Mode.PULL_FROM_START);
        guides.setRefreshing(false);
        // a failed pull-up of the topics leaves its page to the next pull-up
        pullUp(topics);
        // Both requests fail against the unreachable URL, and both spinners must stop.
        waitFor(() -> !guides.isRefreshing() && !topics.isRefreshing());
        System.setProperty("bitan.api.url", server.baseUrl());
        // With the URL restored, the next pull-up loads the same second page: 10 + 2 = 12 rows.
        pullUp(topics);
        waitFor(() -> countRows(topics.getRefreshableView()) == 12);
    }

    @Test
    public void topicsPagedTapOpensTopic() throws Exception {
        addOldTopics();
        MainActivity activity = openInfoTab();
        ((ViewPager) activity.findViewById(R.id.fragment_info_vp)).setCurrentItem(3);
        final PullToRefreshListView ptr = topicsList(activity);
        final ListView lv = ptr.getRefreshableView();
        waitFor(() -> countRows(lv) == 10);
        // BOTH while more pages may follow; once the last page has loaded, only PULL_FROM_START is
        // left and the end pull is off.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        pullUp(ptr);
        waitFor(() -> countRows(lv) == 12);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        settle(200);
        lv.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3001", intent.getStringExtra("intent_extra_id"));
    }

    // ---------------------------------------------------------------- helpers

    /** Ten older topics behind the seeded ones, so the topics list has a second page. */
    private void addOldTopics() {
        for (int i = 0; i < 10; i++) {
            JsonObject topic = new JsonObject();
            // Ids 3100 to 3109 as type 4 articles, with issue dates 1 ms apart counting down from
            // 1500000000000, so their order is fixed.
            topic.addProperty("id", String.valueOf(3100 + i));
            topic.addProperty("type", 4);
            topic.addProperty("title", "旧话题" + i);
            topic.addProperty("issueDate", 1500000000000L - i);
            server.store().table("articles").add(topic);
        }
    }

    /**
     * Returns the pull-to-refresh list in the DiscussFragment's view, found among InfoFragment's
     * child fragments; with no such fragment page stays null and findViewById throws a
     * NullPointerException.
     */
    private static PullToRefreshListView topicsList(MainActivity activity) {
        View page = null;
        for (Fragment f : infoFragment(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof com.zallaro.bitan.ui.fragment.infofragment.DiscussFragment) {
                page = f.getView();
            }
        }
        return (PullToRefreshListView) page.findViewById(R.id.lay_refresh);
    }

    /**
     * Also used by ExpandableTextTest; tab 1 is the info tab, and settle(300) lets the fragment
     * build its views and start its requests.
     */
    static MainActivity openInfoTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.setCurrentTab(1);
        settle(300);
        return activity;
    }

    static InfoFragment infoFragment(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoFragment) {
                return (InfoFragment) f;
            }
        }
        // Fails the test here rather than returning null to the caller.
        throw new AssertionError("no InfoFragment");
    }

    private void addFlash(String id, String content, long issueDate) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("content", content);
        // The same text in both content fields, so the item reads the same in either locale.
        item.addProperty("contentEn", content);
        item.addProperty("issueDate", issueDate);
        server.store().table("flashNews").add(item);
    }

    private static int countRows(ListView lv) {
        // The adapter count includes header and footer views: 12 items with one header and one
        // footer give a count of 14, returned as 12.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Releases a pull from the list's end, as the finger would. */
    static void pullUp(PullToRefreshBase<?> ptr) throws Exception {
        // The private mCurrentMode set to PULL_FROM_END decides the refresh direction;
        // setRefreshing(false) then starts an end refresh without the scroll animation, as if the
        // finger let go.
        Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        mode.setAccessible(true);
        mode.set(ptr, PullToRefreshBase.Mode.PULL_FROM_END);
        ptr.setRefreshing(false);
    }

    /** All texts shown under the view, one per line. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collectTexts(v, sb);
        return sb.toString();
    }

    private static void collectTexts(View v, StringBuilder sb) {
        // Hidden and gone views and everything under them are skipped, so only shown texts count.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // A TextView's own text comes before its children's, each followed by a newline.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
