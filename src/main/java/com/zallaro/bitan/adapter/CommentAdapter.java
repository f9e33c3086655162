/*
 * Shows comments in a ListView from an internal list that loadData replaces and reLoadData
 * extends, each call refreshing the list. Flags set through the setters decide, at the next
 * getView, whether a row shows its like area, its reply area, a relative or absolute time and a
 * label after the user name. A row's replies are drawn by building ReplyAdapter views into a
 * LinearLayout, at most three, with a tip giving the full count when there are more.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dzq.widget.EaseImageView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表（ListView）：头像、昵称、时间、内容、点赞，以及最多三条回复
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns this list: data is copied in with addAll, so the caller's list is never
     * kept and a null argument adds nothing.
     */
    private List<CommentListVO> list = new ArrayList<>();
    private String imageConfiguration = null;

    /**
     * 是否显示回复布局
     */
    private boolean layReplyVisible = false;
    /**
     * 是否显示点赞布局
     */
    private boolean layLikeStatusVisible = false;
    /**
     * true 显示时间间隔文案(timeFormat)，false 显示评论时间(createTime)
     */
    private boolean timeFormat = false;
    /**
     * 跟在用户名后面的文字，如“评论了你”
     */
    private String userNameLable = "";
    /**
     * 点赞点击监听，被点击View的tag是该行的CommentListVO
     */
    private View.OnClickListener likeStatusListener;

    public CommentAdapter(Context context) {
        this.context = context;
        // 头像按 40x40 计算一次图片参数，每行复用
        imageConfiguration = CommonUtil2.getImageLoadingConfiguration(context, 40, 40);
    }

    /**
     * 加载数据（替换）
     */
    public void loadData(List<CommentListVO> data) {
        // Clearing first makes this a full replace; with null data the list ends up empty.
        this.list.clear();
        if (data != null) {
            this.list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载更多数据（追加）
     */
    public void reLoadData(List<CommentListVO> data) {
        // Appends behind the rows already shown, as a further page of data; null adds nothing but
        // still refreshes.
        if (data != null) {
            this.list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List<CommentListVO> getList() {
        return list;
    }

    /**
     * None of these setters refreshes the list; their values apply to rows bound afterwards, so
     * set them before loadData or call notifyDataSetChanged.
     */
    public void setLayReplyVisible(boolean layReplyVisible) {
        this.layReplyVisible = layReplyVisible;
    }

    public void setLayLikeStatusVisible(boolean layLikeStatusVisible) {
        this.layLikeStatusVisible = layLikeStatusVisible;
    }

    public void setLikeStatus(View.OnClickListener listener) {
        this.likeStatusListener = listener;
    }

    public void setTimeFormat(boolean timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setUserNameLable(String userNameLable) {
        this.userNameLable = userNameLable;
    }

    @Override
    public int getCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListVO item = list.get(position);

        String avatarUrl = CommonUtil2.getPictureFullAddress(item.userAvatar, imageConfiguration);
        // Glide loads into the recycled image view, replacing any request a previous row started
        // on it.
        Glide.with(context).load(avatarUrl).placeholder(R.mipmap.icon_avatar).into(holder.itemCommentIcon);

        // 用户名后面可接一段说明文字
        String name = item.userName == null ? "" : item.userName;
        if (!TextUtils.isEmpty(userNameLable)) {
            // E.g. the name "A" with the label "评论了你" shows "A 评论了你"; a null name gives just a
            // space and the label.
            name = name + " " + userNameLable;
        }
        holder.itemCommentTvName.setText(name);
        // In absolute mode createTime is formatted as year/month/day followed by 24-hour time.
        holder.itemCommentTvTime.setText(timeFormat ? item.timeFormat
                : CommonUtil2.getDateToString(item.createTime, "yyyy/MM/dd HH:mm:ss"));
        holder.itemCommentTvMessage.setText(item.content);

        //点赞
        if (layLikeStatusVisible) {
            holder.itemCommentLikeLl.setVisibility(View.VISIBLE);
            holder.itemCommentIvLike.setImageResource(item.liked ? R.mipmap.icon_like_pre : R.mipmap.icon_like);
            // The count is set as a string because an int passed to setText would be read as a
            // resource id.
            holder.itemCommentTvLikeConut.setText(String.valueOf(item.likeCount));
            holder.itemCommentTvLikeConut.setTextColor(item.liked ? ColorUtils.DECREASING_COLOR : ColorUtils.COLOR_151419);
            // 每次绑定都重设tag，复用的行不会带上一条评论
            holder.itemCommentLikeLl.setTag(item);
            // The listener gets the clicked area, whose tag holds this row's comment; one listener
            // is shared by all rows.
            holder.itemCommentLikeLl.setOnClickListener(likeStatusListener);
        } else {
            holder.itemCommentLikeLl.setVisibility(View.GONE);
            // Clearing it drops the listener a recycled row may have carried from a row with likes
            // shown.
            holder.itemCommentLikeLl.setOnClickListener(null);
        }

        //回复：最多显示三条，超过三条显示“查看全部N条回复”
        boolean showReply = layReplyVisible && item.replyList != null && item.replyList.size() > 0;
        holder.layReply.setVisibility(showReply ? View.VISIBLE : View.GONE);
        // Reply views are cleared on every bind, shown or not, since a recycled row still holds
        // the replies of the comment it showed before.
        holder.listReply.removeAllViews();
        if (showReply) {
            List<CommentListVO> replies = new ArrayList<>();
            // E.g. five replies show the first three, plus the divider and a tip built from the
            // resource with "5"; three or fewer show all, with tip and divider hidden.
            if (item.replyList.size() > 3) {
                holder.vRowDivider.setVisibility(View.VISIBLE);
                holder.tvLookAllReplies.setVisibility(View.VISIBLE);
                String tipLine = String.format(context.getString(R.string.activity_td_look_at_all_replies),
                        item.replyList.size() + "");
                holder.tvLookAllReplies.setText(tipLine);
                for (int i = 0; i < 3; i++) {
                    replies.add(item.replyList.get(i));
                }
            } else {
                holder.vRowDivider.setVisibility(View.GONE);
                holder.tvLookAllReplies.setVisibility(View.GONE);
                replies.addAll(item.replyList);
            }
            // ReplyAdapter only builds views here: each is made with no recycled view and added to
            // the LinearLayout directly.
            ReplyAdapter replyAdapter = new ReplyAdapter(context, replies);
            for (int i = 0; i < replyAdapter.getCount(); i++) {
                holder.listReply.addView(replyAdapter.getView(i, null, holder.listReply));
            }
        }
        return convertView;
    }

    static class ViewHolder {
        EaseImageView itemCommentIcon;
        TextView itemCommentTvName;
        TextView itemCommentTvTime;
        ImageView itemCommentIvLike;
        TextView itemCommentTvLikeConut;
        LinearLayout itemCommentLikeLl;
        TextView itemCommentTvMessage;
        LinearLayout listReply;
        View vRowDivider;
        TextView tvLookAllReplies;
        LinearLayout layReply;

        ViewHolder(View view) {
            itemCommentIcon = (EaseImageView) view.findViewById(R.id.item_comment_icon);
            itemCommentTvName = (TextView) view.findViewById(R.id.item_comment_tvName);
            itemCommentTvTime = (TextView) view.findViewById(R.id.item_comment_tvTime);
            itemCommentIvLike = (ImageView) view.findViewById(R.id.item_comment_ivLike);
            itemCommentTvLikeConut = (TextView) view.findViewById(R.id.item_comment_tvLikeConut);
            itemCommentLikeLl = (LinearLayout) view.findViewById(R.id.item_comment_like_ll);
            itemCommentTvMessage = (TextView) view.findViewById(R.id.item_comment_tvMessage);
            listReply = (LinearLayout) view.findViewById(R.id.list_reply);
            vRowDivider = view.findViewById(R.id.v_row_divider);
            tvLookAllReplies = (TextView) view.findViewById(R.id.tv_look_all_replies);
            layReply = (LinearLayout) view.findViewById(R.id.lay_reply);
        }
    }
}
