/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: Retrofit builds the
 * implementation, resolves each relative path against its base URL and hands back the reply as a
 * ResultBean inside an RxJava Observable. Each method chooses how its parameters travel: @Body
 * objects are serialized by the registered converter (JSON when CustomGsonConverterFactory is
 * used), @QueryMap and @Query go into the URL, @FieldMap with @FormUrlEncoded becomes a form body,
 * and @Multipart sends separate parts. Methods typed with a raw ResultBean give their payload no
 * declared target type.
 */
package com.zallaro.bitan.http;

import rx.Observable;

import com.zallaro.bitan.bean.Banner;
import com.zallaro.bitan.bean.BookkeepingVO;
import com.zallaro.bitan.bean.CodeVO;
import com.zallaro.bitan.bean.CoinListBean;
import com.zallaro.bitan.bean.CoinVO;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.bean.ConceptInfoAppVO;
import com.zallaro.bitan.bean.ConceptInfoMainPageVO;
import com.zallaro.bitan.bean.CurrencyInfoResponseVO;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.bean.CurrencySimpleVO;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.bean.ExchangeOnLineVO;
import com.zallaro.bitan.bean.Foward;
import com.zallaro.bitan.bean.GroupExchangeListDTO;
import com.zallaro.bitan.bean.InfoFast;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.bean.KLineVO;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.PriceWarningVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.SearchMarketInfoForExchangeRequest;
import com.zallaro.bitan.bean.SearchMarketInfoRequest;
import com.zallaro.bitan.bean.UnReadCount;
import com.zallaro.bitan.bean.UpdateInfo;
import com.zallaro.bitan.bean.UserBookkeepingAccountVO;
import com.zallaro.bitan.bean.UserBookkeepingDetailVO;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.bean.UserCurrencySortVO;
import com.zallaro.bitan.bean.UserExtendInfoVO;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.bean.UserGroupVOList;
import com.zallaro.bitan.bean.UserRemindVO;
import com.zallaro.bitan.widget.chart.bean.YieldCurve;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Description：All API request addresses are in this class
 */

public interface AppApi {


    /**
     * Posts the request object as a JSON body to the general market list. An overload with the
     * same name below takes SearchMarketInfoForExchangeRequest and targets another path. Java
     * picks between them by the argument's static type, so passing the other request class
     * silently calls the other endpoint.
     */
    @POST("market/market-rest/market-info-list")
    Observable<ResultBean<List<MarketInfoVO>>> getMarketInfoList(@Body SearchMarketInfoRequest request);

    @GET("market/market-rest/new-currency-list")
    Observable<ResultBean<List<MarketInfoVO>>> newCurrencyList(@QueryMap Map<String, Object> map);

    /**
     * 用户钱包历史
     */
    @GET("market/market-rest/user-wallet-history")
    Observable<ResultBean<String[]>> userWalletHistory();
    /**
     * 场上上涨榜单
     *
     * @param map
     */
    @GET("market/market-rest/rise-list")
    Observable<ResultBean<List<MarketInfoVO>>> getRiseList(@QueryMap Map<String, Object> map);

    /**
     * 场上行情指定交易所市场列表数据（带排序）
     * @param request
     */
    @POST("market/market-rest/exchange-market-list-sort")
    Observable<ResultBean<List<MarketInfoVO>>> getMarketInfoList(@Body SearchMarketInfoForExchangeRequest request);

    /**
     * Unlike the form-encoded methods, this map is serialized whole into the request body by the
     * converter. Nested maps, lists and numbers therefore keep their JSON types instead of being
     * flattened to strings.
     */
    @POST("market/market-rest/select-currencyList")
    Observable<ResultBean<CurrencyInfoResponseVO>> selectCurrencyList(@Body Map<String, Object> map);

    @POST("market/market-rest/select-exchangeAllByPage")
    Observable<ResultBean<List<Exchange>>> exchangeList(@Body Map<String, Object> map);

    /**
     * Uses the same JSON-body style as exchangeList, but the result holds a single Exchange rather
     * than a list.
     */
    @POST("market/market-rest/select-exchangeList")
    Observable<ResultBean<Exchange>> exchangeDetail(@Body Map<String, Object> map);

    // 刷新周期
    @GET("market/market-rest/poll-interval")
    Observable<ResultBean<Integer>> pollInterval();

    // 轮询接口
    @GET("market/market-rest/realtime-one-point")
    Observable<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePoint(@QueryMap Map<String, Object> map);

    /**
     * The raw ResultBean leaves the payload untyped. Gson reads it into generic maps, lists,
     * strings or doubles, so callers must convert it themselves.
     */
    @GET("market/market-rest/realtime-line")
    Observable<ResultBean> realtimeLine(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("market/market-rest/query-currency-relation-list")
    Observable<ResultBean<List<CurrencyRelationVO>>> queryCurrencyRelationList(@FieldMap Map<String, Object> map);

    /**
     * Posts the same kind of form fields as queryCurrencyRelationList to a separate path, but the
     * reply is a raw ResultBean, so the payload shape is not fixed here.
     */
    @FormUrlEncoded
    @POST("market/market-rest/query-currency-relation-list-new")
    Observable<ResultBean> queryCurrencyRelationListNew(@FieldMap Map<String, Object> map);

    /**
     * The kind string goes out as the query key "kind". A null kind drops the parameter from the
     * URL instead of failing.
     */
    @GET("market/market-rest/trand-pair-exchange-info")
    Observable<ResultBean<List<MarketInfoVO>>> trandPairExchangeInfo(@Query("kind") String kind);

     @GET("market/market-rest/kline")
    Observable<ResultBean<List<KLineVO>>> kLine(@QueryMap Map<String, Object> map);

    /**
     * 币种详情->收益曲线
     */
    @GET("market/market-rest/user-earning-line")
    Observable<ResultBean<List<YieldCurve>>> userEarningLine(@QueryMap Map<String, Object> map);

    /**
     * The int type is sent as the query key "type". Because it is a primitive, it is always
     * present in the URL.
     */
    @GET("knowledge/info/listBanners")
    Observable<ResultBean<List<InfoList>>> bannerList(@Query("type") int type);

    /**
     * The banner position goes out as the query key "position".
     */
    @GET("system/banner/search")
    Observable<ResultBean<List<Banner>>> bannerListNew(@Query("position") int position);

    @GET("knowledge/info/flashNews")
    Observable<ResultBean<List<InfoFast>>> infoFastList(@QueryMap Map<String, Object> map);

    @GET("knowledge/info/search")
    Observable<ResultBean<List<InfoList>>> infoList(@QueryMap Map<String, Object> map);

    /**
     * Yields the same InfoList type as infoList, but here a single object picked by the "id" query
     * key.
     */
    @GET("knowledge/info/detail")
    Observable<ResultBean<InfoList>> infoDetail(@Query("id") String id);

    @GET("knowledge/info/listFavors")
    Observable<ResultBean<List<InfoList>>> favorList(@QueryMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("market/market-rest/select-exchangeAll")
    Observable<ResultBean<List<Exchange>>> exchangeAll(@FieldMap Map<String, Object> map);

    /**
     * The futures calls use different encodings. The list and full-list calls post a JSON body,
     * while fowardExchangeDetail posts form fields, so the same map is encoded differently
     * depending on which method receives it.
     */
    @POST("market/market-rest/select-futures-info-front")
    Observable<ResultBean<List<Foward>>> fowardExchangeList(@Body Map<String, Object> map);

    @FormUrlEncoded
    @POST("market/market-rest/get-futures-info-front")
    Observable<ResultBean<Foward>> fowardExchangeDetail(@FieldMap Map<String, Object> map);

    @POST("market/market-rest/select-all-futures-info-front")
    Observable<ResultBean<List<Foward>>> fowardExchangeAll(@Body Map<String, Object> map);

    @FormUrlEncoded
    @POST("market/market-rest/select-currency-show")
    Observable<ResultBean<List<CurrencySimpleVO>>> selectCurrencyShow(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("market/market-rest/query-user-currency-list")
    Observable<ResultBean<List<UserCurrencyGroupVO>>> queryOptionalList(@FieldMap Map<String, Object> map);

    /**
     * Adding a watched currency posts form fields, while deleteUserCurrency below posts a JSON
     * body. Their maps are encoded differently and cannot be swapped between the two calls.
     */
    @FormUrlEncoded
    @POST("market/market-rest/add-user-currency")
    Observable<ResultBean> addUserCurrency(@FieldMap Map<String, Object> map);

    @POST("market/market-rest/delete-user-currency")
    Observable<ResultBean> deleteUserCurrency(@Body Map<String, Object> map);

    @GET("oauth/oauth-rest/send-captcha")
    Observable<ResultBean> sendCode(@QueryMap Map<String, Object> map);

    @POST("oauth/oauth-rest/login-no-password")
    Observable<ResultBean<Login>> loginNoPwd(@Body Map<String, Object> map);

    /**
     * Sends no parameters of its own; any identification of the user is not carried by this
     * interface.
     */
    @GET("oauth/oauth-rest/logout")
    Observable<ResultBean> logOut();

    /**
     * The BookkeepingVO is serialized as JSON. updateBookKeeping takes the same type and answers
     * with a Boolean, while delBookkeeping identifies the record through form fields instead.
     */
    @POST("market/market-rest/add-bookkeeping")
    Observable<ResultBean> addBookkeeping(@Body BookkeepingVO bookkeepingVO);

    @FormUrlEncoded
    @POST("market/market-rest/del-bookkeeping")
    Observable<ResultBean> delBookkeeping(@FieldMap Map<String, Object> map);

    @POST("market/market-rest/update-bookkeeping")
    Observable<ResultBean<Boolean>> updateBookKeeping(@Body BookkeepingVO bookkeepingVO);

    /**
     * Sends the avatar as form fields, so each value is turned into text with toString. Raw file
     * bytes go through uploadFile's multipart request instead.
     */
    @FormUrlEncoded
    @POST("oauth/oauth-rest/avatar-upload")
    Observable<ResultBean> avatarUpload(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("oauth/oauth-rest/validateUserIsLike")
    Observable<ResultBean> isLike(@FieldMap Map<String, Object> map);

    @POST("oauth/oauth-rest/like")
    Observable<ResultBean> like(@Body Map<String, Object> map);

    @POST("oauth/oauth-rest/favors")
    Observable<ResultBean<Boolean>> favorInfo(@Body Map<String, Object> map);

    @POST("oauth/oauth-rest/comment-list")
    Observable<ResultBean<List<CommentListVO>>> commentList(@Body Map<String, Object> map);

    @FormUrlEncoded
    @POST("oauth/oauth-rest/comment")
    Observable<ResultBean<Boolean>> sendComment(@FieldMap Map<String, Object> map);

    @GET("oauth/oauth-rest/list-hot-comment")
    Observable<ResultBean<List<CommentListVO>>> hotCommentList(@QueryMap Map<String, Object> map);

    @GET("oauth/oauth-rest/inviteCode")
    Observable<ResultBean<CodeVO>> inviteCode();

    @FormUrlEncoded
    @POST("oauth/oauth-rest/feedback")
    Observable<ResultBean> doFeedback(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("log/log-rest/saveErrorLog")
    Observable<ResultBean> saveErrorLog(@FieldMap Map<String, Object> map);

    @GET("oauth/oauth-rest/my-coin")
    Observable<ResultBean<CoinVO>> myCoin();

    @POST("oauth/oauth-rest/coin-detail")
    Observable<ResultBean<List<CoinListBean>>> coinDetail(@Body Map<String, Object> map);

    @GET("system/release/getLatest")
    Observable<ResultBean<UpdateInfo>> version(@QueryMap Map<String, Object> map);

    /**
     * Returns a single Integer total, whereas unReadCountNew returns an UnReadCount object broken
     * down by type.
     */
    @GET("message/message-center/countUnread")
    Observable<ResultBean<Integer>> unReadCount();

    @GET("message/message-center/countUnreadByType")
    Observable<ResultBean<UnReadCount>> unReadCountNew();

    @GET("message/message-center/listMessages")
    Observable<ResultBean<List<InfoList>>> messageList(@QueryMap Map<String, Object> map);

    @POST("oauth/oauth-rest/listLikedComments")
    Observable<ResultBean<List<CommentListVO>>> getMessageLikesList(@Body Map<String, Object> map);

    @POST("oauth/oauth-rest/listRepliedComments")
    Observable<ResultBean<List<CommentListVO>>> getMessageCommentList(@Body Map<String, Object> map);

    /**
     * The three read-all calls post form fields and return a raw ResultBean, so callers get no
     * typed payload back.
     */
    @FormUrlEncoded
    @POST("message/message-center/readAllLike")
    Observable<ResultBean> readAllLike(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("message/message-center/readAllComment")
    Observable<ResultBean> readAllComment(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("message/message-center/readAll")
    Observable<ResultBean> readAll(@FieldMap Map<String, Object> map);

    @GET("oauth/oauth-rest/getCommentDetail")
    Observable<ResultBean<CommentListVO>> getCommentDetail(@QueryMap Map<String, Object> map);

    @GET("market/market-rest/exchange-market-real-time")
    Observable<ResultBean<List<OriginalExchangeInfoVO>>> exchangeMarketRealTime(@QueryMap Map<String, Object> map);

    @POST("oauth/oauth-rest/coin-reward")
    Observable<ResultBean<Integer>> coinReward(@Body Map<String, Object> map);

    @GET("market/market-rest/list-online-exchange")
    Observable<ResultBean<List<ExchangeOnLineVO>>> listOnlineExchange(@QueryMap Map<String, Object> map);

    /**
     * Retrofit repeats the key once per list element: a list [a, b] gives
     * exchangeKindList=a&exchangeKindList=b. An empty list adds nothing to the URL.
     */
    @GET("market/market-rest/exchange-kind-real-time")
    Observable<ResultBean<List<OriginalExchangeInfoVO>>> exchangeKindRealTime(@Query("exchangeKindList") List<String> exchangeKindList);

    /**
     * The exchange code is the only parameter, sent as "exchangeCode"; currencyExchangeInfo below
     * works the same way keyed by "kind".
     */
    @GET("market/market-rest/exchange-market-info")
    Observable<ResultBean<List<MarketInfoVO>>> exchangeMarketInfo(@Query("exchangeCode") String exchangeCode);

    @GET("market/market-rest/currency-exchange-info")
    Observable<ResultBean<List<MarketInfoVO>>> currencyExchangeInfo(@Query("kind") String kind);

    @GET("market/market-rest/concept-info")
    Observable<ResultBean<ConceptInfoAppVO>> conceptInfo(@QueryMap Map<String, Object> map);

    @GET("market/market-rest/concept-main-page")
    Observable<ResultBean<List<ConceptInfoMainPageVO>>> conceptMainPage(@QueryMap Map<String, Object> map);

    /**
     * 用户标签分组关系查询
     */
    @GET("market/market-rest/user-group-list")
    Observable<ResultBean<List<UserGroup>>> getUserGroupList();

    /**
     * 新增属性分组关系查询
     *
     * @param map
     */
    @GET("market/market-rest/save-user-group")
    Observable<ResultBean<Boolean>> saveUserGroup(@QueryMap Map<String, Object> map);

    /**
     * 修改属性分组关系查询
     *
     * @param map
     */
    @GET("market/market-rest/update-user-group")
    Observable<ResultBean<Boolean>> upDateUserGroup(@QueryMap Map<String, Object> map);

    /**
     * 批量修改标签分组
     *
     * @param userGroupList
     */
    @POST("market/market-rest/update-user-group-rank")
    Observable<ResultBean<Boolean>> updateUserGroupRank(@Body UserGroupVOList userGroupList);

    /**
     * 标签分组删除
     *
     * @param map
     */
    @GET("market/market-rest/del-user-group")
    Observable<ResultBean<Boolean>> delUserGroup(@QueryMap Map<String, Object> map);

    /**
     * 查询用户持仓信息
     *
     * @param map
     */
    @GET("market/market-rest/user-account")
    Observable<ResultBean<UserBookkeepingAccountVO>> getUserAccount(@QueryMap Map<String, Object> map);

    /**
     * 查询用户币种个人信息
     *
     * @param map
     */
    @GET("market/market-rest/currency-detail")
    Observable<ResultBean<UserBookkeepingDetailVO>> currencyDetail(@QueryMap Map<String, Object> map);


    /**
     * Reminder reads send query parameters, while saves post the whole VO as JSON. The
     * price-warning pair below splits the same way.
     */
    @GET("market/market-rest/user-remind-list")
    Observable<ResultBean<List<UserRemindVO>>> userRemindList(@QueryMap Map<String, Object> map);

    /**
     * The whole UserRemindVO is serialized into the body. With the default Gson from
     * CustomGsonConverterFactory.create(), any null fields are left out of the JSON.
     */
    @POST("market/market-rest/save-user-remind")
    Observable<ResultBean> saveUserRemind(@Body UserRemindVO request);

    @GET("market/market-rest/price-warning-info")
    Observable<ResultBean<PriceWarningVO>> getPriceWarningInfoList(@QueryMap Map<String, Object> map);

    @POST("market/market-rest/save-price-warning")
    Observable<ResultBean> savePriceWarning(@Body PriceWarningVO request);

    @GET("market/market-rest/user-extend-group-list")
    Observable<ResultBean<List<UserCurrencyGroupVO>>> userExtendGroupList(@QueryMap Map<String, Object> map);

    /**
     * Saving and deleting extended groups post the same GroupExchangeListDTO shape to different
     * paths, so one DTO built by the caller can drive either call.
     */
    @POST("market/market-rest/save-user-extend-group")
    Observable<ResultBean<Boolean>> saveUserExtendGroup(@Body GroupExchangeListDTO groupExchangeListDTO);

    @POST("market/market-rest/del-user-extend-group")
    Observable<ResultBean<Boolean>> delUserExtendGroup(@Body GroupExchangeListDTO groupExchangeListDTO);

    /**
     * Gson reads each JSON number in the list into a Long, so a fractional value makes the
     * conversion fail.
     */
    @POST("market/market-rest/find-user-extend-group-exist")
    Observable<ResultBean<List<Long>>> findUserExtendGroupExist(@Body Map<String, Object> map);

    @POST("oauth/oauth-rest/upload-user-extend-info")
    Observable<ResultBean> uploadUserExtendInfo(@Body UserExtendInfoVO request);

    @Multipart
    @POST("system/file-upload/upload-pic")
    Observable<ResultBean> uploadFile(@Part("uploadType") RequestBody requestBody, @Part MultipartBody.Part file);

    /**
     * Like updateUserGroupRank, this call sends the whole ordering in one JSON body, but it takes
     * a UserCurrencySortVO and targets the extend-group rank path.
     */
    @POST("market/market-rest/update-user-extend-group-rank")
    Observable<ResultBean> sortUserCurrency(@Body UserCurrencySortVO request);

}
