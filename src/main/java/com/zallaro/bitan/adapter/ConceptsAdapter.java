/*
 * Shows one row per ConceptInfoMainPageVO and reuses row views through a ViewHolder kept in each
 * view's tag. getView fills the title, the kind count and the average, maximum and minimum values
 * with their kind names; each value is shown without its sign and colored from the signed value.
 * isHot, set by the constructor or setHot, picks the row layout when a row is inflated and, on
 * every bind, folds the maximum value into the max-kind text.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ConceptInfoMainPageVO;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.List;

public class ConceptsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ConceptInfoMainPageVO> mList;
    private boolean isHot = true;

    public ConceptsAdapter(Context context, List<ConceptInfoMainPageVO> list) {
        this.mList = list;
        this.mContext = context;
    }

    public ConceptsAdapter(Context context, List<ConceptInfoMainPageVO> list, boolean hot) {
        this.mList = list;
        this.mContext = context;
        this.isHot = hot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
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
        // Ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConceptInfoMainPageVO item = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is chosen only when a new row is inflated; a recycled convertView keeps
            // the layout it was created with.
            int layoutId = isHot ? R.layout.adapter_concepts_item : R.layout.adapter_concepts_item2;
            convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(item.conceptClassifyName);

        // Example: an averageRose of -2.5 is shown from its absolute value 2.5, while the color is
        // computed from -2.5 and 0.0, so only the color reflects the sign.
        holder.tvAverageRose.setText(CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(item.averageRose))));
        holder.tvAverageRose.setTextColor(ColorUtils.getTextColorAsh(item.averageRose, 0.0));

        holder.tvMaxKind.setText(item.maxKind);
        holder.tvMaxRose.setText(CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(item.maxRose))));
        holder.tvMaxRose.setTextColor(ColorUtils.getTextColorAsh(item.maxRose, 0.0));

        holder.tvMinKind.setText(item.minKind);
        holder.tvMinRose.setText(CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(item.minRose))));
        holder.tvMinRose.setTextColor(ColorUtils.getTextColorAsh(item.minRose, 0.0));


        // Appending "" turns the int into a String, because setText with a plain int would be read
        // as a string resource id.
        holder.tvKindCount.setText(item.kindCount+"");
        if (isHot) {
            holder.tvMaxRose.setVisibility(View.GONE);

            // The trailing space separates the kind name from the value appended below.
            String maxKindText = mContext.getResources().getString(R.string.activity_cc_maxKind) + item.maxKind + " ";

            // only the rose value after the kind name gets colored
            int prefixLength = maxKindText.length();
            maxKindText += CommonUtil2.getrRoseValueFormat(Math.abs(CommonUtils.formatDouble(item.maxRose)));

            SpannableString spannableString = new SpannableString(maxKindText);
            // Example: with a label of L characters and maxKind "ABC", prefixLength is L+4, so the
            // span starts right after the space and runs to the end of the appended value.
            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getTextColorAsh(item.maxRose, 0.0)), prefixLength, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tvMaxKind.setText(spannableString);
        }


        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_averageRose)
        TextView tvAverageRose;
        @Bind(R.id.tv_max_kind)
        TextView tvMaxKind;
        @Bind(R.id.tv_max_rose)
        TextView tvMaxRose;
        @Bind(R.id.tv_kindCount)
        TextView tvKindCount;
        @Bind(R.id.tv_min_kind)
        TextView tvMinKind;
        @Bind(R.id.tv_min_rose)
        TextView tvMinRose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
