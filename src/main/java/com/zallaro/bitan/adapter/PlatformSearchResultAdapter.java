/*
 * Holds a generic list of search results and shows each as a name with an optional description
 * below it. Subclasses decide only which two strings of an item fill those lines, through getName
 * and getDesc. Each search hands its whole result to loadData, which replaces the earlier one.
 * getView reuses recycled rows through a ViewHolder stored in the view's tag.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaro.bitan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台搜索结果（交易所、期货）：名称，有说明时显示在下面
 */
public abstract class PlatformSearchResultAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list = new ArrayList<>();

    public PlatformSearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * 结果的名称
     */
    protected abstract String getName(T item);

    /**
     * 名称下面的说明，为空时不显示
     */
    protected abstract String getDesc(T item);

    /**
     * 每次搜索都替换全部结果
     */
    public void loadData(List<T> data) {
        this.list.clear();
        // A null result is treated as no results, so the list ends up empty and getCount returns
        // 0.
        if (data != null) {
            this.list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_platform_search_result, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = list.get(position);
        // getDesc is called once and the value is reused for both the text and the visibility
        // check.
        String desc = getDesc(item);
        holder.tvName.setText(getName(item));
        holder.tvDesc.setText(desc);
        // Visibility is set on every bind because a recycled row may still show the description of
        // a previous item. A null or empty description hides the line.
        holder.tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvDesc;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_search_result_name);
            tvDesc = (TextView) view.findViewById(R.id.tv_search_result_desc);
        }
    }
}
