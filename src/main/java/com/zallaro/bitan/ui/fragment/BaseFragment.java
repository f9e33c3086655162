package com.zallaro.bitan.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zallaro.bitan.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 基类: 懒加载 (onVisible when the page becomes visible in a ViewPager) and EventBus.
 * Subclasses set isPrepared after their views are ready and call onVisible() themselves then.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 对用户可见 (the user-visible hint; a fragment outside a ViewPager counts as visible)
     */
    protected boolean isVisible;
    /**
     * 视图已初始化
     */
    protected boolean isPrepared;
    protected boolean isOnResume;
    /**
     * 轮询开关 (polling fragments request on every second tick)
     */
    protected boolean isCanRequest = true;
    protected boolean isFirstOnResume = true;
    /**
     * 在 onPause 时的登录状态
     */
    protected boolean onPauseIsLogin;

    /**
     * 可见时加载数据; checks isPrepared / isVisible itself
     */
    protected abstract void onVisible();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ViewPager adapter sets the hint before the fragment is created; elsewhere it stays true.
        isVisible = getUserVisibleHint();
        // EventBus throws when an object registers twice, so the check keeps a repeated onCreate
        // safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Only becoming visible triggers onVisible. This can happen before onCreateView, so
        // subclasses must check isPrepared themselves.
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // 子类按 businessType 处理; push toasts are shown by the activity
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
