/*
 * Shows a list of strings as plain text rows in a dialog list, one TextView per string, built in
 * code rather than inflated.
 */
package com.zallaro.base.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaro.base.R;
import com.zallaro.base.utils.PixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框列表适配器: 每行一段文字
 */
public class DialogListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public DialogListAdapter(Context context, List<String> list) {
        this.context = context;
        // A null list becomes an empty one; otherwise the caller's list is held as is, so later
        // changes to it show after notifyDataSetChanged.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Only a recycled TextView is reused; any other view, or none, leads to a new row.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // Padding is 24dp left and right and 14dp top and bottom, turned into pixels for this
            // screen.
            int horizontal = PixUtils.dp2Px(context, 24);
            int vertical = PixUtils.dp2Px(context, 14);
            textView.setPadding(horizontal, vertical, horizontal, vertical);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(ContextCompat.getColor(context, R.color.core_text_primary));
            // AbsListView.LayoutParams fit a row placed in a list view; the row fills the width
            // and wraps the height of its text.
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(getItem(position));
        return textView;
    }
}
