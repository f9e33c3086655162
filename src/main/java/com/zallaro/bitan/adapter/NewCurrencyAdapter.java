/*
 * Feeds a list of newly listed coins, one row per MarketInfoVO from the caller's list. getView
 * reuses rows through ViewHolder and fills in the name, the volume and two prices. The prices are
 * in CNY and USD, ordered by the legal-tender setting read at construction. A 24-hour change badge
 * is coloured by the sign of rose.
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

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.SingleLineZoomTextView;

import java.util.List;

/**
 * 新币上线列表适配器
 */
public class NewCurrencyAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
     */
    private List<MarketInfoVO> mList;
    /**
     * Read once in the constructor. The value 1 puts CNY first, and any other value puts USD
     * first.
     */
    private int legalTender;

    public NewCurrencyAdapter(Context context, List<MarketInfoVO> mList) {
        super();
        this.context = context;
        this.mList = mList;
        legalTender = CommonUtil2.getLegalTenderSetting();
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
        MarketInfoVO vo = mList.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_new_currency_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null or empty kind is replaced by "" in the list item itself.
        if (TextUtils.isEmpty(vo.kind)) {
            vo.kind = "";
        }
        holder.tvKind.setText(vo.kind);
        holder.tvTradingVolume.setText(CommonUtil2.getDoubleStringFormat(vo.volume));
        // The main price uses the selected currency and tvLatestPrice2 uses the other. With
        // setting 1 this is "¥" plus priceCNY, then "$" plus priceUSD, and otherwise the reverse.
        holder.tvLatestPrice.setText(legalTender == 1 ?
                "¥" + CommonUtil2.getMarketInfoAdapterString(vo.priceCNY) :
                "$" + CommonUtil2.getMarketInfoAdapterString(vo.priceUSD));
        // 最新价格 颜色加载
        holder.tvLatestPrice.setTextColor(ColorUtils.getTextColorAsh(vo.compareValue));
        holder.tvLatestPrice2.setText(legalTender != 1 ?
                "¥" + CommonUtil2.getMarketInfoAdapterString(vo.priceCNY) :
                "$" + CommonUtil2.getMarketInfoAdapterString(vo.priceUSD));
        // 添加正负号
        holder.tv24HRiseAndFall.setText((vo.rose > 0 ? "+" : "") + CommonUtils.formatDouble(vo.rose) + "%");

        // Only values above zero get the "+" prefix. The background has three cases: neutral for
        // zero, and its own shape each for positive and negative.
        if (vo.rose == 0) {
            holder.tv24HRiseAndFall.setBackgroundResource(R.drawable.bg_aaaaaa_radius1_shape);
        } else {
            holder.tv24HRiseAndFall.setBackgroundResource(vo.rose > 0 ? R.drawable.bg_00ac1e_radius1_shape : R.drawable.bg_c52b18_radius1_shape);
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_kind)
        TextView tvKind;
        @Bind(R.id.tv_time)
        TextView tvTime;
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
