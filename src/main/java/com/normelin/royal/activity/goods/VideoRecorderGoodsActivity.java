/*
 * Records camera video in one or more segments, each written to its own timestamped MP4, and keeps
 * them merged into a single file whose path is held in saveVideoPath. Clicks on start and continue
 * post start(), which opens the recorder and schedules timeRun. Pausing, or timeRun passing its
 * limit, stops the recorder and calls dealWithVideo, which either adopts the first segment or
 * appends the new one on a worker thread. Boolean fields share the state between these paths:
 * isRecording tracks the live recorder, videoAppend holds back the complete button until a merge
 * ends, and isStarting decides whether leaving asks for confirmation. The time counter counts
 * tenths of a second and is reset from the merged file's real length after each merge.
 */
package com.normelin.royal.activity.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.normelin.royal.cameras.CameraInterface;
import com.normelin.royal.cameras.CameraUtil;
import com.normelin.royal.cameras.MediaRecorderInterface;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.VideoUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Serves as its own click listener for the four record buttons and as the surface callback that
 * opens and releases the camera.
 */
public class VideoRecorderGoodsActivity extends ChatBaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback {
    public String TAG = "VideoRecorderGoodsActivity";
    @BindView(R.id.topbar)
    ChatTopView topView;

    @BindView(R.id.btn_start)
    public ImageView start;//开始录制
    @BindView(R.id.btn_record)
    public ImageView imgPause;//暂停
    @BindView(R.id.btn_continue)
    public ImageView ivContinue;//继续录制
    @BindView(R.id.btn_complete)
    public ImageView ivFinish;//完成
    @BindView(R.id.goodsRecorderView)
    public SurfaceView mSurfaceView;
    private SurfaceHolder surfaceHolder;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;//进度条
    @BindView(R.id.tv_record_time)
    public TextView time_tv;//录制时间
    @BindView(R.id.rl_start)
    public RelativeLayout rlStart;
    @BindView(R.id.rl_record)
    public RelativeLayout rlRecord;
    @BindView(R.id.ll_pause)
    public LinearLayout llPause;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    private Dialog dialog;
    private static final int MAX_SIZE = 1280 * 720;
    /**
     * BEST_SIZE and MIN_SIZE are the size arguments passed to CameraInterface.doOpenCamera each
     * time a camera is opened.
     */
    private static final int BEST_SIZE = 1280 * 720;

    private static final int MIN_SIZE = 320 * 240;

    /**
     * True only between a successful doStartRecord and the next stop() or recorder error.
     */
    private boolean isRecording = false;//是否正在录制
    /**
     * Once set by a start or continue click it stays true, so the back button asks before
     * discarding.
     */
    private boolean isStarting = false;//是否已经开始录制
    private boolean isOpenFlash = false;//闪光灯
    /**
     * True while paused with a segment kept; the camera switch is refused in this state.
     */
    private boolean isPause = false;//是否暂停
    /**
     * False from a start or continue click until pause, the time limit or a failed start;
     * surfaceDestroyed and the discard dialog use it to tell whether a segment is still being
     * written.
     */
    private boolean isNotRecording = true;//是否是暂停
    /**
     * False while dealWithVideo is merging; the complete button waits for it to turn true.
     */
    private boolean videoAppend = false;//视频是否拼接完成
    /**
     * Set when the time limit is passed; from then on, continue is refused.
     */
    private boolean isFinish = false;//是否录制完成
    /**
     * Length of the merged file in milliseconds, as read by setValue.
     */
    private long recordTime = 0;

    private LoadingDialog loadingDialog;
    private String vid_name;
    private Handler handler;
    private File file;
    /**
     * Set by onConfigurationChanged: 90 in portrait, 0 in landscape.
     */
    private int displayOrientation = 90;
    /**
     * Counts tenths of a second, the same unit as progressBar, so 600 means 60 s; it starts at -1
     * because the first tick of timeRun raises it to 0.
     */
    private long time = -1;//60秒录制
    /**
     * Stays empty until dealWithVideo adopts the first segment; the empty check then means that no
     * merged video exists yet.
     */
    private String saveVideoPath = "";
    String currentVideoFilePath;

    /**
     * Holds the most recently created instance so other classes can reach this activity.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_video_recoder);
        // Binding must come before initView, which uses every bound field.
        ButterKnife.bind(this);
        instance = this;
        makeDirs();
        initView();
    }

    private void initView() {
        start.setOnClickListener(this);
        ivContinue.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        // Created on the main thread; it runs timeRun and the delayed unlock of the pause button.
        handler = new Handler();
        topView.setRightImgVisibility(View.VISIBLE);
        topView.getRightImgView().setImageResource(R.drawable.video_convert_camera);
        topView.getRightImgView().setOnClickListener(cameraListener);
        loadingDialog = new LoadingDialog(VideoRecorderGoodsActivity.this, "视频处理中...");

        topView.setRightTextVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) topView
                .getRightTextView().getLayoutParams();
        param.bottomMargin = AppTools.dip2px(this, 10);
        param.topMargin = AppTools.dip2px(this, 10);
        param.rightMargin = AppTools.dip2px(this, 14);
        topView.getRightTextView().setLayoutParams(param);
        topView.getRightTextView().setBackgroundResource(R.drawable.video_flash_lamp);
        topView.getRightTextView().setOnClickListener(flashListener);
        // 600 ticks of about a tenth of a second each give the 60-second limit.
        progressBar.setMax(600);

        topView.getLeftImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackEvent();
            }
        });
        // The camera is opened only in surfaceCreated, once this callback is registered and the
        // surface exists.
        initSurfaceView();
    }

    private View.OnClickListener cameraListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Switching is refused both while a segment records and while paused between segments.
            if (isRecording) {
                AppTools.showToast(VideoRecorderGoodsActivity.this, "正在录制视频，不能切换摄像头");
                return;
            }
            if (isPause) {
                AppTools.showToast(VideoRecorderGoodsActivity.this, "视频录制中，不能切换摄像头");
                return;
            }
            toggleCamera();
        }

    };
    private View.OnClickListener flashListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Devices without a camera flash get a toast, and the flag is left unchanged.
            if (!(getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))) {
                Toast.makeText(VideoRecorderGoodsActivity.this, "当前设备没有闪光灯", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            toggleFlash();

            isOpenFlash = !isOpenFlash;
        }

    };

    private void resetSurfaceViewSize() {
        // Returns before the division below when the camera has not reported a video height.
        if (CameraInterface.getIntance().getVideoHeight() <= 0)
            return;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // Scales the screen width by the video's width-to-height ratio; for example, a 1080-pixel
        // width with 1280x720 video gives 1080 * 1280 / 720 = 1920.
        int screenHeight = screenWidth * CameraInterface.getIntance().getVideoWidth()
                / CameraInterface.getIntance().getVideoHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceView
                .getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        mSurfaceView.setLayoutParams(params);
    }

    private void initSurfaceView() {
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        mSurfaceView.setFocusable(true);
        surfaceHolder.addCallback(this);
    }

    /**
     * Takes tenths of a second; for example, 754 gives second 75 % 60 = 15, minute 1 and hour 0,
     * so "01:15", and the hour appears only from 36000 upward.
     */
    public String timeFormat(int time) {
        int second = time / 10 % 60;
        int minute = time / 10 / 60 % 60;
        int hour = time / 10 / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", hour, minute, second).toString();
        } else {
            return mFormatter.format("%02d:%02d", minute, second).toString();
        }
    }

    private String getModifyTime() {
        long modifiedTime = System.currentTimeMillis();
        // Gives a stamp with one-second resolution that start() uses in the segment's file name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String mtime = format.format(new Date(modifiedTime));
        return mtime;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Audio focus is held only while the activity is in the foreground and is released in
        // onPause.
        AudioManagerUtils.getInstance().requestAudioFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioManagerUtils.getInstance().abandonAudioFocus();
    }

    protected void start() {//开始录制视频
        imgPause.setVisibility(View.VISIBLE);
        // The pause button is shown but disabled until the delayed runnable below enables it.
        imgPause.setClickable(false);
        vid_name = "VID_" + getModifyTime() + ".mp4";
        currentVideoFilePath = Constants.Video_PATH + vid_name;
        file = new File(currentVideoFilePath);
        // Any existing file with the same name is removed before recording starts.
        if (file.exists()) {
            file.delete();
        }
        try {
            // On a recorder error the recorder is released and the timer stopped, so isRecording
            // becomes false and stop() has nothing left to do.
            MediaRecorderInterface.getIntance().doStartRecord(surfaceHolder, currentVideoFilePath, new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    MediaRecorderInterface.getIntance().releaseMediaRecorder();
                    isRecording = false;
                    handler.removeCallbacks(timeRun);
                }
            });
            isRecording = true;
            // 2秒后才可以点击暂停
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgPause.setClickable(true);
                }
            }, 2000);
            // Posting timeRun runs its first tick right away, which increments time at once.
            handler.post(timeRun);

        } catch (Exception e) {
            e.printStackTrace();
            isNotRecording = true;
            rlRecord.setVisibility(View.GONE);
            if (saveVideoPath.equals("")) {
                isStarting = false;
                rlStart.setVisibility(View.VISIBLE);
            } else {
                isPause = true;
                time++;
                llPause.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void stop() {//停止录制
        // Does nothing when no recorder is live, so pause and surfaceDestroyed can both reach it.
        if (isRecording) {
            MediaRecorderInterface.getIntance().releaseMediaRecorder();
            isRecording = false;
            handler.removeCallbacks(timeRun);
        }
    }

    /**
     * 开启计时器
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            time++;
            // The tick that takes time from 600 to 601 ends the recording itself: it repeats
            // pause()'s steps, also sets isFinish, and shows 601 until the merged file's length
            // replaces it.
            if (time > 600) {
                stop();
                isPause = true;
                isNotRecording = true;
                isStarting = true;
                isFinish = true;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.GONE);
                llPause.setVisibility(View.VISIBLE);
                time_tv.setText(timeFormat((int) time));
                progressBar.setProgress((int) time);
                dealWithVideo();
            } else {
                time_tv.setText(timeFormat((int) time));
                progressBar.setProgress((int) time);
                // The 101 ms delay makes each tick roughly one tenth of a second.
                handler.postDelayed(timeRun, 101);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                //开始录制视频
                isStarting = true;
                isNotRecording = false;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.VISIBLE);
                llPause.setVisibility(View.GONE);
                // start() runs on a later pass of the main looper, after this click and the layout
                // switch have been handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
                break;
            case R.id.btn_continue:
                //继续录制
                if (isFinish) {
                    AppTools.showToast(this, "视频最长录制60秒");
                    return;
                }
                isStarting = true;
                isPause = false;
                isNotRecording = false;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.VISIBLE);
                llPause.setVisibility(View.GONE);
                // Cancels the increment of the first immediate tick, so the count resumes where
                // the merged file left off.
                time--;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
                break;
            case R.id.btn_record:
                //暂停
                pause();
                break;
            case R.id.btn_complete:
                //完成录制视频
                if (videoAppend) {
                    // The duration in milliseconds divided by 100 gives tenths; for example, 12345
                    // ms gives 123, formatted as "00:12".
                    jumpToPreviewActivity(timeFormat((int) getDuration(saveVideoPath) / 100));
                } else {
                    AppTools.showToast(this, "视频处理中，请稍后...");
                }
                break;
        }
    }

    private void pause() {
        // stop() runs first so that the recorder is released before dealWithVideo reads the
        // segment.
        stop();
        isPause = true;
        isNotRecording = true;
        isStarting = true;
        rlStart.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
        llPause.setVisibility(View.VISIBLE);
        dealWithVideo();
    }

    private void dealWithVideo() {

        // Refocuses the camera while paused.
        CameraInterface.getIntance().autoFocus();
        videoAppend = false;
        // The first segment is adopted as the merged file without copying it, and its length is
        // shown at once.
        if (saveVideoPath.equals("")) {
            videoAppend = true;
            saveVideoPath = currentVideoFilePath;
            setValue();
        } else {
            loadingDialog.show();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        String[] stringArray = {saveVideoPath, currentVideoFilePath};
                        // Both files are written into append.mp4, which is then renamed over
                        // saveVideoPath; the temporary file and the segment are deleted only when
                        // the renamed file exists.
                        VideoUtils.appendVideo(VideoRecorderGoodsActivity.this,
                                Constants.Video_PATH + "append.mp4", stringArray);
                        File orgin = new File(saveVideoPath);
                        File desc = new File(Constants.Video_PATH + "append.mp4");
                        desc.renameTo(orgin);
                        if (orgin.exists()) {
                            desc.delete();
                            new File(currentVideoFilePath).delete();
                        }
                        // Asks the media scanner to index the merged file so that other apps can
                        // see it.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(orgin);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);
                        loadingDialog.dismiss();
                        videoAppend = true;

                        // setValue updates views, so it is posted back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setValue();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        // videoAppend also becomes true on failure, so the complete button does
                        // not stay blocked.
                        videoAppend = true;
                    }

                }
            }).start();
        }
    }

    /**
     * Brings the counter back in line with the file; for example, 8300 ms gives 83 tenths, shown
     * as "00:08" and as progress 83.
     */
    private void setValue() {
        recordTime = getDuration(saveVideoPath);
        time = recordTime / 100;
        time_tv.setText(timeFormat((int) time));
        progressBar.setProgress((int) time);
    }

    /**
     * Returns the duration in milliseconds, or 0 when the metadata is missing or reading fails;
     * the retriever is released on every path.
     */
    private long getDuration(String m) {
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(m);
            String sduration = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (null != sduration) {
                duration = Integer.parseInt(sduration);
            }

        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return duration;
    }

    private void toggleCamera() {
        // Bails out with a toast when there is no front camera or fewer than two cameras.
        if (!CameraUtil.hasFrontCamera()) {
            AppTools.showToast(this, "没有找到前置摄像头");
            return;
        }
        new Camera.CameraInfo();
        int number = Camera.getNumberOfCameras();
        if (number < 2) {
            AppTools.showToast(this, "只有一个摄像头");
            return;
        }
        // When the current id is 1 it reopens the back-facing camera, and otherwise the
        // front-facing one, on the same surface holder.
        if (CameraInterface.getIntance().getCurrentCameraId() == 1) {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK, MIN_SIZE, BEST_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_FRONT, MIN_SIZE, BEST_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void toggleFlash() {//闪光灯

        if (isOpenFlash) {
            CameraInterface.getIntance().closeLightOff();
        } else {
            if (CameraInterface.getIntance().getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                AppTools.showToast(this, "前置摄像头不能开闪光灯");
                // The caller flips the flag after this returns, so it is flipped back here.
                isOpenFlash = !isOpenFlash;
                return;
            }
            CameraInterface.getIntance().openLightOn();
        }
    }

    /**
     * Passes the merged path and the formatted length, then finishes so that back does not return
     * to the recorder.
     */
    private void jumpToPreviewActivity(String time) {//跳转到PlayPreviewVideo.java

        Intent intent = new Intent(this, PlayPreviewVideo.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", this.saveVideoPath);
        bundle.putString("time", String.valueOf(time));

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void callBackEvent() {

        // Before any recording has started it closes straight away; afterwards the discard dialog
        // decides.
        if (isStarting) {
            showTipsDialog();
        } else {
            finish();
        }
    }

    private void showTipsDialog() {
        // Dismisses any earlier dialog so that only one is shown at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
        tv.setGravity(Gravity.CENTER);
        tv.setText("确定放弃这段视频吗？");
        dialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "取消", "确定",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A running segment is stopped and deleted, then the merged recording,
                        // before closing.
                        if (!isNotRecording) {
                            stop();
                            isNotRecording = true;
                            if (currentVideoFilePath != null) {
                                new File(currentVideoFilePath).delete();
                            }
                        }
                        File file = new File(saveVideoPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        dialog.dismiss();
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key reaches the default handling; only back acts,
        // through callBackEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackEvent();
        }
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the back camera each time the surface is created, then sizes the view to the
            // camera's video size.
            CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK, MIN_SIZE, BEST_SIZE, BEST_SIZE);
            resetSurfaceViewSize();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前屏幕方向记录显示方向
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the resources; orientations other than portrait and landscape
        // leave the value unchanged.
        int mCurrentOrientation = getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            displayOrientation = 90;
        } else if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayOrientation = 0;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the timer, pauses and merges any live segment, and only then releases the recorder
        // and the camera.
        handler.removeCallbacks(timeRun);
        if (!isNotRecording) {
            pause();
        }
        releaseCamera();
    }

    private void releaseCamera() {
        MediaRecorderInterface.getIntance().releaseMediaRecorder();
        CameraInterface.getIntance().releaseCamera();
    }

    public void makeDirs() {
        // Creates the video directory only when external storage is mounted; otherwise a toast is
        // shown and no directory is made.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File file = new File(Constants.Video_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            if (!sdCardExist) {
                AppTools.showToast(this, "找不到SD卡");
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder and camera again in case the surface was never destroyed.
        releaseCamera();
    }

}
