/*
 * Holds one banner's image, link URL with its type, ordering fields and timestamps, as plain
 * public fields.
 */
package com.zallaro.bitan.bean;

/**
 * Class: Banner
 * Description:Banner数据
 */
public class Banner {

    public long createdAt;
    public String description;
    public String id;
    public String image;
    public int order;
    public int position;
    public long updatedAt;
    public String url;
    public int urlType;

}
