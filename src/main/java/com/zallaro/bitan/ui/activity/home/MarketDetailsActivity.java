/*
 * Shows one market, either a currency alone or a trading pair on an exchange. The screen has a
 * header with price, change, volume and 24h range, a chart pager with five period tabs, and a
 * lower pager with intro, discussion and market tabs. initView reads the parameters from the
 * intent as JSON. Only if they parse does it build both pagers and start a refresh loop: the
 * Handler calls upData, which calls realtimeOnePoint, which schedules the next tick. Each quote
 * goes through setData to the header and, as an EventBus message, to the fragments, and is kept in
 * oldObj for comparison with the next price.
 */
package com.zallaro.bitan.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.dzq.widget.CustomViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zallaro.base.utils.DialogUtil;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.CustomFragmentPagerAdapter;
import com.zallaro.bitan.bean.GroupExchangeDTO;
import com.zallaro.bitan.bean.GroupExchangeListDTO;
import com.zallaro.bitan.bean.MarketDetailsParams;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserGroup;
import com.zallaro.bitan.bizenum.KlineType;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.PriceEarlyWarningActivity;
import com.zallaro.bitan.ui.fragment.home.details.BriefIntroductionFragment;
import com.zallaro.bitan.ui.fragment.home.details.DiscussCurrencyFragment;
import com.zallaro.bitan.ui.fragment.home.details.FenshiFragment;
import com.zallaro.bitan.ui.fragment.home.details.MarketFragment;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.PopUtils;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.CustomTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc : 行情详情
 */
public class MarketDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Adapter of the lower pager (intro, discussion, markets); onEvent removes its markets page.
	 * It is distinct from the chart pager's adapter, which initView holds in a local variable of
	 * the same name.
	 */
	private CustomFragmentPagerAdapter adapter;
	/**
	 * Kept so that a successful comment post can make the discussion tab reload.
	 */
	private DiscussCurrencyFragment discussCurrencyFragment;
	private String kindCode, exchangeCode;
	/**
	 * True when the parameters carry no currencyCodeRelation, meaning a single currency rather
	 * than a pair. It selects request type 1 over 2 and the fiat-price layout of the header.
	 */
	private boolean isOnlyCurrencyCode = true;
	private MarketDetailsParams marketDetailsParams;
	/**
	 * Drives the refresh loop. It is set in initView and nulled in onDestroy, which stops
	 * delayedRefresh from scheduling further ticks.
	 */
	private Handler mHandler;

	/**
	 * Last quote shown. It is compared against the next quote for price colour and animation, and
	 * redrawn on the ticks that skip the request.
	 */
	private OriginalExchangeInfoVO oldObj;
	private List<String> valueList, idList;
	private PopupWindow popupWindow;
	/**
	 * Read once in initView: 1 picks the CNY fields and the ¥ sign, any other value picks the USD
	 * fields and $.
	 */
	private int legalTender;

	@Bind(R.id.tv_rose)
	TextView tvRose;

	@Bind(R.id.tv_price)
	TextView tvPrice;

	@Bind(R.id.tv_price2)
	TextView tvPrice2;

	@Bind(R.id.tv_rose_value)
	TextView tvRoseValue;

	@Bind(R.id.tv_minPrice)
	TextView tvMinPrice;

	@Bind(R.id.tv_volume_title)
	TextView tvVolumeTitle;

	@Bind(R.id.tv_volume)
	TextView tvVolume;

	@Bind(R.id.tv_maxPrice)
	TextView tvMaxPrice;

	@Bind(R.id.vp_view)
	CustomViewPager vpView;

	@Bind(R.id.lay_tab)
	CustomTabLayout layTab;

	@Bind(R.id.lay_tab_line)
	CustomTabLayout layTabLine; //下方线
	@Bind(R.id.tv_full_screen)
	TextView tvFullScreen;
	@Bind(R.id.vp_view_line)
	CustomViewPager vpViewLine;
	@Bind(R.id.lay_24_min_max)
	LinearLayout lay24MinMax;

	@Bind(R.id.lay_tab_line_out)
	FrameLayout layTabLineOut;

	@Bind(R.id.imv_top_anim)
	ImageView imvTopAnim;

	@Bind(R.id.tv_discuss)
	TextView tvDiscuss;
	@Bind(R.id.tv_optional)
	TextView tvOptional;
	@Bind(R.id.tv_price_early_warning)
	TextView tvPriceEarlyWarning;
	@Bind(R.id.lay_top)
	LinearLayout layTop;

	/**
	 * Quote callback for the "network" exchange. Only the first element of a non-empty list is
	 * shown, and an unsuccessful result goes to openLoginActicity.
	 */
	Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/realtime-one-point") {
		@Override
		public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> result) {
			if (result != null) {
				if (result.success) {
					if (result.data != null && result.data.size() > 0) {
						setData(result.data.get(0));
					}
				} else {
					openLoginActicity(result);
				}
			}
		}
	};

	/**
	 * Same handling as the callback above, for quotes from a named exchange.
	 */
	Observer<ResultBean<List<OriginalExchangeInfoVO>>> exchangeMarketRealTimeObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>("market/market-rest/exchange-market-real-time") {
		@Override
		public void onSuccess(ResultBean<List<OriginalExchangeInfoVO>> result) {
			if (result != null) {
				if (result.success) {
					if (result.data != null && result.data.size() > 0) {
						setData(result.data.get(0));
					}
				} else {
					openLoginActicity(result);
				}
			}
		}
	};

	/**
	 * Once the server removes the pair from the user's groups, onOptionalToggled flips the
	 * watchlist button back to unselected.
	 */
	Observer<ResultBean> deleteObserver = new HttpUtils.RxObserver<ResultBean>("market/market-rest/del-user-extend-group") {
		@Override
		public void onSuccess(ResultBean result) {
			if (result != null) {
				if (result.success) {
					onOptionalToggled();
				} else {
					openLoginActicity(result);
				}
			}
		}
	};

	/**
	 * A sent comment makes the discussion tab reload. On error, the failure toast is shown after
	 * the base handling.
	 */
	Observer<ResultBean> sendObserver = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/comment") {
		@Override
		public void onSuccess(ResultBean result) {
			if (result != null) {
				if (result.success) {
					discussCurrencyFragment.initData();
					showToast(getString(R.string.commentSuccess));
				} else {
					openLoginActicity(result);
				}
			}
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			showToast(getString(R.string.commentFail));
		}

		@Override
		public void onCompleted() {
			super.onCompleted();
		}
	};

	/**
	 * Comment input popup, built on first use in showPopComment and reused afterwards.
	 */
	PopupWindow popComment = null;

	/**
	 * Builds the group picker from the user's groups, with a localized All entry inserted at index
	 * 0, so the picker's which index maps straight into names; which 2, for example, is the second
	 * server group. Picking an entry adds this pair to that group. The extra button opens the
	 * new-group dialog and closes the picker.
	 */
	Observer<ResultBean<List<UserGroup>>> groupObserver = new HttpUtils.RxObserver<ResultBean<List<UserGroup>>>("market/market-rest/user-group-list") {
		@Override
		public void onSuccess(ResultBean<List<UserGroup>> result) {
			if (result != null && result.success && result.data != null) {
				List<UserGroup> groups = result.data;
				List<String> names = new ArrayList<>();
				for (UserGroup group : groups) {
					names.add(group.groupName);
				}
				names.add(0, getString(R.string.fragment_whole));
				DialogUtil.selectTitileDialog(MarketDetailsActivity.this, getString(R.string.activity_tip_add_group), names, (dialog, which) -> {
					GroupExchangeListDTO groupExchange = new GroupExchangeListDTO();
					groupExchange.groupName = which == 0 ? "全部" : names.get(which); // the localized "All" entry goes out under the server's name, as ApiClient.userExtendGroupList sends it
					GroupExchangeDTO groupExchangeDTO = new GroupExchangeDTO(kindCode, exchangeCode);
					groupExchange.dtoList = new ArrayList<>();
					groupExchange.dtoList.add(groupExchangeDTO);
					ApiClient.saveUserExtendGroup(groupExchange, saveExtendObserver);
				}, true, view -> {
					showCreateDialog();
					if (DialogUtil.show != null) {
						DialogUtil.show.cancel();
					}
				});
			}
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}
	};

	/**
	 * A new group was saved. Fetching the list again through groupObserver reopens the picker, now
	 * including that group, and message 16 is posted to other EventBus subscribers.
	 */
	Observer<ResultBean<Boolean>> saveObserver = new HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/save-user-group") {
		@Override
		public void onSuccess(ResultBean<Boolean> result) {
			if (result != null) {
				if (result.success) {
					ApiClient.getUserGroupList(groupObserver);
					showToast(getString(R.string.activity_atr_add_success));
					EventBus.getDefault().post(new MessageEvent(16));
				} else {
					showToast(result.resultMsg);
				}
			}
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
		}
	};

	/**
	 * Adding to a group succeeded, so the watchlist button becomes selected.
	 */
	Observer<ResultBean<Boolean>> saveExtendObserver = new HttpUtils.RxObserver<ResultBean<Boolean>>("market/market-rest/save-user-extend-group") {
		@Override
		public void onSuccess(ResultBean<Boolean> result) {
			if (result != null && result.success) {
				onOptionalToggled();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_details);
		dispatchTouchEvent = false;
		ButterKnife.bind(this);
	}

	/**
	 * Re-checks the pair's group membership on every resume, but only when logged in.
	 * findUserExtendGroupExist only ever marks the button selected and never clears it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UmengAnalyticsHelper.umengEvent("detail_page");
		if (isLogin()) {
			findUserExtendGroupExist();
		}
	}

	/**
	 * Sets the screen up from the intent. Without valid parameters it stops after the click
	 * listeners: tabs stay empty, no refresh loop starts, and the click handlers that need
	 * parameters do nothing.
	 */
	@Override
	public void initView() {
		legalTender = CommonUtil2.getLegalTenderSetting();
		mHandler = new StaticHandler(this, this);
		ButterKnife.bind(this);
		setOnClick(this);
		tvFullScreen.setOnClickListener(this);
		tvDiscuss.setOnClickListener(this);
		tvOptional.setOnClickListener(this);
		tvPriceEarlyWarning.setOnClickListener(this);
		vpViewLine.setCanScroll(false);

		// The parameters arrive as a JSON string under intent_extra_data. Malformed JSON is caught
		// and treated the same as missing data.
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			String data = intent.getExtras().getString("intent_extra_data", "");
			try {
				marketDetailsParams = gson.fromJson(data, MarketDetailsParams.class);
			} catch (JsonSyntaxException e) {
				marketDetailsParams = null;
			}
		}
		if (marketDetailsParams != null) {
			// When has is false, the chart area is hidden from the start.
			if (!marketDetailsParams.has) {
				hideLine();
			}
			kindCode = marketDetailsParams.kindCode;
			exchangeCode = marketDetailsParams.exchangeCode;
			isOnlyCurrencyCode = TextUtils.isEmpty(marketDetailsParams.currencyCodeRelation);

			// A lone currency has no pair price, so only tvPrice2 shows, at a larger size.
			if (isOnlyCurrencyCode) {
				tvPrice.setVisibility(View.GONE);
				tvPrice2.setTextSize(32);
			}

			// The title is "exchange,kind", with kindCode used when kind is empty. For example,
			// exchange name A, empty kind and kindCode B give "A,B".
			String title = TextUtils.isEmpty(marketDetailsParams.exchangeName) ? "" : (marketDetailsParams.exchangeName + ",");
			title += TextUtils.isEmpty(marketDetailsParams.kind) ? marketDetailsParams.kindCode : marketDetailsParams.kind;
			//设置标题
			tvTitle.setText(title);

			int padding = CommonUtils.dpToPx(mActivity, 10);
			int rightPadding = CommonUtils.dpToPx(mActivity, 6);
			layTabLine.setmTextColorUnSelectId(R.color.color_AAAAAA);
			layTabLine.setmTextColorSelectId(R.color.color_151419);
			layTabLine.setInnerLeftMargin(CommonUtils.dpToPx(mActivity, 4));
			layTabLine.setInnerRightMargin(0);
			layTabLine.setItemInnerPaddingLeft(padding);
			layTabLine.setItemInnerPaddingRight(rightPadding);
			layTabLine.setViewHeight(CommonUtils.dpToPx(mActivity, 44));
			layTabLine.setBottomLineHeight(CommonUtils.dpToPx(mActivity, 2));
			layTabLine.setBottomLineWidth(CommonUtils.dpToPx(mActivity, 40));
			layTabLine.setBottomLineHeightBgResId(R.color.color_151419);

			// Local adapter for the chart pager, with five pages: time-share, 15 minutes, 1 hour,
			// day and more. The more page is created with the same period as the day page until a
			// popup choice replaces it.
			CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
			//分时
			adapter.addFrag(FenshiFragment.newInstance(kindCode, false, isOnlyCurrencyCode, marketDetailsParams.exchangeCode), getString(R.string.minute_hour));
			//15分钟
			adapter.addFrag(FenshiFragment.newInstance(kindCode, true, isOnlyCurrencyCode, KlineType.TYPE3.getKlineType(), marketDetailsParams.exchangeCode), getString(R.string.text_minute_15));
			//1小时
			adapter.addFrag(FenshiFragment.newInstance(kindCode, true, isOnlyCurrencyCode, KlineType.TYPE5.getKlineType(), marketDetailsParams.exchangeCode), getString(R.string.text_hour_1));
			//日
			adapter.addFrag(FenshiFragment.newInstance(kindCode, true, isOnlyCurrencyCode, KlineType.TYPE10.getKlineType(), marketDetailsParams.exchangeCode), getString(R.string.day_line));
			//更多
			adapter.addFrag(FenshiFragment.newInstance(kindCode, true, isOnlyCurrencyCode, KlineType.TYPE10.getKlineType(), true, marketDetailsParams.exchangeCode), getString(R.string.activity_md_more));

			vpViewLine.setAdapter(adapter);
			// Keeps every chart page alive, so switching tabs does not rebuild them.
			vpViewLine.setOffscreenPageLimit(adapter.getCount());
			layTabLine.setupWithViewPager(vpViewLine);

			Drawable drawable = getResources().getDrawable(R.drawable.icon_select_down);
			// Index 4 is the fifth, More tab, so this relies on exactly five pages above. It gets
			// a down arrow, and its label click opens the period popup; timeKline then selects the
			// page.
			layTabLine.getTextView(4).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);// 画在右边
			layTabLine.getTextView(4).setCompoundDrawablePadding(CommonUtils.dpToPx(mActivity, 5));
			layTabLine.getTextView(4).setOnClickListener(view -> showTimePopup());
			layTabLine.setOnTabLayoutItemSelectListener(position -> {
				if (position == 0) {
					UmengAnalyticsHelper.umengEvent("detail_table_time");
				} else if (position == 3) {
					UmengAnalyticsHelper.umengEvent("detail_table_day");
				}
			});

			padding = CommonUtils.dpToPx(mActivity, 6);
			layTab.setmTextColorUnSelectId(R.color.color_AAAAAA);
			layTab.setmTextColorSelectId(R.color.color_151419);
			layTab.setTextSize(16);
			layTab.setNeedEqual(true, CommonUtils.getScreenWidth(this));// 可控制条目宽度
			layTab.setItemInnerPaddingLeft(padding);
			layTab.setItemInnerPaddingRight(padding);
			layTab.setViewHeight(CommonUtils.dpToPx(mActivity, 42));
			layTab.setBottomLineHeight(CommonUtils.dpToPx(mActivity, 2));
			layTab.setBottomLineWidth(CommonUtils.dpToPx(mActivity, 40));
			layTab.setBottomLineHeightBgResId(R.color.color_151419);
			// Lower pager order is intro at 0, discussion at 1 and markets at 2. The listener
			// below and onEvent both rely on these indexes.
			this.adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager());
			discussCurrencyFragment = DiscussCurrencyFragment.newInstance(kindCode);
			this.adapter.addFrag(BriefIntroductionFragment.newInstance(marketDetailsParams.currencyCode), getString(R.string.activity_market_details_brief_introduction));
			this.adapter.addFrag(discussCurrencyFragment, getString(R.string.activity_market_details_discuss_currency));
			this.adapter.addFrag(MarketFragment.newInstance(kindCode, isOnlyCurrencyCode), getString(R.string.activity_market_details_market));
			vpView.setAdapter(this.adapter);
			vpView.setOffscreenPageLimit(this.adapter.getCount());
			layTab.setupWithViewPager(vpView);
			layTab.setOnTabLayoutItemSelectListener(position -> {
				if (position == 2) {//行情
					UmengAnalyticsHelper.umengEvent("detail_market");
				} else if (position == 1) {
					UmengAnalyticsHelper.umengEvent("detail_discussion");
				} else if (position == 0) {
					UmengAnalyticsHelper.umengEvent("detail_prospectus");
				}
			});
			// First quote request, which also starts the refresh loop through delayedRefresh.
			realtimeOnePoint();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_full_screen://全屏
				UmengAnalyticsHelper.umengEvent("detail_table_fullscreen");
				// The full-screen chart receives the same parameters, serialized back to JSON
				// under the same key.
				if (marketDetailsParams != null) {
					Bundle bundle = new Bundle();
					bundle.putString("intent_extra_data", new Gson().toJson(marketDetailsParams));
					CommonUtils.startActivity(this, KlineFullscreenActivity.class, bundle);
				}
				break;
			case R.id.lay_title_image_left_back:
				finish();
				break;
			case R.id.tv_discuss://评论
				showPopComment();
				break;
			case R.id.tv_optional://自选
				if (marketDetailsParams != null) {
					if (isLogin()) {
						// Selected means the pair is already in a group, so the click removes it
						// from all groups (allDel). Otherwise the group list is fetched to open
						// the picker.
						if (tvOptional.isSelected()) {
							GroupExchangeListDTO groupExchange = new GroupExchangeListDTO();
							groupExchange.groupName = "11";
							groupExchange.allDel = true;

							GroupExchangeDTO groupExchangeDTO = new GroupExchangeDTO(kindCode, exchangeCode);
							groupExchange.dtoList = new ArrayList<>();
							groupExchange.dtoList.add(groupExchangeDTO);
							ApiClient.delUserExtendGroup(groupExchange, deleteObserver);
						} else {
							UmengAnalyticsHelper.umengEvent("detail_add");
							ApiClient.getUserGroupList(groupObserver);
						}
					} else {
						CommonUtil2.goToLogin(mActivity);
					}
				}
				break;
			case R.id.tv_price_early_warning:
				if (marketDetailsParams != null) {
					Bundle bundle = new Bundle();
					// The price alert screen receives the kind code under intent_extra_data and
					// the exchange code under its own key.
					bundle.putString("intent_extra_data", kindCode);
					bundle.putString("intent_extra_exchange_code", exchangeCode);
					CommonUtil2.openActicityWithLogin(this, PriceEarlyWarningActivity.class, bundle);
				}
				break;
		}
	}

	/**
	 * The popup is created once and reused. It drops down under the chart tab row.
	 */
	private void showTimePopup() {
		if (popupWindow == null) {
			popupWindow = createPop();
		}
		popupWindow.showAsDropDown(layTabLine, 0, 0);
	}

	/**
	 * Each label maps to one kline period, and none of these periods is used by the fixed
	 * 15-minute, 1-hour or day tabs.
	 */
	private PopupWindow createPop() {
		PopupWindow pop = PopUtils.createPop2(this, R.layout.pop_details_time);
		View popView = pop.getContentView();
		ViewHolder viewHolder = new ViewHolder(popView);
		viewHolder.tvMinute1.setOnClickListener(view -> timeKline(view, KlineType.TYPE1.getKlineType()));
		viewHolder.tvMinute5.setOnClickListener(view -> timeKline(view, KlineType.TYPE2.getKlineType()));
		viewHolder.tvMinute30.setOnClickListener(view -> timeKline(view, KlineType.TYPE4.getKlineType()));
		viewHolder.tvHour2.setOnClickListener(view -> timeKline(view, KlineType.TYPE6.getKlineType()));
		viewHolder.tvHour4.setOnClickListener(view -> timeKline(view, KlineType.TYPE7.getKlineType()));
		viewHolder.tvHour6.setOnClickListener(view -> timeKline(view, KlineType.TYPE8.getKlineType()));
		viewHolder.tvHour12.setOnClickListener(view -> timeKline(view, KlineType.TYPE9.getKlineType()));
		viewHolder.tvWeek.setOnClickListener(view -> timeKline(view, KlineType.TYPE11.getKlineType()));
		viewHolder.tvMonth.setOnClickListener(view -> timeKline(view, KlineType.TYPE12.getKlineType()));
		return pop;
	}

	/**
	 * Applies a period chosen from the popup. It selects the More page, posts the period as
	 * message 6 for the chart fragments, closes the popup and copies the tapped label onto the
	 * More tab.
	 */
	private void timeKline(View view, String klineType) {
		layTabLine.setCurrentItem(4);
		EventBus.getDefault().post(new MessageEvent(klineType, 6));
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (view != null) {
			TextView tv = (TextView) view;
			if (tv != null) {
				layTabLine.getTextView(4).setText(tv.getText());
			}
		}
	}

	/**
	 * Handler tick. While the screen is resumed it refreshes; otherwise it only reschedules, so
	 * the loop keeps ticking without requests until onDestroy.
	 */
	private void upData() {
		LogUtil.LogE(MarketDetailsActivity.class, "isOnResume =" + isOnResume);
		if (isOnResume) {
			realtimeOnePoint();
		} else {
			delayedRefresh();
		}
	}

	/**
	 * Alternates between a real request and redrawing oldObj, because isCanRequest flips on every
	 * call; the server is therefore hit on every second tick. Either way the next tick is
	 * scheduled. A redraw of oldObj compares equal prices, so it causes no animation.
	 */
	private void realtimeOnePoint() {
		if (marketDetailsParams != null) {
			// 真实请求与用上次数据刷新交替进行
			if (isCanRequest) {
				List<String> codes = new ArrayList<>();
				codes.add(kindCode);
				// The exchange code "network", in any case, uses the realtime-one-point endpoint.
				// Any other code uses the exchange-market-real-time endpoint with that code.
				if (marketDetailsParams.exchangeCode.equalsIgnoreCase("network")) {
					ApiClient.realtimeOnePoint(this, isOnlyCurrencyCode ? 1 : 2, codes, realtimeOnePointObserver);
				} else {
					ApiClient.exchangeMarketRealTime(this, isOnlyCurrencyCode ? 1 : 2, codes, marketDetailsParams.exchangeCode, exchangeMarketRealTimeObserver);
				}
			} else {
				LogUtil.LogE(MarketDetailsActivity.class, "假刷新");
				setData(oldObj);
			}
			isCanRequest = !isCanRequest;
			delayedRefresh();
		}
	}

	/**
	 * Fills the header and passes the same quote, as JSON in message 5, to EventBus subscribers. A
	 * null quote does nothing, for example a redraw before any data has arrived.
	 */
	private void setData(OriginalExchangeInfoVO info) {
		if (info != null) {
			setDataTop(info);
			EventBus.getDefault().post(new MessageEvent(gson.toJson(info), 5));
		}
	}

	/**
	 * oldObj is replaced only at the end, so every comparison in this method sees the previous
	 * quote.
	 */
	private void setDataTop(OriginalExchangeInfoVO info) {
		if (info != null) {

			tvRose.setText((info.rose > 0 ? "+" : "") + CommonUtil2.getrRoseValueFormat(CommonUtils.formatDouble(info.rose)));
			tvVolume.setText("" + CommonUtil2.getDoubleStringFormat(info.volume) + (TextUtils.isEmpty(marketDetailsParams.currencyCodeRelation) ? "" : marketDetailsParams.currencyCodeRelation));

			double price;
			if (isOnlyCurrencyCode) {
				tvVolumeTitle.setVisibility(View.GONE);
				tvVolume.setText(getString(R.string.activity_md_top_volume) + CommonUtil2.getDoubleStringFormat(info.volume) + " " + getString(R.string.activity_md_top_turnover) + CommonUtil2.getDoubleStringFormat(legalTender == 1 ? info.turnoverCNY : info.turnoverUSD));

				price = (legalTender == 1 ? info.priceCNY : info.priceUSD);//以用户选择的价格为准
				double valueRose = 0;
				// rose is a percent change and price the current price, so the change amount is
				// price minus price/(1+rose/100). For rose 10 and price 110 that gives
				// 10*110*0.01/1.1 = 10. At -100 the divisor would be 0, so the amount stays 0.
				if (info.rose != -100) {
					valueRose = info.rose * price * 0.01 / (1 + info.rose * 0.01);
				}
				//涨幅金额
				tvRoseValue.setText((valueRose > 0 ? "+" : "") + CommonUtil2.getMarketInfoAdapterString(valueRose));

				double minPrice = (legalTender == 1 ? info.minPriceCNY : info.minPriceUSD);//以用户选择的价格为准
				double maxPrice = (legalTender == 1 ? info.maxPriceCNY : info.maxPriceUSD);//以用户选择的价格为准

				setLay24MinMax(minPrice, maxPrice);

				tvMinPrice.setText((legalTender == 1 ? "¥" : "$") + CommonUtil2.getMarketInfoAdapterString(minPrice));
				tvMaxPrice.setText((legalTender == 1 ? "¥" : "$") + CommonUtil2.getMarketInfoAdapterString(maxPrice));
				// The price is passed through getMarketInfoAdapter, as oldPrice is in
				// setPriceColor, so both sides of the comparison are treated alike.
				price = CommonUtil2.getMarketInfoAdapter(price);
				setPriceColor(price);
			} else {
				// Pair mode: volume carries the quote currency suffix, and turnover is volume
				// divided by the pair price, with currencyCode appended.
				tvVolume.setText(getString(R.string.activity_md_top_volume) + CommonUtil2.getDoubleStringFormat(info.volume) + (TextUtils.isEmpty(marketDetailsParams.currencyCodeRelation) ? "" : marketDetailsParams.currencyCodeRelation) + " " + getString(R.string.activity_md_top_turnover) + CommonUtil2.getDoubleStringFormat(info.volume / info.price) + marketDetailsParams.currencyCode);
				tvVolumeTitle.setVisibility(View.GONE);
				price = CommonUtil2.getMarketInfoAdapter(info.price);
				if (this.oldObj != null) {
					setPairPriceColor(price, CommonUtil2.getMarketInfoAdapter(this.oldObj.price));
				}

				tvPrice.setText(CommonUtil2.getMarketInfoAdapterString(price));

				// From here on, price is the pair's fiat value, which tvPrice2 shows and on which
				// the change amount is based.
				price = (legalTender == 1 ? info.legalTendeCNY : info.legalTendeUSD);
				double valueRose = 0;
				if (info.rose != -100) {
					valueRose = info.rose * price * 0.01 / (1 + info.rose * 0.01);
				}

				//涨幅金额
				tvRoseValue.setText((valueRose > 0 ? "+" : "") + CommonUtil2.getMarketInfoAdapterString(valueRose));

				// In pair mode the 24h range is shown in the pair's own price, with no currency
				// sign.
				tvMinPrice.setText(CommonUtil2.getMarketInfoAdapterString(info.minPrice));
				tvMaxPrice.setText(CommonUtil2.getMarketInfoAdapterString(info.maxPrice));

				setLay24MinMax(info.minPrice, info.maxPrice);
			}
			tvPrice2.setText((legalTender == 1 ? "¥" : "$") + CommonUtil2.getMarketInfoAdapterString(price));
			// Rose and change amount share one colour, chosen by the sign of rose against 0.
			int color = ColorUtils.getTextColorAsh(info.rose, 0);
			tvRoseValue.setTextColor(color);
			tvRose.setTextColor(color);
			this.oldObj = info;
		}
	}

	private void setPairPriceColor(double price, double oldPrice) {
		tvPrice.setTextColor(ColorUtils.getTextColorAsh(price, oldPrice));
		anim(price, oldPrice);
	}

	/**
	 * Single-currency mode compares against the previous fiat price under the same setting.
	 * Nothing happens on the first quote, because oldObj is still null.
	 */
	private void setPriceColor(double price) {
		if (oldObj != null) {
			double oldPrice = (legalTender == 1 ? oldObj.priceCNY : oldObj.priceUSD);
			oldPrice = CommonUtil2.getMarketInfoAdapter(oldPrice);
			tvPrice2.setTextColor(ColorUtils.getTextColorAsh(price, oldPrice));
			anim(price, oldPrice);
		}
	}

	/**
	 * Runs the header animation only when the price moved. The image's selected state is true for
	 * a rise, so its drawable can show the direction.
	 */
	private void anim(double price, double oldPrice) {
		if (price != oldPrice) {
			imvTopAnim.setSelected(price > oldPrice);
			CommonUtil2.moveViewWithAnimation(imvTopAnim, 0, CommonUtils.getScreenWidth(this) + imvTopAnim.getRight() - imvTopAnim.getLeft(), 0, 0, 1000, 0, false);
		}
	}

	/**
	 * Hides the 24h range and the chart area when both bounds are zero or less. Nothing in this
	 * screen makes them visible again.
	 */
	private void setLay24MinMax(double minPrice, double maxPrice) {
		boolean gone = (minPrice <= 0 && maxPrice <= 0);
		if (gone) {
			lay24MinMax.setVisibility(View.GONE);
			hideLine();
		}
	}

	private void hideLine() {
		layTabLineOut.setVisibility(View.GONE);
		vpViewLine.setVisibility(View.GONE);
	}

	/**
	 * Called only after a server success, and it reads the button before changing it. Unselected
	 * becomes selected with the add toast and message 2; selected becomes unselected with the
	 * remove toast and message 1.
	 */
	private void onOptionalToggled() {
		boolean isOptional = !tvOptional.isSelected();
		showToast(isOptional ? R.string.activity_market_details_add : R.string.activity_market_details_remove);
		EventBus.getDefault().post(new MessageEvent(isOptional ? 2 : 1));
		initOptionalText(isOptional);
	}

	private void initOptionalText(boolean isOptional) {
		tvOptional.setSelected(isOptional);
		tvOptional.setText(isOptional ? R.string.activity_md_cancel_optional : R.string.activity_md_add_optional);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Removes pending ticks and drops the handler, so delayedRefresh can no longer schedule one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.LogE(MarketDetailsActivity.class, "onDestroy");
		if (mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}
	}

	/**
	 * Message 9 for this kindCode drops the markets page (index 2) of the lower pager, rebinds its
	 * tabs and returns to the intro page. Message 18 hides the chart area.
	 */
	@Override
	@Subscribe
	public void onEvent(MessageEvent event) {
		if (event != null) {
			if (event.businessType == 9 && kindCode != null && kindCode.equals(event.message)) { // only the event of this screen's own markets tab
				LogUtil.LogE(MarketDetailsActivity.class, "K_MARKET_FRAGMENT_NO_DATA");
				adapter.removeFrag(2);
				vpView.setOffscreenPageLimit(adapter.getCount());
				layTab.setupWithViewPager(vpView);
				vpView.setCurrentItem(0);
			} else if (event.businessType == 18) {
				hideLine();
			}
		}
	}

	private String getStringValue(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	/**
	 * Posts message 0, the one onDestroy removes; nothing is scheduled once the handler is null.
	 */
	private void delayedRefresh() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
		}
	}

	/**
	 * Builds the comment popup once. Later calls only dim the window before showing it again.
	 */
	private void showPopComment() {
		if (popComment == null) {
			popComment = PopUtils.createPop2(mActivity, R.layout.pop_comment_input, 0, true, 0);
			View popView = popComment.getContentView();
			ViewHolderComment viewHolder = new ViewHolderComment(popView);
			viewHolder.etInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The send text is highlighted as soon as the input holds any character.
					viewHolder.tvConfirm.setTextColor(s.length() > 0 ? ColorUtils.INCREASING_COLOR : ColorUtils.COLOR_151419);
				}
			});
			viewHolder.tvCancel.setOnClickListener(view -> popComment.dismiss());
			viewHolder.tvConfirm.setOnClickListener(view -> {
				UmengAnalyticsHelper.umengEvent("detail_discussion_send");
				String input = viewHolder.etInput.getText().toString();
				if (TextUtils.isEmpty(input)) {
					showToast(R.string.commentEmpty);
				} else if (!isLogin()) {
					CommonUtil2.goToLogin(mActivity);
				} else {
					// Comment type 2 with kindCode ties the post to this currency. The input is
					// cleared and the popup closed only on this path, so empty or logged-out
					// attempts keep the typed text.
					ApiClient.sendComment(this, input, 2, kindCode, sendObserver);
					viewHolder.etInput.setText("");
					popComment.dismiss();
				}
			});
		} else {
			CommonUtils.setWindowAlpha(mActivity, 0.5f);
		}
		// Shown at the bottom of the window, anchored on the title bar, and then the soft keyboard
		// is toggled.
		popComment.showAtLocation(baseTitleBar, Gravity.BOTTOM, 0, 0);
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		assert imm != null;
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Marks the button selected when the server returns at least one id for this kind and
	 * exchange. An empty list leaves the button unchanged.
	 */
	private void findUserExtendGroupExist() {
		ApiClient.findUserExtendGroupExist(kindCode, exchangeCode, new HttpUtils.RxObserver<ResultBean<List<Long>>>("market/market-rest/find-user-extend-group-exist") {
			@Override
			public void onSuccess(ResultBean<List<Long>> result) {
				if (result != null) {
					if (result.success) {
						if (result.data != null && result.data.size() > 0) {
							initOptionalText(true);
						}
					} else {
						openLoginActicity(result);
					}
				}
			}
		});
	}

	/**
	 * Group names are a single line, pass CommonUtil2.groupFilter and are cut to 10 characters.
	 * Confirming saves the group through saveObserver.
	 */
	private void showCreateDialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
		EditText editText = (EditText) dialogView.findViewById(R.id.edit);

		editText.setMaxLines(1);

		editText.setFilters(new InputFilter[]{CommonUtil2.groupFilter, new InputFilter.LengthFilter(10)});
		DialogUtil.editSelectDialog(this, getString(R.string.activity_atr_group_name), (dialog, which) -> ApiClient.saveUserGroup(editText.getText().toString(), saveObserver), editText);
	}

	/**
	 * Holder for the period popup's labels, bound to the popup view in its constructor.
	 */
	static class ViewHolder {
		@Bind(R.id.tv_hour_12)
		TextView tvHour12;
		@Bind(R.id.tv_hour_2)
		TextView tvHour2;
		@Bind(R.id.tv_hour_4)
		TextView tvHour4;
		@Bind(R.id.tv_hour_6)
		TextView tvHour6;
		@Bind(R.id.tv_minute_1)
		TextView tvMinute1;
		@Bind(R.id.tv_minute_30)
		TextView tvMinute30;
		@Bind(R.id.tv_minute_5)
		TextView tvMinute5;
		@Bind(R.id.tv_month)
		TextView tvMonth;
		@Bind(R.id.tv_week)
		TextView tvWeek;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holder for the comment popup's input and buttons, bound to the popup view in its
	 * constructor.
	 */
	static class ViewHolderComment {
		@Bind(R.id.et_input)
		EditText etInput;
		@Bind(R.id.tv_cancel)
		TextView tvCancel;
		@Bind(R.id.tv_confirm)
		TextView tvConfirm;

		ViewHolderComment(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holds the activity only through weak references, so queued ticks do not keep a destroyed
	 * screen in memory. initView passes the same activity for both references. A tick whose
	 * referents are gone is dropped, which also ends the loop.
	 */
	private static class StaticHandler extends Handler {
		private final WeakReference<Context> weakContext;
		private final WeakReference<MarketDetailsActivity> mParent;

		public StaticHandler(Context context, MarketDetailsActivity activity) {
			weakContext = new WeakReference<>(context);
			mParent = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Context context = weakContext.get();
			MarketDetailsActivity activity = mParent.get();
			if (context != null && activity != null) {
				activity.upData();
				super.handleMessage(msg);
			}
		}
	}
}
