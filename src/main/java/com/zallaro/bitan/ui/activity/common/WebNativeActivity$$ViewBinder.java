/*
 * Connects the twelve `@Bind` fields of WebNativeActivity to the views of its inflated layout,
 * then releases them again. `bind` finds each id in `source` through the ButterKnife Finder and
 * casts the view to the field's declared type. `findRequiredView` fails if the id is absent, and
 * its message uses the quoted field description. `unbind` sets the same twelve fields back to null
 * so the activity no longer holds those views.
 */
package com.zallaro.bitan.ui.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

/**
 * T lets subclasses of WebNativeActivity use this binder, because only fields declared on
 * WebNativeActivity are assigned.
 */
public class WebNativeActivity$$ViewBinder<T extends WebNativeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two calls: the first requires the view to exist, and the second casts it. A
     * view whose class does not match the field type fails at the cast when binding, not later
     * when the field is first used.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
        target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view = finder.findRequiredView(source, R.id.article_comment, "field 'articleComment'");
        target.articleComment = finder.castView(view, R.id.article_comment, "field 'articleComment'");
        view = finder.findRequiredView(source, R.id.lay_article_comment, "field 'layArticleComment'");
        target.layArticleComment = finder.castView(view, R.id.lay_article_comment, "field 'layArticleComment'");
        view = finder.findRequiredView(source, R.id.article_favor, "field 'articleFavor'");
        target.articleFavor = finder.castView(view, R.id.article_favor, "field 'articleFavor'");
        view = finder.findRequiredView(source, R.id.lay_article_favor, "field 'layArticleFavor'");
        target.layArticleFavor = finder.castView(view, R.id.lay_article_favor, "field 'layArticleFavor'");
        view = finder.findRequiredView(source, R.id.lay_article_share, "field 'layArticleShare'");
        target.layArticleShare = finder.castView(view, R.id.lay_article_share, "field 'layArticleShare'");
        view = finder.findRequiredView(source, R.id.tv_title_detail, "field 'tvTitleDetail'");
        target.tvTitleDetail = finder.castView(view, R.id.tv_title_detail, "field 'tvTitleDetail'");
        view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
        target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_viewCount, "field 'tvViewCount'");
        target.tvViewCount = finder.castView(view, R.id.tv_viewCount, "field 'tvViewCount'");
        view = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
        target.layContent = finder.castView(view, R.id.lay_content, "field 'layContent'");
        view = finder.findRequiredView(source, R.id.imv_comment, "field 'imvComment'");
        target.imvComment = finder.castView(view, R.id.imv_comment, "field 'imvComment'");
    }

    /**
     * This must clear every field assigned in bind. A field added to bind but left out here would
     * keep its view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.tvComment = null;
        target.articleComment = null;
        target.layArticleComment = null;
        target.articleFavor = null;
        target.layArticleFavor = null;
        target.layArticleShare = null;
        target.tvTitleDetail = null;
        target.tvSource = null;
        target.tvTime = null;
        target.tvViewCount = null;
        target.layContent = null;
        target.imvComment = null;
    }
}
