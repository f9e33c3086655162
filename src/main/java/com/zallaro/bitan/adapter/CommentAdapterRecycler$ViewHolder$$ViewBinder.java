/*
 * Connects a CommentAdapterRecycler.ViewHolder to its item layout. bind looks up eleven views by
 * id (avatar, name, time, like icon, like count, like area, message, reply list, divider, look-all
 * text and reply block) and stores each in the holder field of the same name; unbind sets those
 * fields back to null so the holder no longer points at the views.
 */
package com.zallaro.bitan.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class CommentAdapterRecycler$ViewHolder$$ViewBinder<T extends com.zallaro.bitan.adapter.CommentAdapterRecycler.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, which fails when the id is not in the layout; the quoted
    // text names the target field in that error, and castView then converts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.item_comment_icon, "field 'itemCommentIcon'");
    target.itemCommentIcon = finder.castView(view, R.id.item_comment_icon, "field 'itemCommentIcon'");
    view = finder.findRequiredView(source, R.id.item_comment_tvName, "field 'itemCommentTvName'");
    target.itemCommentTvName = finder.castView(view, R.id.item_comment_tvName, "field 'itemCommentTvName'");
    view = finder.findRequiredView(source, R.id.item_comment_tvTime, "field 'itemCommentTvTime'");
    target.itemCommentTvTime = finder.castView(view, R.id.item_comment_tvTime, "field 'itemCommentTvTime'");
    view = finder.findRequiredView(source, R.id.item_comment_ivLike, "field 'itemCommentIvLike'");
    target.itemCommentIvLike = finder.castView(view, R.id.item_comment_ivLike, "field 'itemCommentIvLike'");
    view = finder.findRequiredView(source, R.id.item_comment_tvLikeConut, "field 'itemCommentTvLikeConut'");
    target.itemCommentTvLikeConut = finder.castView(view, R.id.item_comment_tvLikeConut, "field 'itemCommentTvLikeConut'");
    view = finder.findRequiredView(source, R.id.item_comment_like_ll, "field 'itemCommentLikeLl'");
    target.itemCommentLikeLl = finder.castView(view, R.id.item_comment_like_ll, "field 'itemCommentLikeLl'");
    view = finder.findRequiredView(source, R.id.item_comment_tvMessage, "field 'itemCommentTvMessage'");
    target.itemCommentTvMessage = finder.castView(view, R.id.item_comment_tvMessage, "field 'itemCommentTvMessage'");
    view = finder.findRequiredView(source, R.id.list_reply, "field 'listReply'");
    target.listReply = finder.castView(view, R.id.list_reply, "field 'listReply'");
    view = finder.findRequiredView(source, R.id.v_row_divider, "field 'vRowDivider'");
    // The divider field is a plain View, so it is assigned without a cast.
    target.vRowDivider = view;
    view = finder.findRequiredView(source, R.id.tv_look_all_replies, "field 'tvLookAllReplies'");
    target.tvLookAllReplies = finder.castView(view, R.id.tv_look_all_replies, "field 'tvLookAllReplies'");
    view = finder.findRequiredView(source, R.id.lay_reply, "field 'layReply'");
    target.layReply = finder.castView(view, R.id.lay_reply, "field 'layReply'");
  }

  @Override
  public void unbind(T target) {
    // Only the holder's fields are cleared; the views themselves are left as they are.
    target.itemCommentIcon = null;
    target.itemCommentTvName = null;
    target.itemCommentTvTime = null;
    target.itemCommentIvLike = null;
    target.itemCommentTvLikeConut = null;
    target.itemCommentLikeLl = null;
    target.itemCommentTvMessage = null;
    target.listReply = null;
    target.vRowDivider = null;
    target.tvLookAllReplies = null;
    target.layReply = null;
  }
}
