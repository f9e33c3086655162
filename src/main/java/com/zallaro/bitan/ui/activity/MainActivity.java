/*
 * Hosts the app's main screen: four fragment tabs in a FragmentTabHost, each tagged and labelled
 * with its localized title string, plus back-to-exit handling. initView builds the tabs and picks
 * the start tab from the launch intent. onCreate restores the saved tab tag and, when online,
 * starts the version check and polling. mIsAfterSaveInstance is set in onSaveInstanceState and
 * cleared in onResumeFragments, and it blocks tab switches while the state is saved. onResume
 * compares the login state recorded at pause (onPauseIsLogin) with the current one and publishes
 * the result in Constant.changeLogin.
 */
package com.zallaro.bitan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.dzq.app.AppManager;
import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.MyApplicaion;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.ui.fragment.PlatFormFragment;
import com.zallaro.bitan.ui.fragment.HomeFragment;
import com.zallaro.bitan.ui.fragment.InfoFragment;
import com.zallaro.bitan.ui.fragment.MineFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.utils.UpdateMeagerUtil;
import com.zallaro.bitan.widget.LayoutTabItem;

public class MainActivity extends BaseActivity {

    /**
     * Tab fragment classes. Index i here pairs with mTextviewArray[i] and mImageViewArray[i], so
     * the three arrays must keep the same length and order.
     */
    private final Class[] fragments = {HomeFragment.class, InfoFragment.class, PlatFormFragment.class, MineFragment.class};


    /**
     * Title string ids. The resolved string is both the tab label and the tab tag, so onTabChanged
     * compares tags against getString of these ids.
     */
    private int[] mTextviewArray = {R.string.tab_home_page, R.string.tab_info, R.string.tab_platform, R.string.tab_mine};
    private FragmentTabHost mTabHost;


    /**
     * True for 3 seconds after a first Back release; a second release inside that window exits the
     * app.
     */
    private boolean mExitFlag;


    /**
     * 记录当前所在的TAB
     */
    private int currentTab;
    /**
     * While true, setCurrentTab does nothing, because switching tabs after onSaveInstanceState
     * would commit a fragment transaction on saved state, which FragmentManager rejects.
     */
    private boolean mIsAfterSaveInstance = false;

    private int type;

    {
        // The instance initializer runs before the constructor body, and the later declaration of
        // mImageViewArray has no initializer, so this assignment is kept.
        mImageViewArray = new int[]{R.drawable.icon_sy_selector, R.drawable.icon_info_selector, R.drawable.icon_find_selector, R.drawable.icon_wode_selector};
    }

    private int[] mImageViewArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Restores the tab tag saved in onSaveInstanceState; this needs mTabHost already set by
        // initView, or the call would throw a NullPointerException.
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }

        // The update check and polling start only when the network is connected.
        if (CommonUtils.isNetworkConnected(this)) {
            LogUtil.LogE(MainActivity.class, "MyApplicaion.instance.getPackageName() =" + MyApplicaion.instance.getPackageName());
            UpdateMeagerUtil updateMeagerUtil = new UpdateMeagerUtil(this);
            updateMeagerUtil.checkNewVersion(false);
            ApiClient.pollInterval();

        }
        initData();
        LogUtil.LogE(MainActivity.class, Urls.dynamicBaseUrl());
    }


    private void initData() {
        addStoragePermissinss();
    }

    private void addStoragePermissinss() {
        com.tbruyelle.rxpermissions.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions.RxPermissions(this);
        rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                });

    }

    @Override
    public void initView() {
        // 实例化
        mTabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
        // Tab fragments are placed into R.id.realtabcontent through the support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // 添加Tab
        int count = fragments.length;
        // Adds one tab per fragment class, tagged with its title string, so with four classes the
        // tags are the four tab titles in order.
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mTextviewArray[i])).setIndicator(getTabItemView(i));
            mTabHost.addTab(tab, fragments[i], null);

        }

        // 点击TabItem回调，记录当前所在的TAB
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Maps the tag back to its index and logs an analytics event for every tab except
                // the home tab; an unknown tag leaves currentTab unchanged.
                if (tabId != null) {

                    // 首页
                    if (tabId.equals(getString(mTextviewArray[0]))) {
                        currentTab = 0;
                        // 资讯页面
                    } else if (tabId.equals(getString(mTextviewArray[1]))) {
                        UmengAnalyticsHelper.umengEvent("news_page");

                        currentTab = 1;
                        // 交易平台
                    } else if (tabId.equals(getString(mTextviewArray[2]))) {
                        UmengAnalyticsHelper.umengEvent("exchange_page");

                        currentTab = 2;
                        // 我的
                    } else if (tabId.equals(getString(mTextviewArray[3]))) {
                        UmengAnalyticsHelper.umengEvent("mine_page");

                        currentTab = 3;
                    }
                }
            }
        });
        currentTab = 0;
        // A caller can choose the start tab with the int extra intent_extra_data; without extras
        // the home tab (0) opens, and passing 2 selects the third tab.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            currentTab = intent.getExtras().getInt("intent_extra_data", 0);
        }
        setCurrentTab(currentTab);
    }


    // 设置Fragment的显示  0 首页， 1 资讯， 2 交易平台, 3 我的
    public void setCurrentTab(int index) {
        // Ignored before initView has built the tab host, and between onSaveInstanceState and the
        // next onResumeFragments.
        if (mTabHost != null && !mIsAfterSaveInstance) {
            mTabHost.setCurrentTab(index);
        }
    }

    // 底部导航tab
    private View getTabItemView(int index) {
        // Builds the indicator from the icon selector and the title at the same index.
        LayoutTabItem tabItem = new LayoutTabItem(this);
        tabItem.setTab(mImageViewArray[index], getString(mTextviewArray[index]));
        return tabItem;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        mIsAfterSaveInstance = false;
        LogUtil.LogE(MainActivity.class, "onResumeFragments()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is set first, then the current tag is stored under "tab", which onCreate reads
        // back when the activity is recreated.
        mIsAfterSaveInstance = true;
        outState.putString("tab", mTabHost.getCurrentTabTag());
        LogUtil.LogE(MainActivity.class, "onSaveInstanceState()");

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back is handled here; other keys and the Back press-down go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mExitFlag) {
                AppManager.getInstance().exitApp(this);
            } else {
                showToast("再次点击退出");
                // Arms the exit window, and the delayed task disarms it after 3 * 1000 = 3000 ms.
                // A second Back at 2 s exits, but one at 4 s shows the toast again.
                mExitFlag = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExitFlag = false;
                    }
                }, 3 * 1000);
            }

        } else {
            return super.dispatchKeyEvent(event);
        }
        // Consumes the Back release so the default back handling does not finish the activity.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.LogE(MainActivity.class, "onPause()-->  当前登录状态 =" + onPauseIsLogin);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the currency relation list is queried. On later resumes the login
        // state is compared instead, so pages reading Constant.changeLogin refresh only after a
        // login or logout happened while paused.
        if (isFirstOnResume) {

            isFirstOnResume = false;
            CommonUtil2.queryCurrencyRelationList();
        } else {
            boolean resumeIsLogin = isLogin();
            LogUtil.LogE(MainActivity.class, "onResume()-->  重新获取焦点登录状态 =" + resumeIsLogin);
            if (onPauseIsLogin == resumeIsLogin) {
                LogUtil.LogE(MainActivity.class, "onResume()-->  状态相同 不用刷新");
                Constant.changeLogin = false;
            } else {
                LogUtil.LogE(MainActivity.class, "onResume()-->  状态 不 相同 刷新相关页面数据");
                Constant.changeLogin = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登陆状态改变刷新首页数据
     */
    private void refreshDataWithLoginStatusChanged() {
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(mTextviewArray[0]));
        if (homeFragment != null) {
            homeFragment.refreshDataWithLoginStatusChanged();
        }
    }

}
