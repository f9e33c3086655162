/*
 * Shows a two-page pager, spot then forward, under a custom tab strip, plus a search button that
 * opens the search screen for the selected tab. onCreateView inflates the layout once and keeps
 * it. On that first call initView binds the views and builds the pager, and initListener then uses
 * those bound fields, so the order matters. isFirst gates a one-time branch in onResume and is
 * reset by refreshDataWithLoginStatusChanged.
 */
package com.zallaro.bitan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.FowardSearchActivity;
import com.zallaro.bitan.ui.activity.infoplatform2.SpotSearchActivity;
import com.zallaro.bitan.ui.fragment.platform.FowardFragment;
import com.zallaro.bitan.ui.fragment.platform.SpotFragment;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.CustomTabLayout;

public class PlatFormFragment extends Fragment {

    @Bind(R.id.lay_tab)
    CustomTabLayout layTab;
    @Bind(R.id.fragment_info_vp)
    ViewPager vp;
    //搜索按钮
    @Bind(R.id.platform_iv_search)
    ImageView iv_search;

    /**
     * Starts true and is set back to true on login changes. onResume clears it, so its branch runs
     * once per reset.
     */
    private boolean isFirst = true;
    /**
     * Outlives onDestroyView, so a returning fragment reuses the same inflated tree instead of
     * rebuilding the tabs and pager.
     */
    private View parentView;
    private MainActivity mActivity;
    private CustomFragmentPagerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call. Later calls keep the existing adapter and listeners.
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_platform, container, false);
            initView();
            initData();
            initListener();
        }
        // A reused view may still be attached to its old container. Detaching it first keeps it
        // from having two parents when the returned view is attached again.
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }
        //绑定view
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    private void initListener() {
        //搜索按钮点击事件监听
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //友盟统计
                UmengAnalyticsHelper.umengEvent("exchange_search");
                // Position 0 is the spot page, the first one added in initView. Any other position
                // opens the forward search.
                if (layTab.getSelectedTabPosition() == 0) {
                    //现货平台
                    CommonUtils.startActivity(getActivity(), SpotSearchActivity.class, null);
                } else {
                    CommonUtils.startActivity(getActivity(), FowardSearchActivity.class, null);
                }
            }
        });
    }

    private void initData() {

    }

    //用户登录成功、退出登录需要刷新数据与状态
    public void refreshDataWithLoginStatusChanged() {
        // The next onResume then takes its first-time branch again.
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            LogUtil.LogE(PlatFormFragment.class, "-->onResume() 加载数据");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        ButterKnife.bind(this, parentView);
        // Base unit for tab spacing. For example, the outer margins are 7 × 6dp = 42dp.
        int padding6dp = CommonUtils.dpToPx(mActivity, 6.0F);
        layTab.setmTextColorUnSelectId(R.color.color_6f6f6f);
        layTab.setmTextColorSelectId(R.color.color_151419);
        layTab.setTextSize(16.0F);
        //tab的间距
        layTab.setInnerLeftMargin(padding6dp * 7);
        layTab.setInnerRightMargin(padding6dp * 7);
        layTab.setItemInnerPaddingLeft(padding6dp);
        layTab.setItemInnerPaddingRight(padding6dp);
        layTab.setViewHeight(CommonUtils.dpToPx(mActivity, 34.0F));
        layTab.setBottomLineHeight(CommonUtils.dpToPx(mActivity, 2.0F));
        layTab.setBottomLineWidth(CommonUtils.dpToPx(mActivity, 10.0F));
        layTab.setBottomLineHeightBgResId(R.color.color_151419);

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new CustomFragmentPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new SpotFragment(), getString(R.string.spot));
        adapter.addFrag(new FowardFragment(), getString(R.string.foward));
        vp.setAdapter(adapter);
        // The limit equals the page count (2), so both pages stay alive while swiping instead of
        // being recreated.
        vp.setOffscreenPageLimit(adapter.getCount());
        layTab.setupWithViewPager(vp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound fields are nulled here. parentView is kept so onCreateView can reuse it.
        ButterKnife.unbind(this);
    }
}
