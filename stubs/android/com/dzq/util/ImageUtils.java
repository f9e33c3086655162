// Stand-in for the maker's helper library com.dzq (not served by any registry): the image helper
// com.dzq.util.ImageUtils, written from its one caller (UserInfoActivity compresses a picked avatar into a
// new JPEG file before uploading it).
package com.dzq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageUtils {

    /** Longest side, in pixels, that a shrunk image keeps. */
    private static final int MAX_SIDE = 1280;

    private ImageUtils() {
    }

    /**
     * Decodes the image at srcPath and writes it to dstPath as a JPEG of the given quality (0-100).
     * With shrink set, a large image is decoded at a power-of-two reduction so that its longest
     * side is at most MAX_SIDE pixels. The source file is left as it is.
     *
     * @throws IOException if the source cannot be decoded or the target cannot be written
     */
    public static void compressImage(String srcPath, String dstPath, int quality, boolean shrink) throws IOException {
        if (srcPath == null || dstPath == null) {
            throw new IOException("no image path given");
        }
        if (!new File(srcPath).isFile()) {
            throw new IOException("no image file at " + srcPath);
        }
        int sampleSize = 1;
        if (shrink) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not a decodable image: " + srcPath);
            }
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            while (longest / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + srcPath);
        }
        File dst = new File(dstPath);
        File dir = dst.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create directory " + dir);
        }
        int q = Math.max(0, Math.min(100, quality));
        OutputStream out = new FileOutputStream(dst);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, q, out)) {
                throw new IOException("JPEG encoding failed for " + dstPath);
            }
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
