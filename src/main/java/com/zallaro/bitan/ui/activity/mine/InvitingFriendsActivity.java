/*
 * Displays the user's invite code and invite numbers, and lets the user share the code in a
 * centered popup or open the rules page. initView wires the clicks, fills the fixed hint and
 * requests the code with ApiClient.inviteCode. The reply reaches observer, which stores it in
 * codeVO and calls setData. codeVO is the shared state: setData and share do nothing until it is
 * set, so share clicks made before the reply are ignored.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.CodeVO;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.widget.ShareInvitingFriendsPop;

/**
 * 邀请好友
 */
public class InvitingFriendsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_rules)
    TextView tvRules;
    @Bind(R.id.tv_hint1)
    TextView tvHint1;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.tv_immediate_invitation)
    TextView tvImmediateInvitation;
    @Bind(R.id.tv_inviteNum)
    TextView tvInviteNum;
    @Bind(R.id.tv_userNum)
    TextView tvUserNum;
    @Bind(R.id.lay_content)
    FrameLayout layContent;
    @Bind(R.id.imv_image)
    ImageView imvImage;

    private PopupWindow popupWindow;
    /**
     * Built once by share and reused afterwards, together with the PopupWindow it returns.
     */
    private ShareInvitingFriendsPop shareInvitingFriendsPop;
    private CodeVO codeVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviting_friends);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_inviting_friends);
        setOnClick(this);
        imvShare.setVisibility(View.VISIBLE);
        // The inherited share icon and tv_immediate_invitation both lead to share.
        imvShare.setOnClickListener((v) -> {
            share();
        });
        tvRules.setOnClickListener(this);
        tvImmediateInvitation.setOnClickListener(this);

        // The first placeholder gets "7" wrapped by getHtmlFormat with the color #FFCF00, and the
        // second gets a <br> line break. Html.fromHtml then renders that markup in tvHint1.
        String hint = String.format(getString(R.string.activity_if_1), CommonUtil2.getHtmlFormat("7", "#FFCF00", false), "<br>");
        tvHint1.setText(Html.fromHtml(hint));
        // Only a non-Chinese language setting swaps the image; otherwise the layout's own image
        // stays.
        if (!CommonUtil2.langSettingIsChinese()) {
            imvImage.setImageResource(R.mipmap.icon_if_2_en);
        }
        ApiClient.inviteCode(this, observer);
    }

    private void share() {
        if (codeVO != null) {
            if (shareInvitingFriendsPop == null) {
                shareInvitingFriendsPop = new ShareInvitingFriendsPop(this);
            }
            // show() is called only on the first share. Later shares reuse that PopupWindow and
            // only refresh the code text before showing it again.
            if (popupWindow == null) {
                popupWindow = shareInvitingFriendsPop.show();
            }
            shareInvitingFriendsPop.getTvCode().setText(codeVO.code);
            //设置PopupWindow叠在Activity中居中
            popupWindow.showAtLocation(layContent, Gravity.CENTER, 0, 0);
            // Dims the activity to half opacity behind the popup.
            CommonUtils.setWindowAlpha(this, 0.5f);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back://返回
                finish();
                break;
            case R.id.tv_immediate_invitation://立即邀请
                share();
                break;
            case R.id.tv_rules://活动规则
                Bundle bundle = new Bundle();
                // WebActivity receives the rules URL and a title under the keys intent_extra_url
                // and intent_extra_title.
                bundle.putString("intent_extra_url", Urls.getRules());
                bundle.putString("intent_extra_title", getString(R.string.activity_if_rules));
                CommonUtils.startActivity(this, WebActivity.class, bundle);
                break;
        }
    }

    private void setData() {
        if (codeVO != null) {
            // layContent is made visible here, once an invite code has arrived.
            layContent.setVisibility(View.VISIBLE);
            tvCode.setText(codeVO.code);
            // inviteNum is turned into a string before formatting; for example, 3 fills the
            // placeholder of activity_if_4 with "3".
            String text = String.format(getString(R.string.activity_if_4), codeVO.inviteNum + "");
            tvInviteNum.setText(text);
            // Three placeholders are filled: userNum and totalCount, each colored through
            // getHtmlFormat, with a <br> between them.
            text = String.format(getString(R.string.activity_if_5),
                    CommonUtil2.getHtmlFormat(codeVO.userNum + "", "#FFCF00", false), "<br>",
                    CommonUtil2.getHtmlFormat(codeVO.totalCount + "", "#FFCF00", false));
            tvUserNum.setText(Html.fromHtml(text));

        }
    }

    Observer<ResultBean<CodeVO>> observer = new HttpUtils.RxObserver<ResultBean<CodeVO>>("oauth/oauth-rest/inviteCode") {
        @Override
        public void onSuccess(ResultBean<CodeVO> bean) {
            if (bean != null) {
                if (bean.success) {
                    // A successful reply with null data sets codeVO to null, so setData and share
                    // do nothing.
                    codeVO = bean.data;
                    setData();
                } else {
                    openLoginActicity(bean);
                }
            }
        }
    };
}
