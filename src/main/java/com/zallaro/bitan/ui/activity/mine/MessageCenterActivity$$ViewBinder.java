/*
 * Binds MessageCenterActivity's seven view fields from the source, and sets them back to null on
 * unbind.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.NotLoginForOptional;

/**
 * Typed on T, so the binder also fits subclasses of MessageCenterActivity.
 */
public class MessageCenterActivity$$ViewBinder<T extends MessageCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails the bind if its id is missing. castView hands each view over as its
   * field's declared type, such as PullToRefreshListView for list_message and NotLoginForOptional
   * for lay_login_view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_count_favour, "field 'tvCountFavour'");
    target.tvCountFavour = finder.castView(view, R.id.tv_count_favour, "field 'tvCountFavour'");
    view = finder.findRequiredView(source, R.id.lay_favour, "field 'layFavour'");
    target.layFavour = finder.castView(view, R.id.lay_favour, "field 'layFavour'");
    view = finder.findRequiredView(source, R.id.tv_count_comment, "field 'tvCountComment'");
    target.tvCountComment = finder.castView(view, R.id.tv_count_comment, "field 'tvCountComment'");
    view = finder.findRequiredView(source, R.id.lay_comment, "field 'layComment'");
    target.layComment = finder.castView(view, R.id.lay_comment, "field 'layComment'");
    view = finder.findRequiredView(source, R.id.list_message, "field 'listMessage'");
    target.listMessage = finder.castView(view, R.id.list_message, "field 'listMessage'");
    view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
    target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
    // The view with id message_layout is assigned to the field messageLayout.
    view = finder.findRequiredView(source, R.id.message_layout, "field 'messageLayout'");
    target.messageLayout = finder.castView(view, R.id.message_layout, "field 'messageLayout'");
  }

  /**
   * Resets the same seven fields that bind filled, in the same order, so none of them keeps a view
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvCountFavour = null;
    target.layFavour = null;
    target.tvCountComment = null;
    target.layComment = null;
    target.listMessage = null;
    target.layLoginView = null;
    target.messageLayout = null;
  }
}
