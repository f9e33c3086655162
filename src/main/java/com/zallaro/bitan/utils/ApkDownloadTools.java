/*
 * Shows an update prompt and downloads the new package. setUpdateInfo stores the UpdateInfo and
 * builds a dialog with the version, an optional size and the description. A forced update hides
 * the later button and blocks cancelling. Pressing update now notifies the listener and then
 * downloads through DownloadUtil, either in the background with the dialog closed or with progress
 * shown in the dialog. Download callbacks are posted to the main-thread Handler. On success the
 * button becomes install and the system installer opens; on failure it becomes retry.
 * isDownloading blocks a second download, and downloadedApk lets a later press install without
 * downloading again.
 */
package com.zallaro.bitan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallaro.base.utils.LogUtil;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.UpdateInfo;
import com.zallaro.bitan.interfaces.ApkDownloadListener;

import java.io.File;

/**
 * 版本更新对话框 + 安装包下载（DownloadUtil）。
 * 强制更新（forceUpdate 非 0）时没有“以后再说”，对话框不能取消，下载完成后留在“安装”状态。
 */
public class ApkDownloadTools {

    /**
     * 安装包保存目录（外部存储下的相对目录）
     */
    private static final String SAVE_DIR = "bitan/download";

    /**
     * Used to build the dialog, read strings, show toasts and start the installer. It is held for
     * as long as this tool lives.
     */
    private Activity mActivity;
    private ApkDownloadListener apkDownloadListener;
    private UpdateInfo updateInfo;
    /**
     * Takes effect only for updates that are not forced, as checked in onUpdateNow.
     */
    private boolean backgroundDownload;
    /**
     * Set when a download starts and cleared in both the success and the failure handler, so
     * presses in between do nothing.
     */
    private boolean isDownloading;
    /**
     * 本次下载完成的安装包，再点按钮直接安装
     */
    private File downloadedApk;
    private Dialog dialog;
    private TextView tvUpdateNow;
    private TextView tvUpdateLater;
    private ProgressBar progressBar;
    /**
     * Download callbacks are posted here so that every view update runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkDownloadTools(Activity activity) {
        mActivity = activity;
    }

    public void setApkDownloadListener(ApkDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
    }

    /**
     * 显示更新对话框
     *
     * @param backgroundDownload true 时点“立即更新”后关闭对话框在后台下载（强制更新除外），
     *                           false 时在对话框里显示下载进度
     */
    public void setUpdateInfo(UpdateInfo updateInfo, boolean backgroundDownload) {
        // With null info or a finishing activity, nothing is shown and the stored state is left as
        // it was.
        if (updateInfo == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        this.updateInfo = updateInfo;
        this.backgroundDownload = backgroundDownload;
        showDialog();
    }

    public Dialog getDialog() {
        return dialog;
    }

    private boolean isForceUpdate() {
        // Any non-zero value counts as forced, including negative values.
        return updateInfo != null && updateInfo.forceUpdate != 0;
    }

    private void showDialog() {
        dialog = new Dialog(mActivity, R.style.UpdateVersionDialog);
        dialog.setContentView(R.layout.dialog_update_version);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_update_title);
        TextView tvSize = (TextView) dialog.findViewById(R.id.tv_update_size);
        TextView tvDescription = (TextView) dialog.findViewById(R.id.tv_update_description);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_update);
        tvUpdateNow = (TextView) dialog.findViewById(R.id.tv_update_now);
        tvUpdateLater = (TextView) dialog.findViewById(R.id.tv_update_later);

        // A null version is substituted as an empty string in the title format.
        tvTitle.setText(String.format(mActivity.getString(R.string.update_title), updateInfo.version == null ? "" : updateInfo.version));
        // A size of zero or less hides the size line.
        if (updateInfo.pkgSize > 0) {
            tvSize.setVisibility(View.VISIBLE);
            tvSize.setText(String.format(mActivity.getString(R.string.update_size), formatSize(updateInfo.pkgSize)));
        } else {
            tvSize.setVisibility(View.GONE);
        }
        tvDescription.setText(TextUtils.isEmpty(updateInfo.description) ? "" : updateInfo.description);
        progressBar.setVisibility(View.GONE);
        // Progress is in percent, from 0 to 100.
        progressBar.setMax(100);

        boolean force = isForceUpdate();
        tvUpdateLater.setVisibility(force ? View.GONE : View.VISIBLE);
        // When forced, neither the back key nor an outside touch closes the dialog, so update now
        // is the only way forward.
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(!force);

        tvUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateNow();
            }
        });
        dialog.show();
    }

    /**
     * pkgSize 没有单位说明，按字节处理：1536 → "1.5KB"，3145728 → "3MB"
     */
    private String formatSize(int size) {
        // The thresholds are inclusive: 1024 is shown in KB, while 1023 gives "1023B".
        if (size >= 1024 * 1024) {
            return CommonUtil2.getDoubleStringFromDouble(size / 1024.0 / 1024.0, 1) + "MB";
        } else if (size >= 1024) {
            return CommonUtil2.getDoubleStringFromDouble(size / 1024.0, 1) + "KB";
        }
        return size + "B";
    }

    private File getApkFile() {
        // Named from the version, or from buildVersion when the version is empty, so version "2.1"
        // gives bitan_2.1.apk. onDownloadFinished treats this File as the downloaded package, so
        // it must match where DownloadUtil saves SAVE_DIR plus this name.
        String name = "bitan_" + (TextUtils.isEmpty(updateInfo.version) ? String.valueOf(updateInfo.buildVersion) : updateInfo.version) + ".apk";
        return new File(new File(Environment.getExternalStorageDirectory(), SAVE_DIR), name);
    }

    private void onUpdateNow() {
        if (isDownloading) {
            return;
        }
        // A press after a successful download installs the same file. If that file has been
        // deleted, exists() fails and a new download starts.
        if (downloadedApk != null && downloadedApk.exists()) {
            install(downloadedApk);
            return;
        }
        final File apkFile = getApkFile();
        // The listener is notified before the url check, so it fires even when no download begins.
        if (apkDownloadListener != null) {
            apkDownloadListener.onOkClick();
        }
        // isDownloading is not set on this path, so a later press can try again.
        if (TextUtils.isEmpty(updateInfo.downloadUrl)) {
            ToastTool.showToast(mActivity, mActivity.getString(R.string.update_download_failed));
            return;
        }
        isDownloading = true;
        // A forced update always shows progress in the dialog, even when backgroundDownload is
        // true.
        if (backgroundDownload && !isForceUpdate()) {
            dialog.dismiss();
            ToastTool.showToast(mActivity, mActivity.getString(R.string.update_download_background));
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            tvUpdateNow.setEnabled(false);
            tvUpdateNow.setText(String.format(mActivity.getString(R.string.update_downloading), 0));
            tvUpdateLater.setVisibility(View.GONE);
        }
        DownloadUtil.get().download(updateInfo.downloadUrl, SAVE_DIR, apkFile.getName(), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadFinished(apkFile);
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // In background mode the dialog has been dismissed, so progress updates
                        // are dropped. Values outside 0 to 100 are ignored as well.
                        if (dialog.isShowing() && progress >= 0 && progress <= 100) {
                            progressBar.setProgress(progress);
                            tvUpdateNow.setText(String.format(mActivity.getString(R.string.update_downloading), progress));
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadError();
                    }
                });
            }
        });
    }

    private void onDownloadFinished(File apkFile) {
        isDownloading = false;
        LogUtil.LogE(ApkDownloadTools.class, "apk downloaded: " + apkFile.getAbsolutePath());
        // The views are updated even if the dialog was dismissed, and the installer opens in both
        // modes, so a background download also launches the install when it finishes.
        progressBar.setProgress(100);
        tvUpdateNow.setEnabled(true);
        tvUpdateNow.setText(R.string.update_install);
        downloadedApk = apkFile;
        // A forced update keeps the later button hidden, which leaves install as the only choice.
        if (!isForceUpdate()) {
            tvUpdateLater.setVisibility(View.VISIBLE);
        }
        install(apkFile);
    }

    private void onDownloadError() {
        isDownloading = false;
        ToastTool.showToast(mActivity, mActivity.getString(R.string.update_download_failed));
        // In background mode the dialog is no longer showing, so the toast is the only feedback.
        if (dialog.isShowing()) {
            progressBar.setVisibility(View.GONE);
            tvUpdateNow.setEnabled(true);
            tvUpdateNow.setText(R.string.update_retry);
            if (!isForceUpdate()) {
                tvUpdateLater.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 打开系统安装界面
     */
    private void install(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.LogE(ApkDownloadTools.class, "install error " + e.getMessage());
            ToastTool.showToast(mActivity, String.format(mActivity.getString(R.string.update_install_failed), apkFile.getAbsolutePath()));
        }
    }
}
