package com.zallaro.bitan.interfaces;

/**
 * 新版本对话框: 点击确定 (开始下载)
 */
public interface ApkDownloadListener {
    /**
     * Called when the user confirms the new-version dialog.
     */
    void onOkClick();
}
