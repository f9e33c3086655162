/*
 * One comment with author, content, time and like state, whose replyList nests the same type, so a
 * thread forms a tree.
 */
package com.zallaro.bitan.bean;

import java.util.List;

/**
 * Description:评论
 */

public class CommentListVO {
    public String commentId;           //评论id 后台生成
    public String userAvatar;          //评论用户头像，多个用逗号分割
    public String userName;            //评论用户名称，多个用逗号分割
    public int userId;
    public String content;             //评论内容
    public String timeFormat;          //时间间隔文案
    public long createTime;           //评论时间
    public int likeCount;
    public boolean liked;
    public String refId;
    public int refType;
    /**
     * Starts true on each new instance; the reset method below sets it back to true.
     */
    public boolean canChangeLikeStatus = true;
    public void resetCanChangeLikeStatus() {
        this.canChangeLikeStatus = true;
    }
    public List<CommentListVO> replyList;
}
