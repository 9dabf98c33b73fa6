/*
 * Stand-in for the video cloud SDK player (cn.com.oblenex.venvy.param), written for this project:
 * the SDK and its video service can't be had here. JjVideoView plays a local file or a plain URL
 * through android.widget.VideoView; the app key, package name and video type are only kept.
 */
package cn.com.oblenex.venvy.param;

public interface OnJjOpenSuccessListener {

    void onJjOpenSuccess();
}
