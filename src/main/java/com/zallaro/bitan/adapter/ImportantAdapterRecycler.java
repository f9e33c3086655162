/*
 * Shows a list of InfoList items as rows with a title, source, time, view count and image, and
 * reports row taps by position. The adapter itself is the click listener of every row. Each bind
 * stores the row's position in the view tag, and onClick reads it back for the registered
 * OnItemClickListener. The list is held by reference, so the caller changes it and then calls
 * notifyDataSetChanged.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.interfaces.OnItemClickListener;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.List;

public class ImportantAdapterRecycler extends RecyclerView.Adapter<ImportantAdapterRecycler.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<InfoList> mList;
    // 声明一个接口对象
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Zero, the default when the two-argument constructor is used, leaves the inflated row
     * background unchanged.
     */
    private int itemBgResId;
    /**
     * Computed once for an 80 by 80 image and combined with each item's image address when
     * binding.
     */
    private String imageConfiguration = null;

    public ImportantAdapterRecycler(Context context, List<InfoList> mList) {
        this.context = context;
        this.mList = mList;
        imageConfiguration = CommonUtil2.getImageLoadingConfiguration(context, 80.0F, 80.0F);
    }

    public ImportantAdapterRecycler(Context context, List<InfoList> mList, int itemBgResId) {
        this.context = context;
        this.mList = mList;
        this.itemBgResId = itemBgResId;
        imageConfiguration = CommonUtil2.getImageLoadingConfiguration(context, 80.0F, 80.0F);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_important1, viewGroup, false);
        if (itemBgResId != 0) {
            view.setBackgroundResource(itemBgResId);
        }
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 设置position
        holder.itemView.setTag(position);

        InfoList info = mList.get(position);
        holder.itemImportantTvMessage.setText(info.title);
        holder.itemImportantTvFrom.setText(info.source);
        holder.itemImportantTvTime.setText( " · " + info.timeFormat);
        // For example, a viewCount of 120 shows "120" followed by the localized read text.
        holder.itemImportantTvRead.setText(info.viewCount + context.getString(R.string.read));
        String url = CommonUtil2.getPictureFullAddress(info.imgUrl, imageConfiguration);
        // The placeholder shows while the image loads.
        Glide.with(context).load(url).placeholder(R.mipmap.icon_mask).into(holder.itemImportantIv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer set in onBindViewHolder; clicks before a listener is
            // registered are dropped.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    // recyclerView的item点击事件,申明接口
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_important_iv)
        ImageView itemImportantIv;
        @Bind(R.id.item_important_tvMessage)
        TextView itemImportantTvMessage;
        @Bind(R.id.item_important_From)
        TextView itemImportantFrom;
        @Bind(R.id.item_important_tvFrom)
        TextView itemImportantTvFrom;
        @Bind(R.id.item_important_tvTime)
        TextView itemImportantTvTime;
        @Bind(R.id.item_important_tvRead)
        TextView itemImportantTvRead;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
