// Stand-in for ShareSDK's WeChat (friends) platform. A stand-in: the SDK is not served by any
// registry here.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
