// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (sharing service SDK). A stand-in: the
// SDK is not served by any registry here, and no run may contact its servers. Hands out one
// Platform per name and keeps the last share (getLastPlatform / getLastShareParams) for tests.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Platform lastPlatform;
    private static Platform.ShareParams lastShareParams;

    private ShareSDK() {
    }

    /** The platform of that name (Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME), or null. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /**
     * This has no SDK counterpart; it keeps only the latest share, overwriting the one before, so
     * tests can read it back.
     */
    static synchronized void recordShare(Platform platform, Platform.ShareParams params) {
        lastPlatform = platform;
        lastShareParams = params;
    }

    public static synchronized Platform getLastPlatform() {
        return lastPlatform;
    }

    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
