/*
 * Feeds a list widget with coin change records, one row each: a title in the language chosen at
 * construction, a formatted timestamp and a signed amount. Rows are recycled through a ViewHolder
 * kept in the row's tag.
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

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CoinListBean;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.List;

/**
 * 积分变动记录列表
 */
public class CoinListAdapter extends BaseAdapter {

    private boolean isChinese;
    private Context context;

    private List<CoinListBean> mList;

    public CoinListAdapter(Context context, List<CoinListBean> list) {
        this.context = context;
        mList = list;
        // Read once here, so a language switch only shows in adapters created afterwards.
        isChinese = CommonUtil2.langSettingIsChinese();
    }

    @Override
    public int getCount() {
        // The list passed in is kept as is, so it must be non-null, and later changes to it show
        // through here.
        return mList.size();
    }

    @Override
    public CoinListBean getItem(int position) {
        return mList.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinListBean item = mList.get( position );

        ViewHolder holder = null;
        // A fresh row is inflated and its holder stored in the tag; a recycled row reuses the
        // holder from its tag.
        if ( convertView == null ) {
            convertView = LayoutInflater.from( context ).inflate( R.layout.adapter_coin_list_item, null );
            holder = new ViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText( isChinese ? item.getway : item.getwayEn );
        holder.tvTime.setText( CommonUtil2.getDateToString( item.dateTime, "yyyy.MM.dd HH:mm:ss" ) );
        // Non-negative amounts get an explicit plus sign: 5 shows "+5", 0 shows "+0", -3 shows
        // "-3".
        holder.tvCoin.setText( (item.coin >= 0 ? "+" : "") + item.coin );
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_coin)
        TextView tvCoin;

        ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }
    }
}
