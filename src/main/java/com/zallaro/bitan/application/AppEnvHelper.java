/*
 * Maps the build type to an environment: "release" gives ONLINE, any other build type DEBUG.
 */
package com.zallaro.bitan.application;

import com.zallaro.base.app.AppEnvEnum;
import com.zallaro.bitan.BuildConfig;

public class AppEnvHelper {


    public static AppEnvEnum currentEnv() {
        return BuildConfig.BUILD_TYPE.equals("release") ? AppEnvEnum.ONLINE : AppEnvEnum.DEBUG;
    }
}
