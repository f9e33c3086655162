/*
 * Helpers for formatting listing prices, choosing an area unit from the country template and
 * reserving a media store row for a new photo.
 */
package com.zallaro.base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dzq.util.CommonUtils;
import com.zallaro.base.bizenum.TemplateEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseCommonUtil {
    /**
     * Prices from 100000 up are shown in units of ten thousand with no decimals, so 1234567 gives
     * 123万. From 10000 up, two decimals are kept, so 12500 gives 1.25万. Lower prices become whole
     * numbers, so 999.6 gives 1000.
     */
    public static String secondHouseListPriceFormat(double price){
        if(price >= 100000) {
            //CommonUtils.round 会多4舍5入
            return (int)CommonUtils.round(price * 0.0001, 0,4) + "万";
        } else if(price >= 10000) {
            return CommonUtils.round(price * 0.0001, 2,4) + "万";
        } else {
            return ((int)CommonUtils.round(price, 0,4) + "");
        }
    }

    /**
     * Only the AU template uses square meters; null, CA and US all get square feet.
     */
    public static String getAreaUnit(TemplateEnum te){
        return te != null && (te == TemplateEnum.AU) ? "平方米" : "平方英尺";
    }

    /**
     * Stores a timestamp name, the capture time and a JPEG type, using external images when
     * storage is mounted and internal images otherwise. Any insert failure is swallowed, so
     * callers get null and must check for it.
     */
    public static Uri createImagePathUri(Context context){
        Uri imageFilePath = null;
        String sdStatus = Environment.getExternalStorageState();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long currentTime = System.currentTimeMillis();
        String time = format.format(new Date(currentTime));
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, time);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTime);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");

        try {
            if(sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else{
                imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        } catch (Exception x) {
        }

        return imageFilePath;
    }
}
