/*
 * A settings screen for language, display currency, cache size and clearing, update checking and
 * logout. initView wires every row to onClick and fills in the current values, and it shows the
 * logout row only to a logged-in user. The language and currency dialogs save the chosen value,
 * start MainActivity and restart the app. Cache work runs only after both storage permissions are
 * granted. An update check sends its result to checkUpdateObserver, which stores it in updateInfo
 * and calls showCheckInfo.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import rx.Observer;
import rx.functions.Action1;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dzq.app.AppRestarter;
import com.dzq.util.CommonUtils;
import com.dzq.widget.FormNormal;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UpdateInfo;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.interfaces.ApkDownloadListener;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.MainActivity;
import com.zallaro.bitan.utils.ApkDownloadTools;
import com.zallaro.bitan.utils.CacheUtil;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.PopUtils;
import com.zallaro.bitan.utils.UpdateMeagerUtil;

import java.util.Locale;

/**
 * Function:系统设置
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lay_language)
    FormNormal layLanguage;
    @Bind(R.id.lay_currency_display)
    FormNormal layCurrencyDisplay;
    @Bind(R.id.lay_cache_clear)
    FormNormal layCacheClear;
    @Bind(R.id.lay_check_for_updates)
    FormNormal layCheckForUpdates;
    @Bind(R.id.tv_exit_logon)
    TextView tvExitLogon;
    private AlertDialog dialogLanguage;//选择语言切换
    private AlertDialog dialogLegalTender;//法定货币切换
    /**
     * 1 selects the first currency option (legal_tender_cn). Any other value shows the second
     * option; the dialog saves 2 for it.
     */
    private int legalTender;
    /**
     * Set by checkUpdateObserver just before showCheckInfo reads it.
     */
    private UpdateInfo updateInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_activity_system_setting);
        setOnClick(this);
        layLanguage.setOnClickListener(this);
        layCurrencyDisplay.setOnClickListener(this);
        layCacheClear.setOnClickListener(this);
        layCheckForUpdates.setOnClickListener(this);
        tvExitLogon.setOnClickListener(this);
        // Visibility is set only here, so a login state that changes while this screen is open is
        // not reflected.
        tvExitLogon.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the indicator's space in the row while hiding it. The row shows the
        // version name instead.
        layCheckForUpdates.getImvIndicator().setVisibility(View.INVISIBLE);
        legalTender = CommonUtil2.getLegalTenderSetting();
        layCurrencyDisplay.setText(getString(legalTender == 1 ? R.string.legal_tender_cn : R.string.legal_tender_en));
        layLanguage.setText(getString(langSettingIsChinese ? R.string.language_china_simple : R.string.language_english));
        layCheckForUpdates.setText("V"+CommonUtils.getVersionName(mActivity));
        // true only reads and shows the cache size. The cache row's click passes false to clear
        // the cache.
        getCacheSize(true);
    }

    /**
     * Both storage permissions are requested together, and the callback receives one combined
     * grant result. If they are denied, nothing happens. If clearing or measuring throws, the
     * stack trace is printed, no toast is shown and the label keeps its old text.
     */
    private void getCacheSize(final boolean isFirst) {
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if(granted) {
                            try {
                                if(isFirst) layCacheClear.setText(CacheUtil.getTotalCacheSize(mActivity));
                                else {
                                    CacheUtil.clearAllCache(mActivity);
                                    layCacheClear.setText(CacheUtil.getTotalCacheSize(mActivity));
                                    showToast(R.string.cache_clear_success);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_language://语言设置
                showLanguageSettingDialog();
                break;
            case R.id.lay_currency_display://界面显示法币设置
                showLegalTenderDialog();
                break;
            case R.id.lay_cache_clear://清除缓存
                getCacheSize(false);
                break;
            case R.id.lay_check_for_updates://检查更新
                // When offline, only a toast is shown and no request is sent.
                if(CommonUtils.isNetworkConnected(this)){
                    new UpdateMeagerUtil(this).checkNewVersion(checkUpdateObserver);
                } else {
                    showToast(R.string.home_fragment_network_error_hint);
                }
                break;
            case R.id.tv_exit_logon://退出登录
                ApiClient.logOut(this,logOutObserver);
                break;
            case R.id.lay_title_image_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * On success the update info is stored and showCheckInfo runs. On failure the server's
     * resultMsg is shown as a toast. A null result is ignored.
     */
    Observer<ResultBean<UpdateInfo>> checkUpdateObserver = new HttpUtils.RxObserver<ResultBean<UpdateInfo>>("system/release/getLatest") {
        @Override
        public void onSuccess(ResultBean<UpdateInfo> result) {
            if(result != null){
                if(result.success){
                    updateInfo = result.data;
                    showCheckInfo();
                } else showToast(result.resultMsg);
            }
        }
    };

    /**
     * On success the local login data is cleared and the screen closes. On failure the result is
     * passed to openLoginActicity.
     */
    Observer<ResultBean> logOutObserver = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/logout") {
        @Override
        public void onSuccess(ResultBean result) {
            if (result != null) {
                if(result.success) {
                    CommonUtil2.clearLoginData();
                    finish();
                } else openLoginActicity(result);
            }
        }
    };

    private void showLanguageSettingDialog(){
        // The dialog is built on first use and then reused. Its preselected item is fixed at build
        // time, which holds because any choice restarts the app.
        if (dialogLanguage == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setSingleChoiceItems(new String[]{
                            getString(R.string.language_china_simple),
                            getString(R.string.language_english)},
                    !langSettingIsChinese ? 1 : 0, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 1 saves the English locale string, and index 0 saves
                            // simplified Chinese.
                            CommonUtil2.saveLanguageSetting(which == 1 ? Locale.ENGLISH.toString() : Locale.SIMPLIFIED_CHINESE.toString());
                            dialog.dismiss();
                            CommonUtil2.resetCode();
                            // MainActivity is started before the restart, so the app comes back on
                            // the main screen with the new setting.
                            CommonUtils.startActivity(mActivity, MainActivity.class, null);
                            AppRestarter.getInstance().restart(mActivity);
                        }
                    });
            builder.setCancelable(true);
            dialogLanguage = builder.create();
        }
        dialogLanguage.show();
    }

    /**显示法定货币*/
    private void showLegalTenderDialog(){
        if (dialogLegalTender == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setSingleChoiceItems(new String[]{
                            getString(R.string.legal_tender_cn),
                            getString(R.string.legal_tender_en)},
                    legalTender != 1 ? 1 : 0, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index 0 saves 1 and index 1 saves 2. initView reads 1 back as
                            // legal_tender_cn.
                            CommonUtil2.saveLegalTenderSetting(which == 1 ? 2 : 1);
                            dialogLegalTender.dismiss();
                            CommonUtils.startActivity(mActivity, MainActivity.class, null);
                            AppRestarter.getInstance().restart(mActivity);
                        }
                    });
            builder.setCancelable(true);
            dialogLegalTender = builder.create();
        }
        dialogLegalTender.show();
    }

    private void showCheckInfo(){

        // An update is offered only when buildVersion is strictly greater than the installed
        // version code. An equal version or a null updateInfo shows the popup instead.
        if(updateInfo!= null && updateInfo.buildVersion > CommonUtil2.getVersionCode()){
            ApkDownloadTools apkDownloadTools = new ApkDownloadTools(this);
            apkDownloadTools.setApkDownloadListener(new ApkDownloadListener() {

                @Override
                public void onOkClick() {
                    if(CommonUtils.isNetworkConnected(SystemSettingActivity.this)){
                        // When online, the OK button disables the update row so no second check
                        // starts. When offline, only a toast is shown and the row stays enabled.
                        layCheckForUpdates.setEnabled(false);
                    } else showToast(R.string.home_fragment_network_error_hint);
                }
            });
            apkDownloadTools.setUpdateInfo(updateInfo,false);
        } else {
            // The popup width is 240 dp converted to pixels. It is shown centred over the update
            // row and closes only through its confirm button.
            final PopupWindow popupWindow = PopUtils.createPop2(this,R.layout.pop_check_new_version, 0, true, CommonUtils.dpToPx(this,240.0F));
            popupWindow.getContentView().findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.showAtLocation(layCheckForUpdates, Gravity.CENTER, 0, 0);
        }
    }
}
