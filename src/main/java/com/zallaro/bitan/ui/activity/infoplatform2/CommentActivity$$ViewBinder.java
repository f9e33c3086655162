/*
 * Binds the comment screen's list, input box and send label into a CommentActivity. bind looks up
 * each id in the source through the finder, which fails on a missing view, casts the view to the
 * field's type and stores it. unbind sets the same three fields back to null.
 */
package com.zallaro.bitan.ui.activity.infoplatform2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zallaro.bitan.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the finder's error message when the view is missing or
    // of the wrong type.
    view = (View) finder.findRequiredView(source, R.id.comment_lv, "field 'lv'");
    target.lv = (PullToRefreshListView) finder.castView(view, R.id.comment_lv, "field 'lv'");
    view = (View) finder.findRequiredView(source, R.id.activity_comment_edit, "field 'et_edit'");
    target.et_edit = (EditText) finder.castView(view, R.id.activity_comment_edit, "field 'et_edit'");
    view = (View) finder.findRequiredView(source, R.id.activity_comment_tvSend, "field 'tv_send'");
    target.tv_send = (TextView) finder.castView(view, R.id.activity_comment_tvSend, "field 'tv_send'");
  }

  @Override
  public void unbind(T target) {
    target.lv = null;
    target.et_edit = null;
    target.tv_send = null;
  }
}
