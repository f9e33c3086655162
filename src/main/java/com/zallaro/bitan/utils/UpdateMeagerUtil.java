/*
 * Asks the server for the latest Android release and reacts to the answer. The request map carries
 * the device code, the value of CommonUtil2.getVersionCode() and the package version name, runs on
 * the io scheduler and delivers results on the main thread. The boolean overload supplies its own
 * observer that opens the update flow or an up-to-date toast; the observer overload lets the
 * caller handle the result instead.
 */
package com.zallaro.bitan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zallaro.base.utils.LogUtil;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.bean.UpdateInfo;
import com.zallaro.bitan.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 检查新版本（system/release/getLatest）
 */
public class UpdateMeagerUtil {

    /**
     * 1 android, 2 ios, 3 winphone
     */
    private static final int DEVICE_ANDROID = 1;

    private Context mContext;

    public UpdateMeagerUtil(Context context) {
        mContext = context;
    }

    /**
     * 检查更新：服务器的版本号大于本地版本号时弹出更新对话框；
     * 已是最新版本时，showLatestTip 为 true 才提示。
     */
    public void checkNewVersion(final boolean showLatestTip) {
        checkNewVersion(new HttpUtils.RxObserver<ResultBean<UpdateInfo>>("system/release/getLatest") {
            @Override
            public void onSuccess(ResultBean<UpdateInfo> result) {
                // A null result or success false ends here silently, even when showLatestTip is
                // true.
                if (result == null || !result.success) {
                    return;
                }
                UpdateInfo updateInfo = result.data;
                // Strictly greater: with a server buildVersion of 12 and a local 11 the update
                // flow starts; with both 11 it falls to the toast branch.
                if (updateInfo != null && updateInfo.buildVersion > CommonUtil2.getVersionCode()) {
                    // Only a live Activity can host the update UI; with any other context a newer
                    // version produces neither dialog nor toast.
                    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        new ApkDownloadTools((Activity) mContext).setUpdateInfo(updateInfo, false);
                    }
                } else if (showLatestTip) {
                    ToastTool.showToast(mContext, mContext.getString(R.string.update_already_latest));
                }
            }
        });
    }

    /**
     * 检查更新，结果交给调用方处理
     */
    public void checkNewVersion(Observer<ResultBean<UpdateInfo>> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("device", DEVICE_ANDROID);
        map.put("buildVersion", CommonUtil2.getVersionCode());
        map.put("version", getVersionName());
        HttpUtils.getInstance().getPost("", false, mContext).version(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private String getVersionName() {
        try {
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            // QueryMap 不接受 null 值
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.LogE(UpdateMeagerUtil.class, "versionName not found");
            // An empty string keeps the request sendable when the package lookup fails.
            return "";
        }
    }
}
