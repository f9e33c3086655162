/*
 * Loads an image from a file or content Uri, downsampled so neither side exceeds 2048 px. File
 * Uris are also turned upright from their EXIF orientation. On confirm, clipSquare cuts out the
 * centred square and shrinks it to at most 640 px, and clip writes it as a quality-90 JPEG and
 * returns its path with RESULT_OK. Cancel, the title-bar back button and a failed load all return
 * RESULT_CANCELED. Callers should launch it through startActivity so the Uri lands in the extra
 * that initView reads.
 */
package com.zallaro.bitan.ui.activity.cut;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.utils.FilePathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪：显示传入的图片，取中间的正方形区域（与预览框看到的一致），
 * 缩放后存为 jpg，通过 extra "image" 把文件路径返回给调用方。
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by startActivity, which writes it, and initView, which reads it.
     */
    private static final String INTENT_EXTRA_URI = "intent_extra_uri";
    /**
     * 输出头像的最大边长（px）
     */
    private static final int OUTPUT_SIZE = 640;
    /**
     * 读入图片时的最大边长（px），更大的图按 2 的倍数采样
     */
    private static final int MAX_DECODE_SIZE = 2048;

    private ImageView imvClip;
    private TextView tvClipCancel;
    private TextView tvClipConfirm;
    /**
     * The decoded source image, used later by clip. It is null only when loading failed, and in
     * that case the activity has already finished.
     */
    private Bitmap mBitmap;

    /**
     * The caller receives the path, or a cancel, in its onActivityResult under the requestCode
     * given here.
     */
    public static void startActivity(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(INTENT_EXTRA_URI, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
    }

    @Override
    public void initView() {
        setTitle(R.string.title_activity_clip_image);
        setOnClick(this);
        imvClip = (ImageView) findViewById(R.id.imv_clip);
        tvClipCancel = (TextView) findViewById(R.id.tv_clip_cancel);
        tvClipConfirm = (TextView) findViewById(R.id.tv_clip_confirm);
        tvClipCancel.setOnClickListener(this);
        tvClipConfirm.setOnClickListener(this);

        // A missing intent or missing extra gives a null Uri, which is handled the same way as a
        // failed decode.
        Uri uri = getIntent() != null ? (Uri) getIntent().getParcelableExtra(INTENT_EXTRA_URI) : null;
        mBitmap = uri == null ? null : loadBitmap(uri);
        if (mBitmap == null) {
            showToast(R.string.clip_image_load_failed);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        imvClip.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
            case R.id.tv_clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_clip_confirm:
                clip();
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪并保存，成功后返回文件路径
     */
    private void clip() {
        if (mBitmap == null) {
            return;
        }
        Bitmap clipped = clipSquare(mBitmap, OUTPUT_SIZE);
        // The name carries the current time in milliseconds, so each confirm writes a new file
        // instead of overwriting an earlier clip.
        String path = FilePathUtils.getFilePath(this, null) + File.separator + "clip_" + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            LogUtil.LogE(ClipImageActivity.class, "clip save error " + e.getMessage());
            showToast(R.string.clip_image_save_failed);
            return;
        } finally {
            // The stream is closed in finally so it is released on both paths. A failure while
            // closing is ignored because the data has already been flushed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when compressing and flushing succeeded.
        Intent data = new Intent();
        data.putExtra("image", path);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 取图片中间最大的正方形，边长大于 maxSize 时缩到 maxSize
     */
    public static Bitmap clipSquare(Bitmap source, int maxSize) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Example: 3000x2000 gives side 2000, x 500, y 0. Since 2000 is more than 640, the scale
        // is 0.32 and the output is 640x640.
        int side = Math.min(width, height);
        int x = (width - side) / 2;
        int y = (height - side) / 2;
        Matrix matrix = new Matrix();
        if (side > maxSize) {
            float scale = maxSize / (float) side;
            matrix.postScale(scale, scale);
        }
        // The matrix is applied to the cropped region, and the filter flag smooths the downscale.
        return Bitmap.createBitmap(source, x, y, side, side, matrix, true);
    }

    /**
     * 读入图片：file 地址直接按路径读（并按 EXIF 方向转正），其它地址通过 ContentResolver 读
     */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This first pass reads only the dimensions and allocates no pixels. If the dimensions
            // could not be read, the loop below leaves sample at 1.
            decode(uri, bounds);
            int sample = 1;
            // Example: for 5000x3000, 5000 is more than 2048 so sample becomes 2, then 2500 is
            // still more so it becomes 4. At 4 the sides are 1250x750, so the image decodes at
            // about that size.
            while (bounds.outWidth / sample > MAX_DECODE_SIZE || bounds.outHeight / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = decode(uri, options);
            // Only file Uris are rotated, because rotateByExif needs a filesystem path. A Uri with
            // no scheme is decoded from its path in decode but is not rotated here.
            if (bitmap != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                bitmap = rotateByExif(bitmap, uri.getPath());
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.LogE(ClipImageActivity.class, "load image error " + e.getMessage());
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // A Uri with no scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private Bitmap rotateByExif(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            // Any orientation other than the three rotations, such as a mirrored one, leaves
            // degrees at 0, so the bitmap is returned unchanged.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, the image keeps the orientation it was decoded
            // with.
            return bitmap;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree rotation swaps the sides, so 2000x1500 becomes 1500x2000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
