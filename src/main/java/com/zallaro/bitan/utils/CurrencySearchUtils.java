/*
 * Keeps recent search terms as JSON lists in shared preferences, newest first, with one list per
 * search type. getKeyByType maps a type to its preference key. setHistorySearchArray reads the
 * current list, puts the term at the front and writes the list back. clearHistorySearchArray
 * removes the key.
 */
package com.zallaro.bitan.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zallaro.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrencySearchUtils {

    public static final String KEY_HISTORY_SEARCH_ARRAY = "key_history_search_array";//最外层地址
    public static final String KEY_HISTORY_SEARCH_ARRAY_CURRENCY = "key_history_search_array_currency";//币种
    public static final String KEY_HISTORY_SEARCH_ARRAY_TRANSACTION_PAIR = "key_history_search_array_transaction_pair";//交易对


    /**
     * Type 0 is general, 1 is currency and 2 is transaction pair. Any other value falls back to
     * the general key, so it shares type 0's history.
     */
    private static String getKeyByType(int searchType) {
        String key = KEY_HISTORY_SEARCH_ARRAY;
        switch (searchType) {
            case 0:
                key = KEY_HISTORY_SEARCH_ARRAY;
                break;
            case 1:
                key = KEY_HISTORY_SEARCH_ARRAY_CURRENCY;
                break;
            case 2:
                key = KEY_HISTORY_SEARCH_ARRAY_TRANSACTION_PAIR;
                break;
        }

        return key;
    }

    /**
     * 获取历史搜索记录
     */
    public static List<String> getHistorySearchArray(int searchType) {
        // Returns an empty, modifiable list when nothing is stored or the JSON cannot be parsed.
        // Gson fills a raw List with plain strings when the JSON is a string array.
        List<String> historySearchArray = new ArrayList<>();
        String json = SharedPreferencesUtil.getInstance().getString(getKeyByType(searchType), "");
        LogUtil.LogE(CurrencySearchUtils.class, json);
        if (!TextUtils.isEmpty(json)) {
            try {
                historySearchArray = new Gson().fromJson(json, List.class);
            } catch (Exception e) {
                historySearchArray = new ArrayList<>();
            }
        }
        return historySearchArray;
    }

    /**
     * 更新本地的搜索记录
     *
     * @param content 搜索内容
     */
    public static void setHistorySearchArray(int searchType, String content) {
        if (!TextUtils.isEmpty(content)) {
            List<String> historySearchArray = getHistorySearchArray(searchType);
            // Removing the term first keeps each term only once and moves it to the front. For
            // example, [b, a] plus a gives [a, b].
            if (historySearchArray.contains(content)) {
                historySearchArray.remove(content);
            }
            historySearchArray.add(0, content);
            String jsonStr = new Gson().toJson(historySearchArray);
            SharedPreferencesUtil.getInstance().putString(getKeyByType(searchType), jsonStr);
        }
    }

    /**
     * 清除历史搜索列表
     */
    public static void clearHistorySearchArray(int searchType) {

        // Only the history for this type is removed.
        SharedPreferencesUtil.getInstance().remove(getKeyByType(searchType));
    }

}
