/*
 * Backs a list of UserCurrencyGroupVO rows, each showing a coin name, a currency code with its
 * simple-name part highlighted, and a checkbox. The adapter holds the caller's list object itself,
 * so remove, insert, selectAll and the move-to-top click change that list in place and then
 * refresh the view. getList returns that same list. Checkbox clicks are reported by position to an
 * optional CheckListener.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.UserCurrencyGroupVO;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount works when the one-argument constructor is used and
     * setList has not been called yet.
     */
    private List<UserCurrencyGroupVO> items = new ArrayList<>();
    /**
     * May stay null; in that case checkbox clicks reach no one.
     */
    private CheckListener listen;

    public interface CheckListener {
        void click(int position);
    }

    public DragAdapter(Context context) {
        this.context = context;
    }

    public DragAdapter(Context context, List<UserCurrencyGroupVO> list) {
        this.context = context;
        this.items = list;

    }

    public void setListen(CheckListener listen) {
        this.listen = listen;
    }

    public void setList(List<UserCurrencyGroupVO> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public List<UserCurrencyGroupVO> getList() {
        return items;
    }

    /**
     * Writes isCheck on every item and then redraws, so each bound checkbox picks up the new state
     * from its item.
     */
    public void selectAll(boolean isCheck) {
        for (UserCurrencyGroupVO vo : items) {
            vo.isCheck = isCheck;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserCurrencyGroupVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Takes an int, so this removes by index; an index outside the list throws from List.remove.
     */
    public void remove(int position) {
        items.remove(position);

        notifyDataSetChanged();
    }

    /**
     * Position 0 puts the item first; valid positions run from 0 to the current size.
     */
    public void insert(UserCurrencyGroupVO item, int position) {
        items.add(position, item);
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;

        final UserCurrencyGroupVO userCurrencyVO = items.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_drag_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String coinName = CommonUtil2.getKindCoinName(userCurrencyVO);
        holder.tvCurrencyName.setText(coinName);

        String currencyCode = CommonUtil2.getKind(userCurrencyVO);


        if (TextUtils.isEmpty(userCurrencyVO.currencySimpleName)) {
            holder.tvCurrencyCode.setText(currencyCode);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(currencyCode);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff20212a);
            // As in the search adapter, the span ends at the simple name's length, so the currency
            // code must be at least that long.
            builder.setSpan(colorSpan, 0, userCurrencyVO.currencySimpleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absSize = new AbsoluteSizeSpan(16, true);
            builder.setSpan(absSize, 0, userCurrencyVO.currencySimpleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCurrencyCode.setText(builder);
        }

        // clicking the top area moves the item to the first position
        holder.layTop.setTag(position);
        // The position is read back from the tag when the click happens. Example: with items [A,
        // B, C], clicking C's row (tag 2) runs remove(2), giving [A, B], then insert(C, 0), giving
        // [C, A, B], and each step redraws the list.
        holder.layTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tagPosition = (int) v.getTag();
                remove(tagPosition);
                insert(userCurrencyVO, 0);
            }
        });
        // Set from the item on every bind, because a recycled row may still show the previous
        // item's check state.
        holder.checkbox.setChecked(userCurrencyVO.isCheck);
        // The listener is replaced on every bind, so position is the one this row currently shows.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not write isCheck here; only the position reaches the listener.
                if (listen != null)
                    listen.click(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.checkbox)
        CheckBox checkbox;
        @Bind(R.id.drag_handle)
        FrameLayout dragHandle;
        @Bind(R.id.lay_top)
        FrameLayout layTop;
        @Bind(R.id.tv_currency_name)
        TextView tvCurrencyName;
        @Bind(R.id.tv_currency_code)
        TextView tvCurrencyCode;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
