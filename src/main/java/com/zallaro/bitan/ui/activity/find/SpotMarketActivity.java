/*
 * Screen that shows the spot market layout with its title. initView binds views, sets the title
 * and registers this activity through setOnClick. onClick closes the screen only for the left back
 * image in the title bar and ignores every other id.
 */
package com.zallaro.bitan.ui.activity.find;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.ui.activity.BaseActivity;

public class SpotMarketActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_market);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_spot_market);
        setOnClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                finish();
                break;
            default:
                break;
        }
    }
}
