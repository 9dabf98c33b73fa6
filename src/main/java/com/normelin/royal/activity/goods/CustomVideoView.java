/*
 * A VideoView whose measured size can be set from code. Once both a width and a height above zero
 * are set, onMeasure uses them in place of VideoView's own measurement. Each setter calls
 * requestLayout, so the new value takes effect on the next layout pass.
 */
package com.normelin.royal.activity.goods;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定显示尺寸的 VideoView：setVideoWidth / setVideoHeight 设置后按该尺寸测量（例如铺满屏幕），
 * 未设置时按 VideoView 的默认测量。
 */
public class CustomVideoView extends VideoView {

    private int mVideoWidth;
    private int mVideoHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoWidth(int width) {
        mVideoWidth = width;
        requestLayout();
    }

    public void setVideoHeight(int height) {
        mVideoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive; setting only one keeps the default measurement.
        // getDefaultSize returns the parent's spec size for EXACTLY and AT_MOST and the set value
        // only for UNSPECIFIED, so inside a parent 1080 pixels wide the width still measures 1080
        // whatever was set.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
