/*
 * Wraps a local file as a multipart form-data part for upload, picking its content type from the
 * file extension.
 */
package com.zallaro.bitan.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件时构造 multipart 的文件部分
 */
public class RxPartMapUtils {

    /**
     * @param partName 表单字段名，例如 "file"
     * @param filePath 本地文件路径
     */
    public static MultipartBody.Part prepareFilePart(String partName, String filePath) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    private static String getMimeType(String fileName) {
        // Lowercasing makes "PHOTO.JPEG" match ".jpeg" and give image/jpeg; any other extension,
        // such as ".webp", falls back to application/octet-stream.
        String name = fileName.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
