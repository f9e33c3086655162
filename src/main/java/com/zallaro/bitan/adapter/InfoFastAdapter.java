/*
 * Shows a list of short news flashes. Each row has the issue time as HH:mm, the content in an
 * expandable text view and a share button. The caller passes in the set of expanded item ids and
 * keeps sharing it, so expand and shrink survive row recycling and can outlive this adapter;
 * getView reads the set to restore each row. A share tap fills a single share pop window with the
 * item's content and full date and shows it at the top of the given ListView. Both listeners find
 * their item through the position stored under R.id.position, which getView refreshes on each
 * bind.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.InfoFast;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;
import com.zallaro.bitan.widget.ShareArticlePopWindow;
import com.zallaro.bitan.widget.expandable.ExpandableTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 快讯
 */

public class InfoFastAdapter extends BaseAdapter {
	private Context context;
	private List<InfoFast.Detail> list = new ArrayList<>();
	private LayoutInflater inflater;
	private ListView listView;
	private PopupWindow popupWindow;
	private ShareArticlePopWindow pop;
	private Set<String> expandedIds = new HashSet<>();


	public InfoFastAdapter(Context context, ListView listView, Set<String> expandedIds) {
		this.context = context;
		this.listView = listView;
		// Keeps the caller's set itself, so changes made here are visible to the caller.
		this.expandedIds = expandedIds;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the items with a copy of the given list; reLoadData below appends instead.
	 */
	public void loadData(List<InfoFast.Detail> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	public void reLoadData(List<InfoFast.Detail> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public InfoFast.Detail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		InfoFast.Detail item = list.get(position);
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_fastinfo, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both time views get the same HH:mm text, one of them inside the title layout.
		holder.itemFastinfoTvTime.setText(CommonUtil2.getDateToString(list.get(position).issueDate, "HH:mm"));
		holder.itemFastinfoTvTime2.setText(CommonUtil2.getDateToString(list.get(position).issueDate, "HH:mm"));
		holder.tvExpandable.setText(list.get(position).content);
		//分享
		holder.tvFastinfoShareLl.setOnClickListener(onClickListener);
		// Rewritten on every bind so a recycled row's share button points at its current item, not
		// the one it showed before.
		holder.tvFastinfoShareLl.setTag(R.id.position, position);
		//设置自动展开/收缩
		holder.tvExpandable.setExpandListener(expandListener);
		holder.tvExpandable.setTag(R.id.position, position);
		//仅第一项显示标题栏
		if (position == 0) {
			holder.itemFastinfoTitleLayout.setVisibility(View.VISIBLE);
		} else {
			holder.itemFastinfoTitleLayout.setVisibility(View.GONE);
		}
		// Mode 1 restores the expanded state for ids in expandedIds and mode 0 shows collapsed; getWidth
		// may be 0 before the first layout pass.
		if (!expandedIds.contains(item.id)) {
			holder.tvExpandable.updateForRecyclerView(item.content, holder.tvExpandable.getWidth(), 0);
		} else {
			holder.tvExpandable.updateForRecyclerView(item.content, holder.tvExpandable.getWidth(), 1);
		}
		return view;
	}

	private String cutWeek(String date) {
		// Returns the date from the first occurrence of 星期 to its end, or an empty string for null
		// or empty input.
		return TextUtils.isEmpty(date) ? "" : date.substring(date.indexOf("星期"), date.length());
	}

	private View.OnClickListener onClickListener = v -> {
		UmengAnalyticsHelper.umengEvent("news_newsflash_share");
		int pos = (int) v.getTag(R.id.position);
		// The pop window and its PopupWindow are built on the first tap only; later taps just
		// refresh the texts and show it again.
		if(pop == null) {
			pop = new ShareArticlePopWindow(context);
		}
		if (popupWindow == null) {
			popupWindow = pop.show();
		}
		pop.getTvMessage().setText(list.get(pos).content);
		pop.getTvTime().setText(CommonUtil2.getDateToString(list.get(pos).issueDate, "yyyy-MM-dd HH:mm"));
		popupWindow.showAtLocation(listView, Gravity.TOP, 0, 0);
	};

	private ExpandableTextView.OnExpandListener expandListener = new ExpandableTextView.OnExpandListener() {
		@Override
		public void onExpand(final ExpandableTextView view) {
			int pos = (int) view.getTag(R.id.position);
			// Keyed by item id rather than position, so the state follows the item when loadData
			// or reLoadData shifts positions.
			expandedIds.add(list.get(pos).id);
		}

		@Override
		public void onShrink(final ExpandableTextView view) {
			int pos = (int) view.getTag(R.id.position);
			expandedIds.remove(list.get(pos).id);
		}
	};


	static class ViewHolder {
		@Bind(R.id.item_fastinfo_titleLayout)
		RelativeLayout itemFastinfoTitleLayout;
		@Bind(R.id.item_fastinfo_tvTime)
		TextView itemFastinfoTvTime;
		@Bind(R.id.item_fastinfo_tvTime2)
		TextView itemFastinfoTvTime2;
		@Bind(R.id.tv_expandable)
		ExpandableTextView tvExpandable;
		@Bind(R.id.item_fastinfo_etll)
		RelativeLayout itemFastinfoEtll;
		@Bind(R.id.tv_fastinfo_share_ll)
		TextView tvFastinfoShareLl;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
