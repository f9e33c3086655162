/*
 * Shows InfoList articles in two row layouts, chosen by each item's isLarge flag. Each row carries
 * a Glide-loaded picture, title, source, time and view count. loadData replaces the adapter's own
 * list and reLoadData appends to it, for example for a next page. Both copy the given items and
 * refresh the list. Normal rows ask for the picture with a sizing configuration computed once for
 * 88 by 88; large rows ask for it with none.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dzq.widget.EaseImageView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class ImportantAdapter extends BaseAdapter {
	/**
	 * Must match the number of distinct values getItemViewType returns, here 0 and 1, or the
	 * ListView's recycling breaks.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	private final int VIEW_TYPE_NORMAL = 0;
	private final int VIEW_TYPE_LARGE = 1;
	private Context context;
	private List<InfoList> list = new ArrayList<>();
	private String imageConfiguration = null;

	public ImportantAdapter(Context context) {
		this.context = context;
		// Computed once here and reused for every normal-row image address.
		imageConfiguration = CommonUtil2.getImageLoadingConfiguration(context, 88.0F, 88.0F);
	}

	/**
	 * 加载数据
	 */
	public void loadData(List<InfoList> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 加载更多数据
	 */
	public void reLoadData(List<InfoList> list) {
		// Appends after the current items, so earlier positions and their rows stay the same.
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).isLarge ? VIEW_TYPE_LARGE : VIEW_TYPE_NORMAL;
	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public InfoList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int viewType = getItemViewType(position);
		InfoList item = list.get(position);
		ViewHolder holder;
		// getItemViewType keeps large and normal rows in separate recycle pools, so a reused view
		// always has the layout its type expects.
		if (view == null) {
			switch (viewType) {
				case VIEW_TYPE_NORMAL:
					view = LayoutInflater.from(context).inflate(R.layout.item_important1, null);
					holder = new ViewHolder(view);
					// Set only when a row is inflated, because a recycled view keeps its scale
					// type.
					holder.itemImportantIv.setScaleType(Constant.SCALE_TYPE);
					view.setTag(holder);
					break;
				case VIEW_TYPE_LARGE:
					view = LayoutInflater.from(context).inflate(R.layout.item_important, null);
					holder = new ViewHolder(view);
					holder.itemImportantIv.setScaleType(Constant.SCALE_TYPE);
					view.setTag(holder);
					break;
				default:
					holder = null;
					break;
			}
		} else {
			switch (viewType) {
				case VIEW_TYPE_NORMAL:
					holder = (ViewHolder) view.getTag();
					break;
				case VIEW_TYPE_LARGE:
					holder = (ViewHolder) view.getTag();
					break;
				default:
					holder = null;
					break;
			}
		}

		//加载图片资源
		String url;
		// Only normal rows get the 88 by 88 configuration; large rows load the address built
		// without one.
		if(viewType == VIEW_TYPE_NORMAL) {
			url = CommonUtil2.getPictureFullAddress(item.imgUrl, imageConfiguration);
		} else {
			url = CommonUtil2.getPictureFullAddress(item.imgUrl, null);
		}
		Glide.with(context).load(url).placeholder(R.mipmap.icon_mask).into(holder.itemImportantIv);
		holder.itemImportantTvMessage.setText(item.title);
		holder.itemImportantTvFrom.setText(item.source);
		// The leading dot sets the time apart from the source text shown beside it.
		holder.itemImportantTvTime.setText("·" + item.timeFormat);
		holder.itemImportantTvRead.setText(item.viewCount + context.getString(R.string.browse));
		return view;
	}


	static class ViewHolder {
		@Bind(R.id.item_important_iv)
		EaseImageView itemImportantIv;
		@Bind(R.id.item_important_tvMessage)
		TextView itemImportantTvMessage;
		@Bind(R.id.item_important_tvFrom)
		TextView itemImportantTvFrom;
		@Bind(R.id.item_important_tvTime)
		TextView itemImportantTvTime;
		@Bind(R.id.item_important_tvRead)
		TextView itemImportantTvRead;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
