/*
 * Shows the replies under a comment, one line each as the user name followed by the reply text,
 * with the name coloured. The text comes from a format string resource with the name as first
 * argument and the content as second. getView may be called with a null parent.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CommentListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论下的回复：每行“用户名：回复内容”，用户名高亮
 */
public class ReplyAdapter extends BaseAdapter {

    private Context context;
    private List<CommentListVO> list = new ArrayList<>();

    public ReplyAdapter(Context context, List<CommentListVO> list) {
        this.context = context;
        if (list != null) {
            // The caller's list is kept as given, not copied, so items the caller adds to it
            // appear after notifyDataSetChanged. A null list leaves the adapter with its own empty
            // list.
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentListVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 调用方也会传 null 的 parent，直接把行加进 LinearLayout
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListVO item = list.get(position);
        // Null name or content become empty strings, because String.format would otherwise print
        // "null" in the line.
        String name = item.userName == null ? "" : item.userName;
        String content = item.content == null ? "" : item.content;
        String text = String.format(context.getString(R.string.item_reply_format), name, content);
        SpannableString spannable = new SpannableString(text);
        // 用户名在格式串的开头，高亮其长度的文字
        int nameEnd = Math.min(name.length(), text.length());
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_0174FF)),
                0, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The row is given the spannable, so the colour span is kept on the TextView's text.
        holder.tvReply.setText(spannable);
        return convertView;
    }

    static class ViewHolder {
        TextView tvReply;

        ViewHolder(View view) {
            tvReply = (TextView) view.findViewById(R.id.item_reply_tv);
        }
    }
}
