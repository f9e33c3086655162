package com.zallaro.bitan.http;

import android.content.Context;
import android.text.TextUtils;

import b.a.b.a_2;
import b.d_2;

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

public class ApiClient {

    public static void sendGetVerificationCode(Context context, String countryCode, String account, Integer messageType, Integer sendType, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("account", account);
        map.put("messageType", messageType);
        map.put("sendType", sendType);
        HttpUtils.getInstance().getPost("", true, context).sendCode(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void loginByVerificationCode(Context context, String mobile, String captcha, String inviterCode, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        // The country code is always "+86" here, regardless of the mobile number passed in.
        map.put("countryCode", "+86");
        map.put("inviterCode", inviterCode);
        HttpUtils.getInstance().getPost("", true, context).loginNoPwd(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void logOut(Context context, d_2 result) {
        HttpUtils.getInstance().getPost("", true, context).logOut().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void infoFastList(Context context,boolean needLogin, int currentPage, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).infoFastList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void infoList(Context context, int type, int currentPage, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", false, context).infoList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void infoList(String keyWord, int currentPage, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        // The keyword search always asks for type 2, unlike the other infoList overload where the
        // caller picks the type.
        map.put("type", 2);
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("keyword", keyWord);
        // With no Context passed, getPost is given null; the Context-free methods below do the
        // same.
        HttpUtils.getInstance().getPost("", false, null).infoList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void infoDetail(Context context, String infoId, d_2 result) {
        // This overload always requires login.
        infoDetail(context,true,infoId,result);
    }

    public static void infoDetail(Context context,boolean needLogin, String infoId, d_2 result) {
        HttpUtils.getInstance().getPost("", needLogin, context).infoDetail(infoId).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void favorInfo(Context context, boolean favor, String refId, int refType, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("favor", favor);
        map.put("refId", refId);
        map.put("refType", refType);
        HttpUtils.getInstance().getPost("", true, context).favorInfo(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void commentList(Context context,boolean needLogin, int refType, int pageIndex, int pageSize, String refId, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("refType", refType);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("refId", refId);
        HttpUtils.getInstance().getPost("", needLogin, context).commentList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getCommentDetail(Context context,boolean needLogin, String commentId, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("commentId", commentId);
        HttpUtils.getInstance().getPost("", needLogin, context).getCommentDetail(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void hotCommentList(Context context,boolean needLogin, int refType, String refId, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("refType", refType);
        map.put("refId", refId);
        HttpUtils.getInstance().getPost("", needLogin, context).hotCommentList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void sendComment(Context context, String content, int refType, String refId, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("refType", refType);
        map.put("refId", refId);
        HttpUtils.getInstance().getPost("", true, context).sendComment(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void sendComment(Context context, String content, int refType, String refId, long refUserId, d_2 result) {

        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("refType", refType);
        map.put("refId", refId);
        map.put("refUserId", refUserId);
        HttpUtils.getInstance().getPost("", true, context).sendComment(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void exchangeList(Context context,boolean needLogin, int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).exchangeList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void exchangeDetail(Context context,boolean needLogin, int exchangeId,d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("exchangeId", exchangeId);
        HttpUtils.getInstance().getPost("", needLogin, context).exchangeDetail(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void exchangeAll(Context context, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        // The "a" entry is a fixed placeholder so the body is not empty; the server is not told
        // anything through it.
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).exchangeAll(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void fowardList(Context context,boolean needLogin, int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).fowardExchangeList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void fowardDetail(Context context,boolean needLogin, String futureId, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        // The key starts with a capital "F", unlike the other keys in this class.
        map.put("FuturesId", futureId);
        HttpUtils.getInstance().getPost("", needLogin, context).fowardExchangeDetail(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void fowardAll(Context context, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).fowardExchangeAll(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void favorList(Context context,boolean needLogin, int currentPage, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).favorList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void messageList(Context context,boolean needLogin, int currentPage, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).messageList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getMessageCommentList(Context context,boolean needLogin, int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).getMessageCommentList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getMessageLikesList(Context context,boolean needLogin, int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).getMessageLikesList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void readAll(Context context, d_2 result) {
        HashMap<String, Object> map = new HashMap<>();

        HttpUtils.getInstance().getPost("", false, context).readAll(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void readAllComment(Context context, d_2 result) {
        HashMap<String, Object> map = new HashMap<>();

        HttpUtils.getInstance().getPost("", false, context).readAllComment(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void readAllLike(Context context, d_2 result) {
        HashMap<String, Object> map = new HashMap<>();
        HttpUtils.getInstance().getPost("", false, context).readAllLike(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void unReadCount(Context context, d_2 result) {
        HttpUtils.getInstance().getPost("", false, context).unReadCount().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void unReadCountNew( d_2 result) {
        HttpUtils.getInstance().getPost("", false, null).unReadCountNew().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void like(Context context, String likeRefId, int likeRefType, int likeStatus, int likedUserId, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("likeRefId", likeRefId);
        map.put("likeRefType", likeRefType);
        map.put("likeStatus", likeStatus);
        map.put("likedUserId", likedUserId);
        HttpUtils.getInstance().getPost("", false, context).like(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void isLike(Context context, int userId, String refId, int refType, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("refId", refId);
        map.put("refType", refType);
        HttpUtils.getInstance().getPost("", false, context).isLike(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void saveErrorLog(Context context, String apiUrl, String errorMsg, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("apiUrl", apiUrl);
        map.put("errorMsg", errorMsg);
        // Error logs go to a separate base URL given here instead of the default one used by the
        // other calls.
        HttpUtils.getInstance().getPost("", false, context, null, "http://api.service.example/").saveErrorLog(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void queryOptionalList(Context context, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).queryOptionalList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void addUserCurrency(Context context, String currencyCode, String currencyCodeRelation, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currencyCode", currencyCode);
        // A null relation is sent as an empty string so the key always holds a value.
        map.put("currencyCodeRelation", currencyCodeRelation==null?"":currencyCodeRelation);
        HttpUtils.getInstance().getPost("", true, context).addUserCurrency(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void deleteUserCurrency(Context context, boolean needLogin, List<UserCurrencyVO> userCurrencyVOList, d_2 result) {
        // With a null list no request is made and the callback is never invoked, so callers must
        // not wait on it.
        if(userCurrencyVOList != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("delUserCurrencyVOList", userCurrencyVOList);
            HttpUtils.getInstance().getPost("", needLogin, context).deleteUserCurrency(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
        }

    }

    public static void sortUserCurrency(UserCurrencySortVO userCurrencySortVO, d_2 result) {
        HttpUtils.getInstance().getPost("", true, null).sortUserCurrency(userCurrencySortVO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void uploadUserExtendInfo(Context context, String userName, d_2 result) {
        UserExtendInfoVO userExtendInfoVO = new UserExtendInfoVO();
        userExtendInfoVO.userName = userName;
        HttpUtils.getInstance().getPost("", true, context).uploadUserExtendInfo(userExtendInfoVO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void currencyExchangeInfo(Context context, String currencyCode, d_2 result) {
        HttpUtils.getInstance().getPost("", false, context).currencyExchangeInfo(currencyCode).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void trandPairExchangeInfo(Context context, String currencyPairCode, d_2 result) {
        HttpUtils.getInstance().getPost("", false, context).trandPairExchangeInfo(currencyPairCode).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void exchangeMarketInfo(Context context, String exchangeCode, d_2 result) {
        HttpUtils.getInstance().getPost("", false, context).exchangeMarketInfo(exchangeCode).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void getMarketInfoList(Context context, SearchMarketInfoRequest searchMarketInfoRequest, d_2 result) {
        HttpUtils.getInstance().getPost("", false, context).getMarketInfoList(searchMarketInfoRequest).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void realtimeLine(String kind, long startTimeMilis, String exchangeCode, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("startTimeMilis", startTimeMilis);
        // A blank code or "network" (any case) leaves exchangeCode out of the request entirely
        // instead of sending it.
        if(!TextUtils.isEmpty(exchangeCode)&&!exchangeCode.equalsIgnoreCase("network")){
            map.put("exchangeCode", exchangeCode);
        }
        HttpUtils.getInstance().getPost("", false, null).realtimeLine(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void kLine(String kind, String klineType, String exchangeCode, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("klineType", klineType);
        // Same rule as realtimeLine: exchangeCode is sent only when it is non-empty and not
        // "network" in any case.
        if(!TextUtils.isEmpty(exchangeCode)&&!exchangeCode.equalsIgnoreCase("network")){
            map.put("exchangeCode", exchangeCode);
        }
        HttpUtils.getInstance().getPost("", false, null).kLine(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void realtimeOnePoint(Context context, Integer marketType, List<String> kind, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kindList", getStringFromList(kind));
        map.put("marketType", marketType);
        HttpUtils.getInstance().getPost("", false, context).realtimeOnePoint(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    // Joins the list items with commas
    private static String getStringFromList(List<String> kindList) {
        StringBuilder kindListBuilder = new StringBuilder();
        // A null list gives an empty string rather than throwing, so "kindList" is always present
        // in the request.
        if(kindList != null) {
            for (String item : kindList) {
                // Each item is followed by a comma, so ["BTC","ETH"] builds "BTC,ETH," before the
                // trailing comma is removed; a null item is appended as the text "null".
                kindListBuilder.append(item).append(",");
            }
            // The length check keeps an empty or null list from cutting one character off an empty
            // builder, which would throw; in that case the result is "".
            if (kindListBuilder.length() > 0) {
                kindListBuilder = new StringBuilder(kindListBuilder.substring(0, kindListBuilder.length() - 1));
            }
        }
        return kindListBuilder.toString();
    }

    public static void queryCurrencyRelationList(Context context, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        HttpUtils.getInstance().getPost("", false, context).queryCurrencyRelationListNew(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void selectCurrencyShow(Context context, String exchangeCode, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("exchangeCode", exchangeCode);
        HttpUtils.getInstance().getPost("", false, context).selectCurrencyShow(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void selectCurrencyList(String currencyName, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("currencySimpleName", currencyName);
        HttpUtils.getInstance().getPost("", false, null).selectCurrencyList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void pollInterval() {
        // This request supplies its own observer, so there is no result callback and the only
        // effect is the update to Constant.DELAY_MILLIS.
        HttpUtils.getInstance().getPost("", false, null).pollInterval().b(b.g.a_2.a()).a(a_2.a()).a(new HttpUtils.RxObserver<ResultBean<Integer>>("market/market-rest/poll-interval") {
            @Override
            public void onSuccess(ResultBean<Integer> result) {
                // The shared polling delay changes only on a successful, non-null response; any
                // failure keeps the current value.
                if (result != null && result.success) {
                    // The server returns the interval in seconds and it is stored in milliseconds,
                    // so a value of 5 sets DELAY_MILLIS to 5000; the product is int arithmetic and
                    // a null data value would throw while unboxing.
                    Constant.DELAY_MILLIS = result.data * 1000;
                }

            }
        });
    }

    public static void getUserAccount(int sort, d_2 result) {
        // With no Context, login is never required for this overload.
        getUserAccount(null, sort, false, result);
    }

    public static void getUserAccount(Context context, int sort, boolean needLogin, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("sort", sort);
        HttpUtils.getInstance().getPost("", needLogin, context).getUserAccount(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void addBookkeeping(Context context, BookkeepingVO bookkeepingVO, d_2 result) {
        HttpUtils.getInstance().getPost("", true, context).addBookkeeping(bookkeepingVO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void currencyDetail(Context context, String kind, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        HttpUtils.getInstance().getPost("", false, context).currencyDetail(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void userRemindList(Context context, String kind, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        HttpUtils.getInstance().getPost("", false, context).userRemindList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void saveUserRemind(Context context, UserRemindVO userRemindVO, d_2 result) {
        HttpUtils.getInstance().getPost("", true, context).saveUserRemind(userRemindVO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void userEarningLine(int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", false, null).userEarningLine(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void delBookkeeping(Context context, long bookkeepingId, d_2 result) {

        Map<String, Object> map = new HashMap<>();
        map.put("bookkeepingId", bookkeepingId);
        HttpUtils.getInstance().getPost("", true, context).delBookkeeping(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void getBannerList(Context context,boolean needLogin, int bannerType, d_2 result) {
        HttpUtils.getInstance().getPost("", needLogin, context).bannerList(bannerType).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getBannerListNew(Context context,boolean needLogin, int bannerType, d_2 result) {
        HttpUtils.getInstance().getPost("", needLogin, context).bannerListNew(bannerType).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }


    public static void getRiseList(Context context, int riseRawkingType, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("riseType", riseRawkingType);
        HttpUtils.getInstance().getPost("", false, context).getRiseList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void newCurrencyList(Context context,boolean needLogin, int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).newCurrencyList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void conceptMainPage(Context context, boolean isFirstRequest, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("isFirstRequest", isFirstRequest);
        // isFirstRequest is both sent in the body and used as the needLogin flag, so only the
        // first request is made with login required.
        HttpUtils.getInstance().getPost("", isFirstRequest, context).conceptMainPage(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void conceptInfo(Context context,boolean needLogin, int conceptId, int sortType, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("conceptId", conceptId);
        map.put("sortType", sortType);
        HttpUtils.getInstance().getPost("", needLogin, context).conceptInfo(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void inviteCode(Context context, d_2 result) {
        HttpUtils.getInstance().getPost("", true, context).inviteCode().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void myCoin(Context context, d_2 result) {
       // This overload always requires login.
       myCoin(context,true,result);
    }

    public static void myCoin(Context context, boolean needLogin, d_2 result) {
        HttpUtils.getInstance().getPost("", needLogin, context).myCoin().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void coinDetail(Context context,boolean needLogin, int pageIndex, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", needLogin, context).coinDetail(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void coinReward() {
        LogUtil.LogE(ApiClient.class, "coinReward---->");


        // The reward is requested only when a user id is stored under "key_login_user_id"; with no
        // id nothing is sent and no callback runs.
        String userId = SharedPreferencesUtil.getInstance().getString("key_login_user_id", "");
        if(!TextUtils.isEmpty(userId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 3);
            map.put("userId", userId);
            // This uses its own observer that only logs success, so the reward result never
            // reaches a caller.
            HttpUtils.getInstance().getPost("", false, null).coinReward(map).b(b.g.a_2.a()).a(a_2.a()).a(new HttpUtils.RxObserver<ResultBean<Integer>>("oauth/oauth-rest/coin-reward") {

                @Override
                public void onSuccess(ResultBean<Integer> result) {
                    LogUtil.LogE(ApiClient.class, "coinReward onSuccess");
                }
            });
        }
    }

    public static void listOnlineExchange(int index, int pageSize, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("pageSize", pageSize);
        HttpUtils.getInstance().getPost("", false, null).listOnlineExchange(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getMarketInfoList(SearchMarketInfoForExchangeRequest searchMarketInfoForExchangeRequest, d_2 result) {
        HttpUtils.getInstance().getPost("", false, null).getMarketInfoList(searchMarketInfoForExchangeRequest).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void exchangeMarketRealTime(Context context, Integer marketType, List<String> kind, String exchangeCode, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kindList", getStringFromList(kind));
        map.put("exchangeCode", exchangeCode);
        map.put("marketType", marketType);
        HttpUtils.getInstance().getPost("", false, context).exchangeMarketRealTime(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getUserGroupList(d_2 result){
        HttpUtils.getInstance().getPost("", false, null).getUserGroupList().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void saveUserGroup(String groupName, d_2 result){
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", groupName);
        HttpUtils.getInstance().getPost("", false, null).saveUserGroup(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void delUserGroup(int userGroupId, d_2 result){
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", userGroupId);
        HttpUtils.getInstance().getPost("", false, null).delUserGroup(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void updateUserGroupRank(UserGroupVOList userGroupVOList, d_2 result){
        // The list is reversed in place before it is sent, so the caller's UserGroupVOList is left
        // in reversed order after this call; calling twice with the same object sends the original
        // order. A null inner list throws here.
        Collections.reverse(userGroupVOList.userGroupVOList);
        HttpUtils.getInstance().getPost("", false, null).updateUserGroupRank(userGroupVOList).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void updateUserGroup(String oldGroupName, String newGroupName, d_2 result){
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", oldGroupName);
        map.put("newGroupName", newGroupName);
        HttpUtils.getInstance().getPost("", false, null).upDateUserGroup(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void getPriceWarningInfoList(Context context, String kind, String exchangeCode, d_2 result) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("exchangeCode", exchangeCode);
        HttpUtils.getInstance().getPost("", true, context).getPriceWarningInfoList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void savePriceWarning(Context context, PriceWarningVO priceWarningVO, d_2 result) {
        HttpUtils.getInstance().getPost("", true, context).savePriceWarning(priceWarningVO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void userExtendGroupList(String extendGroupName, d_2 result){
        // The "All" group is sent under its Chinese name, so the English and Chinese labels reach
        // the server as the same group; the comparison is case-sensitive and a null name throws.
        if(extendGroupName.equals("All")){
            extendGroupName="全部";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("groupName", extendGroupName);
        HttpUtils.getInstance().getPost("", false, null).userExtendGroupList(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void delUserExtendGroup(GroupExchangeListDTO groupExchangeListDTO, d_2 result){
        HttpUtils.getInstance().getPost("", false, null).delUserExtendGroup(groupExchangeListDTO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void saveUserExtendGroup(GroupExchangeListDTO groupExchangeListDTO, d_2 result){
        HttpUtils.getInstance().getPost("", false, null).saveUserExtendGroup(groupExchangeListDTO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void exchangeKindRealTime(List<String> kind, d_2 result ) {
        HttpUtils.getInstance().getPost("", false, null).exchangeKindRealTime(kind).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void findUserExtendGroupExist(String groupName, String kind, d_2 result ) {
        Map<String, Object> map = new HashMap<>();
        // The group name is sent under the key "code" and the kind under "exchangeCode".
        map.put("code", groupName);
        map.put("exchangeCode", kind);
        HttpUtils.getInstance().getPost("", false, null).findUserExtendGroupExist(map).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void userWalletHistory(d_2 result) {
        HttpUtils.getInstance().getPost("", false, null).userWalletHistory().b(b.g.a_2.a()).a(a_2.a()).a(result);
    }

    public static void updateBookKeeping(BookkeepingVO bookkeepingVO, d_2 result) {
        HttpUtils.getInstance().getPost("", false, null).updateBookKeeping(bookkeepingVO).b(b.g.a_2.a()).a(a_2.a()).a(result);
    }
}
