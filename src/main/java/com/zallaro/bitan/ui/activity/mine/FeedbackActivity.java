/*
 * Shows a feedback form whose text length drives a counter and the submit button, and whose submit
 * posts the text and closes the screen on success. initView wires the listeners and sets the
 * counter to 0/100. Each edit then refreshes the counter and enables submit only for non-empty
 * text. Submit calls feed, which sends the content on an IO thread and hands the reply to observer
 * on the main thread.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_feed)
    EditText etFeed;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.tv_count)
    TextView tvCount;

    /**
     * Used only as the right-hand number of the counter text.
     */
    private int maxCount = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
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
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_feedback);
        setOnClick(this);
        tvSubmit.setOnClickListener(this);
        // Starts disabled because the field is empty at this point; afterTextChanged turns it on
        // once there is text.
        tvSubmit.setEnabled(false);

        etFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, paste or deletion. With 12 characters the counter reads
                // 12/100 and submit is enabled; clearing the field gives 0/100 and disables submit
                // again.
                setCount(s.length());
                tvSubmit.setEnabled(s.length() != 0);
            }
        });
        setCount(0);
    }

    private void setCount(int count) {
        tvCount.setText(count + "/" + maxCount);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit://提交
                feed();
                break;
            case R.id.lay_title_image_left_back://返回
                finish();
                break;
        }

    }

    ////====================================api=======================================

    public void feed() {
        String content = etFeed.getText().toString();

        Map<String, Object> map = new HashMap<>();
        // The text is sent as it is, under the single key content.
        map.put("content", content);

        // The returned subscription is kept in the inherited subscription field. The request runs
        // on Schedulers.io and its result is delivered on the Android main thread.
        subscription = HttpUtils.getInstance().getPost("", true, this)
                .doFeedback(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    Observer<ResultBean> observer = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/feedback") {
        @Override
        public void onSuccess(ResultBean bean) {
            // A null reply is ignored and leaves the screen open. An unsuccessful reply goes to
            // openLoginActicity. Only a successful reply logs the event, shows the toast and
            // finishes.
            if (bean != null) {
                if (bean.success) {
                    // 提交 提交意见反馈
                    UmengAnalyticsHelper.umengEvent("mine_advice_01");
                    showToast(R.string.submit_success);
                    finish();
                } else {
                    openLoginActicity(bean);
                }
            }
        }
    };


}
