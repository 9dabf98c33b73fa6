/*
 * Shows one chat video with its thumbnail and a play button, and starts playback only when the
 * user taps play. The message bean comes in through the fragment arguments. play picks the local
 * file or the network address, hides the play button and shows a spinner until the player is
 * ready. Pausing the fragment, or swiping it out of view in a pager, pauses the video and brings
 * back the play button, and destroying the view stops playback.
 */
package com.normelin.royal.chat.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * One video of the chat's media pager: its first frame with a play button, then the video with
 * the system player controls, from the device when it is there, else from its address.
 */
public class ChatVideoPlayerFragment extends Fragment {

    /**
     * Argument key under which withArguments stores the parcelable message, and under which
     * onCreateView reads it back.
     */
    public static final String SENDMSG_TAG = "sendMsgBeanNew";

    private SendMsgBeanNew msgBean;
    private VideoView videoView;
    private ImageView ivThumb;
    private ImageView ivPlay;
    private ProgressBar progressBar;

    public static ChatVideoPlayerFragment newInstance(SendMsgBeanNew smbn) {
        return withArguments(new ChatVideoPlayerFragment(), smbn);
    }

    /**
     * Generic so that subclasses such as ChatUniversalVideoFragment reuse the same argument bundle
     * and get their own type back.
     */
    static <T extends ChatVideoPlayerFragment> T withArguments(T fragment, SendMsgBeanNew smbn) {
        Bundle args = new Bundle();
        args.putParcelable(SENDMSG_TAG, smbn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_video_player, container, false);
        // msgBean stays null when the fragment was created without arguments; play then finds no
        // address and shows the "missing" toast.
        msgBean = getArguments() == null ? null : (SendMsgBeanNew) getArguments().getParcelable(SENDMSG_TAG);
        videoView = (VideoView) view.findViewById(R.id.video_view);
        ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        if (msgBean != null) {
            // When the bean has no thumbnail, its video address is passed to the image loader
            // instead.
            String thumb = !AppTools.isEmptyString(msgBean.getThumb()) ? msgBean.getThumb() : msgBean.getUrl();
            ImageLoader.getInstance().displayImage(thumb, ivThumb, ImageLoaderConfig.initDisplayOptions(-1));
        }
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        return view;
    }

    /**
     * The video on the device, else its address; null when there is neither.
     */
    protected Uri videoUri() {
        // The local copy is used only if the file still exists. If the path is recorded but the
        // file was deleted, playback streams from the network address.
        String local = MessageUtils.getMessageLocalFilePath(msgBean);
        if (local != null && new File(local).exists()) {
            return Uri.fromFile(new File(local));
        }
        String url = MessageUtils.getMessageNetworkFilePath(msgBean);
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Each call builds a new controller and sets the URI and listeners again, so tapping play
     * after the video has ended starts it from the beginning.
     */
    private void play() {
        Uri uri = videoUri();
        if (uri == null) {
            AppTools.showToast(getActivity(), "视频不存在");
            return;
        }
        // The play button stays hidden and the spinner stays visible until the player reports that
        // it is prepared or has failed.
        ivPlay.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        MediaController controller = new MediaController(getActivity());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The thumbnail stays over the video until this point, so no black frame shows
                // while the video loads.
                progressBar.setVisibility(View.GONE);
                ivThumb.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the play button comes back; the last frame stays on screen.
                ivPlay.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                AppTools.showToast(getActivity(), "视频播放失败");
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog on top of the toast.
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // videoView is null until onCreateView has run, because the pager may call this before the
        // view exists.
        if (!isVisibleToUser && videoView != null && videoView.isPlaying()) {
            videoView.pause();
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null) {
            // Releases the media player together with the view, so audio does not keep playing
            // after the view is gone.
            videoView.stopPlayback();
        }
    }
}
