/*
 * Profile screen that shows the avatar, nickname and masked phone number taken from loginInfo, and
 * lets the user change the avatar or the nickname. Changing the avatar runs as a chain of steps: a
 * picture popup, a camera or album result, a crop in ClipImageActivity, JPEG compression on a
 * worker thread, and then a message back through StaticHandler to compressUpload. From there
 * uploadPhoto sends the file, uploadPhotoObserver calls avatarUpload with the key the server
 * returned, and observer stores that key in loginInfo and reloads the image. filePath is the state
 * shared along this chain: it first holds the local compressed file and later the value returned
 * by the server. The nickname is edited in CommonInputActivity, and the text it returns is shown
 * on the row.
 */
package com.zallaro.bitan.ui.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dzq.util.CommonUtils;
import com.dzq.widget.EaseImageView;
import com.dzq.widget.FormNormal;
import com.zallaro.base.utils.LogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.CommonInputParam;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.ui.activity.BaseActivity;
import com.zallaro.bitan.ui.activity.common.CommonInputActivity;
import com.zallaro.bitan.ui.activity.cut.ClipImageActivity;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;
import com.zallaro.bitan.utils.FilePathUtils;
import com.zallaro.bitan.utils.LoadAnimationUtils;
import com.zallaro.bitan.utils.RxPartMapUtils;
import com.zallaro.bitan.utils.SelectPicturePopupWindowUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener
{
    @Bind(R.id.lay_head)
    FormNormal layHead;
    @Bind(R.id.imv_head)
    EaseImageView imvHead;
    @Bind(R.id.lay_nick_name)
    FormNormal layNickName;
    @Bind(R.id.lay_phone)
    FormNormal layPhone;

    /**
     * Built on the first avatar tap and reused on later taps; onDestroy drops it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Non-null once the helper has been built on the first avatar tap; onDestroy uses that as the
     * cue to call the helper's static onDestroy.
     */
    private SelectPicturePopupWindowUtils selectPicturePopupWindowUtils = null;
    private LoadAnimationUtils loadAnimationUtils = null;
    public Dialog processDialog;
    /**
     * Carries the compression result from MyThread back to the thread that created it.
     */
    private Handler mHandler = null;
    /**
     * Built in initView for a 40 by 40 size and passed to getPictureFullAddress whenever the
     * avatar is loaded.
     */
    private String imageConfiguration = null;
    /**
     * Holds the local JPEG path after compressImage, then the string the upload returned;
     * avatarUpload and observer read that second value.
     */
    private String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy()
    {
        if (null != selectPicturePopupWindowUtils)
        {
            SelectPicturePopupWindowUtils.onDestroy();
            selectPicturePopupWindowUtils = null;
        }
        mPopupWindow = null;
        super.onDestroy();
    }

    @Override
    public void initView()
    {
        imageConfiguration = CommonUtil2.getImageLoadingConfiguration(UserInfoActivity.this, 40, 40);
        loadAnimationUtils = new LoadAnimationUtils(UserInfoActivity.this);
        // A Handler built with no looper argument binds to the looper of the thread running
        // initView, so handleMessage runs there, not on the worker.
        mHandler = new StaticHandler(UserInfoActivity.this, this);
        ButterKnife.bind(UserInfoActivity.this);
        setOnClick(this);
        setTitle(R.string.title_activity_user_info);
        layHead.setOnClickListener(this);
        layNickName.setOnClickListener(this);
        layPhone.setOnClickListener(this);
        layPhone.getImvIndicator().setVisibility(View.INVISIBLE);
        setData();
    }

    private void setData()
    {
        if (null != loginInfo)
        {
            if (!TextUtils.isEmpty(loginInfo.mobile))
            {
                String phone = loginInfo.mobile;
                // Example: "12345678901" becomes "123" + "****" + "8901" = "123****8901"; a
                // 7-character number keeps only its first three digits followed by the stars, and
                // anything shorter is shown unmasked.
                if(phone.length() >= 7){
                    String prefix = phone.substring(0, 3);
                    String suffix = phone.substring(7);
                    phone = prefix + "****" + suffix;
                }
                layPhone.setText(phone);
            }
            loadHeadImage();
            layNickName.setText(loginInfo.userName);
        }
    }

    private void loadHeadImage()
    {
        if (null != loginInfo && !TextUtils.isEmpty(loginInfo.userAvatar))
        {
            // An empty avatar leaves the image view as it is; otherwise the placeholder icon shows
            // until Glide finishes loading.
            Glide.with(this).load(CommonUtil2.getPictureFullAddress(loginInfo.userAvatar, imageConfiguration)).placeholder(R.mipmap.icon_avatar).into(imvHead);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.lay_title_image_left_back://返回
                finish();
                break;
            case R.id.lay_head://用户头像
                if (null == mPopupWindow)
                {
                    if (selectPicturePopupWindowUtils == null)
                    {
                        selectPicturePopupWindowUtils = new SelectPicturePopupWindowUtils(UserInfoActivity.this);
                    }
                    mPopupWindow = SelectPicturePopupWindowUtils.showSelectPicturePopupWindow();
                }
                if (null != mPopupWindow)
                {
                    mPopupWindow.showAtLocation(layHead, Gravity.BOTTOM, 0, 0);
                    // 设置背景颜色变暗
                    CommonUtils.setWindowAlpha(UserInfoActivity.this, 0.5f);
                }
                break;
            case R.id.lay_nick_name://用户昵称
                if (null != loginInfo)
                {
                    Intent intent = new Intent(UserInfoActivity.this, CommonInputActivity.class);
                    // The row's current nickname is passed in as the initial text of the input
                    // screen.
                    CommonInputParam commonInputParam = new CommonInputParam(getString(R.string.title_activity_nick_name), getString(R.string.activity_nick_name_hint), layNickName.getText());
                    commonInputParam.minInputLength = Constant.NICK_NAME_LENGTH_MIN;
                    commonInputParam.maxInputLength = Constant.NICK_NAME_LENGTH_MAX;
                    commonInputParam.regex = "[^ 0-9a-zA-Z\u4e00-\u9fa5]";
                    commonInputParam.btnRight = getString(R.string.save);
                    commonInputParam.modifyType = 1;
                    // The parameters travel as a JSON string under "intent_extra_data"; the edited
                    // name comes back under the same key, handled in onActivityResult.
                    intent.putExtra("intent_extra_data", gson.toJson(commonInputParam));
                    startActivityForResult(intent, Constant.REQUEST_CODE_NICK_NAME);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传文件
     */
    private void uploadPhoto()
    {
        // If the compressed file is missing, the progress animation is closed and no upload is
        // made.
        final File file = new File(filePath);
        if (!file.exists())
        {
            loadAnimationUtils.closeProcessAnimation();
        } else
        {
            RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
            MultipartBody.Part part = RxPartMapUtils.prepareFilePart("file", filePath);
            // The request runs on the io scheduler and its result is delivered to
            // uploadPhotoObserver on the main thread; the subscription is kept in the subscription
            // field.
            subscription = HttpUtils.getInstance().getPost("", false, this).uploadFile(type, part).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadPhotoObserver);
        }
    }

    /**
     * 文件上传成功，更新头像
     */
    private void avatarUpload()
    {
        Map<String,Object> map = new HashMap<>();
        // By this point filePath holds the string returned by the upload, not the local path.
        map.put("avatarKey", filePath);
        subscription = HttpUtils.getInstance().getPost("", false, this).avatarUpload(map).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    Observer<ResultBean> uploadPhotoObserver = new HttpUtils.RxObserver<ResultBean>("system/file-upload/upload-pic") {
        @Override
        public void onSuccess(ResultBean resultBean) {
            if (null != resultBean)
            {
                if (resultBean.success)
                {
                    // The result's data is cast to String and replaces the local path in filePath.
                    filePath = (String) resultBean.data;
                    avatarUpload();
                } else {
                    openLoginActicity(resultBean);
                }
            }
        }
    };

    Observer<ResultBean> observer = new HttpUtils.RxObserver<ResultBean>("oauth/oauth-rest/avatar-upload") {
        @Override
        public void onSuccess(ResultBean resultBean) {
            if (null != resultBean)
            {
                if (resultBean.success)
                {
                    // loginInfo.userAvatar is updated before loadHeadImage runs, because
                    // loadHeadImage reads that field.
                    showToast(R.string.modify_success);
                    loadAnimationUtils.closeProcessAnimation();
                    loginInfo.userAvatar = filePath;
                    upDataUserAvatar(filePath);
                    loadHeadImage();
                } else {
                    openLoginActicity(resultBean);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        // A camera result is cropped from Constant.uri rather than from data, while an album
        // result supplies its own uri.
        if (requestCode == Constant.REQUEST_CODE_PHOTO_CAMERA)
        {
            //拍照
            ClipImageActivity.startActivity(this, Constant.uri, Constant.REQUEST_CODE_PHOTO_CLIP);
        } else if (requestCode == Constant.REQUEST_CODE_PHOTO_ALBUM)
        {
            //相册
            if (data != null && data.getData() != null)
            {
                ClipImageActivity.startActivity(this, data.getData(), Constant.REQUEST_CODE_PHOTO_CLIP);
            }
        } else if (requestCode == Constant.REQUEST_CODE_PHOTO_CLIP)
        {
            //裁剪
            if (data != null && data.getExtras() != null)
            {
                // The crop screen returns the cropped file's path in the "image" extra.
                String path = data.getStringExtra("image");
                compressImage(path);
            }
        } else if (requestCode == Constant.REQUEST_CODE_NICK_NAME)
        {
            //修改昵称
            if (data != null && data.getExtras() != null)
            {
                // Only the row's label changes here; a missing value shows an empty name.
                String nickName = data.getExtras().getString("intent_extra_data", "");
                layNickName.setText(nickName);
            }
        }
    }

    /**
     * 图片压缩
     */
    private void compressImage(String path)
    {
        if (!TextUtils.isEmpty(path))
        {
            // The dialog is kept so that compressUpload can check it is still showing before it
            // uploads.
            processDialog = loadAnimationUtils.showProcessAnimation(getString(R.string.picture_is_being_compressed));
            String pathTake = FilePathUtils.getFilePath(UserInfoActivity.this, null);
            // A name made from the current milliseconds, for example <dir>/123456789.jpg, gives
            // each compression its own output file.
            filePath = pathTake + File.separator + System.currentTimeMillis() + ".jpg";
            LogUtil.LogE(FilePathUtils.class, "filePath====>" + filePath);
            //子线程压缩
            Runnable compressTask = new MyThread(path, filePath);//实现Runnable接口的子类实例
            // Compression runs off the main thread; MyThread reports back through mHandler with
            // message 1 or 2.
            new Thread(compressTask).start();//启动线程
        }
    }

    /**
     * 压缩完成之后的后续操作
     */
    private void compressUpload()
    {
        // The upload goes ahead only while the compression dialog is still showing; if it has been
        // dismissed, the compressed file is left and nothing is sent.
        if (null != processDialog && processDialog.isShowing())
        {
            processDialog.dismiss();
            loadAnimationUtils.closeProcessAnimation();
            loadAnimationUtils.showProcessAnimation(getString(R.string.picture_is_uploading));
            uploadPhoto();
        }
    }

    /**
     * Holds only weak references, so a pending message does not keep the activity alive; once the
     * activity has been collected, the message is dropped.
     */
    private static class StaticHandler extends Handler
    {
        private final WeakReference<UserInfoActivity> mParent;
        private final WeakReference<Context> weakContext;

        public StaticHandler(Context context, UserInfoActivity parent)
        {
            weakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<UserInfoActivity>(parent);
        }

        @Override
        public void handleMessage(Message msg)
        {
            Context context = weakContext.get();
            UserInfoActivity parent = mParent.get();
            if (null != context && null != parent)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    // 1 is sent after a successful compression and 2 when compression throws an
                    // IOException.
                    case 1:
                        //压缩成功，上传
                        parent.compressUpload();
                        break;
                    case 2:
                        //压缩失败
                        parent.loadAnimationUtils.closeProcessAnimation();
                        parent.showToast(R.string.picture_compression_failure);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 新建类继承Runnable接口重写run方法，用初始化方法来传递参数
     */
    public class MyThread implements Runnable
    {
        private String imgPath;
        private String outPath;

        /**
         * 构造函数
         */
        public MyThread(String imgPath, String outPath)
        {
            this.imgPath = imgPath;
            this.outPath = outPath;
        }

        /**
         * As an inner class it reads the outer mHandler, so initView must have run before a task
         * starts.
         */
        @Override
        public void run()
        {
            try
            {
                com.dzq.util.ImageUtils.compressImage(imgPath, outPath, 100, true);
                // Only an IOException leads to message 2; any other exception ends the thread
                // without a message.
                mHandler.sendEmptyMessage(1);
            } catch (IOException e)
            {
                mHandler.sendEmptyMessage(2);
                e.printStackTrace();
            }
        }
    }


}
