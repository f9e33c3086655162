/*
 * Holds shared callback interfaces; likeClick reports like toggles per row.
 */
package com.zallaro.bitan.interfaces;

/**
 * 公共回调接口
 */
public class MyInterFaces {

    /**
     * 点赞 / 取消点赞
     */
    public interface likeClick {
        void like(boolean like, int position);
    }
}
