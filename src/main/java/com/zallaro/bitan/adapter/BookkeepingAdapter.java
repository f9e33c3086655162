/*
 * Binds one asset row per account entity from the caller's list, reusing row views through a
 * holder stored in the tag. Money values carry a currency symbol chosen from the legal tender
 * setting, and the earnings and their percent share one colour picked from the earnings compared
 * with zero.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.UserBookkeepingAccountEntityVO;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.List;

/**
 * 我的资产：每个币种一行（币种、持有数量、现价、市值、收益、收益率）
 */
public class BookkeepingAdapter extends BaseAdapter {

    private Context context;
    private List<UserBookkeepingAccountEntityVO> mList;

    public BookkeepingAdapter(Context context, List<UserBookkeepingAccountEntityVO> list) {
        this.context = context;
        // The list is kept, not copied, so the adapter shows the caller's list as it is when
        // getView runs.
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public UserBookkeepingAccountEntityVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when none is recycled; its holder is stored in the tag so a
        // recycled row skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bookkeeping_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserBookkeepingAccountEntityVO entity = mList.get(position);
        // 法币符号跟随界面显示的法币设置：1 人民币，其它美元
        String symbol = CommonUtil2.getLegalTenderSetting() == 1 ? "¥" : "$";

        holder.tvKind.setText(entity.kind == null ? "" : entity.kind);
        // The count is formatted by getDoubleStringFromDouble with 8 as the decimal count and put
        // into the string resource's placeholder.
        holder.tvCount.setText(String.format(context.getString(R.string.adapter_bookkeeping_count),
                CommonUtil2.getDoubleStringFromDouble(entity.currencyCount, 8)));
        holder.tvPrice.setText(symbol + CommonUtil2.getMarketInfoAdapterString(entity.realPrice));
        holder.tvBalance.setText("≈" + symbol + CommonUtil2.getMarketInfoAdapterString(entity.balance));

        // 符号放在法币符号前面，例如 +¥12.5、-$3.2
        String sign = entity.earnings > 0 ? "+" : (entity.earnings < 0 ? "-" : "");
        // The magnitude comes from Math.abs so the sign sits before the symbol: earnings of -3.2
        // with the dollar setting give "-$" followed by the formatted 3.2; zero gets no sign.
        holder.tvEarnings.setText(sign + symbol + CommonUtil2.getMarketInfoAdapterString(Math.abs(entity.earnings)));
        // Only a positive percent gets a "+" here; a negative or zero one has no prefix added.
        holder.tvEarningsPercent.setText((entity.earningsPercent > 0 ? "+" : "")
                + CommonUtil2.getDoubleStringFromDouble(entity.earningsPercent, 2) + "%");
        // One colour, from the earnings against 0.0, is used for both earnings views so they
        // always match.
        int color = ColorUtils.getTextColorAsh(entity.earnings, 0.0);
        holder.tvEarnings.setTextColor(color);
        holder.tvEarningsPercent.setTextColor(color);
        return convertView;
    }

    static class ViewHolder {
        TextView tvKind;
        TextView tvCount;
        TextView tvPrice;
        TextView tvBalance;
        TextView tvEarnings;
        TextView tvEarningsPercent;

        ViewHolder(View view) {
            tvKind = (TextView) view.findViewById(R.id.tv_kind);
            tvCount = (TextView) view.findViewById(R.id.tv_currency_count);
            tvPrice = (TextView) view.findViewById(R.id.tv_real_price);
            tvBalance = (TextView) view.findViewById(R.id.tv_balance);
            tvEarnings = (TextView) view.findViewById(R.id.tv_earnings);
            tvEarningsPercent = (TextView) view.findViewById(R.id.tv_earnings_percent);
        }
    }
}
