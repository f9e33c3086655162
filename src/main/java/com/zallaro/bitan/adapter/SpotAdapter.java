/*
 * Supplies a list of Exchange items to an adapter-backed list and draws each one into an
 * item_platform row. loadData replaces the items and reLoadData appends to them, and both ask the
 * attached view to redraw. getView keeps a ViewHolder in each row's tag, so views are looked up
 * only when a new row is inflated. Recycled rows then only get fresh text, including a formatted
 * turnover and a cleaned-up label.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.Exchange;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台排行适配器
 *
 */
public class SpotAdapter extends BaseAdapter {

    private Context context;
    /**
     * Created once and never reassigned, so the loaders change its contents rather than swap the
     * reference.
     */
    private List<Exchange> list = new ArrayList<>();

    public SpotAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding, so a refresh with an empty list leaves zero rows.
     */
    public void loadData(List<Exchange> data) {
        this.list.clear();
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, so loading 20 items and then 20 more gives 40 rows.
     */
    public void reLoadData(List<Exchange> data) {
        this.list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In the shown code the list is never null, so this always equals list.size().
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    @Override
    public Exchange getItem(int position) {
        // A position outside 0 to getCount()-1 makes the list throw IndexOutOfBoundsException.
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
            // Inflating with no parent means the root's layout_* attributes from the parent are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_platform, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Exchange exchange = list.get(position);
        holder.tvName.setText(exchange.exchangeName);
        holder.tvMessage.setText(exchange.exchangeAbstract);
        holder.tvCountry.setText(exchange.countryName);
        int amount = exchange.tradePairAmount;
        // A count of 0 shows the no-data string instead of "0".
        holder.tvTradeMuti.setText(amount == 0 ? context.getString(R.string.noData) : String.valueOf(amount));
        String turnover = exchange.turnoverCNY;
        // Turnover arrives as a string with thousands separators, so "1,234.5" is parsed as
        // 1234.5; a null, empty or non-numeric value counts as 0 and shows the no-data text.
        double turnoverValue;
        try {
            turnoverValue = turnover == null ? 0.0 : Double.parseDouble(turnover.replace(",", ""));
        } catch (NumberFormatException e) {
            turnoverValue = 0.0;
        }
        // Any nonzero value, negative included, is passed to CommonUtil2.getDoubleStringFormat for
        // display.
        holder.tvVolume.setText(turnoverValue == 0.0 ? context.getString(R.string.noData) : CommonUtil2.getDoubleStringFormat(turnoverValue));
        // A ranking of 3 shows as "NO3".
        holder.tvRank.setText("NO" + exchange.ranking);
        // The full-width comma and the enumeration comma become spaces, so "A，B、C" shows as "A B
        // C". A null or empty label sets empty text, which also clears a label left over in a
        // recycled row.
        holder.tvLable.setText(TextUtils.isEmpty(exchange.exchangeLabel) ? "" :
                exchange.exchangeLabel.replaceAll("，", " ").replaceAll("、", " "));
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_message)
        TextView tvMessage;
        @Bind(R.id.tv_TradeMuti)
        TextView tvTradeMuti;
        @Bind(R.id.tv_country)
        TextView tvCountry;
        @Bind(R.id.tv_volume)
        TextView tvVolume;
        @Bind(R.id.tv_rank)
        TextView tvRank;
        @Bind(R.id.tv_lable)
        TextView tvLable;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
