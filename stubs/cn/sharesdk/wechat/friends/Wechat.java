// Stand-in for ShareSDK's Wechat platform (a sign-in and share service that can't be had here): its name, which
// the share screens compare against, and the platform that the sign-in asks for its user.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
