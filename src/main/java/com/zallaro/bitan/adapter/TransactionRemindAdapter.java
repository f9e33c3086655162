/*
 * Shows price alerts, one row per UserRemindVO, with its trading pair, alert condition and a close
 * icon. Rows whose userRemindId is above zero count as set alerts and show the condition, the edit
 * icon and the close icon; the other rows show a prompt to enter a price. A tap on the price text
 * or on the close icon goes to the OnRemindItemClickListener, with the row's UserRemindVO and a
 * type code of 1 or 2.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.UserRemindVO;

import java.util.List;

public class TransactionRemindAdapter extends BaseAdapter {

    private List<UserRemindVO> mList;
    private Drawable drawable;
    private Context context;
    private OnRemindItemClickListener onRemindItemClickListener;

    public TransactionRemindAdapter(Context context, List<UserRemindVO> mList) {
        this.context = context;
        this.mList = mList;
        // Loaded once and reused as the end drawable of every row whose alert is set.
        drawable = context.getResources().getDrawable(R.drawable.icon_alarm_edit);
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
        ViewHolder holder;
        UserRemindVO entity = mList.get(position);

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_transaction_remind_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvKind.setText(entity.kind);
        holder.imvClose.setVisibility(entity.userRemindId > 0 ? View.VISIBLE : View.GONE);
        // isReminded equal to 0 puts the close icon in the selected state; any other value clears
        // it, which also resets recycled rows.
        holder.imvClose.setSelected(entity.isReminded == 0);
        // The entity goes into both clickable views' tags, so the click handlers read the row's
        // current item from the view rather than a captured variable.
        holder.imvClose.setTag(entity);
        holder.tvPrice.setTag(entity);
        holder.tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null
                , entity.userRemindId > 0 ? drawable : null, null);
        if (entity.userRemindId <= 0) {
            holder.tvPrice.setText(R.string.activity_cd_click_and_input_price_item);
        } else {
            String text = "";
            if (entity.remindPrice != null) {
                // Every slash in the pair is replaced by the condition: "BTC/USDT" with remindType
                // 1 and price 100 gives "1 BTC <= 100USDT"; any other remindType gives " > ", and
                // a null price leaves the text empty.
                text = "1 " + entity.kind.replace("/", (entity.remindType == 1
                        ? " <= " : " > ") + entity.remindPrice.toPlainString());
            }
            holder.tvPrice.setText(text);
        }
        holder.tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRemindVO remind = (UserRemindVO) v.getTag();
                if (onRemindItemClickListener != null)
                    onRemindItemClickListener.onRemind(remind, 1);

            }
        });
        holder.imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRemindVO remind = (UserRemindVO) v.getTag();
                // Type 2 marks a close-icon tap, while type 1 above marks a price tap.
                if (onRemindItemClickListener != null)
                    onRemindItemClickListener.onRemind(remind, 2);
            }
        });
        return convertView;

    }

    public void setOnRemindItemClickListener(OnRemindItemClickListener onRemindItemClickListener) {
        this.onRemindItemClickListener = onRemindItemClickListener;
    }

    public interface OnRemindItemClickListener {
        void onRemind(UserRemindVO remind,int type);
    }

    static class ViewHolder {

        @Bind(R.id.tv_kind)
        TextView tvKind;
        @Bind(R.id.tv_desc)
        TextView tvDesc;
        @Bind(R.id.imv_close)
        ImageView imvClose;
        @Bind(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
