/*
 * Shows a square preview of a video with its thumbnail and duration, and plays it in place when
 * the play icon is tapped. The intent extras videoPath, time, imgThumb and type drive the screen.
 * Type 0 shows the re-record and upload buttons; any other type shows a single next button
 * instead, with a different label for type 2. Results leave as EventBus posts of the video path
 * under string tags, after which the screen finishes. In type 0, leaving by back, the top-bar left
 * icon or re-record opens a confirmation dialog; confirming deletes the file and reopens the
 * recorder.
 */
package com.normelin.royal.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * 文件描述：播放销售视频预览
 */
public class PlayPreviewVideo extends ChatBaseActivity implements
        View.OnClickListener {
    @BindView(R.id.fl_videoView_parent)
    public FrameLayout fl_videoView_parent;
    @BindView(R.id.preview_video)
    public CustomVideoView videoView;
    @BindView(R.id.img_thumb)
    public ImageView imgThumb;
    @BindView(R.id.img_play)
    public ImageView ivPlay;
    @BindView(R.id.video_time)
    public TextView mVideoTime;
    @BindView(R.id.re_record)
    public TextView reRecorder;
    @BindView(R.id.upload)
    public TextView tvUpload;
    @BindView(R.id.topbar)
    public ChatTopView topView;

    private int screenW;
    private String TAG = "PlayPreviewVideo";
    private String videoPath;
    private Dialog errorDialog;
    private String imgThumbUrl;
    private LoadingDialog dialog;
    /**
     * Read with Bundle.getInt, which returns 0 when the key is absent, so an intent without "type"
     * gets the type 0 layout and behaviour.
     */
    private int type = 0;
    @BindView(R.id.video_next)
    Button videoNext;
    @BindView(R.id.re_recor_ly)
    LinearLayout reRecorLy;
    @BindView(R.id.upload_ly)
    LinearLayout uploadLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        ButterKnife.bind(this);
        videoPath = this.getIntent().getExtras().getString("videoPath");
        Logger.t(TAG).d("视频路径：" + videoPath);
        String time = this.getIntent().getExtras().getString("time");
        imgThumbUrl = this.getIntent().getExtras().getString("imgThumb");
        type = this.getIntent().getExtras().getInt("type");
        // An empty or absent time hides the duration label instead of showing it blank.
        if (!TextUtils.isEmpty(time)) {
            mVideoTime.setText("总时长：" + time + "秒");
        } else {
            mVideoTime.setVisibility(View.GONE);
        }

        // The screen width is used for both sides, so the video frame is square and pinned to the
        // top. For example, a 1080 px wide screen gives a 1080×1080 frame.
        screenW = getWindowManager().getDefaultDisplay().getWidth();
        final FrameLayout.LayoutParams partParams = (FrameLayout.LayoutParams) fl_videoView_parent
                .getLayoutParams();
        partParams.gravity = Gravity.TOP;
        partParams.width = screenW;
        partParams.height = screenW;
        dialog = new LoadingDialog(this, "视频加载中");
        fl_videoView_parent.setLayoutParams(partParams);
        this.tvUpload.setOnClickListener(this);
        this.reRecorder.setOnClickListener(this);
        videoNext.setOnClickListener(this);
        // Any non-zero type swaps the re-record and upload rows for the single next button.
        if (type != 0) {
            videoNext.setVisibility(View.VISIBLE);
            reRecorLy.setVisibility(View.GONE);
            uploadLy.setVisibility(View.GONE);
            if (type == 2) {
                videoNext.setText("完成");
            }
        }
        this.ivPlay.setOnClickListener(this);
        // Prefers the given thumbnail URL through ImageLoader. Without one it builds a thumbnail
        // from the local file, and with neither the layout's default image stays.
        if (!TextUtils.isEmpty(imgThumbUrl)) {
            ImageLoader.getInstance().displayImage(imgThumbUrl, imgThumb, ImageLoaderConfig.initDisplayOptions(2));
        } else if (!TextUtils.isEmpty(videoPath)) {
            imgThumb.setImageBitmap(BitmapUtils.getVideoThumbnail(videoPath, 960, 960, MediaStore.Images.Thumbnails.MINI_KIND));
        }
        topView.getLeftImgView().setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches, so the default back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 0) {
                showErrorDailog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_play:
                this.playVideo();
                break;
            case R.id.re_record:
            case R.id.iv_left:
                if (type == 0) {
                    showErrorDailog();
                } else {
                    finish();
                }
                break;
            case R.id.upload:
                // Upload posts under one tag. Next posts under a different tag only for type 1;
                // types 2 and above just close.
                EventBus.getDefault().post(videoPath, "tag_release_goods_video");
                finish();
                break;
            case R.id.video_next:
                if (type == 1) {
                    EventBus.getDefault().post(videoPath, "tag_release_goods_local_video");
                }
                finish();
            default:
                break;
        }
    }

    /**
     * The path is set only when videoPath is non-empty. The loading dialog appears only for type 2
     * and is closed in onPrepared. Each tap installs fresh prepared, completion and controller
     * objects on the same view.
     */
    private void playVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (type == 2 && dialog != null) {
                dialog.show();
            }
            this.videoView.setVideoPath(videoPath);
            videoView.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
            imgThumb.setVisibility(View.GONE);
        }
        this.videoView.requestFocus();
        videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // screenWidth and screenHeight are not declared in this class, so they
                        // come from the parent activity. They are separate from the local screenW
                        // used for the frame.
                        videoView
                                .setVideoWidth(PlayPreviewVideo.this.screenWidth);
                        videoView
                                .setVideoHeight(PlayPreviewVideo.this.screenHeight);
                        int index = mediaPlayer.getDuration();
                        Logger.t(TAG).d("视频长度:" + index);
                        videoView.start();
                    }
                });
        videoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Restores the thumbnail and play icon when playback ends, so another tap
                        // replays from the start.
                        videoView.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                        imgThumb.setVisibility(View.VISIBLE);
                    }
                });
        videoView
                .setMediaController(new MediaController(
                        PlayPreviewVideo.this));
    }

    private void showErrorDailog() {
        // Dismisses any earlier dialog first, so repeated back presses never stack dialogs.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        View contentView = this.getLayoutInflater().inflate(
                R.layout.dialog_tv, null);
        TextView tvTishi = (TextView) contentView.findViewById(R.id.tv_tishi);
        tvTishi.setGravity(Gravity.CENTER);
        tvTishi.setText("重拍后已拍视频会丢失!");
        errorDialog = DialogUtil
                .createOkCancleNoTitleDialog(contentView,
                        this, "取消", "重拍", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pauses playback before the file the player may be reading is
                                // deleted.
                                if (videoView != null
                                        && videoView.isPlaying()) {
                                    videoView.pause();
                                }
                                errorDialog.dismiss();
                                File file = new File(
                                        videoPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                                Intent intent = new Intent(
                                        PlayPreviewVideo.this,
                                        VideoRecorderGoodsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                errorDialog.dismiss();
                            }
                        });

        // Being cancelable lets back or an outside tap close the dialog without deleting anything.
        errorDialog.setCancelable(true);
        errorDialog.show();
    }

}
