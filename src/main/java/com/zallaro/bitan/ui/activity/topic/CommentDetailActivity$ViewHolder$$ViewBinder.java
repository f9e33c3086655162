/*
 * Binds the three views of the comment-input popup into a CommentDetailActivity.ViewHolder, using
 * required lookups and casts. unbind clears the same three fields. The ViewHolder constructor
 * calls ButterKnife.bind, which ends up in this binder.
 */
package com.zallaro.bitan.ui.activity.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class CommentDetailActivity$ViewHolder$$ViewBinder<T extends CommentDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
        target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    }

    @Override
    public void unbind(T target) {
        target.tvCancel = null;
        target.tvConfirm = null;
        target.etInput = null;
    }
}
