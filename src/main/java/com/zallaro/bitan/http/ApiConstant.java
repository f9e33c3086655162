/*
 * Collects the relative request paths the app sends to its backend, as string constants with no
 * leading slash. The first path segment names the service area: knowledge for news, oauth for
 * account and comment actions, market for prices, exchanges and watchlists, message for
 * notifications, system for uploads, releases and banners, and log for error reports. The class
 * holds only static final values and no methods, so nothing here changes at run time. Several
 * features have an older and a NEW-suffixed path side by side, for banners, unread counts and
 * currency relation lists.
 */
package com.zallaro.bitan.http;

/**
 * description:请求后缀
 */

public class ApiConstant {
    //资讯列表
    public static final String INFOLIST = "knowledge/info/search";
    //资讯快讯
    public static final String INFOFASTLIST = "knowledge/info/flashNews";
    //资讯详情
    public static final String INFODETAIL = "knowledge/info/detail";
    //我的评论列表和好友评论列表
    public static final String COMMENTLIST = "oauth/oauth-rest/comment-list";
    //我的喜好列表
    public static final String FAVORLIST = "knowledge/info/listFavors";
    //填写反馈
    public static final String DOFEEDBACK = "oauth/oauth-rest/feedback";
    //喜好接口
    public static final String FAVORINFO = "oauth/oauth-rest/favors";
    //资讯轮播
    public static final String BANNERLIST = "knowledge/info/listBanners";
    //错误日志上传
    public static final String SAVEERRORLOG = "log/log-rest/saveErrorLog";


    /*****************************注册登录*************************/

    //无密码登录
    public static final String LOGINNOPWD = "oauth/oauth-rest/login-no-password";
    //发送验证码
    public static final String SENDCODE = "oauth/oauth-rest/send-captcha";
    //修改个人信息
    public static final String AVATARUPLOAD = "oauth/oauth-rest/avatar-upload";

    /***************************评论************************/
    //评论发表
    public static final String SENDCOMMENT = "oauth/oauth-rest/comment";

    /***************************邀请好友***************************/
    //邀请码
    public static final String INVITE_CODE = "oauth/oauth-rest/inviteCode";


    /***************************币信息*************************/
    //涨盈列表
    public static final String RISE_LIST = "market/market-rest/rise-list";
    //币种详情
    public static final String CURRENCY_DETAIL = "market/market-rest/currency-detail";
    //查询自选列表
    public static final String QUERY_OPTIONAL_LIST = "market/market-rest/query-user-currency-list";
    /**
     * Unlike the market paths around it, this one lives under the oauth prefix; moving it to the
     * market prefix would send the request to a different path.
     */
    public static final String MY_COIN = "oauth/oauth-rest/my-coin";

    /**
     * The path mixes camel case into the otherwise hyphenated oauth paths, and URL paths are
     * case-sensitive, so the casing must stay as written.
     */
    public static final String  ISLIKE = "oauth/oauth-rest/validateUserIsLike";
    //币种对应的交易所列表
    public static final String EXCHANGELIST="market/market-rest/select-exchangeAllByPage";
    //币种交易所价格
    public static final String CURRENCYEXCHANGEINFO = "market/market-rest/currency-exchange-info";
    //查询自选列表
     public static final String SELECTCURRENCYLIST = "market/market-rest/select-currencyList";
    //添加自选
    public static final String ADDUSERCURRENCY = "market/market-rest/add-user-currency";
    //取消自选
    public static final String DELETEUSERCURRENCY = "market/market-rest/delete-user-currency";
    //查询交易所列表
    public static final String EXCHANGEALL="market/market-rest/select-exchangeAll";
    //交易所实时数据
    public static final String EXCHANGEMARKETINFO = "market/market-rest/exchange-market-info";
    //查询交易所所有交易对列表
    public static final String EXCHANGEDETAIL = "market/market-rest/select-exchangeList";
    /**
     * First of three forward contract paths: this one lists contracts, the next covers all of
     * them, and the last returns one contract. The FOWARD spelling is part of the constant names,
     * so references must use it as spelled.
     */
    public static final String FOWARDEXCHANGELIST = "market/market-rest/select-futures-info-front";
    //获取远期全网合约
    public static final String FOWARDEXCHANGEALL = "market/market-rest/select-all-futures-info-front";
    //FOWARDEXCHANGE 合约
    public static final String FOWARDEXCHANGEDETAIL = "market/market-rest/get-futures-info-front";

    //文件上传
    public static final String UPLOADFILE = "system/file-upload/upload-pic";
    //K线数据
    public static final String KLINE = "market/market-rest/kline";
    //实时数据
        public static final String REALTIMELINE  = "market/market-rest/realtime-line";
    //时点数据
    public static final String REALTIMEONEPOINT = "market/market-rest/realtime-one-point";
    //币种相关度排名
    public static final String QUERYCURRENCYRELATIONLIST = "market/market-rest/query-currency-relation-list";
    //币种相关度排名NEW
    public static final String QUERYCURRENCYRELATIONLIST_NEW = "market/market-rest/query-currency-relation-list-new";
    //获取版本release
    public static final String VERSION = "system/release/getLatest";
    //未读推送消息总数
    public static final String UNREADCOUNT = "message/message-center/countUnread";
    /**
     * Sibling of UNREADCOUNT whose path ends in countUnreadByType rather than countUnread; both
     * sit under the message-center prefix.
     */
    public static final String UNREAD_COUNT_NEW = "message/message-center/countUnreadByType";//新
    //推送消息列表
    public static final String MESSAGELIST = "message/message-center/listMessages";
    //轮播图新
    public static final String BANNER_LIST_NEW = "system/banner/search";
    //阅读全部
    public static final String READALL = "message/message-center/readAll";

    /**
     * This and the next path narrow READALL to a single message kind, under the same
     * message-center prefix as the count and list paths.
     */
    public static final String READ_ALL_LIKE = "message/message-center/readAllLike";//阅读所有点赞
    /**
     * Pairs with READ_ALL_LIKE; the two differ only in the last path segment.
     */
    public static final String READ_ALL_COMMENT = "message/message-center/readAllComment";//阅读所有评论

    /**
     * Wallet history is served under the market prefix, not oauth, even though its path names the
     * user.
     */
    public static final String USER_WALLET_HISTORY = "market/market-rest/user-wallet-history";
    //用户注销
    public static final String LOGOUT = "oauth/oauth-rest/logout";
    //发布或调整预警值
    public static final String SAVE_PRICE_WARNING = "market/market-rest/save-price-warning";
    //价格预警信息列表
    public static final String PRICE_WARNING_INFO_LIST = "market/market-rest/price-warning-info";
    //上传个人标签信息接口
    public static final String UPLOADUSEREXTENDINFO = "oauth/oauth-rest/upload-user-extend-info";
    /**
     * Another exchange list path beside EXCHANGEALL and the paged EXCHANGELIST; the three hit
     * different market endpoints, so swapping them changes which list comes back.
     */
    public static final String LIST_ONLINE_EXCHANGE = "market/market-rest/list-online-exchange";

    //点赞列表
    public static final String MESSAGE_LIST_LIKES = "oauth/oauth-rest/listLikedComments";
    //新增评论列表
    public static final String MESSAGE_LIST_COMMENTS = "oauth/oauth-rest/listRepliedComments";
    //热门评论列表
    public static final String HOT_COMMENT_LIST = "oauth/oauth-rest/list-hot-comment";
    //赞或取消赞评论
    public static final String LIKE = "oauth/oauth-rest/like";
    //返回评论详情
    public static final String GET_COMMENT_DETAIL = "oauth/oauth-rest/getCommentDetail";

    //点点行情首页
    public static final String GETMARKETINFOLIST="market/market-rest/market-info-list";
    //查询自选列表
    public static final String SELECTCURRENCYSHOW="market/market-rest/select-currency-show";
    //新上线币种接口
    public static final String NEW_CURRENCY_LIST = "market/market-rest/new-currency-list";
    //交易所的实时数据
    public static final String EXCHANGE_MARKET_REAL_TIME = "market/market-rest/exchange-market-real-time";
    //交易对的实时价格，实时数据里头的文字
    public static final String EXCHANGE_KIND_REAL_TIME = "market/market-rest/exchange-kind-real-time";
    //C币获取列表
    public static final String COIN_REWARD = "oauth/oauth-rest/coin-reward";
    //C币详情
    public static final String COIN_DETAIL = "oauth/oauth-rest/coin-detail";
    /**
     * Market path whose name points to a polling interval, the only constant here about timing
     * rather than data.
     */
    public static final String  POLLINTERVAL = "market/market-rest/poll-interval";
    //交易对的交易所信息
    public static final String TRANDPAIREXCHANGEINFO = "market/market-rest/trand-pair-exchange-info";

    //增加自选页面   资讯行业tag 列表
    public static final String CONCEPT_INFO="market/market-rest/concept-info";
    //涨盈
    public static final String USER_EARNING_LINE="market/market-rest/user-earning-line";
    //查询提醒列表
    public static final String USER_REMIND_LIST="market/market-rest/user-remind-list";
    //保存提醒
    public static final String SAVE_USER_REMIND="market/market-rest/save-user-remind";
    //里面种类接口
    public static final String CONCEPT_MAIN_PAGE="market/market-rest/concept-main-page";
    //归坐列表
    public static final String USER_GROUP_LIST="market/market-rest/user-group-list";
    //归坐列表
    public static final String USER_EXTEND_GROUP_LIST="market/market-rest/user-extend-group-list";
    //归坐title新增保存
    public static final String SAVE_USER_GROUP="market/market-rest/save-user-group";
    //归坐 修改对应主题名称
    public static final String UPDATE_USER_GROUP="market/market-rest/update-user-group";
    //归坐 删除对应主题
    public static final String DEL_USER_GROUP="market/market-rest/del-user-group";
    //归坐 排序
    public static final String UPDATE_USER_GROUP_RANK="market/market-rest/update-user-group-rank";
    /**
     * Counterpart of UPDATE_USER_GROUP_RANK above; the two paths differ only by the extend
     * segment, so dropping it in an edit would reorder the other list.
     */
    public static final String UPDATE_USER_EXTEND_GROUP_RANK="market/market-rest/update-user-extend-group-rank";
    //自选列表排序
    public static final String SORTUSERCURRENCY="market/market-rest/sort-user-currency";
    //自选列表增加了一个归属的主题
    public static final String FIND_USER_EXTEND_GROUP_EXIST="market/market-rest/find-user-extend-group-exist";
    //保存归属主题
    public static final String SAVE_USER_EXTEND_GROUP="market/market-rest/save-user-extend-group";
    //解除归属
    public static final String DEL_USER_EXTEND_GROUP="market/market-rest/del-user-extend-group";
    //行情模块重做 涨"盈
    public static final String USER_ACCOUNT="market/market-rest/user-account";
    //行情模块重做 未实现数据 总余额
    public static final String EXCHANGE_MARKET_LIST_SORT="market/market-rest/exchange-market-list-sort";
    //编辑models
    public static final String UPDATE_BOOKKEEPING="market/market-rest/update-bookkeeping";
    //添加models
    public static final String ADD_BOOKKEEPING="market/market-rest/add-bookkeeping";
    //删除模型
    public static final String DEL_BOOKKEEPING="market/market-rest/del-bookkeeping";
}
