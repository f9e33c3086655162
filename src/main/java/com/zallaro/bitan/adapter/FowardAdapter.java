/*
 * Backs a list of futures contracts, with one row each showing code, name and an optional
 * contract-unit line. Screens call loadData for a fresh first page and reLoadData to append later
 * pages. getView reuses recycled rows through a ViewHolder kept in the view's tag, so the three
 * TextViews are looked up once per inflated row.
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
import com.zallaro.bitan.bean.Foward;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货合约列表适配器
 */
public class FowardAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list; loadData and reLoadData copy entries into it rather than keeping
     * the caller's list.
     */
    private List<Foward> list = new ArrayList<>();

    public FowardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新：替换全部数据
     */
    public void loadData(List<Foward> data) {
        // Clearing before adding means a refresh drops every earlier page.
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 加载更多：追加到末尾
     */
    public void reLoadData(List<Foward> data) {
        // Appends without clearing, so rows already shown keep their positions while the next page
        // is scrolled into view.
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Foward getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_foward, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder from the branch above, so no findViewById
            // runs again.
            holder = (ViewHolder) convertView.getTag();
        }
        Foward foward = list.get(position);
        holder.tvCode.setText(foward.contractCode);
        holder.tvName.setText(foward.contractName);
        // 合约单位为空时整行不显示
        if (TextUtils.isEmpty(foward.contractUnit)) {
            // Both branches set visibility because a recycled row may still be hidden or shown
            // from the contract it displayed before.
            holder.tvUnit.setVisibility(View.GONE);
        } else {
            holder.tvUnit.setVisibility(View.VISIBLE);
            // The unit line is the localized label, one space, then the raw unit; for example, a
            // unit of "10 BTC" appears after the label as " 10 BTC".
            holder.tvUnit.setText(context.getString(R.string.contractUnit) + " " + foward.contractUnit);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvCode;
        TextView tvName;
        TextView tvUnit;

        ViewHolder(View view) {
            tvCode = (TextView) view.findViewById(R.id.item_foward_tvCode);
            tvName = (TextView) view.findViewById(R.id.item_foward_tvName);
            tvUnit = (TextView) view.findViewById(R.id.item_foward_tvUnit);
        }
    }
}
