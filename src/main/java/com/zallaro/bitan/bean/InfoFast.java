/*
 * Holds a top string and a bottom list of Detail items, each a news or policy entry with title,
 * content, source, image and timestamps.
 */
package com.zallaro.bitan.bean;

import java.util.List;

public class InfoFast {

    public String top;
    public List<Detail> bottom;

    /**
     * Static nested, so instances exist without an enclosing InfoFast.
     */
    public static class Detail {
        public String id;
        public int type;//资讯类型（0央行政策，1法规）
        public String title;//标题
        public int status;//状态（0不可用，1可用）
        public int infoId; //资讯id（如果为空是自定义资讯）
        public String keywords; //关键字
        public String source; //来源
        public String content;//内容
        public String imgUrl;//图片
        public String sourceUrl; //原文链接
        public String summary; //摘要
        public String listTitle; //新闻列表标题
        public long createdAt;
        public long updatedAt;
        public long issueDate;
    }
}
