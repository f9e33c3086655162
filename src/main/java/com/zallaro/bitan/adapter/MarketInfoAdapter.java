/*
 * Shows a list of MarketInfoVO items in a RecyclerView, one adapter_currency_info_item row each. A
 * row holds a name line chosen by disPlayType, the coin code split at "/", a volume text, two
 * prices and a 24-hour change badge. Every row view shares this adapter as its click listener.
 * onBindViewHolder stores the position in the view's tag, and onClick reads it back for the
 * OnItemClickListener. legalTender is read once in each constructor. The option setters do not
 * refresh rows, so they only affect rows bound afterwards.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.MarketInfoVO;
import com.zallaro.bitan.interfaces.OnItemClickListener;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;

import java.util.List;

public class MarketInfoAdapter extends RecyclerView.Adapter<MarketInfoAdapter.ViewHolder> implements View.OnClickListener {
    private List<MarketInfoVO> mList;
    private Context context;
    /**
     * A value of 0 keeps the layout's own background; any other value is applied to every row
     * created.
     */
    private int itemBgResId;            //item背景图id
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * 1 puts yuan first; any other value puts dollars first.
     */
    private int legalTender;          //法币类型
    private boolean isOnlyCurrencyCode;     //是否只显示币种
    /**
     * Only 0 to 3 fill the name line; any other value leaves it empty.
     */
    private int disPlayType;            //显示类型
    private boolean appendKindEnd;

    public void setOnlyCurrencyCode(boolean onlyCurrencyCode) {
        isOnlyCurrencyCode = onlyCurrencyCode;
    }

    public void setDisPlayType(int disPlayType) {
        this.disPlayType = disPlayType;
    }

    public void setAppendKindEnd(boolean appendKindEnd) {
        this.appendKindEnd = appendKindEnd;
    }

    /**
     * The list is kept by reference, so later changes to it are seen on the next bind.
     */
    public MarketInfoAdapter(Context context, List<MarketInfoVO> mList) {
        this.context = context;
        this.mList = mList;
        legalTender = CommonUtil2.getLegalTenderSetting();
    }

    public MarketInfoAdapter(Context context, List<MarketInfoVO> mList, int itemBgResId) {
        this.context = context;
        this.mList = mList;
        this.itemBgResId = itemBgResId;
        legalTender = CommonUtil2.getLegalTenderSetting();
    }

    @Override
    public MarketInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_currency_info_item, parent, false);
        // Zero means no override, so the row keeps the background from the layout.
        if (itemBgResId != 0)
            v.setBackgroundResource(itemBgResId);
        ViewHolder viewHolder = new ViewHolder(v);
        // One listener serves all rows; onClick tells them apart by the position tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MarketInfoAdapter.ViewHolder holder, int position) {
        // Stores the position as an Integer so that onClick can unbox it with (int) v.getTag().
        holder.itemView.setTag(position);
        MarketInfoVO vo = mList.get(position);  //获取数据
        String kindName = "";      //显示名称
        // For type 0 the exchange name comes from the shared Constant.exchangeOnLineVO, using the
        // English name only when the language is not Chinese and that name is non-empty. The base
        // of kindName is then appended. For example, "BTC/USDT" adds ", BTC". If exchangeOnLineVO
        // is null the text starts empty, giving ", BTC".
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
            // For type 1 the name line is the market-value label followed by capitalizationSort,
            // then the same ", base" suffix as type 0.
            kindName = context.getResources().getString(R.string.adapter_market_value) + vo.capitalizationSort;
            if (!TextUtils.isEmpty(vo.kindName)) {
                kindName += ", " + (vo.kindName.contains("/") ? vo.kindName.substring(0, vo.kindName.indexOf("/")) : vo.kindName);
            }
        } else if (disPlayType == 2) {
            // For type 2 kindName is shown unchanged, even when it is null or empty.
            kindName = vo.kindName;
            if (!TextUtils.isEmpty(vo.kindName))
                kindName = vo.kindName;
        } else if (disPlayType == 3) {
            if (TextUtils.isEmpty(vo.exchangeName)) {
                kindName = "";
            } else
                kindName = vo.exchangeName;
        }
        holder.tvKindName.setText(kindName);
        //币种
        if (TextUtils.isEmpty(vo.kind)) {
            // A null or empty kind is replaced by "" in the item itself, so the list's data is
            // changed by binding.
            vo.kind = "";
        }
        // Splits kind at the first "/". For "BTC/USDT", firstIndex is 3, giving "BTC" and "/USDT".
        // For "BTC", firstIndex equals the length 3, so the second view gets "".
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
        // The price colour depends only on compareValue, whatever branch set the text.
        holder.tvLatestPrice.setTextColor(ColorUtils.getTextColorAsh(vo.compareValue));
        //24小时涨跌
        holder.tv24HRiseAndFall.setText((vo.rose > 0 ? "+" : "") + CommonUtils.formatDouble(vo.rose) + "%");
        // There are three badge backgrounds: one for exactly zero, one for positive and one for
        // negative change.
        if (vo.rose == 0) {
            holder.tv24HRiseAndFall.setBackgroundResource(R.drawable.bg_aaaaaa_radius1_shape);
        } else {
            holder.tv24HRiseAndFall.setBackgroundResource(vo.rose > 0 ? R.drawable.bg_00ac1e_radius1_shape : R.drawable.bg_c52b18_radius1_shape);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());   //注意这里使用getTag方法获取position
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The constructor binds the eight annotated fields to views inside itemView through
     * ButterKnife.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
