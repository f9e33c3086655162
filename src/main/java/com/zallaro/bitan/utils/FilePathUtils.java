/*
 * Resolves an app-private pictures directory, optionally a named subdirectory, creating it if
 * needed, and returns its absolute path as a string.
 */
package com.zallaro.bitan.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用图片目录
 */
public class FilePathUtils {

    /**
     * 返回应用的图片目录（不存在时创建），dirName 不为空时返回其下的子目录。
     * 优先用外部存储中应用自己的 Pictures 目录，不可用时退回内部存储。
     */
    public static String getFilePath(Context context, String dirName) {
        File dir = null;
        // getExternalFilesDir can still return null when external storage is mounted, so the
        // fallback check below covers both cases. For example, dirName "avatar" gives the chosen
        // base directory plus "/avatar".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(dir, dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
