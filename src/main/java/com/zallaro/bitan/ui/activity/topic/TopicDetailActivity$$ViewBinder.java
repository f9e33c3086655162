/*
 * Binds each view field of TopicDetailActivity to the view with the matching id found in the given
 * source, and clears those fields again on unbind. The eleven fields filled in bind are the same
 * eleven set to null in unbind, so a field added to one list must be added to the other.
 */
package com.zallaro.bitan.ui.activity.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.ExpandableTextView;
import com.zallaro.bitan.widget.ListViewForScrollView;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id stops binding with an error naming the field from the
   * description string. A view of the wrong type fails in castView in the same way. The layout
   * must therefore be set before this runs.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_image, "field 'imvImage'");
    target.imvImage = finder.castView(view, R.id.imv_image, "field 'imvImage'");
    view = finder.findRequiredView(source, R.id.tv_browse_number, "field 'tvBrowseNumber'");
    target.tvBrowseNumber = finder.castView(view, R.id.tv_browse_number, "field 'tvBrowseNumber'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.expandable_text, "field 'expandableText'");
    target.expandableText = finder.castView(view, R.id.expandable_text, "field 'expandableText'");
    view = finder.findRequiredView(source, R.id.expand_collapse, "field 'expandCollapse'");
    target.expandCollapse = finder.castView(view, R.id.expand_collapse, "field 'expandCollapse'");
    view = finder.findRequiredView(source, R.id.lay_Expandable, "field 'layExpandable'");
    target.layExpandable = finder.castView(view, R.id.lay_Expandable, "field 'layExpandable'");
    view = finder.findRequiredView(source, R.id.list_hot_comments, "field 'listHotComments'");
    target.listHotComments = finder.castView(view, R.id.list_hot_comments, "field 'listHotComments'");
    view = finder.findRequiredView(source, R.id.list_latest_comments, "field 'listLatestComments'");
    target.listLatestComments = finder.castView(view, R.id.list_latest_comments, "field 'listLatestComments'");
    view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
    target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.lay_hot_comments, "field 'layHotComments'");
    target.layHotComments = finder.castView(view, R.id.lay_hot_comments, "field 'layHotComments'");
  }

  /**
   * Drops every bound view reference after binding ends, so later code that reaches one of these
   * fields sees null instead of a detached view.
   */
  @Override public void unbind(T target) {
    target.imvImage = null;
    target.tvBrowseNumber = null;
    target.tvTitle = null;
    target.expandableText = null;
    target.expandCollapse = null;
    target.layExpandable = null;
    target.listHotComments = null;
    target.listLatestComments = null;
    target.layRefresh = null;
    target.tvComment = null;
    target.layHotComments = null;
  }
}
