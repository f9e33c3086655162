/*
 * Shows a list of messages, each with a title, a time and expandable content. loadData replaces
 * the items and reLoadData appends to them, and both then notify the list. getView binds each row
 * by its type: "SYSTEM" messages expand in place and store their collapsed state on the item.
 * Every other message opens an article screen for its refId through the shared click listener.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.InfoList;
import com.zallaro.bitan.ui.activity.common.WebNativeActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<InfoList> list = new ArrayList<>();
    /**
     * One listener serves all non-system rows. It reads the refId that getView stored under
     * R.id.id and passes it, with the article title, as extras to WebNativeActivity.
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String id = (String) view.getTag(R.id.id);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_id",id);
            bundle.putString("intent_extra_title", context.getString(R.string.activity_article_title));
            CommonUtils.startActivity(context, WebNativeActivity.class, bundle);
        }
    };

    public MessageAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Clears before copying, so the adapter keeps its own list. Passing null makes addAll throw
     * after the old items have already been cleared.
     */
    public void loadData(List<InfoList> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the new items after the current ones without clearing.
     */
    public void reLoadData(List<InfoList> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Two view types give the ListView separate recycling pools, so a reused row comes from a row
     * of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A messageCode of "SYSTEM" maps to type 0, and anything else, null included, maps to type
        // 1.
        return "SYSTEM".equals(list.get(position).messageCode) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        final InfoList infoList = list.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Content text and collapsed state are restored from the item on every bind, so a recycled
        // row shows this message's state and not the previous one's.
        holder.itemMessageContent.setIsAnimation(false);
        holder.itemMessageContent.setText(infoList.content);

        holder.itemMessageContent.setmCollapsed(infoList.mCollapsed);
        holder.expandCollapse.setText(infoList.mCollapsed ? R.string.activity_message_detail : R.string.activity_message_detail_close);

        if (viewType == 0) {//系统通知
            holder.itemMessageContent.setClickable(true);
            // The listener writes the new state back into infoList.mCollapsed, which the next bind
            // restores through setmCollapsed. It also keeps the toggle label in step with that
            // state.
            holder.itemMessageContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    infoList.mCollapsed = !isExpanded;
                    holder.expandCollapse.setText(infoList.mCollapsed ? R.string.activity_message_detail : R.string.activity_message_detail_close);
                }
            });
            // System rows clear the row click listener, leaving taps to the content view.
            holder.itemInfoMessageLl.setOnClickListener(null);
        } else {
            holder.itemInfoMessageLl.setOnClickListener(expandListener);
            holder.itemInfoMessageLl.setTag(R.id.id, infoList.refId);
            holder.itemMessageContent.setClickable(false);
        }
        // createdAt is shown as a two-digit month and day followed by the time in 24-hour hours
        // and minutes.
        holder.itemMessageTime.setText(CommonUtil2.getDateToString(infoList.createdAt, "MM/dd HH:mm"));
        holder.itemMessageTitle.setText(infoList.title);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.imv_image)
        ImageView imvImage;
        @Bind(R.id.item_message_time)
        TextView itemMessageTime;
        @Bind(R.id.item_message_title)
        TextView itemMessageTitle;
        @Bind(R.id.expandable_text)
        TextView expandableText;
        @Bind(R.id.expand_divider)
        View expandDivider;
        @Bind(R.id.expand_collapse)
        TextView expandCollapse;
        @Bind(R.id.item_message_content)
        ExpandableTextView itemMessageContent;
        @Bind(R.id.item_info_message_ll)
        RelativeLayout itemInfoMessageLl;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
