/*
 * Holds this package's custom permission name as a string constant.
 */
package com.zallaro.bitan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zallaro.bitan.permission.JPUSH_MESSAGE";
  }
}
