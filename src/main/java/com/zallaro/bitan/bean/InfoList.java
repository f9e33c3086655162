package com.zallaro.bitan.bean;

public class InfoList {
    public String id; //(String, optional): id ,
    public int infoId; //(int, optional): 外网id ,
    public String title; //(String, optional): 标题 ,
    public String keywords; //(String, optional): 关键词 ,
    public String content; //(String, optional): 内容 ,
    public String imgUrl; //(String, optional): 列表图片 ,
    public String source; //(String, optional): 内容来源 ,
    public long issueDate; //(Long, optional): 发布时间
    public long createTime;//文章发布时间
    public int commentCount;//评论数
    public int likeCount;//点赞数
    public boolean liked;//是否点赞
    public long createdAt;
    public long updatedAt;
    /**
     * True means the item is shown greyed out.
     */
    public boolean unread; //(true:置灰，false:不置灰) ,
    public String refId;//(String, optional): 外网id ,
    public int userId;//用户ID
    public String messageCode; //(String, optional): 板块签 ,
    public boolean favor; //(boolean, optional): 资讯是否收藏 true收藏 ,
    public int bad;
    public int good;
    public String commentId;
    public int likeStatus;
    public int refType;
    public String relevance;
    public String timeFormat;
    public String userAvatar;
    public String userName;
    public int viewCount;
    /**
     * Starts collapsed on every new item; this is UI state kept on the data object.
     */
    public boolean mCollapsed = true; //展开和折叠
    /**
     * Starts false, so small images are the default.
     */
    public boolean isLarge = false; //是否加载大图
}
