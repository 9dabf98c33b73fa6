// Stand-in for ShareSDK's Wechat platform (a share service that can't be had here): only its name,
// which the share screens compare against.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
