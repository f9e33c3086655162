/*
 * Stores three things in one ACache under the app's files directory: a list of Foward items as
 * JSON, a search history of strings as JSON, and a save-time string, each under its own key. The
 * two list readers return an empty list when nothing is stored. fuzzySearch ranks items by how
 * they match on contractCode. The date helpers parse yyyy-MM-dd text, so a stored save time can be
 * checked against the current day.
 */
package com.zallaro.bitan.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.Foward;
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

public class FowardSearchUtils {

    private static final String FOWARD_DATA = "acache_foward";
    private static final String FOWARD_HISTORY_DATA = "acache_foward_history";
    private static final String FOWARD_TIME = "acache_foward_time";
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance through
     * getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatLocal = new ThreadLocal<SimpleDateFormat>();
    public static final String PATH = ContextHelper.getApplication().getFilesDir() + "/ACache/";
    /**
     * One cache shared by every method, built when the class loads, so ContextHelper's application
     * must already exist before first use.
     */
    private static final ACache aCache = ACache.get(new File(PATH));

    public static List<Foward> getFowardData() {
        List<Foward> list = new ArrayList<>();
        String json = aCache.getAsString(FOWARD_DATA);
        if (!TextUtils.isEmpty(json)) {
            //转成集合
            Type type = new TypeToken<List<Foward>>() {
            }.getType();
            // The TypeToken keeps the generic element type so that Gson builds Foward objects
            // rather than plain maps.
            list = new Gson().fromJson(json, type);
        } else {
            LogUtil.LogE(FowardSearchUtils.class, "no data");
        }
        return list;
    }

    public static void putFowardData(List<Foward> data) {
        if (data != null) {
            String json = new Gson().toJson(data);
            aCache.put(FOWARD_DATA, json);
        }
    }

    public static List<String> getSearchHistory() {
        List<String> list = new ArrayList<>();
        String json = aCache.getAsString(FOWARD_HISTORY_DATA);
        // Parsing with a raw List.class leaves Gson's default element types, so JSON string
        // entries come back as Strings.
        if (!TextUtils.isEmpty(json)) {
            //转成集合
            list = new Gson().fromJson(json, List.class);
        } else {
            LogUtil.LogE(FowardSearchUtils.class, "no data");
        }
        return list;
    }

    /**
     * Moves a repeated term to the front instead of adding it twice: history [b, a] plus "a"
     * becomes [a, b]. Empty or null input changes nothing.
     */
    public static void putFowardhistory(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<String> list = getSearchHistory();
            if (list.contains(data)) {
                list.remove(data);
            }
            list.add(0, data);
            String json = new Gson().toJson(list);
            aCache.put(FOWARD_HISTORY_DATA, json);
        }
    }

    /**
     * Only contractCode is upper-cased, so charStr must already be upper case to match, and codes
     * must be non-empty. Items whose first character equals charStr come first, then items
     * containing it elsewhere, each group in input order. With "B" the codes BTC, WBTC and ETH
     * give [BTC, WBTC]. A multi-character charStr can never equal a one-character prefix, so its
     * matches land only in the second group.
     */
    public static List<Foward> fuzzySearch(List<Foward> list, String charStr) {
        List<Foward> res = new ArrayList<>();
        List<Foward> headList = new ArrayList<>();
        List<Foward> centerList = new ArrayList<>();
        for (int i = 0, length = list.size(); i < length; i++) {
            Foward item = list.get(i);
            String name = item.contractCode.toUpperCase();
            if (name.substring(0, 1).equals(charStr)) {
                // 代码首字符与搜索内容相同的排在前面
                headList.add(item);
            } else if (name.indexOf(charStr) != -1) {
                // 代码中包含搜索内容的
                centerList.add(item);
            }
        }
        res.addAll(headList);
        res.addAll(centerList);
        return res;
    }
    public static void clearSearchHistory() {
        aCache.remove(FOWARD_HISTORY_DATA);
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == dateFormatLocal.get()) {
            dateFormatLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatLocal.get();
    }
    public static void setSaveTime(String value) {
        aCache.put(FOWARD_TIME, value);
    }

    public static String getSaveTime() {
        return aCache.getAsString(FOWARD_TIME);
    }
    /**
     * Parses value with the yyyy-MM-dd format and throws ParseException on other text. Matching
     * both year and day-of-year identifies a single calendar date in the default time zone.
     */
    public static boolean isToday(String value) throws ParseException {
        boolean sameDay = false;
        Calendar today = Calendar.getInstance();
        Date now = new Date(System.currentTimeMillis());
        today.setTime(now);
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(getDateFormat().parse(value));
        if (targetCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && targetCal.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR) == 0) {
            sameDay = true;
        }
        return sameDay;
    }
}
