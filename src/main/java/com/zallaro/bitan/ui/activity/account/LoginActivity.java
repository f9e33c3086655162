/*
 * Signs the user in with a phone number and an SMS verification code, with an optional invitation
 * code. Text watchers keep the get-code button enabled only for a phone that matches mRegex, and
 * the login button enabled only when phone and code are both filled. Tapping get code calls
 * ApiClient.sendGetVerificationCode with sendCodeObserver, which starts the countdown timer on
 * success. Tapping login calls ApiClient.loginByVerificationCode with observer, which saves the
 * login data, returns RESULT_OK, posts a user change event and finishes.
 */
package com.zallaro.bitan.ui.activity.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.dzq.widget.FormNormal;
import com.zallaro.bitan.R;
import com.zallaro.bitan.application.Urls;
import com.zallaro.bitan.bean.Login;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bizenum.CountryPhoneEnum;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.WebActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.widget.CountryCodeView;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String mAccount;
    private String mVerificationCode = null;
    private String goTo = null;
    /**
     * Matches 11-digit numbers starting with 13 to 19. For example, 13812345678 matches, but
     * 12812345678 and the 10-digit 1381234567 do not.
     */
    private String mRegex = "^(13|14|15|16|17|18|19)\\d{9}$";
    private TextWatcher textWatcherCode = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            canClick();
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pattern.matches needs the whole text to match, so the get-code button is enabled
            // only once a complete valid number is typed.
            tvGetCode.setEnabled(Pattern.matches(mRegex, s.toString()));
            canClick();
        }
    };
    Observer<ResultBean<Login>> observer = new HttpUtils.RxObserver<ResultBean<Login>>("oauth/oauth-rest/login-no-password") {
        @Override
        public void onSuccess(ResultBean<Login> data) {
            if (data != null) {
                // A response with success false or without data shows the server's resultMsg and
                // keeps the screen open; a null response is ignored.
                if (data.success && data.data != null) {
                    showToast(R.string.activity_login_success);
                    CommonUtil2.saveLoginData(data.data);
                    Log.e("LoginActivity", "userId: " + data.data.userId);
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.USER_CURRENCY_USER_CHANGE));
                    finish();

                } else {
                    showToast(data.resultMsg);
                }
            }
        }
    };
    Observer<ResultBean> sendCodeObserver = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/send-captcha") {
        @Override
        public void onSuccess(ResultBean data) {
            if (data != null) {
                if (data.success) {
                    showToast(R.string.getVerificationCode_success);
                    // The get-code button stays disabled from the tap until the countdown's
                    // onFinish.
                    timer.start();

                } else {
                    showToast(data.resultMsg);
                    tvGetCode.setEnabled(true);
                }
            }
        }

        // A failed request re-enables the button, as a rejected response does above, since no
        // countdown was started.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            tvGetCode.setEnabled(true);
        }
    };
    /**
     * Counts down Constant.DELAY_MILLIS_MINUTE milliseconds in 1 s ticks. The label shows whole
     * seconds left by integer division, so 59400 ms remaining shows 59S.
     */
    CountDownTimer timer = new CountDownTimer(Constant.DELAY_MILLIS_MINUTE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText(getString(R.string.has_been_sent) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText(R.string.re_get_verification_code);
        }
    };

    @Bind(R.id.lay_left_back)
    FrameLayout layLeftBack;
    @Bind(R.id.lay_countryCode)
    CountryCodeView layCountryCode;
    @Bind(R.id.lay_phone)
    FormNormal layPhone;
    @Bind(R.id.lay_verification_code)
    FormNormal layVerificationCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_user_agreement)
    TextView tvUserAgreement;
    @Bind(R.id.lay_invitation_code)
    FormNormal layInvitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so they are already in place when the base class's onCreate
        // runs.
        notSetStatusBarTintResource = true;
        fitSystemWindows = false;

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // goTo becomes an empty string when extras exist but lack intent_extra_go_to, and
            // stays null without extras.
            goTo = getIntent().getExtras().getString("intent_extra_go_to", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The countdown would keep this screen and its views until it ran out.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        layLeftBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        // Both buttons start disabled; the text watchers enable them once the fields hold valid
        // input.
        tvLogin.setEnabled(false);
        tvGetCode.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        layPhone.addTextChangedListener(textWatcher);
        tvGetCode.setEnabled(false);
        layVerificationCode.addTextChangedListener(textWatcherCode);
        layCountryCode.getTvCountryCode().setTextSize(16);
        layCountryCode.getTvCountryCode().setTextColor(getResources().getColor(R.color.color_151419));
        layCountryCode.getvLine().setVisibility(View.INVISIBLE);
        layPhone.getTvTitle().setVisibility(View.GONE);
        layPhone.alignValueStart();
        // The phone field is capped at the China number length and, like the code field below,
        // accepts only the characters in R.string.digits_number.
        layPhone.setMaxLength(CountryPhoneEnum.CHINA.getLength());
        layPhone.getEtValue().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_number)));
        layVerificationCode.getTvTitle().setVisibility(View.GONE);
        layVerificationCode.setMaxLength(Constant.VERIFICATION_CODE_LENGTH_MAX);
        layVerificationCode.alignValueStart();
        layVerificationCode.getEtValue().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_number)));
        // The invitation code field accepts the characters of R.string.digits_alphabet_number.
        layInvitationCode.getTvTitle().setVisibility(View.GONE);
        layInvitationCode.setMaxLength(Constant.INVITATION_CODE_LENGTH_MAX);
        layInvitationCode.alignValueStart();
        layInvitationCode.getEtValue().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_alphabet_number)));
    }

    /**
     * The invitation code is not checked, so login is enabled with phone and code filled whether
     * or not an invitation code is given.
     */
    private void canClick() {
        boolean flag = !TextUtils.isEmpty(layPhone.getText());
        flag = TextUtils.isEmpty(layVerificationCode.getText()) ? false : flag;
        tvLogin.setEnabled(flag);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_left_back:
                finish();
                break;
            case R.id.tv_get_code:
                mAccount = layPhone.getText();
                // validatePhone with the same regex guards the request. The button is disabled
                // before the call so repeated taps send nothing until the response or the
                // countdown re-enables it.
                if (CommonUtil2.validatePhone(mAccount, mRegex)) {
                    tvGetCode.setEnabled(false);
                    ApiClient.sendGetVerificationCode(this, layCountryCode.getCountryCode(), mAccount, 2, 1, sendCodeObserver);
                }
                break;
            case R.id.tv_login:
                mAccount = layPhone.getText();
                mVerificationCode = layVerificationCode.getText();
                // Login needs a valid phone number. The code was only checked for being non-empty
                // by canClick, and the invitation code is sent as typed, possibly empty.
                if (CommonUtil2.validatePhone(mAccount, mRegex)) {
                    ApiClient.loginByVerificationCode(this, mAccount, mVerificationCode, layInvitationCode.getText(), observer);
                }
                break;
            case R.id.tv_user_agreement:
                // Opens the user agreement in WebActivity, with its URL and title passed as
                // extras.
                Bundle mBundle = new Bundle();
                mBundle.putString("intent_extra_url", Urls.getUserAgreementUrl());
                mBundle.putString("intent_extra_title", getString(R.string.activity_seragreement_title));
                CommonUtils.startActivity(LoginActivity.this, WebActivity.class, mBundle);
                break;
            default:
                break;
        }
    }
}
