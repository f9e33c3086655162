/*
 * Serves as the base of every screen. onCreate applies the saved language, colours the status bar,
 * loads the stored user, registers with EventBus and records the activity in ContextHelper.
 * setContentView(int) finds the title bar and only then calls initView, so subclasses must use it
 * for initView to run. onPause stores a login snapshot, and onDestroy undoes the EventBus and
 * ContextHelper registrations and cancels the subscription.
 */
package com.zallaro.bitan.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscription;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.base.utils.StatusBarUtil;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.base.widget.BaseTitleBar;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

/**
 * 所有页面的基类: 标题栏, 登录状态, 吐司, EventBus, 状态栏.
 * setContentView(int) looks up the title bar and then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * ResultBean.code for "not logged in / login expired" (the server answers it with success=false).
     */
    public static final int CODE_NOT_LOGIN = 401;

    /**
     * Preference key of the logged-in user stored as Login JSON; isLogin reads it and
     * saveLoginInfo writes it.
     */
    private static final String KEY_LOGIN_USER_INFO = "key_login_user_info";

    protected BaseActivity mActivity;
    protected Gson gson = new Gson();
    /**
     * 当前登录用户, null 表示未登录 (refreshed by isLogin())
     */
    public Login loginInfo;

    /**
     * True between onResume and onPause. onEvent only toasts while this is true, so only the
     * foreground screen shows push messages.
     */
    protected boolean isOnResume;
    /**
     * 轮询开关 (polling screens request on every second tick)
     */
    protected boolean isCanRequest = true;
    protected boolean isFirstOnResume = true;
    /**
     * 在 onPause 时的登录状态, 回到页面时用来判断登录是否改变
     */
    protected boolean onPauseIsLogin;
    /**
     * Cancelled in onDestroy if it is still subscribed.
     */
    protected Subscription subscription;
    /**
     * Read once in onCreate; a language change only takes effect for activities created
     * afterwards.
     */
    protected boolean langSettingIsChinese;
    /**
     * true: 点击输入框以外的地方时收起软键盘
     */
    protected boolean dispatchTouchEvent = true;
    /**
     * 子类在 super.onCreate 之前设置: true 不设置状态栏颜色 (full-screen pages)
     */
    protected boolean notSetStatusBarTintResource;
    /**
     * 子类在 super.onCreate 之前设置: 根布局是否 fitsSystemWindows
     */
    protected boolean fitSystemWindows = true;

    protected BaseTitleBar baseTitleBar;
    protected TextView tvTitle;
    protected TextView tvRightTitle;
    protected ImageView imvShare;
    protected ImageView imvLeftBack;
    private View layTitleLeftBack;

    /**
     * 初始化界面, called from setContentView(int) after the title bar is looked up
     */
    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        langSettingIsChinese = CommonUtil2.langSettingIsChinese();
        // Runs before super.onCreate and before any layout is inflated, so strings resolved
        // afterwards come in the saved language.
        applyLanguage();
        super.onCreate(savedInstanceState);
        // Subclasses must set this flag before calling super.onCreate, because it is read here.
        if (!notSetStatusBarTintResource) {
            StatusBarUtil.setStatusBarColor(this, R.color.core_title_bar_bg);
            StatusBarUtil.StatusBarLightMode(this);
        }
        // Fills loginInfo so subclasses can read the login state right after super.onCreate.
        isLogin();
        // The check keeps a repeated registration of the same activity from reaching EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ContextHelper.addActivity(this);
        // This activity becomes the last one at creation and again on every onResume.
        ContextHelper.setLastActivity(this);
    }

    /**
     * The saved language also for this activity's resources (newer Android keeps a configuration
     * per activity, so updating the application's alone is not enough).
     */
    private void applyLanguage() {
        // Only two locales are possible: simplified Chinese, or English for every other setting.
        Locale locale = langSettingIsChinese ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // The locale list exists from Android N; older versions read the single locale field.
        Locale current = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        // The configuration is rewritten only when the locale differs, so a matching language
        // costs nothing.
        if (!locale.equals(current)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            // The first child of the content frame is the root of the inflated layout, so
            // fitSystemWindows must already be set when setContentView runs.
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
        // The title bar is looked up before initView, so initView can use tvTitle and the other
        // bar views. Before this call they are null and setTitle changes only the window title.
        findTitleBar();
        initView();
    }

    /**
     * 标题栏 (null-safe: some pages have none). With a BaseTitleBar its own views are used;
     * otherwise the views are looked up by id in the page.
     */
    private void findTitleBar() {
        View bar = findViewById(R.id.base_title_bar);
        // instanceof handles both a missing view and a view of another type by leaving
        // baseTitleBar null.
        baseTitleBar = bar instanceof BaseTitleBar ? (BaseTitleBar) bar : null;
        if (baseTitleBar != null) {
            layTitleLeftBack = baseTitleBar.getLayLeftBack();
            imvLeftBack = baseTitleBar.getImvLeftBack();
            tvTitle = baseTitleBar.getTvTitle();
            tvRightTitle = baseTitleBar.getTvRightText();
            imvShare = baseTitleBar.getImvShare();
        } else {
            layTitleLeftBack = findViewById(R.id.lay_title_image_left_back);
            View back = findViewById(R.id.imv_left_back);
            imvLeftBack = back instanceof ImageView ? (ImageView) back : null;
            View title = findViewById(R.id.tv_title);
            tvTitle = title instanceof TextView ? (TextView) title : null;
            View right = findViewById(R.id.tv_right_title);
            tvRightTitle = right instanceof TextView ? (TextView) right : null;
            View share = findViewById(R.id.imv_share);
            imvShare = share instanceof ImageView ? (ImageView) share : null;
        }
        // The default back action closes the page; setOnClick later replaces it.
        if (layTitleLeftBack != null) {
            // 默认返回; setOnClick(listener) replaces it
            layTitleLeftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 标题栏点击: 返回区域 (R.id.lay_title_image_left_back), 分享图标 (R.id.imv_share), 右侧文字
     */
    public void setOnClick(View.OnClickListener listener) {
        // One listener serves all three views, so it has to tell them apart by view and must
        // finish the page itself when back is tapped.
        if (layTitleLeftBack != null) {
            layTitleLeftBack.setOnClickListener(listener);
        }
        if (imvShare != null) {
            imvShare.setOnClickListener(listener);
        }
        if (tvRightTitle != null) {
            tvRightTitle.setOnClickListener(listener);
        }
    }

    public void showToast(String msg) {
        ToastTool.showToast(this, msg);
    }

    public void showToast(int resId) {
        ToastTool.showToast(this, getString(resId));
    }

    /**
     * 是否已登录: reads the stored user again (login happens in another activity) and refreshes
     * loginInfo.
     */
    public boolean isLogin() {
        Login login = null;
        String json = SharedPreferencesUtil.getInstance().getString(KEY_LOGIN_USER_INFO, "");
        // An empty stored value means no one is logged in. Unreadable JSON is logged and also
        // counts as not logged in.
        if (!TextUtils.isEmpty(json)) {
            try {
                login = gson.fromJson(json, Login.class);
            } catch (JsonParseException e) {
                LogUtil.LogE(BaseActivity.class, "stored login info unreadable: " + e.getMessage());
            }
        }
        // loginInfo is overwritten on every call, including with null, so a logout in another
        // screen shows up here.
        loginInfo = login;
        return login != null;
    }

    /**
     * 请求失败的统一处理: 未登录或登录失效时清除登录信息并打开登录页, 否则提示 resultMsg
     */
    public void openLoginActicity(ResultBean result) {
        if (result == null) {
            return;
        }
        // A not-logged-in answer clears the stored login, shows the server message or a default
        // text, and opens the login page.
        if (result.code == CODE_NOT_LOGIN) {
            CommonUtil2.clearLoginData();
            loginInfo = null;
            showToast(TextUtils.isEmpty(result.resultMsg) ? getString(R.string.core_login_expired) : result.resultMsg);
            CommonUtil2.goToLogin(this);
        } else if (!TextUtils.isEmpty(result.resultMsg)) {
            showToast(result.resultMsg);
        }
    }

    /**
     * 修改昵称后更新并保存当前用户
     */
    public void upDataUserName(String userName) {
        // When loginInfo is null the stored user is read once more. If still no user exists,
        // nothing is changed or saved.
        if (loginInfo == null && !isLogin()) {
            return;
        }
        loginInfo.userName = userName;
        saveLoginInfo();
    }

    /**
     * 修改头像后更新并保存当前用户
     */
    public void upDataUserAvatar(String userAvatar) {
        if (loginInfo == null && !isLogin()) {
            return;
        }
        loginInfo.userAvatar = userAvatar;
        saveLoginInfo();
    }

    private void saveLoginInfo() {
        // The whole Login object is written back, so its other fields stay as they were loaded.
        SharedPreferencesUtil.getInstance().putString(KEY_LOGIN_USER_INFO, gson.toJson(loginInfo));
    }

    /**
     * 推送到达 (MyReceiver): 涨跌提醒 (11) 和价格预警 (17) 在当前页面以吐司显示
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        // Events are dropped for paused activities; every activity is registered, so only the
        // resumed one toasts.
        if (event == null || !isOnResume || TextUtils.isEmpty(event.message)) {
            return;
        }
        if (event.businessType == MessageEvent.REMIND || event.businessType == MessageEvent.PRICE_WARNING) {
            final String message = event.message;
            // A plain @Subscribe method runs on the poster's thread, so the toast is moved to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so one tap hides the keyboard once.
        if (dispatchTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            // The keyboard is hidden only when an EditText has focus and the touch lands outside
            // its bounds.
            if (focus instanceof EditText && isOutside(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isOutside(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = ev.getX();
        float y = ev.getY();
        // Edges count as inside. For an EditText at window position (100, 200) sized 300×50, a
        // touch at x=50 is outside, while x=250, y=220 is inside.
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        // Keeps ContextHelper pointing at the screen that is currently in front.
        ContextHelper.setLastActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        // Also refreshes loginInfo, so the snapshot can be compared on return to see whether the
        // login changed meanwhile.
        onPauseIsLogin = isLogin();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The entry is removed only when the one stored for this class is this instance, so a
        // newer instance of the same class stays registered.
        if (ContextHelper.getActivity(getClass()) == this) {
            ContextHelper.removeActivity(getClass());
        }
        // super.onDestroy runs last, after this activity's own cleanup.
        super.onDestroy();
    }
}
