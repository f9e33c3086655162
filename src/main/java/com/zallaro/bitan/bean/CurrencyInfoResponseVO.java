package com.zallaro.bitan.bean;

import java.util.List;
import java.util.Map;

/**
 * Many amount fields are strings, so they must be parsed before any arithmetic.
 */
public class CurrencyInfoResponseVO {
    public String abstractValue; //摘要
    /**
     * Totals are longs, so fractional amounts are dropped; the rate and several amounts stay
     * strings.
     */
    public long costDollar; //	总额（美元）
    public long costRmb; //	总额（人民币）
    public String costRate; //	折合（人民币：美元）
    public String coinDistribute; //	货币分配百分比
    public String currencyCode; //	货币编码
    public String currencyChineseName; //	货币中文名称
    public String currencyEnglishName; //	货币英文名称
    public String currencySimpleName; //	货币简称
    public String explorerAddress; //	浏览器地址
    public String supportWallet;//支持的钱包
    public String icoCost; //	众筹总量（货币）
    public long currencyAmount; //	发行总量
    public String fundUse; //	资金用途
    public int ranking; //	市值排名
    public int isShowIndex; //	 是否显示指数
    public String refWebsite; //	参考网站
    public String changeRate; //	货币转换比例
    public int currencyId; //	货币id
    public String maxAmount; //	最大汇率
    /**
     * This is a long even though its note says floating, so any fractional part is lost.
     */
    public long maxAmountLong; //最大汇率浮点
    public String collectFundAmount; //	预计募集金额
    public String totalAmount; //	发行总量
    public String floatRate; //	发行期间最大浮动幅度
    public String relatedNotion; //	相关概念
    public String icoTime; //	众筹时间
    public String websiteAddress; //	网站地址
    public String whiteBookAddress; //	白皮书地址
    public String counselor; //	顾问
    public String hardTop; //	硬顶(货币)
    public String convertRate; //	参考汇率
    public String teamIntro; //	团队介绍
    /**
     * This may be null when the response has no concept data.
     */
    public Map<String, String> conceptInfo;//概念信息
    public List<WebsiteDTO> webInfo; //	网站信息
    public int exchangeAmount; //	交易所数量

}
