/*
 * Stand-in for the video cloud SDK player (cn.com.oblenex.venvy.param), written for this project:
 * the SDK and its video service can't be had here. JjVideoView plays a local file or a plain URL
 * through android.widget.VideoView; the app key, package name and video type are only kept.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

public class JjVideoView extends VideoView {

    private View bufferingView;
    private OnJjOpenStartListener openStartListener;
    private OnJjOpenSuccessListener openSuccessListener;
    private OnJjBufferStartListener bufferStartListener;
    private OnJjBufferingUpdateListener bufferingUpdateListener;
    private OnJjBufferCompleteListener bufferCompleteListener;
    private String appKey;
    private String pageName;
    private int videoType;

    public JjVideoView(Context context) {
        super(context);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JjVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shown while the video opens, hidden once it plays. */
    public void setMediaBufferingView(View view) {
        bufferingView = view;
    }

    public void setOnJjOpenStart(OnJjOpenStartListener listener) {
        openStartListener = listener;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
        openSuccessListener = listener;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener listener) {
        bufferStartListener = listener;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
        bufferCompleteListener = listener;
    }

    public void setVideoJjAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setVideoJjPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setVideoJjType(int videoType) {
        this.videoType = videoType;
    }

    /** Opens a local path or a URL and starts it when ready. */
    public void setResourceVideo(String path) {
        if (openStartListener != null) {
            openStartListener.onJjOpenStart(path);
        }
        if (bufferingView != null) {
            bufferingView.setVisibility(View.VISIBLE);
        }
        if (bufferStartListener != null) {
            bufferStartListener.onJjBufferStartListener(0);
        }
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (bufferingView != null) {
                    bufferingView.setVisibility(View.GONE);
                }
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onJjBufferingUpdate(100);
                }
                if (bufferCompleteListener != null) {
                    bufferCompleteListener.onJjBufferCompleteListener(100);
                }
                if (openSuccessListener != null) {
                    openSuccessListener.onJjOpenSuccess();
                }
                start();
            }
        });
        Uri uri = path != null && new File(path).exists() ? Uri.fromFile(new File(path)) : Uri.parse(String.valueOf(path));
        setVideoURI(uri);
    }
}
