/*
 * Static helpers shared across the app, mostly built on SharedPreferencesUtil keys. saveLoginData
 * writes the token and user id, getHeaderParamsMap reads them back, and clearLoginData removes
 * them. The stored language setting is read by many methods: the "lang" header, the default legal
 * tender, the number-unit words, and the localized currency names. The currency relation list is
 * cached once per calendar day, falls back to a bundled asset, and starts a forced network refresh
 * when it parses to nothing. Market helpers build pair codes and names, merge fresh price data
 * into displayed items, and open the details screen; the rest covers formatting, navigation and
 * one-time guide dialogs.
 */
package com.zallaro.bitan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import com.dzq.util.CommonUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.zallaro.base.app.AppEnvEnum;
import com.zallaro.base.utils.BaseCommonUtil;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.AppEnvHelper;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.application.MyApplicaion;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.bean.ExchangeOnLineVO;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.account.LoginActivity;
import com.zallaro.bitan.ui.activity.home.MarketDetailsActivity;
import com.zallaro.bitan.widget.GuideDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored", "TryFinallyCanBeTryWithResources", "deprecation", "rawtypes"})
public class CommonUtil2 extends BaseCommonUtil {

	/**
	 * 过滤输入的空格和换行
	 */
	public static InputFilter groupFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Only a source that is exactly one space or one newline is rejected, by returning ""
			// in its place. Returning null keeps the input as typed, so a pasted "a b" passes
			// because the whole source is compared, not each character.
			if (source.equals(" ") || source.toString().contentEquals("\n")) {
				return "";
			}
			return null;
		}
	};

	/**
	 * 获取请求头参数
	 */
	public static Map getHeaderParamsMap() {
		Map map = new HashMap();
		// When no one is logged in, the token defaults to a single space and the user id to "", so
		// the header values are still present.
		String token = SharedPreferencesUtil.getInstance().getString("key_login_authentication", " ");
		String userId = SharedPreferencesUtil.getInstance().getString("key_login_user_id", "");
		map.put("token", token);
		map.put("userId", userId);

		// The device id comes from getPhoneSign, which stores it on first use, so every request
		// carries the same value.
		map.put("deviceUUID", getPhoneSign());
		map.put("applicationId", "2");
		map.put("applicationClientType", "3");
		map.put("applicationVersion", CommonUtils.getVersionName(MyApplicaion.getContext()));

		map.put("Accept-Charset", "utf-8");
		map.put("lang", getLang());
		// The int setting is sent as text, for example "1" or "2" when nothing has been saved.
		map.put("legalTende", getLegalTenderSetting() + "");
		// The channel comes from manifest meta-data through getAppChannel and falls back to "pc".
		map.put("userFrom", getAppChannel());
		return map;
	}

	public static String getLang() {
		// The result is "cn" only when getLanguageSetting equals the zh_CN form; any other
		// language, including "zh_TW", gives "en".
		return langSettingIsChinese() ? "cn" : "en";
	}

	public static int getVersionCode() {
		LogUtil.LogE(CommonUtil2.class, "getVersionCode() =6");
		// This returns a compile-time constant rather than reading the installed package version.
		return Constant.CURRENT_RELEASE_VERSION_CODE;
	}

	public static int sp2px(Context ctx, float spValue) {
		final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
		// The added 0.5 rounds a positive result to the nearest pixel: 14sp at scaledDensity 1.5
		// is 21.0, becomes 21.5, and truncates to 21, while 15sp gives 22.5, then 23.0, then 23.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 拨打电话，先申请拨号权限
	 */
	public static void callPhone(final Activity activity, final String number) {
		// The permission result arrives asynchronously, and the dial intent is built only when it
		// is granted. ACTION_DIAL opens the dialer with the number filled in and does not place
		// the call.
		new com.tbruyelle.rxpermissions.RxPermissions(activity)
				.request(Manifest.permission.CALL_PHONE)
				.subscribe(new rx.functions.Action1<Boolean>() {
					@Override
					public void call(Boolean granted) {
						if (granted) {
							Uri uri;
							// The prefix check is case-sensitive, so a value already in "tel:"
							// form is parsed as it is, and any other value gets the prefix.
							if (number.startsWith("tel:")) {
								uri = Uri.parse(number);
							} else {
								uri = Uri.parse("tel:" + number);

							}
							Intent intent = new Intent(Intent.ACTION_DIAL, uri);
							activity.startActivity(intent);
						} else {
							ToastTool.showToast(activity.getApplicationContext(), "您之前拒绝了拨号操作,可以在应用管理里重新开启");
						}
					}
				});

	}

	// A null login does nothing. The JSON, token and user id are written first, so
	// getHeaderParamsMap can read them for the group-list request that follows.
	public static void saveLoginData(Login login) {
		if (login != null) {
			String loginInfo = new Gson().toJson(login);
			//保存用户登录的信息
			SharedPreferencesUtil.getInstance().putString("key_login_user_info", loginInfo);
			SharedPreferencesUtil.getInstance().putString("key_login_authentication", login.token);
			SharedPreferencesUtil.getInstance().putString("key_login_user_id", login.userId + "");
			//绑定极光推送
			jPushAlias(true, getHxImUserIdByAppUserId(getPhoneSign()));

			//登录成功后查询分组列表
			ApiClient.queryOptionalList(null, new HttpUtils.RxObserver<ResultBean<List<UserCurrencyGroupVO>>>("market/market-rest/query-user-currency-list") {
				@Override
				public void onSuccess(ResultBean<List<UserCurrencyGroupVO>> result) {
					// A null data list is stored as an empty JSON array, so readers find the key
					// present. A failed or unsuccessful response leaves any earlier cached list in
					// place.
					if (result != null && result.success) {
						if (result.data == null) {
							result.data = new ArrayList<>();
						}
						SharedPreferencesUtil.getInstance().putString("key_query_user_currency_list", new Gson().toJson(result.data));
					}
				}
			});
		}
	}

	public static void clearLoginData() {
		//删除用户登陆信息数据
		SharedPreferencesUtil.getInstance().remove("key_login_user_info");
		SharedPreferencesUtil.getInstance().remove("key_login_authentication");
		SharedPreferencesUtil.getInstance().remove("key_login_user_id");
	}

	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clz) {
		// The array is first parsed as generic JSON objects, and each one is then mapped to clz.
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		Gson gson = new Gson();

		ArrayList<T> arrayList = new ArrayList<>();
		try {
			ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);
			// If a later element throws JsonSyntaxException, the elements converted before it are
			// returned. A parse failure at the top level returns an empty list.
			for (JsonObject jsonObject : jsonObjects) {
				arrayList.add(gson.fromJson(jsonObject, clz));
			}
		} catch (JsonSyntaxException t) {
		}

		return arrayList;
	}

	public static <T> ArrayList<T> jsonToArrayList2(String json, Class<T> clz) {
		// json 生成一个序列化类型
		Type type = new TypeToken<ArrayList<JsonArray>>() {
		}.getType();
		Gson gson = new Gson();
		// Unlike jsonToArrayList, this returns null when the top-level parse fails, because the
		// list is created only after that parse succeeds. Each element must itself be a JSON array
		// that Gson can map to clz.
		ArrayList<T> arrayList = null;
		try {
			// 先将json串转化为JsonElement对象集合
			ArrayList<JsonArray> jsonArrays = gson.fromJson(json, type);
			arrayList = new ArrayList<>();
			for (JsonArray jsonArray : jsonArrays) {
				arrayList.add(gson.fromJson(jsonArray, clz));
			}
		} catch (JsonSyntaxException t) {
			t.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * 取整（直接截去小数部分）
	 */
	public static int getRoundByDouble(double round) {
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2, and values outside the
		// int range clamp to Integer.MAX_VALUE or MIN_VALUE.
		return (int) round;
	}

	public static String getDoubleFormatString(double arg) {
		return getDoubleFormatString(arg, true);
	}

	public static String getDoubleFormatString(double arg, boolean shorthand) {
		// Whole values print without a decimal part, so 3.0 gives "3". A value such as 3.25 goes
		// through CommonUtils.formatDouble when shorthand is true, and otherwise through
		// Double.toString. Values beyond the int range fail the test because the cast clamps them.
		if ((int) arg == arg) {
			return (int) arg + "";
		}
		return "" + (shorthand ? CommonUtils.formatDouble(arg) : arg);
	}

	/**
	 * 获取图片加载配置
	 */
	public static String getImageLoadingConfiguration(Context context, float width, float height) {
		return getImageLoadingConfiguration(context, width, height, Constant.IMAGE_QUALITY);
	}

	/**
	 * 获取图片加载配置
	 */
	public static String getImageLoadingConfiguration(Context context, float width, float height, int quality) {
		// Width and height are given in dp and converted to pixels. A null context returns null
		// instead of a configuration string.
		return context == null ? null : getImageLoadingConfiguration(
				CommonUtils.dpToPx(context, width), CommonUtils.dpToPx(context, height), quality);
	}

	/**
	 * 获取图片加载配置
	 */
	public static String getImageLoadingConfiguration(int widthPx, int heightPx, int quality) {
		// The parameters are placed into a fixed query suffix. For example, 100, 50 and 80 give
		// ".../thumbnail/100x50/blur/1x0/quality/80|imageslim", which getPictureFullAddress
		// appends after the relative path.
		return "?imageMogr2/auto-orient/thumbnail/" + widthPx + "x" + heightPx + "/blur/1x0/quality/" + quality + "|imageslim";
	}


	/**
	 * 获取全局的唯一标识（uuid），首次调用时生成并保存
	 */
	public static String getPhoneSign() {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			// The first call creates a dash-free UUID and stores it under "uuid"; later calls
			// return that stored value, so it stays stable until app data is cleared.
			String uuid = SharedPreferencesUtil.getInstance().getString("uuid", "");
			if (TextUtils.isEmpty(uuid)) {
				uuid = CommonUtils.getUUID().replaceAll("-", "");
				SharedPreferencesUtil.getInstance().putString("uuid", uuid);
			}
			if (!TextUtils.isEmpty(uuid)) {
				stringBuilder.append(uuid.replaceAll("-", ""));
				LogUtil.LogE(CommonUtil2.class, "getPhoneSign ---> " + stringBuilder.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If reading or saving throws, a new UUID is generated, saved over the old one and
			// returned, so the id can change after such a failure.
			String uuid = CommonUtils.getUUID().replaceAll("-", "");
			SharedPreferencesUtil.getInstance().putString("uuid", uuid);
			stringBuilder.append(uuid);
			LogUtil.LogE(CommonUtil2.class, "getPhoneSign ---> " + stringBuilder.toString());
		}
		return stringBuilder.toString();
	}

	/**
	 * 设置别名
	 *
	 * @param isBind true 绑定  false解绑
	 */
	public static void jPushAlias(boolean isBind, String hxImUserId) {
		LogUtil.LogE(CommonUtil2.class, "alias =" + hxImUserId);
		TagAliasOperatorHelper.TagAliasBean aliasBean = new TagAliasOperatorHelper.TagAliasBean();
		// isBind chooses between the set and delete actions. The alias string is passed as given,
		// even when it is empty.
		if (isBind) {
			aliasBean.action = TagAliasOperatorHelper.ACTION_SET;
		} else {
			aliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;

		}
		// The shared static counter is incremented before use, so each request gets a new sequence
		// number that the helper can match to its callback.
		TagAliasOperatorHelper.sequence++;
		aliasBean.alias = hxImUserId;
		aliasBean.isAliasAction = true;
		TagAliasOperatorHelper.getInstance().handleAction(MyApplicaion.getContext().getApplicationContext(), TagAliasOperatorHelper.sequence, aliasBean);
	}


	/**
	 * 转换 AppUserId 为 通讯的 HxImUserId，测试版会加上test+ 用户id
	 */
	public static String getHxImUserIdByAppUserId(String appUserId) {
		String prefix = "";
		// Any environment other than ONLINE adds the "test" prefix, so "abc" becomes "testabc" and
		// cannot collide with production ids.
		if (AppEnvHelper.currentEnv() != AppEnvEnum.ONLINE) {
			prefix = "test";
		}
		return prefix + appUserId;
	}

	/**
	 * 转换 HxImUserId 为 App的 UserId，测试版会去除test+ 用户id
	 */
	public static String getAppUserIdByHxImUserId(String hxImUserId) {
		hxImUserId = hxImUserId == null ? "" : hxImUserId;
		// This reverses getHxImUserIdByAppUserId: in a non-ONLINE environment, "testabc" becomes
		// "abc". Null becomes "", and in ONLINE the value is returned unchanged.
		if (AppEnvHelper.currentEnv() != AppEnvEnum.ONLINE && hxImUserId.startsWith("test")) {
			hxImUserId = hxImUserId.substring("test".length());
		}
		return hxImUserId;
	}

	public static void moveViewWithAnimation(final View view, final float xFromDeltaDistance, final float xToDeltaDistance, final float yFromDeltaDistance, final float yToDeltaDistance, final int duration, final int startOffset, final boolean isBack) {
		// TranslateAnimation moves only the drawing of the view, so the listener below moves the
		// real layout bounds when the animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(xFromDeltaDistance, xToDeltaDistance, yFromDeltaDistance, yToDeltaDistance);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setDuration(duration);
		translateAnimation.setStartOffset(startOffset);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The deltas are truncated to int: moving x from 0 to 100.7 shifts left by 100.
				int xDistance = (int) (xToDeltaDistance - xFromDeltaDistance);
				int yDistance = (int) (yToDeltaDistance - yFromDeltaDistance);
				int left = view.getLeft();
				int top = view.getTop();
				int width = view.getWidth();
				int height = view.getHeight();
				// The animation is cleared before layout, so the view is not drawn offset a second
				// time on top of its new bounds.
				view.clearAnimation();
				// Without isBack, the bounds shift by the distance traveled. With isBack, the view
				// is laid out again at its current bounds, so it appears back at its starting
				// point.
				if (!isBack) {
					left = left + xDistance;
					top = top + yDistance;
					view.layout(left, top, left + width, top + height);
				} else {
					view.layout(left, top, left + width, top + height);
				}
			}
		});
		view.startAnimation(translateAnimation);
	}


	public static Date getDate(String dateString, String pattern) {
		// A new formatter is made on each call with the default locale. Text that cannot be parsed
		// returns null instead of throwing.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = format.parse(dateString);
		} catch (ParseException e) {
		}
		return date;
	}


	/**
	 * 初始化下拉刷新的控件SwipeRefreshLayout
	 *
	 * @param distanceToTriggerSync 表示可以刷新的最小距离，小于等于0时不设置
	 */
	public static SwipeRefreshLayout initSwipeLayout(SwipeRefreshLayout swipeLayout, SwipeRefreshLayout.OnRefreshListener onRefreshListener, int distanceToTriggerSync) {
		swipeLayout.setOnRefreshListener(onRefreshListener);

		// A refresh spinner cycles through these three colors.
		swipeLayout.setColorSchemeResources(
				R.color.color1,
				R.color.color2,
				R.color.color3
		);
		// Zero or a negative value keeps the widget's built-in trigger distance.
		if (distanceToTriggerSync > 0) {
			swipeLayout.setDistanceToTriggerSync(distanceToTriggerSync);
		}
		swipeLayout.setProgressBackgroundColorSchemeResource(R.color.white);
		swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The same instance is returned, so the call can be chained.
		return swipeLayout;

	}

	/**
	 * 获取图片的完整地址（服务器网址 + 图片相对地址）
	 * 加载图片前的，图像裁剪
	 */
	public static String getPictureFullAddress(String relatedPath, String params) {
		// The image host is read from a system property, with a fixed default when the property is
		// not set.
		return getPictureFullAddress(System.getProperty("bitan.api.url", "http://images.example/"), relatedPath, params);
	}

	/**
	 * 获取图片的完整地址（服务器网址 + 图片相对地址）
	 * 加载图片前的，图像裁剪
	 */
	public static String getPictureFullAddress(String imgHost, String relatedPath, String params) {
		// Null or empty paths, paths of four characters or fewer, and paths that start with "http"
		// in any case (http and https alike) come back unchanged. For example, "img/a.png" with
		// params "?x" becomes host + "img/a.png?x", and null params add nothing.
		return TextUtils.isEmpty(relatedPath) || relatedPath.length() <= 4
				|| relatedPath.substring(0, 4).equalsIgnoreCase("http") ?
				relatedPath : imgHost + relatedPath + (params == null ? "" : params);
	}

	public static void goToLogin(Activity activity) {
		CommonUtils.startActivity(activity, LoginActivity.class, null);
	}

	public static void openActicityWithLogin(BaseActivity activity, Class<?> clz, Bundle bundle, int requestCode) {
		// All three shorter overloads delegate to the five-argument form, and they default to not
		// finishing the current activity and to
		// Constant.REQUEST_CODE_FOR_OPEN_ACTICITY_WITH_LOGIN.
		openActicityWithLogin(activity, clz, bundle, false, requestCode);
	}

	/**
	 * 已登录则打开指定的activity，未登录则跳转登录界面
	 */
	public static void openActicityWithLogin(BaseActivity activity, Class<?> clz, Bundle bundle) {
		openActicityWithLogin(activity, clz, bundle, false);
	}

	/**
	 * 已登录则打开指定的activity，未登录则跳转登录界面
	 */
	public static void openActicityWithLogin(BaseActivity activity, Class<?> clz, Bundle bundle, boolean isFinishCurrent) {
		openActicityWithLogin(activity, clz, bundle, isFinishCurrent, Constant.REQUEST_CODE_FOR_OPEN_ACTICITY_WITH_LOGIN);
	}


	/**
	 * @param isFinishCurrent 是否关闭当前界面
	 */
	public static void openActicityWithLogin(BaseActivity activity, Class<?> clz, Bundle bundle, boolean isFinishCurrent, int requestCode) {
		// When logged out, only the login screen opens; the target class and bundle are not kept,
		// so the caller must open it again after login.
		if (activity.isLogin()) {
			Intent intent = new Intent(activity, clz);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// requestCode comes back to this activity's onActivityResult when the opened screen
			// finishes.
			activity.startActivityForResult(intent, requestCode);
		} else {
			goToLogin(activity);
		}
		// The current activity is finished on both branches, including when the user is redirected
		// to login.
		if (isFinishCurrent) {
			activity.finish();
		}
	}

	public static void goToMarketDetailsActivity(final Context context, final MarketInfoVO marketInfo) {
		goToMarketDetailsActivity(context, marketInfo, true);
	}

	public static void goToMarketDetailsActivity(final Context context, final MarketInfoVO marketInfo, boolean has) {
		// Both arguments are required; a null throws a RuntimeException with an empty message.
		if (context == null || marketInfo == null) {
			throw new RuntimeException("");
		}
		MarketDetailsParams params = new MarketDetailsParams();
		// A pair is recognised by "/" in either kindCode or kind. kindCode wins when it is
		// present; the pair is split from whichever of the two holds the "/". For example,
		// "BTC/USDT" gives currencyCode "BTC" and relation "USDT".
		boolean isCurrencyRelation =
				(!TextUtils.isEmpty(marketInfo.kindCode) && marketInfo.kindCode.contains("/"))
						|| (!TextUtils.isEmpty(marketInfo.kind) && marketInfo.kind.contains("/"));
		// kindCode falls back to kind. When neither holds a "/", this value is used whole as the
		// currency code.
		String kindCode = TextUtils.isEmpty(marketInfo.kindCode) ? marketInfo.kind : marketInfo.kindCode;

		if (isCurrencyRelation) {//证明是币币交易
			String pair = kindCode.contains("/") ? kindCode : marketInfo.kind;
			int marketPairSeparator = pair.indexOf("/");
			params.currencyCode = pair.substring(0, marketPairSeparator);
			params.currencyCodeRelation = pair.substring(marketPairSeparator + 1, pair.length());
		} else {
			params.currencyCode = kindCode;
			params.currencyCodeRelation = "";
		}

		// This mirrors the fallback above: kind falls back to kindCode.
		params.kind = TextUtils.isEmpty(marketInfo.kind) ? marketInfo.kindCode : marketInfo.kind;
		params.kindCode = kindCode;
		params.has = has;

		// An empty exchange code means the whole network, stored as "network". Its display name
		// comes from a localized string resource instead of marketInfo.exchangeName.
		params.exchangeCode = TextUtils.isEmpty(marketInfo.exchangeCode) ? "network" : marketInfo.exchangeCode;
		params.exchangeName = params.exchangeCode.equalsIgnoreCase("network") ?
				MyApplicaion.getContext().getResources().getString(
						langSettingIsChinese() ? R.string.adapter_whole_network : R.string.adapter_whole_network_en
				)
				: marketInfo.exchangeName;

		Bundle bundle = new Bundle();
		// The parameters travel as JSON under "intent_extra_data", so the details screen must read
		// them back as the same MarketDetailsParams type.
		bundle.putString("intent_extra_data", new Gson().toJson(params));
		CommonUtils.startActivity(context, MarketDetailsActivity.class, bundle);
	}


	public static boolean validatePhone(String phone, String type) {
		// Only emptiness is checked: any non-empty text is accepted, and empty text also shows a
		// toast.
		boolean valid = true;
		if (TextUtils.isEmpty(phone)) {
			valid = false;
			ToastTool.showToast(MyApplicaion.getContext(), MyApplicaion.getContext().getResources().getString(R.string.phone_empty));
		}
		return valid;
	}

	public static boolean langSettingIsChinese() {
		// Locale.SIMPLIFIED_CHINESE.toString() is "zh_CN". This is compared with either the stored
		// setting or the default locale in "language_COUNTRY" form.
		return Locale.SIMPLIFIED_CHINESE.toString().equals(
				CommonUtil2.getLanguageSetting());
	}

	public static String getLanguageSetting() {
		String storageLangSetting = SharedPreferencesUtil.getInstance().getString("key_language_setting", "");
		// Built from language and country: Locale.toString() is "zh_CN_#Hans" for simplified Chinese on
		// Android 7+, which would not match Locale.SIMPLIFIED_CHINESE.
		return TextUtils.isEmpty(storageLangSetting) ? Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry() : storageLangSetting;
	}

	public static void saveLanguageSetting(String language) {
		// The value should use the same form as Locale.toString(), for example "zh_CN", so that
		// langSettingIsChinese matches it later. Any other value switches the resources to
		// English.
		SharedPreferencesUtil.getInstance().putString("key_language_setting", language);

		Resources resources = MyApplicaion.getContext().getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		if (language.equals(Locale.SIMPLIFIED_CHINESE.toString())) {
			// API 24 and later use setLocale, and older versions assign the public locale field.
			// updateConfiguration then applies the change to the application's Resources.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
			} else {
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				configuration.setLocale(Locale.ENGLISH);
			} else {
				configuration.locale = Locale.ENGLISH;
			}

		}
		resources.updateConfiguration(configuration, dm);
	}


	/**
	 * 获取货币换算相关信息
	 * 默认中文环境是cny，英文环境是usd
	 */
	public static int getLegalTenderSetting() {
		// Zero is treated as unset, so the default follows the language: 1 in Chinese and 2
		// otherwise. Elsewhere 1 selects the CNY fields and any other value selects the USD
		// fields.
		int storedTender = SharedPreferencesUtil.getInstance().getInt("key_legal_tender_setting", 0);
		if (storedTender == 0) {
			storedTender = langSettingIsChinese() ? 1 : 2;
		}
		return storedTender;
	}

	/**
	 * 保存货币换算相关信息
	 */
	public static void saveLegalTenderSetting(int legalTender) {
		// Saving 0 here makes getLegalTenderSetting go back to the language-based default.
		SharedPreferencesUtil.getInstance().putInt("key_legal_tender_setting", legalTender);
	}

	/**
	 * 在关闭webview时调用
	 */
	public static void onDestroyWebView(WebView webView) {
		// A null WebView is ignored. pauseTimers is process-wide in Android WebView, so it pauses
		// JavaScript timers for every WebView in the app, not just this one.
		if (webView != null) {
			webView.stopLoading();
			webView.clearHistory();
			webView.clearCache(true);
			webView.pauseTimers();
		}

	}

	public static String getDateToString(long milSecond, String pattern) {
		// The input is milliseconds since the epoch, formatted in the default time zone and
		// locale.
		Date date = new Date(milSecond);

		SimpleDateFormat format = new SimpleDateFormat(pattern);

		return format.format(date);
	}

	/**
	 * 组合成币币和法定货币的交易量 +交易额
	 */
	public static String getVolumeAndTurnover(MarketInfoVO vo, boolean isCurrencyExchangeType, boolean hasContainsRelation) {
		if (vo == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// A kind containing "/" is a trading pair and shows volume only. With
		// isCurrencyExchangeType the volume is divided by price first, so volume 500 at price 2
		// shows 250.
		if (vo.kind != null && vo.kind.contains("/")) {
			sb.append(MyApplicaion.getContext().getString(R.string.adapter_volume));
			sb.append(getDoubleStringFormat(isCurrencyExchangeType ? vo.volume / vo.price : vo.volume));
			// 追加 "/" 后面的计价币种
			if (!isCurrencyExchangeType && hasContainsRelation) {
				// For kind "BTC/USDT", the quote code "USDT" is appended after the formatted
				// volume.
				sb.append(vo.kind.substring(vo.kind.indexOf("/") + 1));
			}

		} else {
			sb.append(MyApplicaion.getContext().getString(R.string.adapter_volume_turnover));

			// A non-pair kind shows volume, then "/", then turnover in the chosen legal tender:
			// CNY when the setting is 1, USD otherwise.
			int legalTender = CommonUtil2.getLegalTenderSetting();
			sb.append(getDoubleStringFormat(vo.volume)).append("/");
			sb.append(getDoubleStringFormat(legalTender == 1 ? vo.turnoverCNY : vo.turnoverUSD));
		}
		return sb.toString();
	}

	/**
	 * 交易量格式化
	 */
	public static String getDoubleStringFormat(double value) {
		// Chinese uses units of 1e8 and 1e4, and other languages use 1e9, 1e6 and 1e3. For
		// example, 123456 in Chinese scales to 12.3456, is passed through formatDouble, is rounded
		// to two places with trailing zeros dropped, and gets the ten-thousand suffix. Negative
		// values skip every unit and print plainly.
		if (langSettingIsChinese()) {//是否是中文设置
			if (value >= 1e8) {
				return getDoubleStringFromDouble(CommonUtils.formatDouble(value * 1e-8), 2) + MyApplicaion.getContext().getString(R.string.adapter_100_million);
			} else if (value >= 1e4) {
				return getDoubleStringFromDouble(CommonUtils.formatDouble(value * 1e-4), 2) + MyApplicaion.getContext().getString(R.string.adapter_10_thousand);
			} else {
				return "" + CommonUtils.formatDouble(value);
			}
		} else {
			if (value >= 1e9) {
				return getDoubleStringFromDouble(CommonUtils.formatDouble(value * 1e-9), 2) + MyApplicaion.getContext().getString(R.string.billion_of_shorthand);
			} else if (value >= 1e6) {
				return getDoubleStringFromDouble(CommonUtils.formatDouble(value * 1e-6), 2) + MyApplicaion.getContext().getString(R.string.million_of_shorthand);
			} else if (value >= 1000) {
				// In English, 2500 scales to 2.5 and shows "2.5" followed by the thousands
				// shorthand string.
				return getDoubleStringFromDouble(CommonUtils.formatDouble(value * 1e-3), 2) + MyApplicaion.getContext().getString(R.string.thousands_of_shorthand);
			} else {
				return "" + CommonUtils.formatDouble(value);
			}
		}
	}


	public static void queryCurrencyRelationList() {
		queryCurrencyRelationList(false);
	}

	/**
	 * 查询市场货币信息列表
	 */
	public static void queryCurrencyRelationList(boolean isResetInitTime) {
		// The stored date string acts as a once-per-calendar-day cache stamp in the device time
		// zone. isResetInitTime skips the date check and always fetches.
		String initTime = SharedPreferencesUtil.getInstance().getString("key_currency_relation_list_init_time", "");
		// 失效时间 1天
		String dateString = CommonUtils.formatDate(new Date(), "yyyy-MM-dd");
		if (isResetInitTime || !initTime.equals(dateString)) {
			ApiClient.queryCurrencyRelationList(null, new HttpUtils.RxObserver<ResultBean>("market/market-rest/query-currency-relation-list-new") {
				@Override
				public void onSuccess(ResultBean result) {
					if (result != null && result.success) {
						if (result.data != null) {
							// The payload is expected to be a compressed string. If decompression
							// fails, the method returns and leaves both the cached list and the
							// date stamp as they were, so the next call tries again.
							String data = (String) result.data;
							String uncompressed;
							try {
								uncompressed = GZipUtils.uncompress(data);
							} catch (IOException e) {
								return;
							}

							if (!TextUtils.isEmpty(uncompressed)) {
								SharedPreferencesUtil.getInstance().putString("key_currency_relation_list", uncompressed);
								// The date is recorded only after a non-empty list is stored, so a
								// failed fetch never marks the day as done.
								SharedPreferencesUtil.getInstance().putString("key_currency_relation_list_init_time", CommonUtils.formatDate(new Date(), "yyyy-MM-dd"));
							}
						}

					}
				}
			});

		}
	}

	/**
	 * 获取市场货币信息列表
	 */
	public static List<CurrencyRelationVO> getCurrencyRelationList() {
		List<CurrencyRelationVO> currencyRelations = new ArrayList<>();


		// The order is: the cached network copy first, then the bundled "currency.json" asset when
		// the cache is empty.
		String json = SharedPreferencesUtil.getInstance().getString("key_currency_relation_list", "");

		if (TextUtils.isEmpty(json)) {
			try {
				InputStream inputStream = MyApplicaion.getContext().getAssets().open("currency.json");
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");

				BufferedReader reader = new BufferedReader(inputStreamReader);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are joined without separators; this is harmless for JSON, whose line
					// breaks are only whitespace.
					sb.append(line);
				}
				reader.close();
				inputStreamReader.close();
				json = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(json)) {
			// Entries that cannot be parsed leave only the elements converted before the error.
			currencyRelations = jsonToArrayList(json, CurrencyRelationVO.class);
		}
		if (currencyRelations == null || currencyRelations.size() == 0) {
			// An empty result starts a forced network refresh. The response arrives
			// asynchronously, so this call still returns an empty list and a later call sees the
			// refreshed cache.
			queryCurrencyRelationList(true);
		}
		if (currencyRelations.size() <= 0) {
			return new ArrayList<>();
		}
		return currencyRelations;
	}

	public static String getKindCode(CurrencyRelationVO currencyRelation) {
		// A null relation gives null here but "" from getKind. getKind joins the simple names
		// instead of the codes, using the same rule.
		return currencyRelation == null ? null : getKindCode(currencyRelation.currencyCode, currencyRelation.currencyCodeRelation);
	}

	public static String getKind(CurrencyRelationVO currencyRelation) {
		return currencyRelation == null ? "" : getKindCode(currencyRelation.currencySimpleName,
				currencyRelation.currencySimpleNameRelation);
	}

	/**
	 * 获取 kindCode ，如 BTC、BTC/CNY了拼接
	 */
	public static String getKindCode(String currencyCode, String currencyCodeRelation) {
		// Examples: ("BTC","CNY") gives "BTC/CNY", ("BTC","") gives "BTC", ("","CNY") gives "CNY",
		// and (null,null) gives "".
		boolean codeEmpty = TextUtils.isEmpty(currencyCode);
		if (codeEmpty) {
			currencyCode = "";
		}
		return !TextUtils.isEmpty(currencyCodeRelation) ?
				(codeEmpty ? currencyCodeRelation : (currencyCode + "/" + currencyCodeRelation)) : currencyCode;

	}

	/**
	 * 获取 kindName ，如 比特币、比特币/人民币了拼接
	 */
	public static String getKindName(CurrencyRelationVO currencyRelation) {
		if (currencyRelation == null) {
			return null;
		} else {
			// The language picks Chinese or English names, which are then joined by the same rule
			// as getKindCode: both names give "base/relation", and one empty side gives the other
			// side alone.
			boolean langSettingIsChinese = langSettingIsChinese();
			//被交易的货币
			boolean nameEmpty = TextUtils.isEmpty(langSettingIsChinese ? currencyRelation.currencyChineseName : currencyRelation.currencyEnglishName);
			String name = nameEmpty ? "" : (langSettingIsChinese ? currencyRelation.currencyChineseName : currencyRelation.currencyEnglishName);

			return TextUtils.isEmpty(langSettingIsChinese ? currencyRelation.currencyChineseNameRelation : currencyRelation.currencyEnglishNameRelation) ? name :
					(nameEmpty ? (langSettingIsChinese ? currencyRelation.currencyChineseNameRelation : currencyRelation.currencyEnglishNameRelation) :
							(name + "/" + (langSettingIsChinese ? currencyRelation.currencyChineseNameRelation : currencyRelation.currencyEnglishNameRelation)));

		}
	}


	public static String getKindCoinName(UserCurrencyGroupVO currencyRelation) {
		if (currencyRelation == null) {
			return null;
		} else {
			// Only the name fields for the current language are read, so an entry whose names
			// exist only in the other language produces empty parts.
			boolean langSettingIsChinese = langSettingIsChinese();
			//被交易的货币
			boolean nameEmpty = TextUtils.isEmpty(langSettingIsChinese ? currencyRelation.currencyChineseName : currencyRelation.currencyEnglishName);
			String name = nameEmpty ? "" : (langSettingIsChinese ? currencyRelation.currencyChineseName : currencyRelation.currencyEnglishName);

			// When a relation name exists, the result becomes "exchange,base name" (the base name
			// alone when there is no exchange name). It falls back to the relation name only when
			// both the exchange name and the base name are empty.
			if (!TextUtils.isEmpty(langSettingIsChinese ? currencyRelation.currencyChineseNameRelation : currencyRelation.currencyEnglishNameRelation)) {
				if (TextUtils.isEmpty(currencyRelation.exchangeName) && nameEmpty) {
					name = langSettingIsChinese ? currencyRelation.currencyChineseNameRelation : currencyRelation.currencyEnglishNameRelation;
				} else {
					name = TextUtils.isEmpty(currencyRelation.exchangeName) ? name : currencyRelation.exchangeName + "," + name;
				}
			}
			// An empty relation code marks a whole-network entry, prefixed with "全网," or
			// "network,". For example, the English name "Bitcoin" with no relation code becomes
			// "network,Bitcoin".
			if (TextUtils.isEmpty(currencyRelation.currencyCodeRelation)) {
				name = langSettingIsChinese ? "全网," + name : "network," + name;
			}
			return name;
		}
	}


	/**
	 * 依据 exchangeCode 和 kind 更新 新的 MarketInfoVO
	 */
	public static void marketInfoListUpdate(List<MarketInfoVO> oldList, List<OriginalExchangeInfoVO> newList) {
		// If either list is null, nothing happens. Items in oldList are updated in place, and
		// nothing is added or removed.
		if (oldList == null || newList == null) {
			return;
		}
		int legalTender = getLegalTenderSetting();
		for (int i = 0; i < newList.size(); i++) {
			OriginalExchangeInfoVO newItem = newList.get(i);
			for (int j = 0; j < oldList.size(); j++) {
				MarketInfoVO oldItem = oldList.get(j);
				// Empty exchange codes on both sides are written back as "network" in place, which
				// also changes the caller's objects.
				if (TextUtils.isEmpty(oldItem.exchangeCode))
					oldItem.exchangeCode = "network";

				if (TextUtils.isEmpty(newItem.exchangeCode))
					newItem.exchangeCode = "network";
				// Items match when exchangeCode and kind are equal, ignoring case. A null kind on
				// either side never matches.
				if (!oldItem.exchangeCode.equalsIgnoreCase(newItem.exchangeCode) || oldItem.kind == null || !oldItem.kind.equalsIgnoreCase(newItem.kind))
					continue;
				if (oldItem.kind != null && oldItem.kind.contains("/")) {
					// The direction is computed before the prices are overwritten below: pair
					// kinds compare the raw price, and other kinds compare the CNY or USD price
					// chosen by the legal-tender setting.
					oldItem.compareValue = getCompareValue(oldItem.price, newItem.price);
				} else if (legalTender == 1) {
					oldItem.compareValue = getCompareValue(oldItem.priceCNY, newItem.priceCNY);
				} else {
					oldItem.compareValue = getCompareValue(oldItem.priceUSD, newItem.priceUSD);
				}
				oldItem.legalTendeCNY = newItem.legalTendeCNY;
				oldItem.legalTendeUSD = newItem.legalTendeUSD;
				oldItem.maxPrice = newItem.maxPrice;
				oldItem.minPrice = newItem.minPrice;
				oldItem.price = newItem.price;
				oldItem.priceCNY = newItem.priceCNY;
				oldItem.priceUSD = newItem.priceUSD;
				oldItem.rose = newItem.rose;
				oldItem.turnover = newItem.turnover;
				oldItem.turnoverCNY = newItem.turnoverCNY;
				oldItem.turnoverUSD = newItem.turnoverUSD;
				oldItem.volume = newItem.volume;
				// The loop stops at the first match, so if oldList holds duplicates, only the
				// earliest one is updated for each new item.
				break;
			}
		}
	}

	public static int getCompareValue(double oldPrice, double newPrice) {
		// The result is 1 for a rise, -1 for a fall and 0 for equal prices. A NaN on either side
		// fails both tests and gives -1.
		if (oldPrice == newPrice) {
			return 0;
		} else {
			return newPrice > oldPrice ? 1 : -1;
		}
	}


	/**
	 * 深拷贝（List）
	 */
	public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
		//序列化
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		// Java serialization makes the copy, so the list and every element must be Serializable,
		// or writeObject throws NotSerializableException.
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		//反序列化
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		return (List<T>) in.readObject();
	}

	public static void setMoreGuideDialog(Context context, List<String> guideSPTagList, int currentIndex, Integer... resIdList) {
		GuideSharedPreferences guideSharedPreferences = new GuideSharedPreferences();
		GuideDialog guideDialog = new GuideDialog(context);
		// The tags are checked in order. If every tag is already recorded, the method returns
		// without showing anything; otherwise it stops at the first unrecorded tag.
		for (int i = 0; i < guideSPTagList.size(); i++) {
			if (guideSharedPreferences.takeSharedPreferences(context, guideSPTagList.get(i))) {
				if (i == guideSPTagList.size() - 1) {
					return;
				}
			} else {
				break;
			}
		}
		// The layout shown is the one at currentIndex from the caller, not the index where the
		// loop stopped. The tag list and the layout ids are indexed in parallel, so they need the
		// same length.
		View view = LayoutInflater.from(context).inflate(resIdList[currentIndex], null);
		guideDialog.setContentView(view);
		if (currentIndex != resIdList.length - 1) {
			// The current tag is recorded before the dialog is shown. A click then dismisses it
			// and calls this method again with the next index, which repeats the check above.
			guideSharedPreferences.saveSharedPreferences(context,
					"已启动", guideSPTagList.get(currentIndex));
			view.setOnClickListener(v -> {
				guideDialog.dismiss();
				setMoreGuideDialog(context, guideSPTagList, currentIndex + 1, resIdList);
			});
		} else {
			// The last page records the final tag and only dismisses on click, which ends the
			// chain.
			guideSharedPreferences.saveSharedPreferences(context,
					"已启动", guideSPTagList.get(guideSPTagList.size() - 1));
			view.setOnClickListener(v -> guideDialog.dismiss());
		}
		guideDialog.show();
	}


	/**
	 * 收益统计介绍提示框
	 */
	public static void showIncomeStatisticsGuideDialog(final Context context,
													   final View.OnClickListener clickIntroductionListener,
													   final View.OnClickListener controlCenterListener) {
		// Without isForce, this guide appears at most once, and later calls return early.
		showGuideDialog(context, false,
				MyApplicaion.getContext().getString(R.string.income_statistics_pop_hint),
				clickIntroductionListener, controlCenterListener);
	}

	/**
	 * 引导弹窗
	 */
	public static void showGuideDialog(final Context context,
									   boolean isForce, String content,
									   final View.OnClickListener gotoListener,
									   final View.OnClickListener closeListener) {
		// Every caller shares one flag, whatever the content, so a non-forced guide shown once
		// suppresses all later non-forced guides. A forced guide always shows and does not set the
		// flag.
		boolean show = SharedPreferencesUtil.getInstance().getBoolean("key_income_statistics_guide", false);
		if (!isForce && show) {
			return;
		}
		final GuideDialog guideDialog = new GuideDialog(context);
		View view = LayoutInflater.from(context).inflate(R.layout.guide_income_statistics, null);
		guideDialog.setContentView(view);

		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		tvContent.setText(content);
		// The go-to button runs its listener before dismissing, while the close button dismisses
		// first and then runs its listener. Either listener may be null.
		view.findViewById(R.id.tv_goto).setOnClickListener(v -> {
			if (gotoListener != null) {
				gotoListener.onClick(v);
			}
			guideDialog.dismiss();
		});

		view.findViewById(R.id.imv_close).setOnClickListener(v -> {
			guideDialog.dismiss();
			if (closeListener != null) {
				closeListener.onClick(v);
			}

		});
		guideDialog.show();
		if (!isForce) {
			SharedPreferencesUtil.getInstance().putBoolean("key_income_statistics_guide", true);
		}
	}


	/**
	 * 删除交易记录提示
	 */
	public static void showDeleteRecordGuideDialog(Context context) {
		// The flag is set right after showing, so the hint appears once even if the user leaves
		// without tapping it.
		boolean show = SharedPreferencesUtil.getInstance().getBoolean("key_delete_record_guide_dialog", false);
		if (!show) {
			GuideDialog guideDialog = new GuideDialog(context);
			View view = LayoutInflater.from(context).inflate(R.layout.guide_layout_delete_record, null);
			guideDialog.setContentView(view);
			view.setOnClickListener(v -> {
				guideDialog.dismiss();
			});
			guideDialog.show();
			SharedPreferencesUtil.getInstance().putBoolean("key_delete_record_guide_dialog", true);
		}
	}

	/**
	 * 四舍五入保留8位有效数字
	 */
	public static double round8(double arg) {
		int digits = 8;
		// CommonUtils.round receives 8 digits and HALF_UP rounding.
		int roundingMode = BigDecimal.ROUND_HALF_UP;
		return CommonUtils.round(arg, digits, roundingMode);
	}

	/**
	 * 市场信息 格式化
	 *
	 * @return 返回 四舍五入保留位数的Double
	 */
	public static double getMarketInfoAdapter(double arg) {
		// Values with magnitude above 1 go through formatDouble, and values in [-1, 1] through
		// round8; for example, 0.123456789 is passed to round8.
		return arg > 1 || arg < -1 ? CommonUtils.formatDouble(arg) : round8(arg);
	}


	public static BigDecimal getMarketInfoAdapterBigDecimal(double arg) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored as slightly less
		// than that, rounds to 2.67 at two places. Values in [-1, 1] keep 8 places.
		return getBigDecimalFromDouble(arg, arg > 1 || arg < -1 ? 2 : 8);
	}

	/**
	 * 市场信息 格式化
	 *
	 * @return 返回 四舍五入保留位数的String
	 */
	public static String getMarketInfoAdapterString(double arg) {
		// This uses the same scale choice with trailing zeros removed: 1.5 gives "1.5" and 0.00012
		// gives "0.00012".
		return getDoubleStringFromDouble(arg, arg > 1 || arg < -1 ? 2 : 8);
	}


	/**
	 * 设置控件隐藏显示
	 */
	public static void showViewsVisible(boolean show, View... views) {
		// A null array is ignored. Each view is wrapped separately, so a null entry is skipped and
		// the others still change.
		if (views != null)
			for (View view : views) {
				int visible = show ? View.VISIBLE : View.GONE;
				try {
					view.setVisibility(visible);
				} catch (Exception ignored) {
				}
			}
	}


	public static BigDecimal getBigDecimalFromDouble(double d, int scale) {
		return new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 将传入的d值做四舍五入scale位
	 * return 剔除末尾多余的0和末尾的.
	 */
	public static String getDoubleStringFromDouble(double d, int scale) {
		// A scale of zero or less skips rounding and returns Double.toString of the value.
		if (scale <= 0) {
			return d + "";
		}
		// Values are rounded half-up, and toPlainString avoids exponent notation.
		String format = new BigDecimal(d).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
		// 剔除无用的0
		int length = format.length();
		// With scale above zero the text always has a ".", so only fractional zeros are stripped,
		// then the bare dot: "12.3400" becomes "12.34", "100.00" becomes "100", and "100" is never
		// cut.
		for (int i = 0; i < length; i++) {
			if (format.endsWith("0")) {
				format = format.substring(0, format.length() - 1);
			} else {

				if (format.endsWith(".")) {
					format = format.substring(0, format.length() - 1);
				}
				break;
			}
		}

		return format;
	}


	/**
	 * 检查手机上是否安装了指定的软件
	 *
	 * @param packageName ：应用包名
	 */
	public static boolean isAvilible(Context context, String packageName) {
		//获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		//获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// The result is an exact, case-sensitive match against the package names returned by
		// getInstalledPackages.
		List<String> packageNames = new ArrayList<String>();

		//用于存储所有已安装程序的包名
		//从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String name = packageInfos.get(i).packageName;
				packageNames.add(name);
			}
		}
		//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}

	public static String getAppChannel() {
		// "pc" is the value returned when the package lookup throws NameNotFoundException.
		// Otherwise the meta-data string under that key is returned.
		String channelName = "pc";
		try {
			ApplicationInfo applicationInfo = ContextHelper.getApplication().getPackageManager()
					.getApplicationInfo(ContextHelper.getApplication().getPackageName(), PackageManager.GET_META_DATA);
			channelName = applicationInfo.metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("Channel", channelName);
		return channelName;
	}

	public static String getrRoseValueFormat(double value) {
		// 不四舍五入
		String rise = value + "";
		// The value is not rounded. A single fractional digit is padded to two, so 1.5 gives
		// "1.50%" and 3.0 gives "3.00%", while 1.25 stays "1.25%". Exponent forms such as "1.0E-5"
		// are not padded because the text after the dot is longer than two characters.
		if (rise.contains(".")) {
			String after = rise.substring(rise.indexOf("."));
			if (after.length() == 2) {// 只有.1的情况时补0
				rise = rise + "0";
			}
		}
		return rise + "%";
	}


	/**
	 * 格式化html格式的下标
	 */
	public static String getHtmlFormat(String content, String htmlColor, boolean isSmall) {
		StringBuilder builder = new StringBuilder();
		// For example, "#ff0000" and "x" with isSmall give <font color=
		// "#ff0000"><small>x</small></font>. The content is inserted as it is, so any markup it
		// contains is kept.
		builder.append("<font color= ").append("\"").append(htmlColor).append("\"").append(">");
		if (isSmall) {
			builder.append("<small>").append(content).append("</small>").append("</font>");
		} else {
			builder.append(content).append("</font>");
		}
		return builder.toString();
	}


	/**
	 * 获取剪切板里面的字符串文本内容
	 */
	public static String getTextFromClip(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text;
		// An empty clipboard, or a first item with no text (a URI or an image), yields "". Only
		// the text of the first item is read.
		if (!(clipboard.hasPrimaryClip())) {
			text = "";
		} else {
			android.content.ClipData clip = clipboard.getPrimaryClip();
			android.content.ClipData.Item item = clip.getItemAt(0);
			text = item.getText();
		}
		return text == null ? "" : text.toString();
	}

	/**
	 * 重置默认交易所为全网
	 */
	public static void resetCode() {
		// Both shared static fields are reset together, so the code and the display names stay
		// consistent; the object holds the Chinese and English whole-network names.
		Constant.EXCHANGE_CODE = "network";
		Constant.exchangeOnLineVO = new ExchangeOnLineVO(
				"network",
				MyApplicaion
						.getContext()
						.getResources()
						.getString(R.string.adapter_whole_network),
				MyApplicaion
						.getContext()
						.getResources()
						.getString(R.string.adapter_whole_network_en)
		);
	}

}
