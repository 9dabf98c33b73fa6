// Stand-in for ShareSDK's WechatMoments platform (a share service that can't be had here): only its name,
// which the share screens compare against.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
