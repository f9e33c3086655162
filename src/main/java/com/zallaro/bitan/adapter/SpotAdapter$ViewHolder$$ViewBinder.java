/*
 * Binds the seven text views of a SpotAdapter row holder to views in its inflated row and later
 * releases them. bind looks up each id through the ButterKnife Finder as a required view, casts it
 * to TextView and stores it on the holder. The quoted field name in each call is the label
 * ButterKnife uses in its error if the view is missing or of another type. unbind sets every field
 * back to null.
 */
package com.zallaro.bitan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;

public class SpotAdapter$ViewHolder$$ViewBinder<T extends SpotAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per new row, from the ViewHolder constructor, so all seven fields are set before
   * getView first writes text into them.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'"), R.id.tv_message, "field 'tvMessage'");
    target.tvTradeMuti = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_TradeMuti, "field 'tvTradeMuti'"), R.id.tv_TradeMuti, "field 'tvTradeMuti'");
    target.tvCountry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_country, "field 'tvCountry'"), R.id.tv_country, "field 'tvCountry'");
    target.tvVolume = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_volume, "field 'tvVolume'"), R.id.tv_volume, "field 'tvVolume'");
    target.tvRank = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'"), R.id.tv_rank, "field 'tvRank'");
    target.tvLable = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lable, "field 'tvLable'"), R.id.tv_lable, "field 'tvLable'");
  }

  /**
   * Clearing the references lets the holder stop pointing at views that are no longer in use.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvMessage = null;
    target.tvTradeMuti = null;
    target.tvCountry = null;
    target.tvVolume = null;
    target.tvRank = null;
    target.tvLable = null;
  }
}
