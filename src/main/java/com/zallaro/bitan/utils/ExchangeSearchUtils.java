/*
 * Caches the exchange list, the search history and the date of the last save in an ACache under
 * the app's files directory, all stored as Gson JSON strings. putExchangeData and getExchangeData
 * save and restore the list. putExchangehistory keeps unique terms, newest first. setSaveTime,
 * getSaveTime, getDateFormat and isToday let callers check whether the cached list was saved
 * today. fuzzySearch filters only the list it is given.
 */
package com.zallaro.bitan.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.widget.ACache;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExchangeSearchUtils {

    private static final String EXCHANGE_DATA = "acache_exchange";//交易所数据
    private static final String EXCHANGE_HISTORY_DATA = "acache_exchange_history";//交易所搜索历史
    private static final String EXCHANGE_TIME = "acache_exchange_time";//交易所本地保存时间
    /**
     * Each thread gets its own SimpleDateFormat because that class is not thread-safe.
     * getDateFormat creates it lazily.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatLocal = new ThreadLocal<SimpleDateFormat>();
    /**
     * Built once, when the class loads, from the application's files directory.
     */
    public static final String PATH = ContextHelper.getApplication().getFilesDir() + "/ACache/";
    private static final ACache aCache = ACache.get(new File(PATH));

    /**
     * 获取交易所列表
     */
    public static List<Exchange> getExchangeData() {
        List<Exchange> exchangeList = new ArrayList<>();
        String json = aCache.getAsString(EXCHANGE_DATA);
        // Without the TypeToken, Gson would build maps instead of Exchange objects. When nothing
        // is stored, the empty list is returned.
        if (!TextUtils.isEmpty(json)) {
            Type listType = new TypeToken<List<Exchange>>() {
            }.getType();
            return new Gson().fromJson(json, listType);
        } else {
            LogUtil.LogE(ExchangeSearchUtils.class, "no data");
        }
        return exchangeList;
    }

    /**
     * 本地保存交易所列表
     */
    public static void putExchangeData(List<Exchange> exchangeList) {
        if (exchangeList != null) {
            String jsonStr = new Gson().toJson(exchangeList);
            aCache.put(EXCHANGE_DATA, jsonStr);
        }
    }

    /**
     * 获取历史搜索
     */
    public static List<String> getSearchHistory() {
        List<String> exchangeList = new ArrayList<>();
        String json = aCache.getAsString(EXCHANGE_HISTORY_DATA);
        if (!TextUtils.isEmpty(json)) {
            // A raw List holds plain strings when the stored JSON is a string array. When nothing
            // is stored, the list is empty, not null.
            exchangeList = new Gson().fromJson(json, List.class);
            return exchangeList;
        } else {
            LogUtil.LogE(ExchangeSearchUtils.class, "no data");
        }
        return exchangeList;
    }

    /**
     * 保存历史记录
     */
    public static void putExchangehistory(String content) {
        if (!TextUtils.isEmpty(content)) {
            List<String> history = getSearchHistory();
            // Removing the term first moves a repeated term to the front instead of storing it
            // twice.
            if (history.contains(content)) {
                history.remove(content);
            }
            history.add(0, content);
            String jsonStr = new Gson().toJson(history);
            aCache.put(EXCHANGE_HISTORY_DATA, jsonStr);
        }
    }

    /**
     * Names are upper-cased but the key is not, so letters only match when the key is already
     * upper case. Names whose first character equals the whole key come first, then names that
     * contain the key elsewhere, each group in input order. A key longer than one character can
     * only match through the contains branch. For example, key "B" with Huobi, Binance and Bybit
     * gives Binance, Bybit, Huobi.
     */
    public static List<Exchange> fuzzySearch(List<Exchange> allList, String key) {
        List<Exchange> exchangeList = new ArrayList<>();
        // 首字母放头位置
        List<Exchange> headList = new ArrayList<>();
        // 中间内容
        List<Exchange> centerList = new ArrayList<>();
        // An empty input list returns an empty result right away.
        if (allList.size() > 0) {
            for (int i = 0, size = allList.size(); i < size; i++) {
                Exchange exchange = allList.get(i);
                String exchangeName = exchange.exchangeName.toUpperCase();
                //裁剪首字母符合条件放前面
                if (exchangeName.substring(0, 1).equals(key)) {
                    headList.add(exchange);
                    //模糊匹配后放后面
                } else if (exchangeName.indexOf(key) != -1) {
                    centerList.add(exchange);
                }
            }
        } else {
            return exchangeList;
        }

        exchangeList.addAll(headList);
        exchangeList.addAll(centerList);

        return exchangeList;
    }

    /**
     * 清空搜索历史
     */
    public static void clearSearchHistory() {
        aCache.remove(EXCHANGE_HISTORY_DATA);
    }


    /**
     * 获取日期格式
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == dateFormatLocal.get()) {
            // The fixed pattern yyyy-MM-dd with Locale.CHINA must match the strings passed to
            // setSaveTime.
            dateFormatLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatLocal.get();
    }

    /**
     * 设置交易所保存时间
     */
    public static void setSaveTime(String time) {
        aCache.put(EXCHANGE_TIME, time);
    }

    /**
     * 获取交易所保存时间
     */
    public static String getSaveTime() {
        return aCache.getAsString(EXCHANGE_TIME);
    }

    /**
     * 判断是否是当天
     *
     * @throws ParseException
     */
    public static boolean isToday(String date) throws ParseException {
        // Compares the year and day of year of the parsed date with the current time in the
        // default time zone. The time of day plays no part. Text that does not parse with
        // yyyy-MM-dd throws ParseException.
        Calendar today = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        today.setTime(now);

        //取出保存的时间
        Calendar saved = Calendar.getInstance();
        Date savedDate = getDateFormat().parse(date);
        saved.setTime(savedDate);

        // The year is checked first because the same day of year in a different year must not
        // count as today.
        if (saved.get(Calendar.YEAR) == (today.get(Calendar.YEAR))) {
            int diffDay = saved.get(Calendar.DAY_OF_YEAR)
                    - today.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }
}
