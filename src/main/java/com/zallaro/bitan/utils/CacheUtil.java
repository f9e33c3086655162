/*
 * Reports and clears the app's internal cache directory and, when external storage is mounted, its
 * external cache directory as well. getTotalCacheSize adds up both trees through getFolderSize and
 * turns the byte count into text with getFormatSize. clearAllCache removes both trees depth-first
 * through deleteDir. All methods are static and keep no state.
 */
package com.zallaro.bitan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /**
     * 获取系统缓存总大小
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage reports MEDIA_MOUNTED. The
        // internal cache is always counted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除系统缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children before their parent because File.delete fails on a non-empty directory. It
     * returns false at the first child that cannot be removed and leaves the rest in place. The
     * directory passed in is deleted too, not just its contents. A null argument returns false,
     * and a plain file skips the loop and is simply deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success)
                        return false;
                }
            }
        }

        return dir != null && dir.delete();
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) {
        // A directory that cannot be listed adds 0. Any exception, including the
        // NullPointerException from a null argument, is printed, and the sum reached so far is
        // returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024, and the first unit whose value is at least 1 is used. For
        // example, 1,572,864 bytes gives 1536 KB, then 1.5 MB, so the result is "1.50MB". Anything
        // under 1024 bytes returns "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString lets HALF_UP rounding to 2 places work on the short
            // decimal form of the double.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";

        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }
}
