/*
 * Shows the personal-centre tab: a header with avatar and name, an asset card with BTC and fiat
 * totals, and a list of rows that open other screens. The root view is inflated once and reused
 * when the view is recreated, while the ButterKnife fields are bound in onCreateView and cleared
 * in onDestroyView. Each onResume reads the login state from the hosting MainActivity and the
 * hide-amounts preference. A logged-in user triggers an account request whose observer stores the
 * reply and renders it through setData; a logged-out user gets placeholder texts and the empty
 * card. Row clicks go through onClick, which usually logs an analytics event and starts the
 * matching activity.
 */
package com.zallaro.bitan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dzq.util.CommonUtils;
import com.dzq.widget.EaseImageView;
import com.dzq.widget.FormNormal;
import com.google.gson.Gson;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UserBookkeepingAccountVO;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.ui.activity.mine.FeedbackActivity;
import com.zallaro.bitan.ui.activity.mine.InvitingFriendsActivity;
import com.zallaro.bitan.ui.activity.mine.MessageCenterActivity;
import com.zallaro.bitan.ui.activity.mine.MyFavorActivity;
import com.zallaro.bitan.ui.activity.mine.MyTanliActivity;
import com.zallaro.bitan.ui.activity.mine.SystemSettingActivity;
import com.zallaro.bitan.ui.activity.mine.UserInfoActivity;
import com.zallaro.bitan.ui.activity.mine.incomes.MyAssetsActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.SharedPreferencesUtil;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

/**
 * 个人中心
 *
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and initView runs only
     * the first time. onDestroyView does not clear it.
     */
    private View parentView;
    /**
     * Hosting activity, cast once on first view creation and null before that, which
     * refreshDataWithLoginStatusChanged checks for.
     */
    private MainActivity mActivity;

    @Bind(R.id.imv_head)
    EaseImageView imvHead;
    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.lay_message_center)
    FormNormal layMessageCenter;
    @Bind(R.id.lay_my_collection)
    FormNormal layMyCollection;
    @Bind(R.id.lay_system_setting)
    FormNormal laySystemSetting;
    @Bind(R.id.lay_inviting_friends)
    FormNormal layInvitingFriends;
    @Bind(R.id.lay_feedback)
    FormNormal layFeedback;
    @Bind(R.id.lay_about_us)
    FormNormal layAboutUs;
    @Bind(R.id.lay_top)
    LinearLayout layTop;
    /**
     * Configuration string built once in initView for a 60×60 image and passed with the avatar
     * path to CommonUtil2.getPictureFullAddress.
     */
    private String imageConfiguration = null;

    @Bind(R.id.tv_hint)
    TextView tvHint;

    @Bind(R.id.imv_income_eye)
    ImageView imvIncomeEye;
    @Bind(R.id.lay_income)
    LinearLayout layIncome;

    @Bind(R.id.lay_empty)
    FrameLayout layEmpty;
    @Bind(R.id.lay_not_empty)
    LinearLayout layNotEmpty;

    @Bind(R.id.tv_btc)
    TextView tvBtc;
    @Bind(R.id.tv_money)
    TextView tvMoney;

    /**
     * Last account reply stored by the observer. It is null when logged out or before the first
     * successful reply, and the asset-card click acts only when it is set.
     */
    private UserBookkeepingAccountVO userBookkeepingAccountVO;
    @Bind(R.id.lay_my_tanli)
    FormNormal layMyTanli;
    @Bind(R.id.lay_weChat)
    FormNormal layWeChat;
    /**
     * Fiat setting read again on every refresh. setData labels the balance CNY when it is 1 and
     * USD for any other value.
     */
    private int legalTender;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on first creation only. It casts the activity, inflates without attaching
        // (attachToRoot false, because the fragment manager adds the view) and wires up the
        // listeners and icons.
        if (parentView == null) {
            mActivity = (MainActivity) getActivity();
            parentView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView();
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) parentView.getParent();
        if (parent != null) {
            parent.removeView(parentView);
        }

        // The bind is needed on every call, not just the first, because onDestroyView unbinds and
        // nulls the fields while parentView itself survives.
        ButterKnife.bind(this, parentView);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes a login, logout or changed fiat setting made on another
        // screen show up when the user comes back.
        LogUtil.LogE(MineFragment.class, "onResume()-->");

        // 处理需要登录限制的页面刷新业务
        refreshDataWithLoginStatusChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        // Bound here, before the listeners are attached, because the fields are needed now and
        // onCreateView's own bind runs only after initView returns.
        ButterKnife.bind(this, parentView);
        imageConfiguration = CommonUtil2.getImageLoadingConfiguration(mActivity, 60f, 60f);
        layTop.setOnClickListener(this);
        layWeChat.setOnClickListener(this);
        layMyTanli.setOnClickListener(this);
        layMessageCenter.setOnClickListener(this);
        layMyCollection.setOnClickListener(this);
        laySystemSetting.setOnClickListener(this);
        layInvitingFriends.setOnClickListener(this);
        layFeedback.setOnClickListener(this);
        layAboutUs.setOnClickListener(this);
        imvIncomeEye.setOnClickListener(this);
        layIncome.setOnClickListener(this);

        // Icon size (16dp square) and right margin (10dp) are converted to pixels for the current
        // density. One LayoutParams instance is shared by all eight row icons, so changing it
        // later changes every one.
        int widthheight = CommonUtils.dpToPx(mActivity, 16f);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(widthheight, widthheight);
        iconParams.rightMargin = CommonUtils.dpToPx(mActivity, 10f);
        layWeChat.getImvLabel().setLayoutParams(iconParams);
        layMyTanli.getImvLabel().setLayoutParams(iconParams);
        layMessageCenter.getImvLabel().setLayoutParams(iconParams);
        layMyCollection.getImvLabel().setLayoutParams(iconParams);
        laySystemSetting.getImvLabel().setLayoutParams(iconParams);
        layInvitingFriends.getImvLabel().setLayoutParams(iconParams);
        layFeedback.getImvLabel().setLayoutParams(iconParams);
        layAboutUs.getImvLabel().setLayoutParams(iconParams);

        layWeChat.setImvLabelImageResource(R.mipmap.icon_mine_wechat);
        layMyTanli.setImvLabelImageResource(R.mipmap.icon_mine_wallet);
        layMessageCenter.setImvLabelImageResource(R.mipmap.icon_mine_message);
        layMyCollection.setImvLabelImageResource(R.mipmap.icon_mine_favor);
        laySystemSetting.setImvLabelImageResource(R.mipmap.icon_mine_setting);
        layInvitingFriends.setImvLabelImageResource(R.mipmap.icon_mine_share);
        layFeedback.setImvLabelImageResource(R.mipmap.icon_mine_feedback);
        layAboutUs.setImvLabelImageResource(R.mipmap.icon_mine_about);


        // The invite row's default content is cleared and replaced with the layout_mine_f view.
        View inviteView = getLayoutInflater().inflate(R.layout.layout_mine_f, null);
        layInvitingFriends.getLayContent().removeAllViewsInLayout();
        layInvitingFriends.getLayContent().addView(inviteView);
    }

    /**
     * 处理需要登录限制的页面刷新业务
     */
    private void refreshDataWithLoginStatusChanged() {
        // Nothing to refresh until onCreateView has stored the activity.
        if (null == mActivity) {
            return;
        }

        boolean isLogin = mActivity.isLogin();

        // The hide-amounts choice is saved under key_mine_income_eye, where the default false
        // means amounts are visible. It is copied into the eye icon's selected state, and setData
        // reads that state, not the preference.
        boolean amountsHidden = SharedPreferencesUtil.getInstance().getBoolean("key_mine_income_eye",
                false);

        imvIncomeEye.setSelected(amountsHidden);
        legalTender = CommonUtil2.getLegalTenderSetting();

        if (isLogin) {

            // When no user name is set, the name falls back to a masked mobile number. If both are
            // empty, tvName keeps whatever text it already had.
            if (TextUtils.isEmpty(mActivity.loginInfo.userName)) {
                if (!TextUtils.isEmpty(mActivity.loginInfo.mobile)) {
                    String telephone = mActivity.loginInfo.mobile;

                    // Characters 3 to 6 are replaced by four asterisks, so 12345678901 becomes
                    // 123****8901. Numbers shorter than 7 characters are shown unmasked.
                    if (telephone.length() >= 7) {
                        telephone = telephone.substring(0, 3) + "****"
                                + telephone.substring(7, telephone.length());
                    }
                    tvName.setText(telephone);
                }
            } else {
                tvName.setText(mActivity.loginInfo.userName);
            }

            tvHint.setText(R.string.fragment_mine_3);

            // With no avatar path the image is not reloaded and keeps its current drawable.
            if (!TextUtils.isEmpty(mActivity.loginInfo.userAvatar)) {
                Glide.with(this)
                        .load(CommonUtil2.getPictureFullAddress(mActivity.loginInfo.userAvatar,
                                imageConfiguration))
                        .placeholder(R.mipmap.icon_avatar)
                        .into(imvHead);
            }
            // The reply arrives later in observer.onSuccess, and the card is only updated then.
            // Until it arrives, the previous card state stays on screen.
            ApiClient.getUserAccount(1, observer);

        } else {
            // Clearing the stored account makes a later eye toggle or card click treat the user as
            // having no data.
            userBookkeepingAccountVO = null;
            tvName.setText(R.string.fragment_mine_1);
            tvHint.setText(R.string.fragment_mine_2);
            imvHead.setImageResource(R.mipmap.icon_avatar);
            eyeNotLogin();
        }
    }

    /**
     * Also the fallback setData uses when a logged-in account has no entries.
     */
    private void eyeNotLogin() {
        layNotEmpty.setVisibility(View.GONE);
        layEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * A single observer, tagged with the request path, is reused for every account request. As a
     * field it can reach the fragment's state from onSuccess.
     */
    Observer<ResultBean<UserBookkeepingAccountVO>> observer = new HttpUtils.RxObserver<ResultBean<UserBookkeepingAccountVO>>(
            "market/market-rest/user-account") {
        @Override
        public void onSuccess(ResultBean<UserBookkeepingAccountVO> bean) {
            // A null reply is dropped without touching the view.
            if (null == bean) {
                return;
            }

            if (bean.success) {
                // The reply is stored before the view check, so it is kept even when the card
                // cannot be drawn right now.
                userBookkeepingAccountVO = bean.data;
                // The view may have been destroyed (fields unbound) while the request ran; the
                // next onResume asks again.
                if (layNotEmpty == null) {
                    return;
                }
                setData();

            } else {
                // A failed reply is handed, with the bean, to the activity's openLoginActicity.
                mActivity.openLoginActicity(bean);
            }
        }
    };

    private void setData() {
        // An account whose entityVoList is null or empty counts as empty even if its totals are
        // set, and it shows the empty card.
        if (userBookkeepingAccountVO == null ||
                userBookkeepingAccountVO.entityVoList == null ||
                userBookkeepingAccountVO.entityVoList.size() <= 0) {
            eyeNotLogin();
            return;
        }
        layNotEmpty.setVisibility(View.VISIBLE);
        layEmpty.setVisibility(View.GONE);

        // A selected eye means amounts are hidden, so both totals become six asterisks.
        if (imvIncomeEye.isSelected()) {
            tvBtc.setText("******");
            tvMoney.setText("******");
        } else {
            // currencyCount is formatted to 8 decimal places with a BTC suffix. balance is
            // formatted by CommonUtil2, prefixed with ≈ and suffixed by legalTender, so a setting
            // of 1 gives a CNY label.
            tvBtc.setText(CommonUtil2.getDoubleStringFromDouble(userBookkeepingAccountVO.currencyCount, 8) + "BTC");
            tvMoney.setText("≈" + CommonUtil2.getMarketInfoAdapterString(userBookkeepingAccountVO.balance) + (legalTender == 1 ? "CNY" : "USD"));
        }

    }


    /**
     * 对涨跌幅、涨跌额、成交额／量等数据进行美化 1.先根据"."进行分隔，分隔后的前半部分从右往左每满三位进行一次“,”的分隔， 2.后半部分不变，将前后两部分合起来即可。
     * 3.正负参数先拿掉，添加完位数以后再加上； 4.以下类似： 9674542.153 ---> 9,674,542.153
     * 9.153 ---> 9.153 1597321 ---> 1,597,321
     */
    private String priceValueFormat(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        } else if (value.length() == 1) {
            return value;
        } else {
            // 统计位数
            int count = 0;
            // 总位数
            int totalCount;
            // 前缀（原始值的开头是否有+、-）
            String preFix = "";
            // 小数点及其以后的数字序列
            String position = "";
            // 是否以+、-开始
            if (value.startsWith("+") || value.startsWith("-")) {
                preFix = value.substring(0, 1);
                value = value.substring(1, value.length());
            }
            if (value.contains(".")) {
                // 获取分隔符所在位置
                int separatorIndex = value.indexOf(".");
                // 分隔符以后的数字序列
                position = value.substring(separatorIndex);
                value = value.substring(0, separatorIndex);
            }
            // 总位数
            totalCount = value.length();
            StringBuilder builderTemp = new StringBuilder(position);
            // 当前待处理字符串，起始为原始值
            String curValue = value;
            int end;
            int begin;

            // 从右往左开始遍历添加
            for (count = 1; count <= totalCount; count++) {
                begin = totalCount - 3 * count;
                end = begin + 3;
                if (begin <= 0 || totalCount <= 3) {
                    // 开头补齐
                    builderTemp.insert(0,
                            "," + value.substring(0, curValue.length()));
                    break;
                } else {
                    // 中间每三位补齐
                    curValue = curValue.substring(0, curValue.length() - 3);
                    builderTemp.insert(0, "," + value.substring(begin, end));
                }
            }
            if (builderTemp.toString().startsWith(",")) {
                value = builderTemp.substring(1, builderTemp.length());
            } else {
                value = builderTemp.toString();
            }

            value = preFix + value;
        }
        return value;
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the listeners registered in initView; any other id falls to
        // default.
        switch (v.getId()) {
            case R.id.lay_top:
                //用户信息
                if (mActivity.isLogin()) {
                    UmengAnalyticsHelper.umengEvent("mine_editor");
                    CommonUtils.startActivity(mActivity, UserInfoActivity.class, null);
                } else {
                    UmengAnalyticsHelper.umengEvent("mine_login");
                    CommonUtil2.goToLogin(mActivity);
                }
                break;
            case R.id.lay_income:
                //跳转资产页面
                UmengAnalyticsHelper.umengEvent("mine_income_card");
                // The asset page opens only after an account reply has been stored; the account
                // goes along as JSON under intent_extra_data. While logged in with no stored
                // reply, the tap does nothing.
                if (mActivity.isLogin()) {
                    if (userBookkeepingAccountVO != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_data", new Gson().toJson(userBookkeepingAccountVO));
                        CommonUtil2.openActicityWithLogin(mActivity, MyAssetsActivity.class, bundle);
                    }
                } else {
                    CommonUtil2.goToLogin(mActivity);
                }
                break;
            case R.id.imv_income_eye:
                //闭眼、睁眼
                UmengAnalyticsHelper.umengEvent("mine_income_card_behind");
                // The new value is computed from the old selected state before the toggle, so the
                // preference and the icon end up equal. setData then redraws the card, which stays
                // empty when no account is stored.
                SharedPreferencesUtil.getInstance().putBoolean("key_mine_income_eye", !imvIncomeEye.isSelected());
                imvIncomeEye.setSelected(!imvIncomeEye.isSelected());
                setData();
                break;
            case R.id.lay_weChat:
                // Opens the URL from Urls.getWeChatActive in WebActivity with only a URL, while
                // the About row also passes a title.
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_url", Urls.getWeChatActive());
                CommonUtils.startActivity(mActivity, WebActivity.class, bundle);
                break;
            case R.id.lay_my_tanli:
                //探理
                UmengAnalyticsHelper.umengEvent("mine_page_tanli");
                CommonUtil2.openActicityWithLogin(mActivity, MyTanliActivity.class, null);
                break;
            case R.id.lay_message_center:
                //消息中心
                CommonUtil2.openActicityWithLogin(mActivity, MessageCenterActivity.class, null);
                break;
            case R.id.lay_my_collection:
                //我的收藏
                UmengAnalyticsHelper.umengEvent("mine_collect");
                CommonUtil2.openActicityWithLogin(mActivity, MyFavorActivity.class, null);
                break;
            case R.id.lay_system_setting:
                //系统设置
                UmengAnalyticsHelper.umengEvent("mine_set");
                CommonUtils.startActivity(mActivity, SystemSettingActivity.class, null);
                break;
            case R.id.lay_inviting_friends:
                //分享好友
                UmengAnalyticsHelper.umengEvent("mine_invite");
                CommonUtil2.openActicityWithLogin(mActivity, InvitingFriendsActivity.class, null);
                break;
            case R.id.lay_feedback:
                //意见反馈
                UmengAnalyticsHelper.umengEvent("mine_advice");
                CommonUtils.startActivity(mActivity, FeedbackActivity.class, null);
                break;
            case R.id.lay_about_us:
                //关于我们
                UmengAnalyticsHelper.umengEvent("mine_about");
                Bundle bundleAbout = new Bundle();
                bundleAbout.putString("intent_extra_url", Urls.getAboutUrl());
                bundleAbout.putString("intent_extra_title", getString(R.string.activity_about_title));
                CommonUtils.startActivity(mActivity, WebActivity.class, bundleAbout);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field. parentView stays cached for the next onCreateView, and a late
        // account reply checks layNotEmpty to detect this state.
        ButterKnife.unbind(this);
    }


}
