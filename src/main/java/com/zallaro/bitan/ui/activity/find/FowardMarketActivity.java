/*
 * Shows the forward-market screen: onCreate sets the layout, initView binds views, sets the title
 * and registers the activity as click listener, and onClick closes the screen when the title's
 * back button is pressed.
 */
package com.zallaro.bitan.ui.activity.find;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.ui.activity.BaseActivity;

/**
 * @描述: 远期盘
 */
public class FowardMarketActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foward_market);
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
		setTitle(R.string.title_activity_foward_market);
		setOnClick(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_title_image_left_back://返回
			finish();
			break;

		default:
			break;
		}
	}
}
