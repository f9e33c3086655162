/*
 * Backs an AdapterView list of bookkeeping records, turning each UserBookkeepingDetailEntityVO
 * into one recycled row: time, buy or sell tag, price, amount, market value, profit, remark and
 * deal source. getView reuses the ViewHolder kept in the row's tag. It then takes a currency code
 * from the trading pair, and isLegalTender and getMonetarySymbol use that code to decide whether
 * amounts get a leading symbol such as ¥ or a trailing code. Edit and delete taps go by position
 * to the DeleteListener. setList swaps the backing list and refreshes the rows.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.UserBookkeepingDetailEntityVO;
import com.zallaro.bitan.interfaces.DeleteListener;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;

import java.math.BigDecimal;
import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter {

    private List<UserBookkeepingDetailEntityVO> mList;

    private Context context;
    private DeleteListener deleteListener;
    /**
     * Read once in the constructor, so a later language change only shows in a new adapter; it
     * picks the tag drawables and how many trailing characters are greyed.
     */
    boolean langSettingIsChinese;
    private String monetarySymbol = "";
    public TransactionRecordAdapter(Context context, List<UserBookkeepingDetailEntityVO> mList) {
        this.context = context;
        this.mList = mList;
        langSettingIsChinese = CommonUtil2.langSettingIsChinese();
    }

    public void setList(List<UserBookkeepingDetailEntityVO> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UserBookkeepingDetailEntityVO getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        UserBookkeepingDetailEntityVO entity = mList.get(position);

        if (convertView == null) {

            // A null parent means the row root's layout_ attributes from the XML are not applied;
            // the holder is stored as the tag so a recycled convertView skips the id lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_transaction_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text after the first slash becomes the quote currency: "BTC/CNY" gives "CNY",
        // "ETH/USDT" gives "USDT", and a kind without a slash gives an empty string, leaving
        // amounts with no currency mark.
        monetarySymbol = entity.kind.contains("/")?entity.kind.substring(entity.kind.indexOf("/")+1):"";

        holder.tvTime.setText(entity.recordDate);
        holder.imvTag.setImageResource(entity.buy ? (langSettingIsChinese?R.drawable.icon_record_buy: R.drawable.icon_record_buy_en)
                : (langSettingIsChinese?R.drawable.icon_record_sell: R.drawable.icon_record_sell_en));
        holder.tvBuyingPriceTitle.setText(entity.buy ? R.string.activity_cd_buying_price : R.string.activity_cd_selling_price);
        // Price 6500 on "BTC/CNY" shows "¥6500" since CNY is legal tender, on "BTC/USDT"
        // "6500USDT"; toPlainString avoids exponent notation, and a null price shows an empty
        // field.
        holder.tvBuyingPrice.setText(entity.price != null ? (isLegalTender(monetarySymbol)? getMonetarySymbol(monetarySymbol)+entity.price.toPlainString() : entity.price.toPlainString()+monetarySymbol) :"");
        holder.tvTransactionPair.setText(entity.kind);
        holder.tvTransactionNumber.setText(entity.count != null ? entity.count.toPlainString() : "");
        holder.tvSpendTitle.setText(entity.buy ? R.string.activity_cd_spend : R.string.activity_cd_selling_price_all);
        holder.tvSpend.setText(isLegalTender(monetarySymbol)? getMonetarySymbol(monetarySymbol)+ CommonUtil2.getMarketInfoAdapterString(entity.priceAmount) : CommonUtil2.getMarketInfoAdapterString(entity.priceAmount)+monetarySymbol);

        // INVISIBLE rather than GONE keeps these blocks' space in the layout on sell rows; their
        // texts are still filled below, just not shown.
        holder.layMarketValue.setVisibility(entity.buy ? View.VISIBLE : View.INVISIBLE);
        holder.tvMarketValue.setText(isLegalTender(monetarySymbol)? getMonetarySymbol(monetarySymbol)+ CommonUtil2.getMarketInfoAdapterString(entity.capitalization):CommonUtil2.getMarketInfoAdapterString(entity.capitalization)+monetarySymbol);

        holder.layIncome.setVisibility(entity.buy ? View.VISIBLE : View.INVISIBLE);


        // Profit is market value minus spend as doubles: capitalization 120 and priceAmount 100
        // give 20, shown as "+¥" or "+…USDT" around the number that getMarketInfoAdapterString
        // produces.
        double investProfit = entity.capitalization - entity.priceAmount;

        BigDecimal bigDecimal = CommonUtil2.getMarketInfoAdapterBigDecimal(investProfit);

        // The branch and the text color both follow the BigDecimal from
        // getMarketInfoAdapterBigDecimal, not the raw double; compareTo yields only -1, 0 or 1, so
        // exactly one branch runs.
        int compareNumber = bigDecimal.compareTo(BigDecimal.ZERO);

        holder.tvIncome.setTextColor(ColorUtils.getTextColorAsh(bigDecimal.doubleValue(), 0.0));

        if (compareNumber == 0) {
            holder.tvIncome.setText(isLegalTender(monetarySymbol)? getMonetarySymbol(monetarySymbol)+"0" : "0"+monetarySymbol);
        }
        else if (compareNumber == 1) {
            holder.tvIncome.setText(isLegalTender(monetarySymbol)? "+"+ getMonetarySymbol(monetarySymbol)+CommonUtil2.getMarketInfoAdapterString(investProfit):"+"+CommonUtil2.getMarketInfoAdapterString(investProfit)+monetarySymbol);
        }
        else if (compareNumber == -1) {
            // For CNY or USD the minus sign goes before the symbol and the magnitude is formatted
            // from -investProfit, so -20 becomes "-¥20"; other pairs format investProfit itself
            // and append the code.
            holder.tvIncome.setText(isLegalTender(monetarySymbol)? "-"+ getMonetarySymbol(monetarySymbol)+CommonUtil2.getMarketInfoAdapterString(-investProfit):CommonUtil2.getMarketInfoAdapterString(investProfit)+monetarySymbol);
        }

        holder.tvRemarks.setText(TextUtils.isEmpty(entity.note) ? context.getResources().getString(R.string.activity_cd_remarks_no) : entity.note);
        // dealSource 2 prefixes activity_purse_put, 1 prefixes activity_exchange, and 0 blanks the
        // field; without dealSourceInfo, the prefix is followed by the activity_no_select text,
        // partly greyed.
        if (TextUtils.isEmpty(entity.dealSourceInfo) ) {

            SpannableString sourceText=null;
            if(entity.dealSource==2){
                sourceText = new SpannableString(context.getString(R.string.activity_purse_put) + context.getString(R.string.activity_no_select));
            }else if(entity.dealSource==1){
                sourceText = new SpannableString(context.getString(R.string.activity_exchange) + context.getString(R.string.activity_no_select));
            }
            // For dealSource values other than 0, 1 and 2, sourceText stays null and the setSpan call
            // below throws.
            if(entity.dealSource==0){
                holder.tvExchange.setText("");
            }else{
                if(langSettingIsChinese){
                    // Greys (opaque 0xFFC0C0C0) the last 3 characters in Chinese and the last 10
                    // otherwise, so these counts must match the trailing activity_no_select text
                    // in each language.
                    sourceText.setSpan(new ForegroundColorSpan(0xFFC0C0C0), sourceText.length() - 3, sourceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }else{
                    sourceText.setSpan(new ForegroundColorSpan(0xFFC0C0C0), sourceText.length() - 10, sourceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.tvExchange.setText(sourceText);
            }

        } else {
            if(entity.dealSource==2){
                holder.tvExchange.setText(context.getString(R.string.activity_purse_put) + entity.dealSourceInfo);
            }else if(entity.dealSource==1){
                holder.tvExchange.setText(context.getString(R.string.activity_exchange) + entity.dealSourceInfo);
            }else if(entity.dealSource==0){
                holder.tvExchange.setText("");
            }
        }

        // Listeners are reset on every bind, so the captured position matches the row this
        // recycled view now shows; taps are dropped while no DeleteListener is set.
        holder.ivEditor.setOnClickListener(v -> {
            if (deleteListener != null){
                deleteListener.onEdit(position);
            }
        });
        holder.ivDelect.setOnClickListener(v -> {
            if (deleteListener != null){
                deleteListener.onDelete(position);
            }
        });

        return convertView;
    }
    /**
     * Only CNY and USD count, in any letter case; null and every other code are treated as suffix
     * currencies.
     */
    private boolean isLegalTender(String monetarySymbol) {
        return monetarySymbol != null && (monetarySymbol.equalsIgnoreCase("CNY") || monetarySymbol.equalsIgnoreCase("USD"));
    }
    /**
     * Maps exactly "CNY" to "¥" and "USD" to "$"; any other non-null input, other casings
     * included, comes back unchanged, and null becomes an empty string.
     */
    private String getMonetarySymbol(String monetarySymbol){
        if (monetarySymbol != null) {
            switch (monetarySymbol) {
                case "CNY":
                    monetarySymbol = "¥";
                    break;
                case "USD":
                    monetarySymbol = "$";
                    break;
            }
        } else {
            monetarySymbol = "";
        }
        return monetarySymbol;
    }
    static class ViewHolder {

        @Bind(R.id.v_line)
        View vLine;
        @Bind(R.id.imv_tag)
        ImageView imvTag;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.lay_top)
        RelativeLayout layTop;
        @Bind(R.id.tv_buying_price_title)
        TextView tvBuyingPriceTitle;
        @Bind(R.id.tv_buying_price)
        TextView tvBuyingPrice;
        @Bind(R.id.tv_transaction_pair)
        TextView tvTransactionPair;
        @Bind(R.id.tv_transaction_number)
        TextView tvTransactionNumber;
        @Bind(R.id.tv_spend_title)
        TextView tvSpendTitle;
        @Bind(R.id.tv_spend)
        TextView tvSpend;
        @Bind(R.id.tv_market_value)
        TextView tvMarketValue;
        @Bind(R.id.lay_market_value)
        LinearLayout layMarketValue;
        @Bind(R.id.tv_income_title)
        TextView tvIncomeTitle;
        @Bind(R.id.tv_income)
        TextView tvIncome;
        @Bind(R.id.lay_income)
        LinearLayout layIncome;
        @Bind(R.id.tv_remarks)
        TextView tvRemarks;
        @Bind(R.id.tv_exchange)
        TextView tvExchange;
        @Bind(R.id.iv_editor)
        ImageView ivEditor;
        @Bind(R.id.bt_add)
        TextView btAdd;
        @Bind(R.id.iv_delect)
        ImageView ivDelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
