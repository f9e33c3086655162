/*
 * Turns Base64 text that holds gzip data back into the original string, and returns null for null
 * input. Every stream opened is closed in the finally block, whether or not reading succeeds.
 */
package com.zallaro.bitan.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Decodes a string into bytes with Base64, then gunzips them.
 */
public class GZipUtils {

    /**
     * 将编码后的GZIP数据解码并解压为字符串
     *
     * @return 解压后的字符串，传入null时返回null
     */
    public static String uncompress(String str) throws IOException {
        String out = null;
        if (str != null) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ByteArrayInputStream byteIn = null;
            GZIPInputStream gzip = null;
            try {
                // Decoding happens before any stream is opened, so a failure here leaves only
                // byteOut to close.
                byte[] compressed = Base64.decode(str, Base64.DEFAULT);
                // 使用数据字节数组创建字节流以提供数据
                byteIn = new ByteArrayInputStream(compressed);
                // 创建GZIPInputStream 对象以支持读取数据
                gzip = new GZIPInputStream(byteIn);
                // 声明数据字节数组长度
                byte[] buf = new byte[1024];
                // Reads in 1024-byte chunks until read returns -1, and copies only the num bytes
                // actually read each time.
                int num = -1;
                // 如果有数据，读取数据
                while ((num = gzip.read(buf)) != -1) {
                    // 写入字节输出流
                    byteOut.write(buf, 0, num);
                }
                // toString decodes the bytes with the platform default charset, so non-ASCII text
                // comes back intact only if the compressing side used the same one.
                out = byteOut.toString();
            } finally {
                // Close failures are swallowed so that any IOException from decoding or reading is
                // the one the caller sees.
                if (gzip != null) {
                   try {
                       gzip.close();
                   } catch (IOException e) {
                   }
                }
                if (byteIn != null) {
                    try {
                        byteIn.close();
                    } catch (IOException e) {
                    }
                }
                try {
                    byteOut.close();
                } catch (IOException e) {
                }
            }
        }
        return out;
    }
}
