/*
 * Binds the image view and two text views of a TopicAdapter row holder to the inflated row, and
 * clears them on unbind. Each view is looked up as required and cast, and the quoted field name
 * labels the failure if a view is missing or of another type.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dzq.widget.EaseImageView;
import com.zallaro.bitan.R;

public class TopicAdapter$ViewHolder$$ViewBinder<T extends TopicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.imvImage = (EaseImageView) finder.castView((View) finder.findRequiredView(source, R.id.imv_image, "field 'imvImage'"), R.id.imv_image, "field 'imvImage'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
  }

  @Override public void unbind(T target) {
    target.imvImage = null;
    target.tvTitle = null;
    target.tvCount = null;
  }
}
