// Stand-in for ShareSDK's SinaWeibo platform (a share service that can't be had here): only its name,
// which the share screens compare against.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
