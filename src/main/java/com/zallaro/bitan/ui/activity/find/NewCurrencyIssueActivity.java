/*
 * Lists newly issued currencies page by page in a pull-to-refresh list and keeps their quotes
 * current. Pull-down or getData reloads page 1 and replaces mList, while pull-up asks for the next
 * page and appends. isRefresh tells the shared observer which case it is handling, and currentPage
 * steps back when a pull-up fails. A StaticHandler timer calls upData, which while resumed
 * alternates between requesting quotes for every listed kind and clearing each item's
 * compareValue. It reschedules itself until onDestroy removes the handler.
 */
package com.zallaro.bitan.ui.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.NewCurrencyAdapter;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.bean.OriginalExchangeInfoVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.MarketQuotationsSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 新币发行
 */
public class NewCurrencyIssueActivity extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.lay_sort_view)
	MarketQuotationsSortView laySortView;
	@Bind(R.id.lay_refresh)
	PullToRefreshListView layRefresh;
	@Bind(R.id.lay_login_view)
	NotLoginForOptional layLoginView;
	/**
	 * Next page to request, counted from 1. initData resets it to 1 and pull-up raises it.
	 */
	private int currentPage = 1;
	private List<MarketInfoVO> mList;
	private NewCurrencyAdapter newCurrencyAdapter;
	private Handler mHandler;
	/**
	 * True for a page-1 reload and false for a pull-up. The observer clears mList and scrolls to
	 * the top only when it is true.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_currency_issue);
		ButterKnife.bind(this);
	}

	@Override
	public void initView() {
		mHandler = new StaticHandler(this, this);
		ButterKnife.bind(this);
		setTitle(R.string.title_activity_new_currency_issue);
		setOnClick(this);
		// Sets up the sort header for this screen: the second column is shown, selected and
		// unselected text share one color, the first column is titled by name, and there is no
		// right drawable.
		laySortView.getTvView(1).setVisibility(View.VISIBLE);
		laySortView.setmTextColorSelect(getResources().getColor(
				R.color.color_151419));
		laySortView.setmTextColorUnSelect(getResources().getColor(
				R.color.color_151419));
		laySortView.getTvView(0).setText(R.string.layout_market_sort_by_name);
		laySortView.setRightDrawable(null);
		laySortView.setTextColor(0);
		mList = new ArrayList<MarketInfoVO>();
		newCurrencyAdapter = new NewCurrencyAdapter(mActivity, mList);
		layRefresh.setAdapter(newCurrencyAdapter);
		// Starts with pull-down only; onSuccess enables pull-up while the server reports hasNext.
		layRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		layRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads page 1 without the blocking dialog.
				initData(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// isRefresh false makes the response append instead of replacing the list.
				isRefresh = false;
				currentPage++;
				newCurrencyList(false);
			}
		});

		layRefresh
				.setOnItemClickListener((parent, view, position, id) -> {
					// 点击条目带参数跳转到详细界面
					if (position <= mList.size()) {
						// The item is read at position - 1 because the pull-to-refresh list places
						// a header row at position 0. The item's has flag is passed along as the
						// third argument.
						CommonUtil2.goToMarketDetailsActivity(mActivity, mList
								.get(position - 1), mList.get(position - 1).has);
					}
				});

		// 获取数据
		getData();

		// 延迟刷新
		delayedRefresh();
	}

	/**
	 * 获取数据
	 */
	private boolean getData() {
		// 判断网络是否可用
		if(!CommonUtils.isNetworkConnected(this)){
			// With no network, the empty-state view shows NO_NETWORK and its button calls getData
			// again, so each tap repeats the check until a request can be sent.
			layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
			layLoginView.setVisibility(View.VISIBLE);
			layLoginView.setBtnOnClickListener(v-> getData());
		}else{
			layLoginView.setVisibility(View.GONE);
			// 获取数据
			initData(true);
		}
		return true;
	}

	private void initData(boolean isDialog) {
		// isRefresh and currentPage are set before the request so that the response replaces the
		// list starting from page 1.
		isRefresh = true;
		currentPage = 1;
		newCurrencyList(isDialog);
	}

	/**
	 * 新币发布数据
	 */
	private void newCurrencyList(boolean isDialog) {
		// Requests currentPage with Constant.PAGE_SIZE items. First and later pages all report to
		// the same observer.
		ApiClient.newCurrencyList(this, isDialog,
				currentPage, Constant.PAGE_SIZE, observer);
	}

	Observer<ResultBean<List<MarketInfoVO>>> observer = new HttpUtils.RxObserver<ResultBean<List<MarketInfoVO>>>(
			"market/market-rest/new-currency-list") {
		@Override
		public void onCompleted() {
			// Ends the pull animation even when onSuccess is not called; onError does the same.
			super.onCompleted();
			if (layRefresh != null) {
				layRefresh.onRefreshComplete();
			}
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			// A failed pull-up gives its page back, so the next pull-up asks for it again.
			if (!isRefresh) {
				currentPage--;
			}
			if (layRefresh != null) {
				layRefresh.onRefreshComplete();
			}
		}

		@Override
		public void onSuccess(ResultBean<List<MarketInfoVO>> tResultBean) {
			if (tResultBean != null) {
				// If the bound list view has been cleared, the response is dropped without
				// touching the data.
				if (layRefresh == null) {
					return;
				}
				layRefresh.onRefreshComplete();
				if (tResultBean.success) {
					// A reload clears the list and scrolls to the top, while a pull-up appends.
					// Null or empty data adds nothing.
					if (isRefresh) {
						mList.clear();
					}
					if (tResultBean.data != null && tResultBean.data.size() > 0) {
						mList.addAll(tResultBean.data);
					}
					newCurrencyAdapter.notifyDataSetChanged();
					if (isRefresh) {
						layRefresh.getRefreshableView().setSelection(0);
					}
					// The empty-state view switches to NO_DATA and is shown only when the adapter
					// has no rows, as after a reload that returns zero items.
					layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
					layLoginView
							.setVisibility(newCurrencyAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
				} else {
					// An unsuccessful pull-up gives its page back, as onError does.
					if (!isRefresh) {
						currentPage--;
					}
					openLoginActicity(tResultBean);
				}
				// Pull-up is offered only while the response says more pages follow, and this is
				// applied even when success is false.
				layRefresh.setMode(tResultBean.hasNext ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_title_image_left_back:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reaches the activity only through weak references, so the delayed timer message does not
	 * hold a finished activity. Once either reference is gone the message is dropped and the loop
	 * stops.
	 */
	private static class StaticHandler extends Handler {

		private final WeakReference<Context> weakContext;
		private final WeakReference<NewCurrencyIssueActivity> mParent;

		public StaticHandler(Context context, NewCurrencyIssueActivity activity) {
			weakContext = new WeakReference<Context>(context);
			mParent = new WeakReference<NewCurrencyIssueActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Context mContext = weakContext.get();
			NewCurrencyIssueActivity activity = mParent.get();
			if (mContext != null && activity != null) {
				activity.upData();
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * 刷新界面
	 */
	private void upData() {
		LogUtil.LogE(NewCurrencyIssueActivity.class, "isOnResume =" + isOnResume);
		// While the screen is not resumed, no refresh happens and the tick is only rescheduled.
		if (isOnResume) {
			realtimeOnePoint();
		} else {
			delayedRefresh();
		}
	}

	/**
	 * Market type sent with every quote request; it is fixed at 1 here.
	 */
	int marketType = 1;

	/**
	 * Ticks alternate. One tick sends a quote request for every kind in mList, skipped when the
	 * list is empty, and the next only zeroes each item's compareValue and redraws. For example,
	 * after a request tick isCanRequest is false, so the following tick is a reset tick.
	 */
	private void realtimeOnePoint() {
		// ********************剪币刷新行情信息开始**********************//
		if (isCanRequest) {
			List<String> list = new ArrayList<String>();
			if (mList != null) {
				int length = mList.size();
				for (int i = 0; i < length; i++) {
					list.add(mList.get(i).kind);
				}
			}
			if (list.size() > 0) {
				ApiClient.realtimeOnePoint(mActivity,
						marketType, list, realtimeOnePointObserver);
			}
		} else {
			LogUtil.LogE(NewCurrencyIssueActivity.class, "假刷新");
			if (mList != null) {
				int length = mList.size();
				for (int i = 0; i < length; i++) {
					MarketInfoVO vo = mList.get(i);
					if (vo != null) {
						vo.compareValue = 0;
					}
				}
				newCurrencyAdapter.notifyDataSetChanged();
			}
		}
		isCanRequest = !isCanRequest;
		// ********************剪币刷新行情信息结束**********************//
		// 延迟刷新
		delayedRefresh();
	}

	Observer<ResultBean<List<OriginalExchangeInfoVO>>> realtimeOnePointObserver = new HttpUtils.RxObserver<ResultBean<List<OriginalExchangeInfoVO>>>(
			"market/market-rest/realtime-one-point") {

		// Successful quotes are merged into mList through CommonUtil2.marketInfoListUpdate and the
		// list is redrawn; failed results go to openLoginActicity.
		@Override
		public void onSuccess(
				ResultBean<List<OriginalExchangeInfoVO>> tResultBean) {
			if (tResultBean != null) {
				if (tResultBean.success) {
					CommonUtil2.marketInfoListUpdate(
							mList, tResultBean.data);
					newCurrencyAdapter.notifyDataSetChanged();
				} else {
					openLoginActicity(tResultBean);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With pending messages removed and the handler nulled, delayedRefresh schedules nothing
		// and the refresh loop stops.
		if (mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}
	}

	/**
	 * 行情信息请求的延迟
	 */
	private void delayedRefresh() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(0, Constant.DELAY_MILLIS);
		}
	}
}
