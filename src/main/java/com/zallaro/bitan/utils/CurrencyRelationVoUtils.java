/*
 * Reads the user's chosen currencies from one JSON string kept in shared preferences, and asks the
 * server to delete a selection of them. The two readers parse the same preference key, one into
 * UserCurrencyVO and one into UserCurrencyGroupVO. Both return null when nothing is stored.
 */
package com.zallaro.bitan.utils;

import android.text.TextUtils;

import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.bean.UserCurrencyVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;

import java.util.List;

public class CurrencyRelationVoUtils {

    /**
     * 获取用户自选币种
     */
    public static List<UserCurrencyVO> getCurrencyList() {
        String jsonStr = SharedPreferencesUtil.getInstance().getString("key_query_user_currency_list", "");
        // An empty or missing preference gives null, not an empty list, so callers must check for
        // null.
        if (!TextUtils.isEmpty(jsonStr)) {
            return CommonUtil2.jsonToArrayList(jsonStr, UserCurrencyVO.class);
        }

        return null;
    }

    public static List<UserCurrencyGroupVO> getCurrencyGroupList() {
        // Same key as getCurrencyList, but the JSON is parsed into group objects.
        String jsonStr = SharedPreferencesUtil.getInstance().getString("key_query_user_currency_list", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            return CommonUtil2.jsonToArrayList(jsonStr, UserCurrencyGroupVO.class);
        }

        return null;
    }

    public static void deleteUserCurrency(List<UserCurrencyVO> selectedCurrencyList) {
        // A null or empty selection returns without making any network call.
        if (selectedCurrencyList == null || selectedCurrencyList.size() <= 0) {
            return;
        }
        ApiClient.deleteUserCurrency(null, false, selectedCurrencyList, getObserver());
    }

    /**
     * The success handler is empty, so the server's result is not used.
     */
    private static HttpUtils.RxObserver<ResultBean> getObserver() {
        return new HttpUtils.RxObserver<ResultBean>("market/market-rest/delete-user-currency") {
            @Override
            public void onSuccess(ResultBean bean) {

            }
        };
    }


}
