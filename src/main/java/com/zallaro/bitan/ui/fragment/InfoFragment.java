/*
 * Hosts four news list fragments in a ViewPager under a custom tab strip. The layout and the child
 * fragments are built only once, and that same view is returned each time the fragment's view is
 * recreated. initView styles the tabs in pixel sizes converted from dp, adds the children in tab
 * order through the child fragment manager, and keeps every page in memory.
 * refreshDataWithLoginStatusChanged passes a login change on only to the fast-info and raiders
 * pages.
 */
package com.zallaro.bitan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.fragment.infofragment.DiscussFragment;
import com.zallaro.bitan.ui.fragment.infofragment.FastInfoFragment;
import com.zallaro.bitan.ui.fragment.infofragment.ImportantInfoFragment;
import com.zallaro.bitan.ui.fragment.infofragment.RaidersFragment;
import com.zallaro.bitan.widget.CustomTabLayout;

/**
 * 资讯：快讯、要闻、攻略、话题四个列表，顶部tab与ViewPager联动
 */
public class InfoFragment extends Fragment {

    /**
     * Package-private and assigned in initView from the inflated layout.
     */
    CustomTabLayout layTab;
    ViewPager vp;

    private View parentView;
    /**
     * The cast requires the host activity to be MainActivity. Any other host throws
     * ClassCastException the first time the view is created.
     */
    private MainActivity mActivity;
    private CustomFragmentPagerAdapter adapter;

    //快讯
    private FastInfoFragment fastInfoFragment;
    //要闻
    private ImportantInfoFragment importantInfoFragment;
    //攻略
    private RaidersFragment raidersFragment;
    //话题
    private DiscussFragment discussFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 只创建一次布局，之后复用同一个View，tab与子页面不会重复添加
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_info, container, false);
            initView();
        }
        // 复用的View可能还挂在上一次的容器上，先移除再返回
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        return parentView;
    }

    private void initView() {
        layTab = (CustomTabLayout) parentView.findViewById(R.id.lay_tab);
        vp = (ViewPager) parentView.findViewById(R.id.fragment_info_vp);

        // 6 dp is converted once. The outer tab margins use twice that (12 dp) and the inner
        // padding uses 6 dp.
        int padding6dp = CommonUtils.dpToPx(mActivity, 6.0F);
        layTab.setmTextColorUnSelectId(R.color.color_6f6f6f);
        layTab.setmTextColorSelectId(R.color.color_151419);
        layTab.setTextSize(16.0F);
        //tab的间距
        layTab.setInnerLeftMargin(padding6dp * 2);
        layTab.setInnerRightMargin(padding6dp * 2);
        layTab.setItemInnerPaddingLeft(padding6dp);
        layTab.setItemInnerPaddingRight(padding6dp);
        layTab.setViewHeight(CommonUtils.dpToPx(mActivity, 34.0F));
        layTab.setBottomLineHeight(CommonUtils.dpToPx(mActivity, 2.0F));
        layTab.setBottomLineWidth(CommonUtils.dpToPx(mActivity, 10.0F));
        layTab.setBottomLineHeightBgResId(R.color.color_151419);

        fastInfoFragment = new FastInfoFragment();
        importantInfoFragment = new ImportantInfoFragment();
        raidersFragment = new RaidersFragment();
        discussFragment = new DiscussFragment();

        // 顺序与Constant中的资讯类型一致：1快讯 2要闻 3攻略 4话题
        adapter = new CustomFragmentPagerAdapter(getChildFragmentManager());
        adapter.addFrag(fastInfoFragment, getString(R.string.tab_fast_info));
        adapter.addFrag(importantInfoFragment, getString(R.string.tab_important_info));
        adapter.addFrag(raidersFragment, getString(R.string.tab_raiders));
        adapter.addFrag(discussFragment, getString(R.string.tab_topic));
        vp.setAdapter(adapter);
        // 四个页面都保留，切换tab时不重新创建
        vp.setOffscreenPageLimit(adapter.getCount());
        layTab.setupWithViewPager(vp);
    }

    //用户登录成功、退出登录需要刷新数据与状态
    public void refreshDataWithLoginStatusChanged() {
        LogUtil.LogE(InfoFragment.class, "-->refreshDataWithLoginStatusChanged()");
        // These fields are null until the view has been created once, so an earlier call does
        // nothing. The important-info and discuss pages are not refreshed here.
        if (fastInfoFragment != null) {
            fastInfoFragment.refreshDataWithLoginStatusChanged();
        }
        if (raidersFragment != null) {
            raidersFragment.refreshDataWithLoginStatusChanged();
        }
    }
}
