/*
 * Downloads a URL with OkHttp and streams the response body into a file under external storage.
 * Progress, success and failure are reported through OnDownloadListener. A lazily created
 * singleton holds one OkHttpClient, which is reused for every request. enqueue runs the callbacks
 * on OkHttp's worker threads, so the listener is not called on the main thread.
 */
package com.zallaro.bitan.utils;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * 网络下载工具类
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的SDCard目录
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // Passing a null file name makes the name come from the last path segment of the URL.
        download(url, saveDir, null, listener);
    }

    /**
     * @param url      下载链接
     * @param saveDir  储存下载文件的目录
     * @param fileName 文件名称
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        // An invalid URL makes Request.Builder throw here, in the caller's thread, before any
        // callback runs.
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Covers connection errors and cancellation. The listener is optional.
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                String savePath = getOrCreateDir(saveDir);
                try {
                    is = response.body().byteStream();
                    // An error status (not found, server error) is a failed download, not a file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    // When saveDir is empty, savePath is null and the file name alone becomes the
                    // path.
                    File file = new File(savePath, TextUtils.isEmpty(fileName) ? getNameFromUrl(url) : fileName);
                    // An existing file with the same name is overwritten.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    // Copies the body in 2048-byte chunks until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // e.g. 512 of 2048 bytes gives 25. When the server gives no length, total
                        // is -1 and no progress is reported.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        if (listener != null && total > 0) {
                            listener.onDownloading(progress);
                        }
                    }
                    // onDownloadSuccess runs before the streams are closed in finally.
                    fos.flush();
                    // 下载完成
                    if (listener != null) {
                        listener.onDownloadSuccess();
                    }
                } catch (Exception e) {
                    // Any exception ends here, including the HTTP status error, write errors and
                    // an exception thrown by the success callback. A partly written file is left
                    // on disk.
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                } finally {
                    // Each close is wrapped separately, so a failure closing one stream still lets
                    // the other close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 判断下载目录是否存在，不存在则创建
     *
     * @param saveDir 下载目录
     * @return 目录的绝对路径，目录为空时返回 null
     */
    private String getOrCreateDir(String saveDir) {
        if (TextUtils.isEmpty(saveDir))
            return null;
        File downloadFile;
        // A path already under the external storage root is used as given. Otherwise it is taken
        // as relative to that root, so "Download/app" becomes root/Download/app. The result of
        // mkdirs is not checked.
        if (saveDir.startsWith(Environment.getExternalStorageDirectory() + ""))
            downloadFile = new File(saveDir);
        else
            downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    @NonNull
    private String getNameFromUrl(String url) {
        // Takes everything after the last '/'. For example, "a/b.apk?x=1" gives "b.apk?x=1", and a
        // URL with no slash is returned whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Every method is called on OkHttp's worker thread. onDownloading is called only when the
     * server sends a content length.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
