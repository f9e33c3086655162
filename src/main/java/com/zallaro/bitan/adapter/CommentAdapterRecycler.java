/*
 * Shows comments in a RecyclerView: each row has avatar, name, time, like state and text, plus up
 * to three replies inlined below. Taps reach the host through two callbacks set from outside: a
 * row tap goes to the OnItemClickListener with the row position, and a tap on the like area goes
 * to likeClick with the liked flag and position. Both read view tags that onBindViewHolder
 * rewrites on every bind, since holders are reused for other positions.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dzq.widget.EaseImageView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CommentListVO;
import com.zallaro.bitan.interfaces.MyInterFaces;
import com.zallaro.bitan.interfaces.OnItemClickListener;
import com.zallaro.bitan.utils.ColorUtils;
import com.zallaro.bitan.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapterRecycler extends RecyclerView.Adapter<CommentAdapterRecycler.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<CommentListVO> mList;
    /** 点击监听接口 **/
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Computed once in the constructor for a 40 by 40 avatar and passed along with each avatar
     * path to build its load address.
     */
    private String imageConfiguration = null;

    public CommentAdapterRecycler(Context context, List<CommentListVO> list) {
        super();
        this.context = context;
        mList = list;
        imageConfiguration = CommonUtil2.getImageLoadingConfiguration(context, 40, 40);
    }

    private MyInterFaces.likeClick likeClick;

    public void setLikeClick(MyInterFaces.likeClick listener) {
        likeClick = listener;
    }

    /**
     * Shared by every row; the liked flag and position come from the tags on the clicked like
     * area, so no per-row listener is created. Does nothing until setLikeClick has been called.
     */
    private View.OnClickListener likeListener = v -> {
        if (likeClick != null) {
            boolean isLiked = (boolean) v.getTag(R.id.isLiked);
            int position = (int) v.getTag(R.id.position);
            likeClick.like(isLiked, position);
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The row itself is the click target; onClick maps it back to a position through the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored on every bind because a recycled row may now stand for a different position.
        holder.itemView.setTag(position);
        CommentListVO item = mList.get(position);
        String avatarUrl = CommonUtil2.getPictureFullAddress(item.userAvatar, imageConfiguration);
        Glide.with(context).load(avatarUrl).placeholder(R.mipmap.icon_avatar).into(holder.itemCommentIcon);
        // Set visible each time so a reused row always shows its like area.
        holder.itemCommentLikeLl.setVisibility(View.VISIBLE);
        holder.itemCommentIvLike.setImageResource(item.liked ? R.mipmap.icon_like_pre : R.mipmap.icon_like);
        holder.itemCommentTvLikeConut.setText(String.valueOf(item.likeCount));
        holder.itemCommentTvLikeConut.setTextColor(item.liked ? ColorUtils.DECREASING_COLOR : ColorUtils.COLOR_151419);

        holder.itemCommentLikeLl.setOnClickListener(likeListener);
        // These tags feed likeListener; they hold the state at bind time, so a new liked value is
        // seen only after this row is bound again.
        holder.itemCommentLikeLl.setTag(R.id.isLiked, item.liked);
        holder.itemCommentLikeLl.setTag(R.id.position, position);
        holder.itemCommentTvName.setText(item.userName);
        holder.itemCommentTvTime.setText(CommonUtil2.getDateToString(item.createTime, "yyyy/MM/dd HH:mm:ss"));
        holder.itemCommentTvMessage.setText(item.content);
        // A null and an empty reply list both hide the whole reply block.
        boolean showReply = item.replyList != null && item.replyList.size() > 0;
        holder.layReply.setVisibility(showReply ? View.VISIBLE : View.GONE);
        if (showReply) {
            List replies = new ArrayList<>();
            // With more than three replies, the first three show plus a divider and a look-all
            // line carrying the total, e.g. 5 replies give three rows and the count 5; with
            // exactly three, all three show and the line is hidden.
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
            // ReplyAdapter only supplies row views here; each is built fresh with no recycled view
            // and added to the plain LinearLayout.
            ReplyAdapter replyAdapter = new ReplyAdapter(context, replies);
            // Clears rows added when this holder showed an earlier comment, so replies do not pile
            // up.
            holder.listReply.removeAllViewsInLayout();
            for (int i = 0; i < replyAdapter.getCount(); i++) {
                holder.listReply.addView(replyAdapter.getView(i, null, null));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the Integer position written in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_comment_icon)
        EaseImageView itemCommentIcon;
        @Bind(R.id.item_comment_tvName)
        TextView itemCommentTvName;
        @Bind(R.id.item_comment_tvTime)
        TextView itemCommentTvTime;
        @Bind(R.id.item_comment_ivLike)
        ImageView itemCommentIvLike;
        @Bind(R.id.item_comment_tvLikeConut)
        TextView itemCommentTvLikeConut;
        @Bind(R.id.item_comment_like_ll)
        LinearLayout itemCommentLikeLl;
        @Bind(R.id.item_comment_tvMessage)
        TextView itemCommentTvMessage;
        @Bind(R.id.list_reply)
        LinearLayout listReply;
        @Bind(R.id.v_row_divider)
        View vRowDivider;
        @Bind(R.id.tv_look_all_replies)
        TextView tvLookAllReplies;
        @Bind(R.id.lay_reply)
        LinearLayout layReply;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
