package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.Exchange;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易所搜索结果：交易所名称，有国家时显示在下面
 */
public class ExchangeSearchAdapter extends BaseAdapter {

    private Context context;
    private List<Exchange> list = new ArrayList<>();

    public ExchangeSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 每次搜索都替换全部结果
     */
    public void loadData(List<Exchange> data) {
        this.list.clear();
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
    public Exchange getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_platform_search_result, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Exchange exchange = list.get(position);
        holder.tvName.setText(exchange.exchangeName);
        holder.tvDesc.setText(exchange.countryName);
        holder.tvDesc.setVisibility(TextUtils.isEmpty(exchange.countryName) ? View.GONE : View.VISIBLE);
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
