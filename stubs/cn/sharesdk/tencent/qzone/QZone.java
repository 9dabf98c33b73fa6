// Stand-in for ShareSDK's QZone platform (a share service that can't be had here): only its name,
// which the share screens compare against.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
