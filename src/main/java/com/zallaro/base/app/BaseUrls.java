/*
 * Holds one shared base address for images as a public constant.
 */
package com.zallaro.base.app;

public class BaseUrls {

    /**
     * 图片地址
     */
    public static final String IMAGE_URL = "http://img.example/";
}
