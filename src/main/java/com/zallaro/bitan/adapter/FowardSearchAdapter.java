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
 * 期货搜索结果：合约代码，有合约名称时显示在下面
 */
public class FowardSearchAdapter extends BaseAdapter {

    private Context context;
    private List<Foward> list = new ArrayList<>();

    public FowardSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 每次搜索都替换全部结果
     */
    public void loadData(List<Foward> data) {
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
    public Foward getItem(int position) {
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
        Foward foward = list.get(position);
        holder.tvName.setText(foward.contractCode);
        holder.tvDesc.setText(foward.contractName);
        holder.tvDesc.setVisibility(TextUtils.isEmpty(foward.contractName) ? View.GONE : View.VISIBLE);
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
