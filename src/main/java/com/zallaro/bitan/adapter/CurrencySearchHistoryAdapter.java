/*
 * Binds each earlier search text to a label in the history grid, inflating a row only when none is
 * recycled and keeping its TextView in a holder stored in the tag.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaro.bitan.R;

import java.util.List;

/**
 * History grid of the currency search: one label per earlier search. The list is the caller's own
 * list (cleared and refilled in place, then notifyDataSetChanged), so it is kept, not copied.
 */
public class CurrencySearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> mList;

    public CurrencySearchHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the search text itself; getItemId is just the position, so ids change when the
        // list is reordered.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_currency_search_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is read from the list at bind time, so the grid shows what the list holds after
        // the last notifyDataSetChanged.
        holder.tvHistory.setText(mList.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tvHistory;

        ViewHolder(View view) {
            tvHistory = (TextView) view.findViewById(R.id.tv_history);
        }
    }
}
