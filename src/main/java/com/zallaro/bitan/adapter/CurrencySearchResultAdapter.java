/*
 * Lists CurrencyRelationVO search results, one reused row view per item, with a ViewHolder kept in
 * the view's tag. Each row shows the kind name in parentheses and the currency code. When the item
 * has a simple name, the leading simple-name part of the code is drawn in a fixed color at 16dp.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CurrencyRelationVO;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.List;

public class CurrencySearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<CurrencyRelationVO> mList;

    private boolean isSearchEnglish;

    public CurrencySearchResultAdapter(Context context, List<CurrencyRelationVO> list) {
        this.context = context;
        this.mList = list;
    }

    public void setSearchEnglish(boolean searchEnglish) {
        isSearchEnglish = searchEnglish;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final CurrencyRelationVO item = mList.get(position);
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_currency_search_result_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String kindName = CommonUtil2.getKindName(item);
        // Parentheses are added only to a non-empty name, so an empty or null name is set
        // unchanged instead of showing "()".
        if (!TextUtils.isEmpty(kindName)) {
            kindName = "(" + kindName + ")";
        }
        holder.tvCurrencyName.setText(kindName);

        String currencyCode = CommonUtil2.getKind(item);


        if (TextUtils.isEmpty(item.currencySimpleName)) {
            holder.tvCurrencyCode.setText(currencyCode);
        } else {
            // highlight the simple name at the start of the code
            SpannableStringBuilder builder = new SpannableStringBuilder(currencyCode);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff20212a);
            // The span runs from 0 to the simple name's length, so the code must be at least that
            // long. For simple name "ABC" and code "ABCDEF", only "ABC" is colored and resized; a
            // simple name longer than the code would make setSpan throw.
            builder.setSpan(colorSpan, 0, item.currencySimpleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 16 a size in density-independent pixels rather than raw pixels.
            AbsoluteSizeSpan absSize = new AbsoluteSizeSpan(16, true);
            builder.setSpan(absSize, 0, item.currencySimpleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCurrencyCode.setText(builder);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_currency_name)
        TextView tvCurrencyName;
        @Bind(R.id.tv_currency_code)
        TextView tvCurrencyCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
