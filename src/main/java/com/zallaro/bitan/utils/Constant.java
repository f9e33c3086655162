/*
 * Holds app-wide constants: activity request codes, information category ids, intent extra keys,
 * comment and like type codes, input length limits, image settings and regular expressions. It
 * also holds a few mutable static fields shared across screens: the picked Uri, the login-changed
 * flag, and the selected group and exchange. Extending BaseConstant lets callers reach the base
 * constants through this class. Loading the class reads string resources through
 * MyApplicaion.getContext(), so that context has to exist first.
 */
package com.zallaro.bitan.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.zallaro.base.utils.BaseConstant;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.MyApplicaion;
import com.zallaro.bitan.bean.ExchangeOnLineVO;

/**
 * 常量类
 */
public class Constant extends BaseConstant {

    /**
     * Request codes are the distinct values 100 to 109, so onActivityResult can tell which request
     * returned.
     */
    public final static int REQUEST_CODE_FOR_LOGIN = 100;
    public final static int REQUEST_CODE_FOR_MY = 101;
    public final static int REQUEST_CODE_PHOTO_CAMERA = 102;
    public final static int REQUEST_CODE_PHOTO_ALBUM = 103;
    public final static int REQUEST_CODE_PHOTO_CLIP = 104;
    public final static int REQUEST_CODE_WRITE_SETTINGS = 105;
    public final static int REQUEST_CODE_NICK_NAME = 106;
    public final static int REQUEST_CODE_EDITING_OPTIONAL = 107;
    public final static int REQUEST_CODE_FOR_OPEN_ACTICITY_WITH_LOGIN = 108;
    public final static int REQUEST_CODE_FOR_SEARCH_TRANSACTION_PAIR = 109;

    /**
     * Information category ids, numbered 1 to 5.
     */
    public final static int FAST_INFO = 1;
    public final static int IMPORTANT_INFO = 2;
    public final static int RAIDERS_INFO = 3;
    public final static int TOPIC_INFO = 4;
    public final static int ACTIVITY_INFO = 5;

    public final static int PAGE_SIZE = 30;

    public final static String INTENT_EXTRA_ID = "intent_extra_id";
    public final static String INTENT_EXTRA_TITLE = "intent_extra_title";
    public final static String INTENT_EXTRA_URL = "intent_extra_url";
    public final static String INTENT_EXTRA_WEB_IS_REFRESH = "intent_extra_web_is_refresh";
    public final static String INTENT_EXTRA_MAP = "intent_extra_map";
    /**
     * This key contains a trailing space, so it only matches when read through this constant.
     */
    public final static String INTENT_EXTRA_GROUPS = "intent_extra_groups ";

    public final static String INFORMATION_RECOMMEND = "INFORMATION_RECOMMEND";
    public final static String SYSTEM = "SYSTEM";
    public final static int REFTYPE = 10;
    /**
     * Several codes share a value. COMMENT_LIKEREFTYPE and COMMENT_REFTYPE are both 1, and
     * COMMENT_BADTAUES and COMMENT_REPLY are both 3. Each value only has meaning within the field
     * it is sent in.
     */
    public final static int COMMENT_LIKEREFTYPE = 1;
    public final static int ARTICLE_LIKEREFTYPE = 2;
    public final static int COMMENT_REFTYPE = 1;
    public final static int COMMENT_REFTYPE_DISCUSS = 2;
    public final static int COMMENT_BADTAUES = 3;
    public final static int COMMENT_LIKESTAUES = 1;
    public final static int COMMENT_UNLIKESTAUES = 2;
    public final static int COMMENT_REPLY = 3;
    public final static int COMMENT_UNBADSTAUES = 4;
    public final static int NICK_NAME_LENGTH_MIN = 2;
    public final static int NICK_NAME_LENGTH_MAX = 16;

    public final static ImageView.ScaleType SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;

    public final static int COMMENT_INPUT_MAX_LENGTH = 139;

    /**
     * Mutable and shared by every screen. It holds whatever Uri was assigned last.
     */
    public static Uri uri;

    public final static int IMAGE_QUALITY = 100;
    public final static int IMAGE_COMPRESS_SIZE_LARGE = 250;
    public final static int IMAGE_COMPRESS_SIZE_SMALL = 100;

    public final static int CURRENT_RELEASE_VERSION_CODE = 6;

    /**
     * Matches exactly 11 digits that begin with 13 to 19, for example "13812345678". The anchors
     * reject any extra characters.
     */
    public final static String REGEX_MOBILE_86 = "^(13|14|15|16|17|18|19)\\d{9}$";

    public final static float IMAGE_CONFIGURATION_MULTIPLE = 1.0f;

    public final static float PICKER_VIEW_MULTIPLIER = 1.8f;

    public final static float PICKER_VIEW_TEXT_SIZE = 20;

    public final static int CITY_MULTIPLE_CHOICE_SIZE = 5;

    public static boolean changeLogin = false;

    public static final int tabLineWidth = 40;
    public static final int tabLineHeight = 2;

    public final static int GROUP_DEFAULT_CODE = 19999;
    /**
     * Starts at GROUP_DEFAULT_CODE and may be reassigned at run time. Callers reset it by
     * assigning GROUP_DEFAULT_CODE back.
     */
    public static int GROUP_CODE = GROUP_DEFAULT_CODE;
    public static String GROUP_NAME;


    /**
     * Starts equal to WHOLE_NETWORK, which means every exchange is selected.
     */
    public static String EXCHANGE_CODE = "network";
    public static String EXCHANGE_NAME ;

    public final static String WHOLE_NETWORK = "network";

    /**
     * Created once during class initialisation from two localised string resources. Its code is
     * WHOLE_NETWORK.
     */
    public static ExchangeOnLineVO exchangeOnLineVO = new ExchangeOnLineVO(WHOLE_NETWORK, MyApplicaion.getContext().getResources().getString(R.string.adapter_whole_network), MyApplicaion.getContext().getResources().getString(R.string.adapter_whole_network_en));

    /**
     * Not final, so it can be changed at run time. DELAY_MILLIS_MINUTE is 60 × 1000 = 60,000 ms.
     */
    public static long DELAY_MILLIS = 3000L;
    public static final long DELAY_MILLIS_MINUTE = 60 * 1000L;

    public static final String WX_APPID = "YOUR_WX_APPID";

    // 输入汉字、字母
    public static final String CHINESE_OR_LETTER = "[^a-zA-Z\u4E00-\u9FA5]";
    // 输入汉字、字母、空格
    public static final String CHINESE_OR_LETTER_OR_SPACE = "[^ a-zA-Z\u4E00-\u9FA5]";

    // 输入汉字、字母、空格、数字
    public static final String CHINESE_OR_LETTER_OR_SPACE_OR_NUMBER = "[^ 0-9a-zA-Z\u4E00-\u9FA5]";

    /**
     * A broker name must be between 1 and 30 characters.
     */
    public static final int BROKER_NAME_LENGTH_MIN = 1;
    public static final int BROKER_NAME_LENGTH_MAX = 30;

    public static final int INVITATION_CODE_LENGTH_MAX = 4;

    public static final int VERIFICATION_CODE_LENGTH_MAX = 6;


    public final static String divider = "/"; //分割符

}
