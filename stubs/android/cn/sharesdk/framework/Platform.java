// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (sharing service SDK). A stand-in: the
// SDK is not served by any registry here, and no run may contact its servers. share() checks the
// params the way the SDK does (a web page needs a url, an image needs image data), records the
// share in ShareSDK, and reports the outcome to the listener on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK passes a share on to the platform's app or servers. This stub sends nothing: it
     * only records the call in ShareSDK and posts onComplete or onError to the main looper.
     * onCancel is never called.
     */
    public void share(final ShareParams params) {
        ShareSDK.recordShare(this, params);
        final PlatformActionListener target = listener;
        final Throwable error = check(params);
        Log.i("ShareSDKStandIn", name + " share type=" + (params == null ? -1 : params.shareType)
                + (error == null ? " ok" : " error: " + error.getMessage()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (error != null) {
                    target.onError(Platform.this, ACTION_SHARE, error);
                } else {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private static Throwable check(ShareParams params) {
        if (params == null) {
            return new IllegalArgumentException("no share params");
        }
        if (params.shareType == SHARE_WEBPAGE && TextUtils.isEmpty(params.url)) {
            return new IllegalArgumentException("web page share without url");
        }
        if (params.shareType == SHARE_IMAGE && params.imageData == null) {
            return new IllegalArgumentException("image share without image data");
        }
        if (params.shareType != SHARE_WEBPAGE && params.shareType != SHARE_IMAGE) {
            return new IllegalArgumentException("unsupported share type " + params.shareType);
        }
        return null;
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
