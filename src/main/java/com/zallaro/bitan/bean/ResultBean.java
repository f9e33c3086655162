package com.zallaro.bitan.bean;

/**
 * data holds the payload type T and is null whenever the response carries no data.
 */
public class ResultBean<T> {

    /**
     * resultMsg : 请求成功
     * code : 0
     * data : {}
     * success : true
     * totalResults : 0
     * currentPage : 0
     * pageSize : 0
     * totalPage : 0
     * hasPrevious : false
     * hasNext : false
     */

    public String resultMsg;
    /**
     * success and code come from the server; check them before reading data.
     */
    public int code;
    public boolean success;
    public int totalResults;
    public int currentPage;
    public int pageSize;
    public int totalPage;
    public boolean hasPrevious;
    /**
     * Paging fields are zero or false when the response is not paged.
     */
    public boolean hasNext;
    public T data;
}
