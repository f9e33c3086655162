package com.zallaro.bitan.bean;

public class UpdateInfo {
    public String id;//(string, optional): id ,
    public String product; //(string, optional): 产品名 ,
    /**
     * The note lists 1 android, 2 ios and 3 winphone.
     */
    public int device;    //(Integer, optional): 设备, 1 android, 2 ios, 3 winphone ,
    public String version; //(string, optional): 版本 ,
    public int buildVersion; //(Integer, optional): 版本号 ,
    /**
     * This is an int, not a boolean; the non-zero meaning depends on the server's values.
     */
    public int forceUpdate; //(Integer, optional): 是否强制更新 ,
    public String releaseVersion; //(string, optional): ota渠道 ,
    public String description; //(string, optional): apk描述 ,
    public String downloadUrl; //(string, optional): 下载地址 ,
    /**
     * pkgSize is an int and stores no unit.
     */
    public int pkgSize; //(Integer, optional): 包大小 ,
    public long createdAt; //创建时间
    public long updatedAt; //更新时间
    public long issueDate; //发布时间
}
