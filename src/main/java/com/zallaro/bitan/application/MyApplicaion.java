/*
 * Serves as the application entry point: it starts the push and analytics SDKs, stores itself in
 * static fields and in ContextHelper, and applies the environment and the saved language at
 * startup. Other code reaches it through the static instance or context. Code can also schedule
 * work on its shared Handler through runDelay.
 */
package com.zallaro.bitan.application;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.umeng.commonsdk.UMConfigure;
import com.zallaro.base.app.AppEnvEnum;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.utils.CommonUtil2;

public class MyApplicaion extends MultiDexApplication {

    public static Context applicationContext;

    public static MyApplicaion instance;

    // global variable
    private Handler mHandler = new Handler();

    public MyApplicaion() {
        // Set in the constructor, so getContext already returns the application before onCreate
        // runs.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        // ContextHelper receives the application before any SDK below is started.
        ContextHelper.initWithApplication(this);
        MultiDex.install(this);

        // Debug mode is set before init so it is in effect from JPush's start.
        JPushInterface.setDebugMode(isDebug());
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);

        super.onCreate();

        applicationContext = this;
        initApp();
    }

    private void initApp() {
        // The log environment is set before the first log call below, so that call already follows
        // it.
        LogUtil.setAppEnvEnum(AppEnvHelper.currentEnv());

        //进入app时先保存之前登录时的语言设置
        String language = CommonUtil2.getLanguageSetting();
        LogUtil.LogD(MyApplicaion.class, "================" + "之前选择的语言 : " + language);
        CommonUtil2.saveLanguageSetting(language);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.LogD(MyApplicaion.class, "================" + "onLowMemory");
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private boolean isDebug() {
        return AppEnvHelper.currentEnv() == AppEnvEnum.DEBUG;
    }

    /********************************************************** Timer start *******************************************************/
    public void runDelay(Runnable runnable, long delayTime) {
        // A null runnable is ignored rather than posted.
        if (runnable != null) {
            mHandler.postDelayed(runnable, delayTime);
        }
    }

    /********************************************************** Timer end *******************************************************/
}
