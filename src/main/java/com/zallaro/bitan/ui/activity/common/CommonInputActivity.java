/*
 * A single-field text input screen, configured by a CommonInputParam read as JSON from the intent
 * extra intent_extra_data. initView parses the param and applies its title, maximum length, regex
 * filter, initial text, hint and right-button label. Tapping the right title button runs
 * checkInput, which enforces the minimum length and the edge-space rule before calling returnData.
 * returnData either hands the text back as the activity result at once or, for modifyType 1,
 * uploads it first and returns it only on success. After each edit the right button is enabled
 * only while the field is non-empty.
 */
package com.zallaro.bitan.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.widget.FormNormal;
import com.google.gson.JsonSyntaxException;
import com.zallaro.base.widget.LimitInputTextWatcher;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CommonInputParam;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;

public class CommonInputActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.lay_nick_name)
    FormNormal layNickName;
    private String mNickName;
    private CommonInputParam commonInputParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_input);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setOnClick(this);
        // The right title button is the submit action, so text can only be returned after
        // checkInput's validation passes.
        tvRightTitle.setOnClickListener(v -> checkInput());
        layNickName.getTvTitle().setVisibility(View.GONE);
        layNickName.alignValueStart();
        // This watcher re-evaluates the right button's enabled state after every change to the
        // field's text.
        layNickName.addTextChangedListener(textWatcher);
        // If the JSON cannot be parsed, commonInputParam stays null. The screen then uses its
        // defaults: the save label, no length or regex limits, and checkInput() skips both checks.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // A missing key yields the empty default, and parsing is then skipped entirely.
            String data = intent.getExtras().getString("intent_extra_data", "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    commonInputParam = gson.fromJson(data, CommonInputParam.class);
                } catch (JsonSyntaxException e) {
                    commonInputParam = null;
                }
            }
        }

        if (commonInputParam != null) {
            if (!TextUtils.isEmpty(commonInputParam.title)) {
                tvTitle.setText(commonInputParam.title);
            }
            // Nothing is applied here; checkInput enforces minInputLength only when the user
            // submits.
            if (commonInputParam.minInputLength > 0) {
            }
            if (commonInputParam.maxInputLength > 0) {
                layNickName.setMaxLength(commonInputParam.maxInputLength);
            }
            // LimitInputTextWatcher receives the inner EditText and the regex, so it acts on that
            // EditText alongside textWatcher.
            if (!TextUtils.isEmpty(commonInputParam.regex)) {
                layNickName.getEtValue().addTextChangedListener(new LimitInputTextWatcher(layNickName.getEtValue(), commonInputParam.regex));
            }
            if (!TextUtils.isEmpty(commonInputParam.content)) {
                layNickName.setText(commonInputParam.content);
            }
            if (!TextUtils.isEmpty(commonInputParam.hint)) {
                layNickName.setHint(commonInputParam.hint);
            }
        }
        // When a param exists, its btnRight is used as the label even if it is null or empty; the
        // save string applies only when there is no param.
        baseTitleBar.setTvRightText(commonInputParam != null ? commonInputParam.btnRight : getString(R.string.save));
        baseTitleBar.getTvRightText().setTextSize(16);

    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; every other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                finish();
                break;
        }
    }

    /**
     * With minInputLength 4, the input "abc" has length 3, so the toast shows 4 and nothing is
     * returned.
     */
    private void checkInput() {
        mNickName = layNickName.getText();
        //判断是否通过校验
        if (commonInputParam != null && commonInputParam.minInputLength > 0 && mNickName.length() < commonInputParam.minInputLength) {
            //输入字数不足
            showToast(String.format(getString(R.string.input_limit_hint) , "" + commonInputParam.minInputLength));
            return;
        }
        // Compares the trimmed length with the raw length: " ab" trims to 2 against 3, so the
        // toast shows. Without a param, edge spaces are allowed.
        if (commonInputParam != null && !commonInputParam.isAllowFirstAndEndContainsSpace && layNickName.getText().trim().length() != mNickName.length()) {
            //输入首或尾有空格
            showToast(R.string.not_AllowFirstAndEndContainsSpace);
            return;
        }
        returnData();
    }

    /**
     * With a param of modifyType 1 the text is uploaded first and returned only after the server
     * reports success. Any other modifyType, or no param, returns the text at once.
     */
    private void returnData() {
        if (commonInputParam != null) {
            if (commonInputParam.modifyType ==1){
                ApiClient.uploadUserExtendInfo(this, mNickName, new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/upload-user-extend-info") {
                    @Override
                    public void onSuccess(ResultBean data) {
                        // A null response is ignored: no toast and no result are produced, and the
                        // screen stays open.
                        if (data != null) {
                            if (data.success) {
                                //保存成功
                                showToast(R.string.modify_success);
                                // The saved text is passed to upDataUserName before it is returned
                                // under the same intent_extra_data key that the param arrived in.
                                upDataUserName(mNickName);
                                setResult(RESULT_OK, new Intent().putExtra("intent_extra_data", mNickName));
                                finish();
                            } else {
                                // On a false success flag the response goes to openLoginActicity,
                                // and the screen is not finished.
                                openLoginActicity(data);
                            }
                        }
                    }
                });
            } else {
                setResult(RESULT_OK, new Intent().putExtra("intent_extra_data", mNickName));
                finish();
            }

        } else {
            setResult(RESULT_OK, new Intent().putExtra("intent_extra_data", mNickName));
            finish();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the form widget's text, so deleting the last character disables the button and
            // typing one character enables it again.
            tvRightTitle.setEnabled(!TextUtils.isEmpty(layNickName.getText()));
        }
    };
}
