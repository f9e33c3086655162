/*
 * Holds a site link with its title in Chinese and in English.
 */
package com.zallaro.bitan.bean;

public class WebsiteDTO {
    public String chineseTitle;
    public String englishTitle;
    public String url;
}
