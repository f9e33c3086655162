// Stand-in for ShareSDK's Sina Weibo platform. A stand-in: the SDK is not served by any registry
// here.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
