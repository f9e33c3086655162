/*
 * Shows MarketInfoVO items in a ListView-style widget through BaseAdapter, building the same row
 * content as MarketInfoAdapter. Unlike that adapter it has no click handling, and it accepts a
 * fifth name mode. getView reuses convertView when given, keeping the ViewHolder in the view's tag
 * so reused rows skip the lookup of their child views. legalTender is read once per constructor.
 * Only setList triggers a refresh; the other setters take effect when rows are next drawn.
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
import com.zallaro.bitan.utils.Constant;

import java.util.List;

public class MarketInfoVOAdapter extends BaseAdapter {
    private List<MarketInfoVO> mList;
    private Context context;
    private boolean isOnlyCurrencyCode;     //是否只显示币种
    private int legalTender;          //法币类型
    /**
     * Only 0 to 4 fill the name line; any other value leaves it empty.
     */
    private int disPlayType;            //显示类型
    private boolean appendKindEnd;

    public MarketInfoVOAdapter(Context context, List<MarketInfoVO> mList) {
        this.context = context;
        this.mList = mList;
        legalTender = CommonUtil2.getLegalTenderSetting();
    }

    /**
     * Lets the name mode be fixed at construction instead of through setDisPlayType.
     */
    public MarketInfoVOAdapter(Context context, List<MarketInfoVO> mList, int disPlayType) {
        this.context = context;
        this.mList = mList;
        this.disPlayType = disPlayType;
        legalTender = CommonUtil2.getLegalTenderSetting();
    }

    public void setOnlyCurrencyCode(boolean onlyCurrencyCode) {
        isOnlyCurrencyCode = onlyCurrencyCode;
    }

    /**
     * Swaps the whole list and asks the attached view to redraw.
     */
    public void setList(List<MarketInfoVO> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setDisPlayType(int disPlayType) {
        this.disPlayType = disPlayType;
    }

    public void setAppendKindEnd(boolean appendKindEnd) {
        this.appendKindEnd = appendKindEnd;
    }

    /**
     * Requires a non-null list; unlike MarketInfoAdapter there is no null check here.
     */
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id is simply the position, so ids change when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketInfoVO vo = mList.get(position);
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse, and its holder is stored in
        // the tag. A reused row gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_currency_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String kindName = "";      //显示名称
        // Type 0 shows the exchange name, English when the language is not Chinese and that name
        // exists, then ", " and the base of kindName. For example, "ETH/BTC" adds ", ETH".
        if (disPlayType == 0) {
            if (Constant.exchangeOnLineVO != null) {
                if (CommonUtil2.langSettingIsChinese()) {
                    kindName = Constant.exchangeOnLineVO.exchangeName;
                } else {
                    if (TextUtils.isEmpty(Constant.exchangeOnLineVO.exchangeNameEN))
                        kindName = Constant.exchangeOnLineVO.exchangeName;
                    else
                        kindName = Constant.exchangeOnLineVO.exchangeNameEN;
                }
            }
            if (!TextUtils.isEmpty(vo.kindName)) {
                kindName += ", " + (vo.kindName.contains("/") ? vo.kindName.substring(0, vo.kindName.indexOf("/")) : vo.kindName);
            }
        } else if (disPlayType == 1) {
            kindName = context.getResources().getString(R.string.adapter_market_value) + vo.capitalizationSort;
            if (!TextUtils.isEmpty(vo.kindName)) {
                kindName += ", " + (vo.kindName.contains("/") ? vo.kindName.substring(0, vo.kindName.indexOf("/")) : vo.kindName);
            }
        } else if (disPlayType == 2) {
            // For type 2 kindName is shown unchanged, including null or empty.
            kindName = vo.kindName;
            if (!TextUtils.isEmpty(vo.kindName))
                kindName = vo.kindName;
        } else if (disPlayType == 3) {
            if (TextUtils.isEmpty(vo.exchangeName)) {
                kindName = "";
            } else
                kindName = vo.exchangeName;
        } else if (disPlayType == 4) {
            // For type 4 the line is "exchange, kindName", or stays empty when exchangeName is
            // empty.
            if (!TextUtils.isEmpty(vo.exchangeName))
                kindName = vo.exchangeName + ", " + vo.kindName;
        }
        holder.tvKindName.setText(kindName);
        //币种
        if (TextUtils.isEmpty(vo.kind)) {
            // Writes "" back into the item, so a null kind is also changed in the list's data.
            vo.kind = "";
        }
        // For "ETH/BTC", firstIndex is 3, giving "ETH" and "/BTC". For a code without "/", the
        // second part is "".
        int firstIndex = vo.kind.contains("/") ? vo.kind.indexOf("/") : vo.kind.length();
        holder.tvKind.setText(vo.kind.substring(0, firstIndex));
        holder.tvKind2.setText(vo.kind.substring(firstIndex));
        holder.tvTradingVolume.setText(CommonUtil2.getVolumeAndTurnover(vo, isOnlyCurrencyCode, appendKindEnd));     //24小时交易量
        //最新价格
        boolean isPair = (vo.kindCode != null && vo.kindCode.contains("/")) || (vo.kind != null && vo.kind.contains("/"));
        if (isPair) {
            holder.tvLatestPrice.setText(CommonUtil2.getMarketInfoAdapterString(vo.price) + "");
            holder.tvLatestPrice2.setText(legalTender == 1 ? "¥" + CommonUtil2.getMarketInfoAdapterString(vo.legalTendeCNY) : "$" + CommonUtil2.getMarketInfoAdapterString(vo.legalTendeUSD));
            holder.tvLatestPrice2.setVisibility(View.VISIBLE);
        } else {
            holder.tvLatestPrice.setText(legalTender == 1 ? "¥" + CommonUtil2.getMarketInfoAdapterString(vo.priceCNY) : "$" + CommonUtil2.getMarketInfoAdapterString(vo.priceUSD));
            holder.tvLatestPrice2.setText(legalTender == 1 ? "$" + CommonUtil2.getMarketInfoAdapterString(vo.priceUSD) : "¥" + CommonUtil2.getMarketInfoAdapterString(vo.priceCNY));
        }
        // The colour comes from compareValue alone.
        holder.tvLatestPrice.setTextColor(ColorUtils.getTextColorAsh(vo.compareValue));
        //24小时涨跌
        holder.tv24HRiseAndFall.setText((vo.rose > 0 ? "+" : "") + CommonUtils.formatDouble(vo.rose) + "%");
        // There are three badge backgrounds, one each for zero, positive and negative change.
        if (vo.rose == 0) {
            holder.tv24HRiseAndFall.setBackgroundResource(R.drawable.bg_aaaaaa_radius1_shape);
        } else {
            holder.tv24HRiseAndFall.setBackgroundResource(vo.rose > 0 ? R.drawable.bg_00ac1e_radius1_shape : R.drawable.bg_c52b18_radius1_shape);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_kindName)
        TextView tvKindName;
        @Bind(R.id.tv_kind)
        TextView tvKind;
        @Bind(R.id.tv_kind2)
        TextView tvKind2;
        @Bind(R.id.tv_trading_volume)
        TextView tvTradingVolume;
        @Bind(R.id.tv_latest_price)
        TextView tvLatestPrice;
        @Bind(R.id.tv_latest_price2)
        TextView tvLatestPrice2;
        @Bind(R.id.tv_24H_rise_and_fall)
        TextView tv24HRiseAndFall;
        @Bind(R.id.v_row_divider)
        View vRowDivider;

        /**
         * There is no super call because this holder is a plain object kept in the row's tag.
         * ButterKnife fills the fields from view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
