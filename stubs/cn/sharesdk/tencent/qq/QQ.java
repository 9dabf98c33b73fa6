// Stand-in for ShareSDK's QQ platform (a share service that can't be had here): only its name,
// which the share screens compare against.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
