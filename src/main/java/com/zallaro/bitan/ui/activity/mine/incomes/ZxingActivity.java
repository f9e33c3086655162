/*
 * Reads QR codes from still images rather than a live camera. An image path in the launching
 * intent is decoded during initView, and the album button opens an image picker whose choice is
 * decoded in onActivityResult. Both routes downsample to at most 1024 px a side and pass the
 * bitmap to onPreviewFrame. That method shows the image, runs the static decode, and then either
 * returns the text with result code 5 and finishes, or shows a not-found hint and stays open.
 */
package com.zallaro.bitan.ui.activity.mine.incomes;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.ui.activity.BaseActivity;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码（钱包地址）：识别成功后以 resultCode 5 返回，文字放在 intent_extra_data。
 * 这里没有相机：一帧画面以 Bitmap 交给 {@link #onPreviewFrame(Bitmap)}，
 * 或者通过 extra intent_extra_image_path 给一张图片的路径，也可以从相册选一张图。
 */
public class ZxingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A custom code, different from RESULT_OK and RESULT_CANCELED, so callers must test for 5
     * specifically.
     */
    public static final int RESULT_CODE_SCAN = 5;
    public static final String INTENT_EXTRA_IMAGE_PATH = "intent_extra_image_path";
    /**
     * The only request this screen starts. onActivityResult ignores every other request code.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    /**
     * 解码前把大图缩到这个边长以内（px）
     */
    private static final int MAX_DECODE_SIZE = 1024;

    private ImageView imvZxingFrame;
    private TextView tvZxingHint;
    private TextView tvZxingAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing);
    }

    @Override
    public void initView() {
        setTitle(R.string.title_activity_zxing);
        setOnClick(this);
        imvZxingFrame = findViewById(R.id.imv_zxing_frame);
        tvZxingHint = findViewById(R.id.tv_zxing_hint);
        tvZxingAlbum = findViewById(R.id.tv_zxing_album);
        tvZxingAlbum.setOnClickListener(this);

        String path = getIntent() != null ? getIntent().getStringExtra(INTENT_EXTRA_IMAGE_PATH) : null;
        if (!TextUtils.isEmpty(path)) {
            // decodeFile returns null for an unreadable path, and onPreviewFrame then shows the
            // not-found hint.
            onPreviewFrame(decodeFile(path));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_image_left_back:
                finish();
                break;
            case R.id.tv_zxing_album:
                // Picks from external images. If no app can handle the pick,
                // ActivityNotFoundException is caught below and a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                try {
                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                } catch (ActivityNotFoundException e) {
                    showToast(R.string.select_picture_no_album);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data is ignored, and the screen stays as it was.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            onPreviewFrame(decodeUri(data.getData()));
        }
    }

    /**
     * 处理一帧画面：识别到二维码就返回结果并关闭，否则提示继续扫描。
     *
     * @return 是否识别成功
     */
    public boolean onPreviewFrame(Bitmap frame) {
        // A null frame means the image could not be read, and it is treated the same as finding no
        // code.
        if (frame == null) {
            tvZxingHint.setText(R.string.activity_zxing_not_found);
            return false;
        }
        // The frame is shown before decoding, so the user sees which image was tried.
        imvZxingFrame.setImageBitmap(frame);
        String text = decode(frame);
        if (TextUtils.isEmpty(text)) {
            tvZxingHint.setText(R.string.activity_zxing_not_found);
            return false;
        }
        Intent result = new Intent();
        result.putExtra("intent_extra_data", text);
        // finish follows immediately, so the true result matters only to code calling this method
        // directly.
        setResult(RESULT_CODE_SCAN, result);
        finish();
        return true;
    }

    /**
     * 用 ZXing 识别图片里的二维码，识别不到返回 null
     */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills the array with ARGB ints row by row using width as the stride, and
        // RGBLuminanceSource converts them to luminance.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried. TRY_HARDER trades speed for a more thorough search, and the
        // text is read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState is used because MultiFormatReader.decode(BinaryBitmap) would clear
            // the hints set above.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            // 光照不均时换一种二值化再试一次
            try {
                // The same luminance source is reused, and only the binarizer changes.
                Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                return result.getText();
            } catch (NotFoundException e1) {
                // If both binarizers fail, the result is null, which onPreviewFrame treats as not
                // found.
                return null;
            }
        } finally {
            // Clears the reader's internal state whatever the outcome.
            reader.reset();
        }
    }

    private Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only pass that reads the size so the sample size can be chosen before any
        // pixels are allocated.
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds);
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap decodeUri(Uri uri) {
        // File Uris use the path route. Other Uris are opened twice through ContentResolver
        // because the first stream is consumed by the bounds pass.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return decodeFile(uri.getPath());
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds);
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtil.LogE(ZxingActivity.class, "decode image error " + e.getMessage());
            return null;
        }
    }

    private int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        // Example: for 4000x3000, sample goes to 2 (2000x1500), then to 4 (1000x750) and stops at
        // 4. Unreadable bounds leave sample at 1.
        while (bounds.outWidth / sample > MAX_DECODE_SIZE || bounds.outHeight / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        return sample;
    }
}
