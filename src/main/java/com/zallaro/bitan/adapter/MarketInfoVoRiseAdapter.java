/*
 * Feeds a ListView of market entries, one row per MarketInfoVO in the caller's list. getView
 * reuses each row through its ViewHolder and splits the kind into two parts. It picks which prices
 * to show from whether the entry is a trading pair and from the legal-tender setting read once at
 * construction. The rank badge follows the isRise flag, and the change badge follows the sign of
 * rose.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.SingleLineZoomTextView;

import java.util.List;

public class MarketInfoVoRiseAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so changes made elsewhere appear only after
     * notifyDataSetChanged is triggered.
     */
    private List<MarketInfoVO> mList;
    private boolean isRise = true;
    /**
     * Read only in the constructor, so a later change to the setting needs a new adapter to take
     * effect. The value 1 selects CNY, and any other value selects USD.
     */
    private int legalTender;

    public MarketInfoVoRiseAdapter(Context context, List<MarketInfoVO> mList) {
        super();
        this.context = context;
        this.mList = mList;
        legalTender = CommonUtil2.getLegalTenderSetting();
    }

    /**
     * Only stores the flag. Rows already drawn keep their badge until the list is redrawn.
     */
    public void setRise(boolean rise) {
        isRise = rise;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        final MarketInfoVO vo = mList.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_currency_info_rise_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null or empty kind is replaced by "" in the list item itself, so the substring calls
        // below never see null.
        if (TextUtils.isEmpty(vo.kind)) {
            vo.kind = "";
        }

        // Split point for the name. For "BTC/USDT" the index becomes 3, giving "BTC" and "/USDT".
        // For "BTC" it stays at the length 3, giving "BTC" and an empty second part.
        int index = vo.kind.length();

        if (vo.kind.contains("/")) {
            index = vo.kind.indexOf("/");
        }

        holder.tvKind.setText(vo.kind.substring(0, index));
        holder.tvKind2.setText(vo.kind.substring(index));
        holder.tvTradingVolume.setText(context.getString(R.string.fragment_find_24h_volume) + " " + CommonUtil2.getDoubleStringFormat(vo.volume));

        // An entry counts as a pair when either kindCode or kind contains a slash.
        boolean isPair = (vo.kindCode != null && vo.kindCode.contains("/")) || (vo.kind != null
                && vo.kind.contains("/"));
        if (isPair) {//交易对：显示交易对价格和法币价格
            holder.tvLatestPrice.setText("" + CommonUtil2.getMarketInfoAdapterString(vo.price));
            holder.tvLatestPrice2.setText(legalTender == 1 ?
                    "¥" + CommonUtil2.getMarketInfoAdapterString(vo.legalTendeCNY) :
                    "$" + CommonUtil2.getMarketInfoAdapterString(vo.legalTendeUSD));
            holder.tvLatestPrice2.setVisibility(View.VISIBLE);
        } else {
            // Non-pair entries show the selected currency first and the other one second. With
            // setting 1 this is "¥" plus priceCNY, then "$" plus priceUSD.
            holder.tvLatestPrice.setText(legalTender == 1 ?
                    "¥" + CommonUtil2.getMarketInfoAdapterString(vo.priceCNY) :
                    "$" + CommonUtil2.getMarketInfoAdapterString(vo.priceUSD));//(CNY/USD)
            holder.tvLatestPrice2.setText(legalTender == 1 ?
                    "$" + CommonUtil2.getMarketInfoAdapterString(vo.priceUSD) :
                    "¥" + CommonUtil2.getMarketInfoAdapterString(vo.priceCNY));//(USD/CNY)
            holder.tvLatestPrice2.setVisibility(View.VISIBLE);
        }

        holder.tvLatestPrice.setTextColor(ColorUtils.getTextColorAsh(vo.compareValue));
        // 添加正负号
        holder.tv24HRiseAndFall.setText((vo.rose > 0 ? "+" : "") + CommonUtils.formatDouble(vo.rose) + "%");

        // For rose 2.5 the text is "+" plus the formatted number plus "%". Zero and negative
        // values get no prefix. The background has three cases: a neutral shape for zero, and one
        // shape each for positive and negative.
        if (vo.rose == 0) {
            holder.tv24HRiseAndFall.setBackgroundResource(R.drawable.bg_aaaaaa_radius1_shape);
        } else {
            holder.tv24HRiseAndFall.setBackgroundResource(vo.rose > 0 ? R.drawable.bg_00ac1e_radius1_shape : R.drawable.bg_c52b18_radius1_shape);
        }

        // The rank is one-based, so position 0 displays "1". Its badge uses the rise background
        // unless setRise(false) was called.
        holder.tvIndex.setText("" + (position + 1));
        int indexBgResId = R.drawable.bg_00ac1e_radius1_shape;
        if (!isRise) {
            indexBgResId = R.drawable.bg_c52b18_radius1_shape;
        }
        holder.tvIndex.setBackgroundResource(indexBgResId);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_index)
        TextView tvIndex;
        @Bind(R.id.tv_kind)
        TextView tvKind;
        @Bind(R.id.tv_kind2)
        TextView tvKind2;
        @Bind(R.id.lay_kind)
        LinearLayout layKind;
        @Bind(R.id.tv_trading_volume)
        TextView tvTradingVolume;
        @Bind(R.id.tv_latest_price)
        SingleLineZoomTextView tvLatestPrice;
        @Bind(R.id.tv_latest_price2)
        TextView tvLatestPrice2;
        @Bind(R.id.tv_24H_rise_and_fall)
        TextView tv24HRiseAndFall;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
