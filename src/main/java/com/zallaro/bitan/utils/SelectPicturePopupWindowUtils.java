/*
 * Offers a bottom popup for picking a picture by camera or gallery, using static state shared by
 * all callers. The constructor stores the activity in a static field; showSelectPicturePopupWindow
 * then builds a new popup that the caller must show and dim itself, since this class only restores
 * alpha on dismiss. Each option button dismisses the popup first and then starts the camera (after
 * a permission request) or the gallery picker for a result delivered to that activity. onDestroy
 * must be called when the page goes away to clear both static references.
 */
package com.zallaro.bitan.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;

import java.io.File;

import rx.functions.Action1;

/**
 * 选择头像图片的底部弹窗：拍照（请求码 102，照片写入 Constant.uri）、相册（请求码 103）、取消
 */
public class SelectPicturePopupWindowUtils {

    /**
     * Static, so constructing a new instance replaces the activity for every caller; the most
     * recently constructed activity wins.
     */
    private static Activity mActivity;
    /**
     * Only the popup from the latest show call is tracked; each call creates a new window and
     * overwrites this field.
     */
    private static PopupWindow mPopupWindow;

    public SelectPicturePopupWindowUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * 创建弹窗（由调用方 showAtLocation），关闭时恢复窗口透明度
     */
    public static PopupWindow showSelectPicturePopupWindow() {
        // Returns null when no instance has been constructed yet or after onDestroy has cleared
        // the activity.
        if (mActivity == null) {
            return null;
        }
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_picture, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mActivity != null) {
                    CommonUtils.setWindowAlpha(mActivity, 1.0f);
                }
            }
        });

        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before starting the next screen keeps the popup from staying over the
                // camera or gallery, and its listener restores the window alpha.
                dismiss();
                takePhoto();
            }
        });
        contentView.findViewById(R.id.tv_select_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                selectAlbum();
            }
        });
        contentView.findViewById(R.id.tv_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return mPopupWindow;
    }

    private static void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 拍照：先要相机权限；照片存到应用图片目录，地址放在 Constant.uri，结果回到请求码 102
     */
    private static void takePhoto() {
        // Copied to a local because the permission result arrives later; if onDestroy clears
        // mActivity meanwhile, the callback still uses the activity that made the request.
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        new RxPermissions(activity).request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // On denial nothing is created and Constant.uri is left as it was.
                        if (!granted) {
                            ToastTool.showToast(activity, activity.getString(R.string.activity_camera_permission_tip));
                            return;
                        }
                        // A null dirName gives the base pictures directory; the current time in
                        // milliseconds makes each file name, such as camera_<millis>.jpg, distinct
                        // between shots.
                        File file = new File(FilePathUtils.getFilePath(activity, null),
                                "camera_" + System.currentTimeMillis() + ".jpg");
                        // The camera app writes the photo to this uri and the result intent
                        // carries no image, so the activity's result handler has to read
                        // Constant.uri.
                        Constant.uri = Uri.fromFile(file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Constant.uri);
                        try {
                            activity.startActivityForResult(intent, Constant.REQUEST_CODE_PHOTO_CAMERA);
                        } catch (ActivityNotFoundException e) {
                            ToastTool.showToast(activity, activity.getString(R.string.select_picture_no_camera));
                        }
                    }
                });
    }

    /**
     * 相册：结果回到请求码 103，图片地址在 data.getData()
     */
    private static void selectAlbum() {
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, Constant.REQUEST_CODE_PHOTO_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(activity, activity.getString(R.string.select_picture_no_album));
        }
    }

    /**
     * 页面销毁时释放静态引用
     */
    public static void onDestroy() {
        // Dismissing before clearing mActivity lets the dismiss listener still restore the window
        // alpha.
        dismiss();
        mPopupWindow = null;
        mActivity = null;
    }
}
