/*
 * Finds the view with id lay_nick_name in the source and assigns it to the target's layNickName
 * field, failing if it is absent. unbind sets that field back to null.
 */
package com.zallaro.bitan.ui.activity.common;

import android.view.View;

import butterknife.ButterKnife;

import com.dzq.widget.FormNormal;
import com.zallaro.bitan.R;

public class CommonInputActivity$$ViewBinder<T extends CommonInputActivity> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_nick_name, "field 'layNickName'");
    target.layNickName = finder.castView(view, R.id.lay_nick_name, "field 'layNickName'");
  }

  @Override public void unbind(T target) {
    target.layNickName = null;
  }
}
