/*
 * Turns a list of InfoList topics into adapter_topic_item rows that show an image, a title and a
 * participation count. The adapter holds the list reference passed in, so the caller changes the
 * data and then has the view redraw. getView reuses a row's ViewHolder from its tag and sets the
 * scale type only when a row is first inflated. On every call it rebuilds the picture address and
 * starts a Glide load into the image view.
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

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private List<InfoList> mList;  // 数据容器
    private Context mContext;

    private String imageConfiguration = null; // 图片地址配置信息


    /**
     * The list is stored as given, not copied.
     */
    public TopicAdapter(Context context, List<InfoList> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list is shown as no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InfoList item = mList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topic_item, null);

            holder = new ViewHolder(convertView);

            // This is set only for new rows, because a recycled view keeps its scale type.
            holder.imvImage.setScaleType(Constant.SCALE_TYPE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 图片路径转换
        String picUrl = CommonUtil2.getPictureFullAddress(mList.get(position).imgUrl,imageConfiguration);
        // The placeholder shows until the load finishes. Glide ties the request to the target
        // view, so loading into a recycled row's view replaces that view's earlier request.
        Glide.with(mContext).load(picUrl)
                .placeholder(R.mipmap.icon_mask)
                .into(holder.imvImage);

        holder.tvTitle.setText(item.title);
        // A viewCount of 12 shows as "12" followed directly by the resource text, with no space
        // added.
        holder.tvCount.setText(item.viewCount + mContext.getString(R.string.participate_in_the_discussion_count));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imv_image)
        EaseImageView imvImage;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
