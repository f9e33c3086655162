/*
 * Builds the home screen: a tab strip over a ViewPager of market pages, plus a side drawer listing
 * user groups, whose views belong to the host activity. onCreateView inflates and initialises the
 * root only once and then reuses it. onViewCreated starts the exchange and group requests and
 * wires up the menu and the drawer button. Choosing an exchange arrives as a MessageEvent, which
 * rebuilds the pager pages and refetches the currency tabs through selectCurrencyShow. The showPop
 * flag keeps onResume from opening the guide dialogs again once one has been opened.
 */
package com.zallaro.bitan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.google.gson.Gson;
import com.zallaro.base.widget.BaseToolbar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.adapter.DrawerLayoutAdapter;
import com.zallaro.bitan.bean.CurrencySimpleVO;
import com.zallaro.bitan.bean.ExchangeOnLineVO;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.home.CurrencySearchActivity;
import com.zallaro.bitan.ui.activity.home.groups.GroupsActivity;
import com.zallaro.bitan.ui.fragment.home.MarketValueFragment;
import com.zallaro.bitan.ui.fragment.home.OptionalFragment;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.CustomTabLayout;
import com.zallaro.bitan.widget.PlatFormPopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends Fragment {

    @Bind(R.id.lay_tab)
    CustomTabLayout layTab;
    @Bind(R.id.vp_view)
    ViewPager vpView;
    @Bind(R.id.toolbar)
    BaseToolbar toolbar;
    @Bind(R.id.ic_arrow)
    ImageView icArrow;

    /**
     * Assigned by casting getActivity() on the first view creation, so the host must be a
     * MainActivity.
     */
    private MainActivity mActivity;

    private CustomFragmentPagerAdapter adapter;
    /**
     * Currency tabs from the last successful select-currency-show response; onResume keeps
     * fetching while it is null.
     */
    private List<CurrencySimpleVO> list;
    /**
     * Cached root view, kept across view destruction so that initView runs only once.
     */
    private View parentView;
    private ListView groupListView;
    private Button groupButton;
    private DrawerLayout drawerLayout;
    private DrawerLayoutAdapter drawerLayoutAdapter;
    /**
     * Null until listObserver succeeds; until then toolbar taps are ignored.
     */
    private List<ExchangeOnLineVO> exchangeOnLineVOList;
    private PlatFormPopWindow platFormPopWindow;
    /**
     * True once a guide dialog has been opened; the income dialog's buttons set it back to false.
     */
    private boolean showPop;
    /**
     * Guards against registering twice, because onStart runs on every return to the foreground.
     */
    private boolean isEventBusRegister=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the view is recreated (for example when returning from the back stack), the same
        // root is reused, so adapters and drawer entries built in initView are kept.
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();

            parentView = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
        }
        // A cached root may still be attached to its old container, and returning it while it has
        // a parent would throw.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        // Binding again is required because onDestroyView sets the bound fields to null even
        // though parentView is kept.
        ButterKnife.bind(this, parentView);

        toolbar.setOnClickListener(v -> {
            if (exchangeOnLineVOList != null) {
                platFormPopWindow.showAsLineVODropDown(exchangeOnLineVOList,toolbar);
            }
        });

        return parentView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.showRightRes(R.id.search, R.id.group);
        // These run on every view creation, so the requests are sent again and the listeners are
        // replaced each time.
        initData();
        initListener();
    }



    /**
     * A null result is ignored; a result that is not successful is passed to the activity's login
     * handling.
     */
    Observer<ResultBean<List<ExchangeOnLineVO>>> listObserver = new HttpUtils.RxObserver<ResultBean<List<ExchangeOnLineVO>>>("message/message-center/countUnread") {
        @Override
        public void onSuccess(ResultBean<List<ExchangeOnLineVO>> resultBean) {
            if (resultBean != null) {
                if (resultBean.success) {
                    exchangeOnLineVOList = resultBean.data;
                } else {
                    mActivity.openLoginActicity(resultBean);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    private void initData() {
        ApiClient.listOnlineExchange(0, 8, listObserver);
        // The adapter always holds the default "whole" entry added in initView, so a size of at
        // most one means no user groups are loaded yet.
        if (drawerLayoutAdapter.getList().size() <= 1) {
            //更新分组
            getUserGroupList();
        }
    }

    /**
     * Appends to whatever entries are already present, which is why reload paths clear the adapter
     * before calling getUserGroupList.
     */
    Observer<ResultBean<List<UserGroup>>> groupObserver = new HttpUtils.RxObserver<ResultBean<List<UserGroup>>>("market/market-rest/user-group-list") {
        @Override
        public void onSuccess(ResultBean<List<UserGroup>> resultBean) {
            if (resultBean != null && resultBean.success) {
                drawerLayoutAdapter.addAll(resultBean.data);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    private void getUserGroupList() {
        // Users who are not logged in see only the default entry.
        if (mActivity.isLogin()) {
            ApiClient.getUserGroupList(groupObserver);
        }
    }

    private void initListener() {
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.search:
                    UmengAnalyticsHelper.umengEvent("home_search");
                    CommonUtils.startActivity(mActivity, CurrencySearchActivity.class, null);
                    break;
                case R.id.group:
                    drawerLayout.openDrawer(Gravity.START);
                    break;
            }
            return false;
        });

        // Copies the adapter's entries into a new ArrayList, so the activity receives a separate
        // list object.
        groupButton.setOnClickListener(v -> {
            if (mActivity.isLogin()) {
                ArrayList<UserGroup> groups = new ArrayList<>();
                groups.addAll(drawerLayoutAdapter.getList());
                GroupsActivity.Companion.intentActivity(getContext(), groups);
                drawerLayout.closeDrawer(Gravity.START);
            } else { // 用户未登录
                CommonUtil2.goToLogin(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer belongs to the activity; it can be dragged only while this fragment is
        // resumed, and onPause locks it closed again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        UmengAnalyticsHelper.umengEvent("home_page");//友盟统计
        // "network" is the same value the event handler treats as the market-value view; the fetch
        // is retried on each resume until a response with data arrives.
        if (list == null && CommonUtils.isNetworkConnected(getContext())) {
            selectCurrencyShow("network");
        }

        if (Constant.changeLogin) {
            drawerLayoutAdapter.clearAll();
            getUserGroupList();

        }

        // 显示隐藏弹窗
        if (!showPop) {
            // The flag is true once the income statistics guide has been completed: the
            // market-column guide is then shown for the current page; otherwise the income dialog
            // comes first.
            if (SharedPreferencesUtil.getInstance().getBoolean("key_income_statistics_guide", false)) {
                if (vpView != null)
                    showGuidePop(vpView.getCurrentItem());
            } else {
                showIncomeStatisticsGuideDialog();
            }

        }
    }



    @Override
    public void onPause() {
        super.onPause();
        //不能拖出
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void refreshDataWithLoginStatusChanged() {

    }



    private void initView() {
        // Binding here makes layTab and vpView non-null for the rest of initView, before
        // onCreateView binds again.
        ButterKnife.bind(this, parentView);
        // These views are looked up in the activity's layout, not in the fragment's, so the
        // activity layout must contain them.
        groupListView = (ListView) getActivity().findViewById(R.id.list_group);
        groupButton = (Button) getActivity().findViewById(R.id.bt_group);
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

        // Sizes are given in dp and converted to pixels for the current screen density.
        int itemPadding = CommonUtils.dpToPx(mActivity, 15.0F);
        int rightMargin = CommonUtils.dpToPx(mActivity, 16.0F);
        layTab.setmTextColorUnSelectId(R.color.color_AAAAAA);
        layTab.setmTextColorSelectId(R.color.color_151419);
        layTab.setItemInnerPaddingLeft(itemPadding);
        layTab.setItemInnerPaddingRight(itemPadding);
        layTab.setInnerLeftMargin(0);
        layTab.setInnerRightMargin(rightMargin);
        layTab.setViewHeight(CommonUtils.dpToPx(mActivity, 36.0F));
        layTab.setBottomLineHeight(CommonUtils.dpToPx(mActivity, 2.0F));
        layTab.setBottomLineWidth(CommonUtils.dpToPx(mActivity, 40.0F));
        layTab.setBottomLineHeightBgResId(R.color.color_151419);

        platFormPopWindow = new PlatFormPopWindow(getContext());

        // This local list shadows the field of the same name; the drawer starts with a single
        // checked "whole" entry, whose name is also stored in Constant.GROUP_NAME.
        ArrayList<UserGroup> list = new ArrayList<>();
        drawerLayoutAdapter = new DrawerLayoutAdapter(getContext(), list, 0);
        UserGroup userGroup = new UserGroup();
        userGroup.groupName = getString(R.string.fragment_whole);
        userGroup.isCheck = true;
        Constant.GROUP_NAME = userGroup.groupName;
        drawerLayoutAdapter.addItem(0, userGroup);
        groupListView.setAdapter(drawerLayoutAdapter);

        // Page 0 is the watch-list and page 1 is market value; selectCurrencyShow later appends
        // currency pages after these.
        adapter = new CustomFragmentPagerAdapter(getChildFragmentManager());//第一个页面 默认自选
        adapter.addFrag(new OptionalFragment(), getString(R.string.tab_optional));
        adapter.addFrag(MarketValueFragment.newInstance(null, 1), getString(R.string.tab_market_value));

        vpView.setAdapter(adapter);//viewpage加载数据
        // The offscreen limit equals the page count, so every page stays alive; it is set again
        // whenever pages are added.
        vpView.setOffscreenPageLimit(adapter.getCount());
        layTab.setupWithViewPager(vpView);

        layTab.setOnTabLayoutItemSelectListener(index -> {
            showGuidePop(index);
        });

        // 如果未登录，默认进入市值tab
        String loginJson = SharedPreferencesUtil.getInstance().getString("key_login_user_info", "");
        Login userInfo = null;
        try {
            userInfo = !TextUtils.isEmpty(loginJson) ? new Gson().fromJson(loginJson, Login.class) : null;
        } catch (Exception e) {

        }
        if (userInfo == null) {
            vpView.setCurrentItem(1);
        }

    }

    /**
     * 判断是否需要显示指示弹窗
     */
    private void showGuidePop(int index) {
        // The guide opens only when that flag is set and page 1 is current, and it sets showPop so
        // later resumes do not open it again; the four target ids go with the four layouts in
        // order.
        boolean isAutoIncomeStatisticsGuide = SharedPreferencesUtil.getInstance().getBoolean("key_income_statistics_guide", false);
        if (isAutoIncomeStatisticsGuide && index == 1) {
            showPop = true;
            List<String> targetIds = Arrays.asList(
                    "marketName",
                    "marketVolume",
                    "marketNewPrice",
                    "market24H"
            );
            CommonUtil2.setMoreGuideDialog(getActivity(), targetIds, 0, R.layout.guide_layout1, R.layout.guide_layout2, R.layout.guide_layout3, R.layout.guide_layout4);
        }
    }

    /**
     * 首页跳转指示弹窗
     */
    private void showIncomeStatisticsGuideDialog() {
        // Both buttons reset showPop. The first button switches the activity to tab 3; the second
        // continues to the market-column guide for the current page.
        showPop = true;
        CommonUtil2.showIncomeStatisticsGuideDialog(getContext(), v -> {
            UmengAnalyticsHelper.umengEvent("home_windows_button_01");
            showPop = false;
            if (mActivity != null)
                mActivity.setCurrentTab(3);
        }, v -> {
            UmengAnalyticsHelper.umengEvent("home_windows_button_00");
            showPop = false;
            if (vpView != null)
                showGuidePop(vpView.getCurrentItem());
        });
    }

    private void selectCurrencyShow(String message) {
        // On success, one MarketValueFragment in mode 2 is appended per currency, titled by its
        // short name, after any existing pages.
        ApiClient.selectCurrencyShow(null, message, new HttpUtils.RxObserver<ResultBean<List<CurrencySimpleVO>>>("market/market-rest/select-currency-show") {
            @Override
            public void onSuccess(ResultBean<List<CurrencySimpleVO>> result) {
                if (result != null) {
                    // A null layTab means the view has been unbound, so the response is dropped.
                    if (layTab == null) return;
                    if (result.success) {
                        if (result.data != null) {
                            list = result.data;
                            for (CurrencySimpleVO vo : list) {
                                adapter.addFrag(MarketValueFragment.newInstance(vo.currencySimpleName, 2), vo.currencySimpleName);
                            }
                            adapter.notifyDataSetChanged();
                            vpView.setOffscreenPageLimit(adapter.getCount());
                            // The tab strip is set up again because the page set changed, and the
                            // guide listener is attached again as in initView.
                            layTab.setupWithViewPager(vpView);
                            layTab.setOnTabLayoutItemSelectListener(index -> {
                                showGuidePop(index);
                            });
                            vpView.setCurrentItem(1, false);
                        }
                    } else {
                        mActivity.openLoginActicity(result);
                    }
                }
            }
        });
    }

    //接收消息
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            // Type 14 means an exchange was chosen; the message holds either "network" or the
            // exchange to show.
            if (messageEvent.businessType == 14 && !TextUtils.isEmpty(messageEvent.message)) {//选择了交易所
                platFormPopWindow.dismiss();
                if (messageEvent.message.equalsIgnoreCase("network")) {//如果是市值行情
                    // The title at index 1 shows the current mode. For example, if exchange pages
                    // are showing, page 1 is not the market-value title, so the pages are rebuilt
                    // and the currency tabs are fetched for "network". If market value is already
                    // showing, nothing is rebuilt.
                    if (!adapter.getPageTitle(1).equals(getString(R.string.tab_market_value))) {
                        adapter.removeAllFrag();
                        // The watch-list tab goes back at 0 and market value at 1.
                        adapter.addFrag(new OptionalFragment(), getString(R.string.tab_optional));
                        adapter.addFrag(MarketValueFragment.newInstance(null, 1), getString(R.string.tab_market_value), 1);
                        selectCurrencyShow(messageEvent.message);
                    }
                } else {//如果是交易所行情
                    // In either case every page is removed, so the currency pages that
                    // selectCurrencyShow adds begin at index 0.
                    if (adapter.getPageTitle(1).equals(getString(R.string.tab_market_value))) {
                        adapter.removeAllFrag();//清除所有界面
                        selectCurrencyShow(messageEvent.message);
                    } else {
                        adapter.removeAllFrag();//清除所有界面
                        selectCurrencyShow(messageEvent.message);
                    }
                }
                // The view may be gone (unbound) while the fragment stays registered.
                if (toolbar != null) toolbar.setTitle(Constant.EXCHANGE_NAME);
            } else if (messageEvent.businessType == 16) {
                drawerLayoutAdapter.clear();
                getUserGroupList();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens only once, while onDestroy unregisters and clears the flag.
        if(!isEventBusRegister){
            EventBus.getDefault().register(this);//注册eventBus
            isEventBusRegister=true;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁界面，解除EventBus注册
        EventBus.getDefault().unregister(this);
        isEventBusRegister=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; parentView itself is kept for the next onCreateView.
        ButterKnife.unbind(this);

    }
}
