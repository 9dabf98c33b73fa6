/*
 * Stand-in for the video cloud SDK player (cn.com.oblenex.venvy.param), written for this project:
 * the SDK and its video service can't be had here. JjVideoView plays a local file or a plain URL
 * through android.widget.VideoView; the app key, package name and video type are only kept.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** The player's control layer: setJjToFront brings it above the given screen's other views. */
public class JjVideoRelativeLayout extends RelativeLayout {

    public JjVideoRelativeLayout(Context context) {
        super(context);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JjVideoRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setJjToFront(View root) {
        bringToFront();
        if (root != null) {
            root.requestLayout();
            root.invalidate();
        }
    }
}
