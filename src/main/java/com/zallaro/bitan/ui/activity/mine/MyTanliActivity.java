/*
 * Shows the user's coin counts for yesterday and in total. Each onResume of a logged-in user
 * requests my-coin, and the observer stores the CoinVO and writes both numbers into their text
 * views. One click handler opens the history page (passing the total once it is known), the
 * inviting-friends page (after logging an analytics event), the cheats web page, or goes back.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.CoinVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

/**
 * 我的资讯币
 */

public class MyTanliActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.lay_content)
    FrameLayout layContent;
    @Bind(R.id.tv_yesterday)
    TextView tvYesterday;
    @Bind(R.id.tv_historical_records)
    TextView tvHistoricalRecords;
    @Bind(R.id.tv_totalCoin)
    TextView tvTotalCoin;
    @Bind(R.id.tv_inviting_friends)
    TextView tvInvitingFriends;
    @Bind(R.id.tv_cheats)
    TextView tvCheats;
    @Bind(R.id.imv_image)
    ImageView imvImage;

    /**
     * This stays null until the first successful reply, so setData and the history click both
     * check for null.
     */
    private CoinVO coinVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tanli);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_my_tanli);
        setOnClick(this);
        // The inherited title-bar image imvShare shows the prompt image and opens the same cheats
        // page as tvCheats.
        imvShare.setImageResource(R.mipmap.bg_my_tanli_prompt);
        imvShare.setVisibility(View.VISIBLE);
        imvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cheats();
            }
        });
        tvHistoricalRecords.setOnClickListener(this);
        tvInvitingFriends.setOnClickListener(this);
        tvCheats.setOnClickListener(this);
        // When the language setting is not Chinese, the English banner is swapped in; otherwise
        // the layout's image stays.
        if (!CommonUtil2.langSettingIsChinese()) {
            imvImage.setImageResource(R.mipmap.bg_my_tanlicoin_en);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the counts when the user comes back. A user who is not
        // logged in sends no request, and the views keep their layout text.
        if (isLogin()) {
            ApiClient.myCoin(this, observer);
        }
    }

    private void cheats() {
        Bundle mBundle = new Bundle();
        mBundle.putString("intent_extra_url", Urls.getCheats());
        CommonUtils.startActivity(this, WebActivity.class, mBundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_historical_records:
                Bundle bundle = new Bundle();
                // Before any reply arrives, the bundle goes out without the total.
                if (coinVO != null) {
                    bundle.putInt("intent_extra_data", coinVO.totalCoin);
                }
                CommonUtil2.openActicityWithLogin(MyTanliActivity.this,TanLiDetailsActivity.class, bundle);
                break;
            case R.id.tv_inviting_friends:
                UmengAnalyticsHelper.umengEvent("mine_page_tanli_yaoqing");
                CommonUtil2.openActicityWithLogin(MyTanliActivity.this, InvitingFriendsActivity.class, null);
                break;
            case R.id.tv_cheats:
                cheats();
                break;
            case R.id.lay_title_image_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void setData() {
        if (coinVO != null) {
            // Joining with "" makes a String, so setText takes text rather than treating the int
            // as a string resource id.
            tvYesterday.setText("" + coinVO.yesterdayCoin);
            tvTotalCoin.setText("" + coinVO.totalCoin);
        }
    }

    Observer<ResultBean<CoinVO>> observer = new HttpUtils.RxObserver<ResultBean<CoinVO>>("oauth/oauth-rest/my-coin") {
        @Override
        public void onSuccess(ResultBean<CoinVO> resultBean) {
            if (resultBean != null) {
                if (resultBean.success) {
                    coinVO = resultBean.data;
                    setData();
                } else {
                    // An unsuccessful reply leaves coinVO and the shown counts unchanged, and a
                    // null reply is ignored.
                    openLoginActicity(resultBean);
                }
            }
        }
    };
}
