/*
 * Binds the full-screen kline fragment's single FrameLayout container by id and clears it on
 * unbind. findRequiredView fails if the layout lacks that id, and castView checks the view's type.
 */
package com.zallaro.bitan.ui.fragment.home.details;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class KLineFullFragment$$ViewBinder<T extends KLineFullFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
        target.layContent = (FrameLayout) finder.castView(view, R.id.lay_content, "field 'layContent'");
    }

    @Override
    public void unbind(T target) {
        target.layContent = null;
    }
}
