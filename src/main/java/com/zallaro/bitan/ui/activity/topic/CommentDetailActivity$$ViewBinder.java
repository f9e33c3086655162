/*
 * Looks up the four views that CommentDetailActivity declares with @Bind and assigns each to its
 * field after a cast. findRequiredView fails when a view ID is absent from the layout, and the
 * quoted field name identifies which one. unbind sets the same four fields back to null.
 */
package com.zallaro.bitan.ui.activity.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_comment, "field 'listComment'");
        target.listComment = finder.castView(view, R.id.list_comment, "field 'listComment'");
        view = finder.findRequiredView(source, R.id.lay_refresh, "field 'layRefresh'");
        target.layRefresh = finder.castView(view, R.id.lay_refresh, "field 'layRefresh'");
        view = finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");
        target.layLoginView = finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the four view fields are null, so code that runs afterwards must check
        // them first.
        target.listComment = null;
        target.layRefresh = null;
        target.layLoginView = null;
        target.tvComment = null;
    }
}
