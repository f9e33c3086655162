/*
 * Shows the launch image for DEFAULT_SPLASH_TIME milliseconds, then opens either the guide page or
 * the main screen. onCreate first does startup work: the write-settings check, push alias, polling
 * and currency list query. Only then does it finish a copy that is not the task root. A
 * StaticHandler carries the delayed message back to initGoTo, which compares the app's version
 * code with a stored one to choose the target.
 */
package com.zallaro.bitan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds between initView and the call to initGoTo.
     */
    public static final int DEFAULT_SPLASH_TIME = 3000;

    @Bind(R.id.imageView)
    ImageView imageView;
    private StaticHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWriteSettingsPermissinss();
        // 极光推送 设置推送别名
        CommonUtil2.jPushAlias(true, CommonUtil2.getHxImUserIdByAppUserId(CommonUtil2.getPhoneSign()));

        ApiClient.pollInterval();
        CommonUtil2.queryCurrencyRelationList(true);
        // When the activity is not the root of its task, it finishes without showing the splash;
        // the startup calls above have already run in that case.
        if (!isTaskRoot()) {
            // SplashActivity不是主Activity
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            initView();
        }
    }
    private void getWriteSettingsPermissinss() {
        // Only on API level 23 exactly is write-settings access checked and the settings screen
        // opened with request code Constant.REQUEST_CODE_WRITE_SETTINGS.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            LogUtil.LogE(BaseActivity.class, "Build.VERSION.SDK_INT == Build.VERSION_CODES.M");
            if (!Settings.System.canWrite(this)) {
                LogUtil.LogE(BaseActivity.class,"Settings.System.canWrite(this) = false");
                startActivityForResult(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName())), Constant.REQUEST_CODE_WRITE_SETTINGS);

            }else {
                LogUtil.LogE(BaseActivity.class,"Settings.System.canWrite(this) = true");

            }
        }else {
            LogUtil.LogE(BaseActivity.class,"Build.VERSION.SDK_INT != Build.VERSION_CODES.M");

        }
    }


    public void initView() {
        // Non-Chinese language settings get the English splash image; otherwise the layout's own
        // image stays.
        if (!CommonUtil2.langSettingIsChinese()) {
            imageView.setImageResource(R.mipmap.splash_en);
        }
        // The handler holds the activity only weakly, so a pending message does not keep a
        // finished splash alive; onDestroy removes the message, so leaving early opens nothing.
        handler = new StaticHandler(this, this);
        handler.sendEmptyMessageDelayed(0, DEFAULT_SPLASH_TIME);
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<Context> weakContext;
        private final WeakReference<SplashActivity> mParent;

        @Override
        public void handleMessage(Message msg) {
            Context context = weakContext.get();
            SplashActivity splashActivity = mParent.get();
            // Navigates only while both references still point to a live object, so a message
            // arriving after the activity was collected does nothing.
            if (context != null && splashActivity != null) {
                splashActivity.initGoTo();
                super.handleMessage(msg);
            }
        }

        /**
         * initView passes the same activity for both references.
         */
        public StaticHandler(Context context, SplashActivity activity) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(activity);
        }
    }

    /**
     * A version code above the stored is_fast_app_version_code opens the guide page, otherwise
     * MainActivity. When nothing is stored the default is -1, so version 5 vs -1 opens the guide
     * page, while version 5 vs a stored 5 opens the main screen.
     */
    private void initGoTo() {
        //判断是否为当前版本首次加载
        if (CommonUtil2.getVersionCode() > SharedPreferencesUtil.getInstance().getInt("is_fast_app_version_code", -1)) {
            //  跳转到 开机(引导页)页面
            CommonUtils.startActivity(SplashActivity.this, GuidePageActivity.class, null, true);
        } else {
            //跳转到 主页面
            CommonUtils.startActivity(SplashActivity.this, MainActivity.class, null, true);
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // handler is null when onCreate finished a non-root copy without calling initView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }




}
