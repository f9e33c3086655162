package com.zallaro.bitan.bean;

/**
 * Class: SearchMarketInfoRequest
 * Description: 行情请求对象
 */
public class SearchMarketInfoRequest {
    /**
     * Page values start at 0 unless they are set.
     */
    public int pageIndex; //  2，	分页请求页码
    public int pageSize; //  20，	分页请求页面数据量
    /**
     * A value other than 1 or -1 means the default order, and 0 is the int default.
     */
    public int sortType; //  -1，	排序规则  1,降序,-1 升序,其他 默认
    public int marketType;//排序类型  (0：市值）（1：涨跌幅）（2：24H交易量） （3：24H交易额）
    public String currencyCode;

}
