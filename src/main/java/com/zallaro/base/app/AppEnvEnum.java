/*
 * Declares two environment constants, DEBUG and ONLINE, with no other data or behavior.
 */
package com.zallaro.base.app;

public enum AppEnvEnum {

    DEBUG, ONLINE;
}
