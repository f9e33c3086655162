/*
 * Shows flash news grouped under titles in a list whose pinned header follows the scroll, with
 * pull-to-refresh and load-more. onCreateView finds the views, then either shows the no-network
 * placeholder or loads page one with the cache allowed, then wires the listeners. Pull-down calls
 * initData, and load-more calls reLoadData while pages remain. Both deliver to one observer, where
 * isRefresh chooses between replacing and appending, and totalPages is taken from the server.
 * solveData flattens each group's details into list_total, tagging each row with its group title,
 * and the scroll listener reads those titles to update or push the header.
 */
package com.zallaro.bitan.ui.fragment.infofragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import rx.Observer;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallaro.bitan.R;
import com.zallaro.bitan.adapter.InfoFastAdapter;
import com.zallaro.bitan.application.ContextHelper;
import com.zallaro.bitan.bean.InfoFast;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.NotLoginForOptional;
import com.zallaro.bitan.widget.TitledListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FastInfoFragment extends Fragment {

	private TitledListView lv;
	private MainActivity mActivity;
	private View rootView;
	private InfoFastAdapter adapter;
	/**
	 * Holds the flattened rows in display order. The scroll listener reads titles from it by the
	 * list's visible position.
	 */
	private List<InfoFast.Detail> list_total;
	/**
	 * 脚布
	 */
	private View footView;
	/**
	 * 总页数
	 */
	private int totalPages =0;
	private int currentPage = 1;
	private boolean isFirst = true;
	private boolean isRefresh = true;
	private MaterialRefreshLayout refreshLayout;
	private NotLoginForOptional layLoginView;
	/**
	 * idSet is shared with the adapter and emptied on every first-page load.
	 */
	private Set<String> idSet = new HashSet<>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_fast_info, container,
				false);
		initView();
		showOptionalList();
		initListener();
		return rootView;
	}

	/**
	 * 初始化 listener
	 */
	private void initListener() {
		lv.setOnItemClickListener((parent, view, position, id) -> {
            int total = lv.getFooterViewsCount(); // 获取 footerview 的数量
            // 点击 footerview 时不做处理
            if (total == 1 && position == lv.getLastVisiblePosition()) {
            }
        });
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

			//加载更多
			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				// Load-more requests only while pages remain. With currentPage 3 and totalPages 3,
				// no request is made, and the spinner is closed after 500 ms.
				if (currentPage < totalPages) {
                    super.onRefreshLoadMore(materialRefreshLayout);
                    reLoadData();
                } else {
                    ContextHelper.getApplication().runDelay(() -> {
                        refreshLayout.finishRefreshLoadMore();
                    }, 500);
                    // The count check keeps the footer from being added twice when the user pulls
                    // up repeatedly at the end.
                    if (lv.getFooterViewsCount() == 0) {
                        lv.addFooterView(footView);
                    }
                }
			}

			//刷新
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
		        // A pull-down always reloads page one without the cache. It removes the footer so
		        // the footer can be added again at the new end.
		        initData(false);
		        if (lv.getFooterViewsCount() == 1){
                    lv.removeFooterView(footView);
                }
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {

				Log.e("yangfan", "onScroll: " + firstVisibleItem);
				// With a single row, the header always shows that row's title.
				if (list_total.size() == 1){
					((TitledListView)view).updateTitle(list_total.get(0).listTitle);
				}
				if (list_total != null && list_total.size()>1 && firstVisibleItem < list_total.size()){
					// When the first visible item and the next one have different titles, a group
					// boundary is scrolling past and the header is pushed. firstVisibleItem + 1
					// can go past list_total when footer or extra rows are counted, so both indexes are
					// bounded.
					if (firstVisibleItem + 1 < list_total.size() && !TextUtils.equals(list_total.get(firstVisibleItem).listTitle,list_total.get(firstVisibleItem + 1).listTitle)) {
						((TitledListView)view).moveTitle(list_total.get(firstVisibleItem).listTitle);
					}else {
						((TitledListView)view).updateTitle(list_total.get(firstVisibleItem).listTitle);
					}
				}

			}
		});

	}

	Observer<ResultBean<List<InfoFast>>> observer = new HttpUtils.RxObserver<ResultBean<List<InfoFast>>>("knowledge/info/flashNews") {
		@Override
		public void onSuccess(ResultBean<List<InfoFast>> listResultBean) {
			// Only the spinner that matches the request kind is finished, whatever the answer.
			if (isRefresh) {
				refreshLayout.finishRefresh();
			} else {
				refreshLayout.finishRefreshLoadMore();
			}
			if (listResultBean == null) {
				return;
			}
			if (listResultBean.success) {
                // totalPages is updated before the rows are handled, so the next load-more check
                // uses the latest count.
                totalPages = listResultBean.totalPage;
                List<InfoFast> data = listResultBean.data;
                if (data != null && data.size() > 0) {
					solveData(data);
				} else if (isRefresh) {
					// An empty refresh clears the old rows.
					list_total.clear();
				}
				// The adapter is given the whole list_total each time, not just the new page.
				adapter.loadData(list_total);
                if (list_total != null && list_total.size() > 0) {
                    layLoginView.setVisibility(View.GONE);
                } else {
                    layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_DATA);
                    layLoginView.setVisibility(View.VISIBLE);
                }
            } else {
				// An unsuccessful result is passed to the activity's openLoginActicity, and the
				// rows stay as they were.
				mActivity.openLoginActicity(listResultBean);
            }
        }

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			if (mActivity != null){
				mActivity.showToast(R.string.home_fragment_network_error_hint);
			}
			if(refreshLayout != null){
				// Both spinners are finished, so whichever one the failed request opened is
				// closed.
				refreshLayout.finishRefresh();
				refreshLayout.finishRefreshLoadMore();
			}
			// A failed load-more is asked for again on the next pull-up.
			if (!isRefresh) {
				currentPage--;
			}
		}
	};

	/**
	 * 拉取第一页数据
	 */
	private void initData(boolean isFromCache) {
		// Resetting to page 1 and emptying idSet restarts paging from scratch. The following
		// success then clears list_total through solveData, or directly when the page comes back
		// empty.
		isRefresh = true;
		currentPage = 1;
		idSet.clear();
		// isFromCache is true only for the first load from showOptionalList. Pull-down passes
		// false.
		ApiClient.infoFastList(getActivity(), isFromCache, currentPage, Constant.PAGE_SIZE, observer);
	}

	private void reLoadData() {
		isRefresh = false;
		// currentPage is moved forward before the request and moved back in onError if it fails.
		ApiClient.infoFastList(getActivity(), false, ++currentPage, Constant.PAGE_SIZE, observer);
	}

	public void refreshDataWithLoginStatusChanged() {
		// Sets isFirst back to true. This method changes no other state.
		isFirst = true;
	}

	private void initView() {
		lv = (TitledListView) rootView.findViewById(R.id.fragment_fastInfo_lv);
        layLoginView = (NotLoginForOptional) rootView.findViewById(R.id.lay_login_view);
		refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.RefreshLayout);
		refreshLayout.setProgressColors(new int[]{ColorUtils.COLOR_151419});
		list_total = new ArrayList<>();
		// The footer is inflated without a parent so that addFooterView can attach it later.
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.infonews_foot, null);
		adapter = new InfoFastAdapter(getActivity(), lv, idSet);
		lv.setAdapter(adapter);
	}

	/**
	 * 将拉取到的数据进行处理：按时间分组并追加到总列表
	 * @param list 最新拉取的数据
	 */
	private void solveData(List<InfoFast> list){
		// A refresh clears the list before appending, so a new page one replaces the old rows. A
		// load-more keeps them.
		if(isRefresh){
			list_total.clear();
		}
		int size = list.size();
		for(int position = 0; position < size; position++){
			InfoFast infoFast = list.get(position);
			String groupTitle = infoFast.top;
			List<InfoFast.Detail> details = infoFast.bottom;
			// A group whose details are null adds no rows.
			if(details != null){
				for(int i=0, len=details.size(); i<len; i++){
					InfoFast.Detail detailInfo = details.get(i);
					// Every detail takes its group's top as listTitle. For example, a group with
					// three details adds three rows with the same title, which the scroll listener
					// treats as one group.
					detailInfo.listTitle = groupTitle;
					details.set(i, detailInfo);
				}
				list_total.addAll(details);
			}
		}
	}


	private boolean showOptionalList() {
		// With no network, the no-network placeholder is shown, and its button calls
		// showOptionalList again. Otherwise the placeholder is hidden and the first page is loaded
		// with the cache allowed.
		if (!com.dzq.util.CommonUtils.isNetworkConnected(getContext())) {
			layLoginView.setVisibility(View.VISIBLE);
			layLoginView.setTypeEnum(NotLoginForOptional.TypeEnum.NO_NETWORK);
			layLoginView.setBtnOnClickListener(view -> {
                showOptionalList();
            });
        } else {
			layLoginView.setVisibility(View.GONE);
			initData(true);
		}
		return true;
	}

}
