/*
 * Fills the three views of the comment input popup (cancel, confirm and the text field) into a
 * WebNativeActivity.ViewHolder, looking each id up in the popup content view passed as source.
 */
package com.zallaro.bitan.ui.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class WebNativeActivity$ViewHolder$$ViewBinder<T extends WebNativeActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
        target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    }

    /**
     * Nulls the same three fields that bind assigns.
     */
    @Override
    public void unbind(T target) {
        target.tvCancel = null;
        target.tvConfirm = null;
        target.etInput = null;
    }
}
