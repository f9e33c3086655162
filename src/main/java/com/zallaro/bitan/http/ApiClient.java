/*
 * Wraps each remote call of the app in a static method that packs its arguments into a key-value
 * map or a request object, obtains a service proxy from HttpUtils.getInstance().getPost, and
 * invokes the matching endpoint method on that proxy. Every request follows the same chain:
 * subscribeOn(Schedulers.io()) runs the request off the calling thread, and
 * observeOn(AndroidSchedulers.mainThread()) delivers onNext, onError and onCompleted on the
 * Android main thread, so an Observer may update views directly. A request starts as soon as its
 * method is called, and the returned Subscription is discarded, so callers cannot cancel it here.
 * The methods pollInterval and coinReward take no Observer and supply their own
 * HttpUtils.RxObserver instead. pollInterval writes the shared static Constant.DELAY_MILLIS.
 */
package com.zallaro.bitan.http;

import android.content.Context;
import android.text.TextUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.bean.BookkeepingVO;
import com.zallaro.bitan.bean.GroupExchangeListDTO;
import com.zallaro.bitan.bean.PriceWarningVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.SearchMarketInfoForExchangeRequest;
import com.zallaro.bitan.bean.SearchMarketInfoRequest;
import com.zallaro.bitan.bean.UserCurrencySortVO;
import com.zallaro.bitan.bean.UserCurrencyVO;
import com.zallaro.bitan.bean.UserExtendInfoVO;
import com.zallaro.bitan.bean.UserGroupVOList;
import com.zallaro.bitan.bean.UserRemindVO;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.SharedPreferencesUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There are no fields, and every member is static, so nothing needs to be constructed or
 * initialized here before a call.
 */
public class ApiClient {

    /**
     * messageType and sendType are boxed Integers, so they may be null, and they are stored in the
     * map as given. The second getPost argument is fixed to true for this call.
     */
    public static void sendGetVerificationCode(Context context, String countryCode, String account, Integer messageType, Integer sendType, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("account", account);
        map.put("messageType", messageType);
        map.put("sendType", sendType);
        HttpUtils.getInstance().getPost("", true, context).sendCode(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * countryCode is fixed to the literal "+86" whatever the caller wants, while
     * sendGetVerificationCode takes it as a parameter. inviterCode is put into the map even when
     * it is null.
     */
    public static void loginByVerificationCode(Context context, String mobile, String captcha, String inviterCode, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        map.put("countryCode", "+86");
        map.put("inviterCode", inviterCode);
        HttpUtils.getInstance().getPost("", true, context).loginNoPwd(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * No body is built, because logOut() on the proxy takes no arguments. getPost receives true as
     * its second argument.
     */
    public static void logOut(Context context, Observer result) {
        HttpUtils.getInstance().getPost("", true, context).logOut().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Paging uses the keys currentPage and pageSize, while commentList, exchangeList and others
     * use pageIndex. The key names are part of the request body, so renaming one changes what is
     * sent.
     */
    public static void infoFastList(Context context,boolean needLogin, int currentPage, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).infoFastList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Context-taking variant: it passes the caller's type through and sends false as the second
     * getPost argument.
     */
    public static void infoList(Context context, int type, int currentPage, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", false, context).infoList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Search variant: type is fixed at 2, the keyword is sent under the key "keyword", and getPost
     * gets a null context. This overload differs from the one above only in its first parameter
     * type, String versus Context, and Java picks between them by that type.
     */
    public static void infoList(String keyWord, int currentPage, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 2);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("keyword", keyWord);
        HttpUtils.getInstance().getPost("", false, null).infoList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Convenience overload that forwards with needLogin set to true. Call the four-argument form
     * to send false.
     */
    public static void infoDetail(Context context, String infoId, Observer result) {
        infoDetail(context,true,infoId,result);
    }

    /**
     * infoId is passed straight to the service method as an argument rather than through a map.
     */
    public static void infoDetail(Context context,boolean needLogin, String infoId, Observer result) {
        HttpUtils.getInstance().getPost("", needLogin, context).infoDetail(infoId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The boolean favor is sent as given, together with refId and refType, so one method covers
     * both values of favor.
     */
    public static void favorInfo(Context context, boolean favor, String refId, int refType, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("favor", favor);
        map.put("refId", refId);
        map.put("refType", refType);
        HttpUtils.getInstance().getPost("", true, context).favorInfo(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Pages with pageIndex rather than currentPage. refId is a String while refType is an int, and
     * both always go into the body.
     */
    public static void commentList(Context context,boolean needLogin, int refType, int pageIndex, int pageSize, String refId, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("refType", refType);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("refId", refId);
        HttpUtils.getInstance().getPost("", needLogin, context).commentList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void getCommentDetail(Context context,boolean needLogin, String commentId, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        HttpUtils.getInstance().getPost("", needLogin, context).getCommentDetail(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Sends only refType and refId, with no paging keys, unlike commentList.
     */
    public static void hotCommentList(Context context,boolean needLogin, int refType, String refId, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("refType", refType);
        map.put("refId", refId);
        HttpUtils.getInstance().getPost("", needLogin, context).hotCommentList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Both sendComment overloads call the same sendComment endpoint. The only difference in the
     * body is the refUserId key, which this form leaves out entirely.
     */
    public static void sendComment(Context context, String content, int refType, String refId, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("refType", refType);
        map.put("refId", refId);
        HttpUtils.getInstance().getPost("", true, context).sendComment(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * refUserId is a primitive long, so it is always present in the body, including the value 0
     * when a caller has nothing better to pass.
     */
    public static void sendComment(Context context, String content, int refType, String refId, long refUserId, Observer result) {

        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("refType", refType);
        map.put("refId", refId);
        map.put("refUserId", refUserId);
        HttpUtils.getInstance().getPost("", true, context).sendComment(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void exchangeList(Context context,boolean needLogin, int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).exchangeList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * exchangeId is an int here, while infoDetail and fowardDetail take their ids as Strings.
     */
    public static void exchangeDetail(Context context,boolean needLogin, int exchangeId,Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        HttpUtils.getInstance().getPost("", needLogin, context).exchangeDetail(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The body holds only the single entry a=1, and the second getPost argument is false.
     * fowardAll, queryOptionalList and queryCurrencyRelationList build the same one-entry body.
     */
    public static void exchangeAll(Context context, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).exchangeAll(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Calls fowardExchangeList on the proxy with pageIndex-style paging.
     */
    public static void fowardList(Context context,boolean needLogin, int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).fowardExchangeList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The key is "FuturesId" with a capital F, unlike the camel-case keys used elsewhere, and the
     * string is sent exactly as written.
     */
    public static void fowardDetail(Context context,boolean needLogin, String futureId, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("FuturesId", futureId);
        HttpUtils.getInstance().getPost("", needLogin, context).fowardExchangeDetail(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void fowardAll(Context context, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).fowardExchangeAll(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Uses currentPage paging like infoFastList and messageList.
     */
    public static void favorList(Context context,boolean needLogin, int currentPage, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).favorList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void messageList(Context context,boolean needLogin, int currentPage, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).messageList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * getMessageCommentList and getMessageLikesList share the same pageIndex/pageSize body and
     * differ only in the proxy method they call.
     */
    public static void getMessageCommentList(Context context,boolean needLogin, int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).getMessageCommentList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void getMessageLikesList(Context context,boolean needLogin, int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).getMessageLikesList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Sends an empty map. readAllComment and readAllLike do the same against their own endpoints,
     * and all three fix the second getPost argument to false.
     */
    public static void readAll(Context context, Observer result) {
        HashMap<String, Object> map = new HashMap<>();

        HttpUtils.getInstance().getPost("", false, context).readAll(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void readAllComment(Context context, Observer result) {
        HashMap<String, Object> map = new HashMap<>();

        HttpUtils.getInstance().getPost("", false, context).readAllComment(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void readAllLike(Context context, Observer result) {
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.getInstance().getPost("", false, context).readAllLike(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Takes no body. unReadCountNew calls a different endpoint and passes a null context instead
     * of the caller's.
     */
    public static void unReadCount(Context context, Observer result) {
        HttpUtils.getInstance().getPost("", false, context).unReadCount().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void unReadCountNew( Observer result) {
        HttpUtils.getInstance().getPost("", false, null).unReadCountNew().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * All four keys are always present. likedUserId is an int while likeRefId is a String, and the
     * second getPost argument is false even though the call names a user.
     */
    public static void like(Context context, String likeRefId, int likeRefType, int likeStatus, int likedUserId, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("likeRefId", likeRefId);
        map.put("likeRefType", likeRefType);
        map.put("likeStatus", likeStatus);
        map.put("likedUserId", likedUserId);
        HttpUtils.getInstance().getPost("", false, context).like(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * userId is an int here, whereas coinReward reads the stored user id as a String.
     */
    public static void isLike(Context context, int userId, String refId, int refType, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("refId", refId);
        map.put("refType", refType);
        HttpUtils.getInstance().getPost("", false, context).isLike(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Unlike the other calls, this one uses the five-argument getPost. It passes null as the
     * fourth argument and, as the fifth, a base address read from the system property
     * bitan.api.url, falling back to a built-in default when that property is unset. The report
     * therefore goes to whatever address the property holds at the moment of the call.
     */
    public static void saveErrorLog(Context context, String apiUrl, String errorMsg, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("apiUrl", apiUrl);
        map.put("errorMsg", errorMsg);
        HttpUtils.getInstance().getPost("", false, context, null, System.getProperty("bitan.api.url", "http://api.service.example/")).saveErrorLog(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void queryOptionalList(Context context, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).queryOptionalList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * A null currencyCodeRelation is replaced by an empty string, so that key always carries a
     * string value. currencyCode is sent as given, even when null.
     */
    public static void addUserCurrency(Context context, String currencyCode, String currencyCodeRelation, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currencyCode", currencyCode);
        map.put("currencyCodeRelation", currencyCodeRelation==null?"":currencyCodeRelation);
        HttpUtils.getInstance().getPost("", true, context).addUserCurrency(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * When the list is null, the method returns without sending anything and without calling any
     * Observer method, so a caller waiting for onCompleted or onError never hears back. An empty
     * list is still sent.
     */
    public static void deleteUserCurrency(Context context, boolean needLogin, List<UserCurrencyVO> userCurrencyVOList, Observer result) {
        if(userCurrencyVOList != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("delUserCurrencyVOList", userCurrencyVOList);
            HttpUtils.getInstance().getPost("", needLogin, context).deleteUserCurrency(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
        }

    }

    /**
     * Sends the sort object itself as the body, with a null context and true as the second getPost
     * argument.
     */
    public static void sortUserCurrency(UserCurrencySortVO userCurrencySortVO, Observer result) {
        HttpUtils.getInstance().getPost("", true, null).sortUserCurrency(userCurrencySortVO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Builds a fresh UserExtendInfoVO and sets only userName, so every other field goes out with
     * whatever default the VO gives it.
     */
    public static void uploadUserExtendInfo(Context context, String userName, Observer result) {
        UserExtendInfoVO userExtendInfoVO = new UserExtendInfoVO();
        userExtendInfoVO.userName = userName;
        HttpUtils.getInstance().getPost("", true, context).uploadUserExtendInfo(userExtendInfoVO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * currencyExchangeInfo, trandPairExchangeInfo and exchangeMarketInfo each pass a bare code
     * string to the proxy, with no map and false as the second getPost argument.
     */
    public static void currencyExchangeInfo(Context context, String currencyCode, Observer result) {
        HttpUtils.getInstance().getPost("", false, context).currencyExchangeInfo(currencyCode).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void trandPairExchangeInfo(Context context, String currencyPairCode, Observer result) {
        HttpUtils.getInstance().getPost("", false, context).trandPairExchangeInfo(currencyPairCode).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void exchangeMarketInfo(Context context, String exchangeCode, Observer result) {
        HttpUtils.getInstance().getPost("", false, context).exchangeMarketInfo(exchangeCode).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * Sends the request object directly as the body. An overload below takes a
     * SearchMarketInfoForExchangeRequest and uses a null context, and Java chooses between the two
     * by the argument type.
     */
    public static void getMarketInfoList(Context context, SearchMarketInfoRequest searchMarketInfoRequest, Observer result) {
        HttpUtils.getInstance().getPost("", false, context).getMarketInfoList(searchMarketInfoRequest).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * exchangeCode is added only when it is non-empty and not equal to "network", ignoring case.
     * For example, "NETWORK", "" or null leaves the key out entirely, while any other code is
     * sent. kind and startTimeMilis are always present.
     */
    public static void realtimeLine(String kind, long startTimeMilis, String exchangeCode, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("startTimeMilis", startTimeMilis);
        if(!TextUtils.isEmpty(exchangeCode)&&!exchangeCode.equalsIgnoreCase("network")){
            map.put("exchangeCode", exchangeCode);
        }
        HttpUtils.getInstance().getPost("", false, null).realtimeLine(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Applies the same exchangeCode filter as realtimeLine. kind and klineType are always put into
     * the map, even when null.
     */
    public static void kLine(String kind, String klineType, String exchangeCode, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("klineType", klineType);
        if(!TextUtils.isEmpty(exchangeCode)&&!exchangeCode.equalsIgnoreCase("network")){
            map.put("exchangeCode", exchangeCode);
        }
        HttpUtils.getInstance().getPost("", false, null).kLine(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The kind list is sent as one comma-joined string under kindList, not as an array. For
     * ["a","b"] the value is "a,b", and a null or empty list yields "".
     */
    public static void realtimeOnePoint(Context context, Integer marketType, List<String> kind, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kindList", getStringFromList(kind));
        map.put("marketType", marketType);
        HttpUtils.getInstance().getPost("", false, context).realtimeOnePoint(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    // Joins the list items with commas
    private static String getStringFromList(List<String> kindList) {
        // Each item is appended with a trailing comma, and the last character is then cut off. For
        // example, ["a","b"] builds "a,b," and becomes "a,b", and [""] builds "," and becomes "".
        // A null item appends the text "null", as StringBuilder does.
        StringBuilder kindListBuilder = new StringBuilder();
        if(kindList != null) {
            for (String item : kindList) {
                kindListBuilder.append(item).append(",");
            }
            // The length is zero only for an empty list, because every item adds at least a comma.
            // This check keeps substring(0, -1) from being called in that case.
            if (kindListBuilder.length() > 0) {
                kindListBuilder = new StringBuilder(kindListBuilder.substring(0, kindListBuilder.length() - 1));
            }
        }
        return kindListBuilder.toString();
    }

    /**
     * Calls queryCurrencyRelationListNew on the proxy with the one-entry a=1 body.
     */
    public static void queryCurrencyRelationList(Context context, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).queryCurrencyRelationListNew(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * The exchangeCode is put into the map as given, with no filtering of "network" as in
     * realtimeLine.
     */
    public static void selectCurrencyShow(Context context, String exchangeCode, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("exchangeCode", exchangeCode);
        HttpUtils.getInstance().getPost("", false, context).selectCurrencyShow(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * currencyName is sent under the key currencySimpleName, and getPost gets a null context.
     */
    public static void selectCurrencyList(String currencyName, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currencySimpleName", currencyName);
        HttpUtils.getInstance().getPost("", false, null).selectCurrencyList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Takes no Observer. On a response with success set, it multiplies result.data by 1000 and
     * stores the product in the shared static Constant.DELAY_MILLIS, so data 5 gives 5000. Code
     * reading that field sees the new value only after this response arrives on the main thread.
     * On failure, a null result or success false, the field keeps its previous value.
     */
    public static void pollInterval() {
        HttpUtils.getInstance().getPost("", false, null).pollInterval().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpUtils.RxObserver<ResultBean<Integer>>("market/market-rest/poll-interval") {
            @Override
            public void onSuccess(ResultBean<Integer> result) {
                if (result != null && result.success) {
                    Constant.DELAY_MILLIS = result.data * 1000;
                }

            }
        });
    }

    /**
     * Shorthand that sends a null context and false for needLogin.
     */
    public static void getUserAccount(int sort, Observer result) {
        getUserAccount(null, sort, false, result);
    }

    /**
     * sort is the only key in the body.
     */
    public static void getUserAccount(Context context, int sort, boolean needLogin, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("sort", sort);
        HttpUtils.getInstance().getPost("", needLogin, context).getUserAccount(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * The BookkeepingVO is sent as the body with true as the second getPost argument.
     * updateBookKeeping sends the same type with false and a null context.
     */
    public static void addBookkeeping(Context context, BookkeepingVO bookkeepingVO, Observer result) {
        HttpUtils.getInstance().getPost("", true, context).addBookkeeping(bookkeepingVO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void currencyDetail(Context context, String kind, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        HttpUtils.getInstance().getPost("", false, context).currencyDetail(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Reading reminders uses false as the second getPost argument, while saveUserRemind below uses
     * true.
     */
    public static void userRemindList(Context context, String kind, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        HttpUtils.getInstance().getPost("", false, context).userRemindList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void saveUserRemind(Context context, UserRemindVO userRemindVO, Observer result) {
        HttpUtils.getInstance().getPost("", true, context).saveUserRemind(userRemindVO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * Uses a null context and false, so no caller Context reaches getPost for this list.
     */
    public static void userEarningLine(int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", false, null).userEarningLine(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * bookkeepingId is a primitive long, so it is always in the body.
     */
    public static void delBookkeeping(Context context, long bookkeepingId, Observer result) {

        Map<String, Object> map = new HashMap<>();
        map.put("bookkeepingId", bookkeepingId);
        HttpUtils.getInstance().getPost("", true, context).delBookkeeping(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * bannerType is passed directly to the proxy. getBannerListNew calls bannerListNew with
     * identical arguments.
     */
    public static void getBannerList(Context context,boolean needLogin, int bannerType, Observer result) {
        HttpUtils.getInstance().getPost("", needLogin, context).bannerList(bannerType).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void getBannerListNew(Context context,boolean needLogin, int bannerType, Observer result) {
        HttpUtils.getInstance().getPost("", needLogin, context).bannerListNew(bannerType).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }


    /**
     * riseRankingType is sent under the shorter key riseType.
     */
    public static void getRiseList(Context context, int riseRankingType, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("riseType", riseRankingType);
        HttpUtils.getInstance().getPost("", false, context).getRiseList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void newCurrencyList(Context context,boolean needLogin, int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).newCurrencyList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * isFirstRequest is used twice: it goes into the body, and it is also the second getPost
     * argument. A call with true therefore sends true in both places, and a call with false sends
     * false in both.
     */
    public static void conceptMainPage(Context context, boolean isFirstRequest, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("isFirstRequest", isFirstRequest);
        HttpUtils.getInstance().getPost("", isFirstRequest, context).conceptMainPage(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * conceptId and sortType are both primitive ints and always present.
     */
    public static void conceptInfo(Context context,boolean needLogin, int conceptId, int sortType, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("conceptId", conceptId);
        map.put("sortType", sortType);
        HttpUtils.getInstance().getPost("", needLogin, context).conceptInfo(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * No body; the second getPost argument is true.
     */
    public static void inviteCode(Context context, Observer result) {
        HttpUtils.getInstance().getPost("", true, context).inviteCode().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Convenience overload that forwards with needLogin set to true.
     */
    public static void myCoin(Context context, Observer result) {
       myCoin(context,true,result);
    }

    public static void myCoin(Context context, boolean needLogin, Observer result) {
        HttpUtils.getInstance().getPost("", needLogin, context).myCoin().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void coinDetail(Context context,boolean needLogin, int pageIndex, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).coinDetail(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Fire-and-forget. It sends only when a user id is stored under the preference key
     * key_login_user_id, and skips the request when that id is empty or missing. The body fixes
     * type to 3 and carries the id as a String. The built-in observer only logs on success and
     * reports nothing back to callers.
     */
    public static void coinReward() {
        LogUtil.LogE(ApiClient.class, "coinReward---->");


        // The default "" makes a missing preference behave the same as an empty stored value, so
        // both skip the request.
        String userId = SharedPreferencesUtil.getInstance().getString("key_login_user_id", "");
        if(!TextUtils.isEmpty(userId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 3);
            map.put("userId", userId);
            HttpUtils.getInstance().getPost("", false, null).coinReward(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpUtils.RxObserver<ResultBean<Integer>>("oauth/oauth-rest/coin-reward") {

                @Override
                public void onSuccess(ResultBean<Integer> result) {
                    LogUtil.LogE(ApiClient.class, "coinReward onSuccess");
                }
            });
        }
    }

    /**
     * Pages with the key "index" rather than pageIndex or currentPage, and uses a null context.
     */
    public static void listOnlineExchange(int index, int pageSize, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", false, null).listOnlineExchange(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void getMarketInfoList(SearchMarketInfoForExchangeRequest searchMarketInfoForExchangeRequest, Observer result) {
        HttpUtils.getInstance().getPost("", false, null).getMarketInfoList(searchMarketInfoForExchangeRequest).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Like realtimeOnePoint, kind is comma-joined into kindList. exchangeCode and marketType are
     * added as given, even when null.
     */
    public static void exchangeMarketRealTime(Context context, Integer marketType, List<String> kind, String exchangeCode, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kindList", getStringFromList(kind));
        map.put("exchangeCode", exchangeCode);
        map.put("marketType", marketType);
        HttpUtils.getInstance().getPost("", false, context).exchangeMarketRealTime(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * No body and a null context. The group methods below all pass false as the second getPost
     * argument.
     */
    public static void getUserGroupList(Observer result){
        HttpUtils.getInstance().getPost("", false, null).getUserGroupList().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void saveUserGroup(String groupName, Observer result){
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", groupName);
        HttpUtils.getInstance().getPost("", false, null).saveUserGroup(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The id is sent under the key groupId.
     */
    public static void delUserGroup(int userGroupId, Observer result){
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", userGroupId);
        HttpUtils.getInstance().getPost("", false, null).delUserGroup(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Reverses the caller's list in place before sending, so the object passed in comes back
     * reversed. Calling twice with the same object sends the original order the second time. Both
     * userGroupVOList and its inner list must be non-null.
     */
    public static void updateUserGroupRank(UserGroupVOList userGroupVOList, Observer result){
        Collections.reverse(userGroupVOList.userGroupVOList);
        HttpUtils.getInstance().getPost("", false, null).updateUserGroupRank(userGroupVOList).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The old name goes under groupName and the new one under newGroupName.
     */
    public static void updateUserGroup(String oldGroupName, String newGroupName, Observer result){
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", oldGroupName);
        map.put("newGroupName", newGroupName);
        HttpUtils.getInstance().getPost("", false, null).upDateUserGroup(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Both kind and exchangeCode go into the body, with true as the second getPost argument.
     */
    public static void getPriceWarningInfoList(Context context, String kind, String exchangeCode, Observer result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("exchangeCode", exchangeCode);
        HttpUtils.getInstance().getPost("", true, context).getPriceWarningInfoList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void savePriceWarning(Context context, PriceWarningVO priceWarningVO, Observer result) {
        HttpUtils.getInstance().getPost("", true, context).savePriceWarning(priceWarningVO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * extendGroupName must be non-null, because equals is called on it. Only the exact,
     * case-sensitive "All" is replaced by a fixed literal before sending; any other name,
     * including "all", is sent unchanged.
     */
    public static void userExtendGroupList(String extendGroupName, Observer result){
        if(extendGroupName.equals("All")){
            extendGroupName="全部";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", extendGroupName);
        HttpUtils.getInstance().getPost("", false, null).userExtendGroupList(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The DTO itself is the body for both delUserExtendGroup and saveUserExtendGroup.
     */
    public static void delUserExtendGroup(GroupExchangeListDTO groupExchangeListDTO, Observer result){
        HttpUtils.getInstance().getPost("", false, null).delUserExtendGroup(groupExchangeListDTO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    public static void saveUserExtendGroup(GroupExchangeListDTO groupExchangeListDTO, Observer result){
        HttpUtils.getInstance().getPost("", false, null).saveUserExtendGroup(groupExchangeListDTO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * The list is handed to the proxy as a list rather than joined into one string, unlike
     * realtimeOnePoint and exchangeMarketRealTime.
     */
    public static void exchangeKindRealTime(List<String> kind, Observer result ) {
        HttpUtils.getInstance().getPost("", false, null).exchangeKindRealTime(kind).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * groupName goes under the key "code" and kind under "exchangeCode", so the parameter names do
     * not match the keys they fill.
     */
    public static void findUserExtendGroupExist(String groupName, String kind, Observer result ) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", groupName);
        map.put("exchangeCode", kind);
        HttpUtils.getInstance().getPost("", false, null).findUserExtendGroupExist(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * No body and a null context.
     */
    public static void userWalletHistory(Observer result) {
        HttpUtils.getInstance().getPost("", false, null).userWalletHistory().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }

    /**
     * Uses a null context and false, unlike addBookkeeping, which takes the caller's context and
     * true.
     */
    public static void updateBookKeeping(BookkeepingVO bookkeepingVO, Observer result) {
        HttpUtils.getInstance().getPost("", false, null).updateBookKeeping(bookkeepingVO).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result);
    }
}
