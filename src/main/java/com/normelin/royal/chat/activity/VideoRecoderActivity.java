/*
 * Records a chat video of at most about 60 seconds as a series of segments that are joined into
 * one file. The start and continue buttons each record a new timestamped segment through the
 * shared MediaRecorderInterface. The pause button stops that segment and hands it to
 * dealWithVideo, which keeps the first segment as is and appends each later one to the saved file
 * on a worker thread. A self-reposting Runnable on the main-thread handler drives the clock and
 * progress bar, and forces the same stop-and-merge past 60. The camera opens when the preview
 * surface is created and is released when the surface is destroyed; completing renames the merged
 * file and returns its path as the activity result.
 */
package com.normelin.royal.chat.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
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
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.StringUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * 最长录制60秒
 */
public class VideoRecoderActivity extends ChatBaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
    
    /**
     * Intent extra holding the folder for segments and merged files; its value is prefixed
     * directly to "recording_..." with no separator added, so it is expected to end with one.
     */
    public static final String EXTRA_CHAT_VIDEO_SAVE_FOLDER = "chat_video_save_folder";
    
    @BindView(R.id.btn_start)
    public ImageView start;
    
    /**
     * Visible while a segment records; tapping it pauses, but it stays unclickable for the first 2
     * s of each segment.
     */
    @BindView(R.id.btn_record)
    public ImageView imgPause;
    
    @BindView(R.id.btn_continue)
    public ImageView ivContinue;
    
    @BindView(R.id.btn_complete)
    public ImageView ivFinish;
    
    @BindView(R.id.goodsRecorderView)
    public SurfaceView mSurfaceView;
    
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    
    @BindView(R.id.tv_record_time)
    public TextView time_tv;
    
    /**
     * rlStart, rlRecord and llPause are shown one at a time: before the first recording, during a
     * segment, and between segments.
     */
    @BindView(R.id.rl_start)
    public RelativeLayout rlStart;
    
    @BindView(R.id.rl_record)
    public RelativeLayout rlRecord;
    
    @BindView(R.id.ll_pause)
    public LinearLayout llPause;
    
    @BindView(R.id.topbar)
    ChatTopView topView;
    
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    
    public String TAG = "VideoRecorderGoodsActivity";
    private SurfaceHolder surfaceHolder;
    private Handler handler;
    
    /**
     * True only between a successful doStartRecord and stop() or a recorder error; stop() does
     * nothing unless it is set.
     */
    private boolean isRecording = false;
    /**
     * Set once recording has begun; the back arrow and back key then ask before discarding instead
     * of finishing at once.
     */
    private boolean isStarting = false;
    private boolean isOpenFlash = false;
    /**
     * True between segments; camera switching is refused in that state as well as while recording.
     */
    private boolean isPause = false;
    /**
     * False only while a segment is being recorded; surfaceDestroyed and the discard dialog check
     * it to stop that segment first.
     */
    private boolean isNotRecording = true;
    /**
     * Cleared when dealWithVideo starts and set again when it ends, whether or not a merge
     * succeeded; completing is refused while it is false.
     */
    private boolean videoAppend = false;
    /**
     * Set when the 60-second limit fires, after which continuing is refused.
     */
    private boolean isFinish = false;
    
    /**
     * Elapsed seconds; it starts at -1 because start() posts timeRun with no delay, and that first
     * tick raises it to 0 and shows "00:00".
     */
    private long time = -1;
    /**
     * Path of the accumulated video; it stays empty until the first segment stops, which is how
     * dealWithVideo and start()'s error path tell the first segment apart.
     */
    private String saveVideoPath = "";
    /**
     * File for the next segment, built by createRecordDir; renameName later reuses the field.
     */
    private File mVecordFile = null;
    //聊天处理的文件夹
    private String chatSaveFolder;
    
    /**
     * Size bounds passed to doOpenCamera as width × height products; for example, BEST_SIZE is
     * 307200.
     */
    private static final int MIN_SIZE = 640 * 120;
    private static final int MAX_SIZE = 960 * 720;
    private static final int BEST_SIZE = 640 * 480;
    private LoadingDialog loadingDialog;
    /**
     * Path of the segment being recorded or most recently recorded.
     */
    String currentVideoFilePath;
    
    /**
     * Ticks once a second on the main thread while recording: each tick increments time, updates
     * the label and the bar, and reposts itself. The tick that moves time from 60 to 61 stops and
     * merges instead, so recording ends about 60.5 s after the 00:00 tick.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            VideoRecoderActivity.this.time++;
            // Mirrors pause(), but also sets isFinish so the continue button refuses from then on.
            if (VideoRecoderActivity.this.time > 60) {
                stop();
                isPause = true;
                isNotRecording = true;
                isStarting = true;
                isFinish = true;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.GONE);
                llPause.setVisibility(View.VISIBLE);
                dealWithVideo();
            } else {
                VideoRecoderActivity.this.time_tv.setText(timeFormat((int) time));
                VideoRecoderActivity.this.progressBar.setProgress((int) time);
                // The last visible tick, at 60, is followed by a 500 ms delay instead of a full
                // second.
                if (time == 60) {
                    handler.postDelayed(timeRun, 500);
                } else {
                    handler.postDelayed(timeRun, 1000);
                }
            }
            
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.goods_video_recoder);
        ButterKnife.bind(this);
        // The folder is read before initView, because every segment and merge path is built from
        // it.
        chatSaveFolder = getIntent().getStringExtra(EXTRA_CHAT_VIDEO_SAVE_FOLDER);
        makeDirs();
        this.initView();
        
    }
    
    /**
     * Wires the buttons and the top bar's camera, flash and back controls, then registers the
     * surface callback; the camera opens only once that surface exists.
     */
    private void initView() {
        
        start.setOnClickListener(this);
        ivContinue.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        
        this.handler = new Handler();
        topView.setRightImgVisibility(View.VISIBLE);
        topView.getRightImgView().setImageResource(R.drawable.video_convert_camera);
        topView.getRightImgView().setOnClickListener(cameraListener);
        
        // Shown while a background merge runs.
        loadingDialog = new LoadingDialog(this, "视频处理中...");
        
        topView.setRightTextVisibility(View.VISIBLE);
        // The cast requires the right text view to sit in a LinearLayout; it gets 10/10/14 dp
        // margins and the flash-lamp background.
        LinearLayout.LayoutParams rightTextParam = (LinearLayout.LayoutParams) topView.getRightTextView().getLayoutParams();
        rightTextParam.bottomMargin = AppTools.dip2px(this, 10);
        rightTextParam.topMargin = AppTools.dip2px(this, 10);
        rightTextParam.rightMargin = AppTools.dip2px(this, 14);
        topView.getRightTextView().setLayoutParams(rightTextParam);
        topView.getRightTextView().setBackgroundResource(R.drawable.video_flash_lamp);
        topView.getRightTextView().setOnClickListener(flashListener);
        
        // Matches the 60-second limit, so progress equals elapsed seconds.
        progressBar.setMax(60);
        // The back arrow goes through the same confirmation as the hardware back key.
        this.topView.getLeftImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackEvent();
            }
        });
        initSurfaceView();
    }
    
    /**
     * Refuses to switch while a segment records or while segments are paused, so the camera can
     * only change before recording starts.
     */
    private View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRecording) {
                AppTools.showToast(VideoRecoderActivity.this, "正在录制视频，不能切换摄像头");
                return;
            }
            if (isPause) {
                AppTools.showToast(VideoRecoderActivity.this, "视频录制中，不能切换摄像头");
                return;
            }
            
            toggleCamera();
        }
    };
    private View.OnClickListener flashListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks the device feature before touching the camera light.
            if (!getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                Toast.makeText(VideoRecoderActivity.this, "当前设备没有闪光灯", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            toggleFlash();
        }
    };
    
    /**
     * Sizes the preview to the full screen width, with a height taken from the chosen video size.
     * For example, a 1080 px wide screen with a 640×480 video gives 1080*640/480 = 1440 px. It
     * returns early while the video height is not yet positive, which also keeps the division from
     * being by zero.
     */
    private void resetSurfaceViewSize() {
        if (CameraInterface.getIntance().getVideoHeight() <= 0) {
            return;
        }
        
        WindowManager vm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        vm.getDefaultDisplay().getMetrics(outMetrics);
        int sWidth = outMetrics.widthPixels;
        int sHeight = sWidth * CameraInterface.getIntance().getVideoWidth() / CameraInterface.getIntance().getVideoHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        layoutParams.width = sWidth;
        layoutParams.height = sHeight;
        mSurfaceView.setLayoutParams(layoutParams);
    }
    
    private void initSurfaceView() {
        this.surfaceHolder = this.mSurfaceView.getHolder();
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.setKeepScreenOn(true);
        this.mSurfaceView.setFocusable(true);
        this.surfaceHolder.addCallback(this);
    }
    
    /**
     * Formats a count of seconds, for example 75 → "01:15" and 3725 → "1:02:05"; hours appear only
     * when nonzero.
     */
    public String timeFormat(int time) {
        int second = time % 60;
        int minute = (time / 60) % 60;
        int hour = time / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        if (hour > 0) {
            return formatter.format("%d:%02d:%02d", new Object[]{
                    Integer.valueOf(hour),
                    Integer.valueOf(minute),
                    Integer.valueOf(second)
            }).toString();
        } else {
            return formatter.format("%02d:%02d", new Object[]{
                    Integer.valueOf(minute),
                    Integer.valueOf(second)
            }).toString();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Audio focus is held only while the activity is in the foreground.
        AudioManagerUtils.getInstance().requestAudioFocus();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        AudioManagerUtils.getInstance().abandonAudioFocus();
    }
    
    /**
     * Builds a fresh segment path in chatSaveFolder, starts recording into it and starts the
     * clock. If starting throws, the screen falls back to the start panel when no segment has been
     * saved yet, or otherwise to the pause panel.
     */
    protected void start() {
        createRecordDir(chatSaveFolder);
        imgPause.setVisibility(View.VISIBLE);
        imgPause.setClickable(false);
        currentVideoFilePath = mVecordFile.getAbsolutePath();
        
        
        try {
            // On a recorder error, the recorder is released and the clock stops, but the panels
            // and flags other than isRecording are left as they are.
            MediaRecorderInterface.getIntance().doStartRecord(surfaceHolder, currentVideoFilePath, new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    MediaRecorderInterface.getIntance().releaseMediaRecorder();
                    isRecording = false;
                    handler.removeCallbacks(timeRun);
                }
            });
            
            isRecording = true;
            // Pausing is enabled only after 2000 ms, so each segment runs for roughly two seconds
            // or more.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgPause.setClickable(true);
                }
            }, 2000);
            // Posted without delay, so the first tick happens at once and undoes the -1 or the
            // decrement made by continue.
            handler.post(timeRun);
        } catch (Exception e) {
            e.printStackTrace();
            isNotRecording = true;
            if (saveVideoPath.equals("")) {
                isStarting = false;
                rlStart.setVisibility(View.VISIBLE);
                rlRecord.setVisibility(View.GONE);
            } else {
                isPause = true;
                // Undoes the time-- made by the continue button, because no tick will run.
                time++;
                rlRecord.setVisibility(View.GONE);
                llPause.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Acts only while isRecording is set, so a second call, or a call after a recorder error, does
     * nothing.
     */
    protected void stop() {
        if (this.isRecording) {
            MediaRecorderInterface.getIntance().releaseMediaRecorder();
            isRecording = false;
            handler.removeCallbacks(timeRun);
        }
        
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.btn_record:
                pause();
                break;
            case R.id.btn_continue:
                // Once the limit has been hit, further recording is refused.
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
                // Compensates for the immediate tick in start(): paused at 12, this gives 11, and
                // the first tick shows 12 again.
                time--;
                // start() runs on a later pass of the message loop, after these visibility changes
                // have been queued.
                new Handler().post(new Runnable() {
                    public void run() {
                        start();
                    }
                });
                break;
            case R.id.btn_complete:
                // videoAppend is false while a merge is running, and completing waits for it.
                if (videoAppend) {
                    // The merged file must exist and be at least 1000 ms long, as measured by
                    // getDuration.
                    if (AppTools.isEmptyString(saveVideoPath) || getDuration(saveVideoPath) < 1000) {
                        Toast.makeText(this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // The merged file is moved to a fresh timestamped name, and that path is
                    // returned to the caller under "videoPath".
                    saveVideoPath = renameName();
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", saveVideoPath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AppTools.showToast(this, "视频处理中，请稍后...");
                }
                break;
            case R.id.btn_start:
                // The first recording; time is still -1 here, so the clock starts from 00:00.
                isStarting = true;
                isNotRecording = false;
                rlStart.setVisibility(View.GONE);
                rlRecord.setVisibility(View.VISIBLE);
                llPause.setVisibility(View.GONE);
                new Handler().post(new Runnable() {
                    public void run() {
                        start();
                    }
                });
                break;
        }
    }
    
    /**
     * Stops the current segment, shows the pause panel and merges the segment into the saved
     * video.
     */
    private void pause() {
        stop();
        isPause = true;
        isNotRecording = true;
        isStarting = true;
        rlStart.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
        
        llPause.setVisibility(View.VISIBLE);
        dealWithVideo();
        
    }
    
    /**
     * The first segment simply becomes saveVideoPath. Each later one is appended to saveVideoPath
     * in a new timestamped file on a worker thread; both inputs are deleted and saveVideoPath
     * points to the result. The clock is then reset from the real duration: a merged length of
     * 12800 ms gives time = 12.
     */
    private void dealWithVideo() {
        CameraInterface.getIntance().autoFocus();
        // Blocks completion until this method finishes with the segment.
        videoAppend = false;
        if (saveVideoPath.equals("")) {
            videoAppend = true;
            saveVideoPath = currentVideoFilePath;
        } else {
            
            loadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Logger.d("saveVideoPath=qian==" + saveVideoPath);
                        Logger.d("currentVideoFilePath=qian==" + currentVideoFilePath);
                        String[] paths = new String[]{
                                saveVideoPath,
                                currentVideoFilePath
                        };
                        String tempPath = chatSaveFolder + "recording_" + timeName() + ".mp4";
                        Logger.d("tempPath=qian==" + tempPath);
                        // Inputs are passed in order, so the earlier recording comes first in the
                        // output.
                        VideoUtils.appendVideo(VideoRecoderActivity.this, tempPath, paths);
                        
                        File file = new File(saveVideoPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        File currentFile = new File(currentVideoFilePath);
                        if (currentFile.exists()) {
                            currentFile.delete();
                        }
                        
                        File tempFile = new File(tempPath);
                        saveVideoPath = tempFile.getAbsolutePath();
                        Logger.d("saveVideoPath=" + saveVideoPath);
                        loadingDialog.dismiss();
                        videoAppend = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long curTime = getDuration(saveVideoPath);
                                time = curTime / 1000;
                                Logger.d("===", "实际视频时长=" + curTime);
                                time_tv.setText(timeFormat((int) time));
                                VideoRecoderActivity.this.progressBar.setProgress((int) time);
                            }
                        });
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                videoAppend = true;
                            }
                        });
                    }
                    
                }
            }).start();
        }
    }
    
    /**
     * 获取视频时长
     */
    private long getDuration(String filePath) {
        // Returns the duration in milliseconds, or 0 when the file can't be read, has no duration,
        // or holds a value that doesn't parse as an int.
        MediaMetadataRetriever mediaMetadataRetriever = null;
        String duration;
        long result = 0;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(filePath);
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (duration != null) {
                result = Integer.parseInt(duration);
            }
        } catch (Exception e) {
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
    
    /**
     * Needs a front camera and at least two cameras. Camera id 1 is treated as the front one, so
     * it reopens the back camera; any other id reopens the front camera, using the same size
     * bounds.
     */
    private void toggleCamera() {
        if (!CameraUtil.hasFrontCamera()) {
            AppTools.showToast(this, "没有找到前置摄像头");
            return;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int number = Camera.getNumberOfCameras();
        if (number < 2) {
            AppTools.showToast(this, "只有一个摄像头");
            return;
        }
        if (CameraInterface.getIntance().getCurrentCameraId() == 1) {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK, MIN_SIZE, MAX_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_FRONT, MIN_SIZE, MAX_SIZE, BEST_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void toggleFlash() {
        // isOpenFlash is updated here, and only when the light is actually switched.
        if (isOpenFlash) {
            CameraInterface.getIntance().closeLightOff();
            isOpenFlash = false;
        } else {
            int currentCameraId = CameraInterface.getIntance().getCurrentCameraId();
            // Camera id 1 is treated as front-facing and is refused a light.
            if (currentCameraId == 1) {
                AppTools.showToast(this, "前置摄像头不能开闪光灯");
            } else {
                CameraInterface.getIntance().openLightOn();
                isOpenFlash = true;
            }
        }
    }
    
    /**
     * Asks for confirmation once recording has begun; before that, back simply finishes.
     */
    private void callBackEvent() {
        if (this.isStarting) {
            showTipsDialog();
        } else {
            finish();
        }
    }
    
    /**
     * Kept so a repeated back press dismisses the earlier dialog before showing a new one.
     */
    private Dialog dialog;
    
    private void showTipsDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = this.getLayoutInflater().inflate(R.layout.dialog_tv, null);
        TextView desc = (TextView) view.findViewById(R.id.tv_tishi);
        desc.setGravity(Gravity.CENTER);
        desc.setText("确定放弃这段视频吗？");
        dialog = DialogUtil.createOkCancleNoTitleDialog(view, this, "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stops and deletes a running segment, then deletes the merged file
                // before leaving.
                if (!isNotRecording) {
                    stop();
                    isNotRecording = true;
                    if (currentVideoFilePath != null) {
                        File current = new File(currentVideoFilePath);
                        if (current.exists()) {
                            current.delete();
                        }
                    }
                }
                clearTempFile();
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
    
    /**
     * Consumes every key event by returning true; only back does anything, through callBackEvent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackEvent();
        }
        return true;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            
            CameraInterface.getIntance().doOpenCamera(surfaceHolder, Camera.CameraInfo.CAMERA_FACING_BACK, MIN_SIZE, MAX_SIZE, BEST_SIZE);
            // 这个时候获取高度才正确，因此我们重新定义SurfaceView
            resetSurfaceViewSize();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    
    /**
     * The clock stops first; a running segment is then paused and merged before the recorder and
     * camera are released.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.handler.removeCallbacks(timeRun);
        if (!isNotRecording) {
            pause();
        }
        releaseCamera();
    }
    
    private void releaseCamera() {
        // The recorder is released before the camera; onDestroy repeats this pair.
        MediaRecorderInterface.getIntance().releaseMediaRecorder();
        CameraInterface.getIntance().releaseCamera();
    }
    
    /**
     * Creates Constants.Video_PATH when external storage is mounted, or shows a toast otherwise;
     * chatSaveFolder itself is not created here.
     */
    public void makeDirs() {
        boolean sdcardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdcardExit) {
            File folder = new File(Constants.Video_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } else if (!sdcardExit) {
            AppTools.showToast(this, "找不到SD卡");
            return;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }
    
    /**
     * Only builds the File for the next segment; no directory or file is created on disk.
     */
    private void createRecordDir(String path) {
        try {
            this.mVecordFile = new File(path + "recording_" + timeName() + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private String timeName() {
        Date date = new Date();
        // Names have one-second resolution, so two names built in the same second are identical.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd_HHmmss");
        return sdf.format(date);
    }
    
    /**
     * Uses the same naming scheme as createRecordDir.
     */
    private String buildFileName() {
        String path = chatSaveFolder + "recording_" + timeName() + ".mp4";
        return path;
    }
    
    /**
     * Moves the merged file to a freshly built name and returns that name; the move happens only
     * when saveVideoPath is nonempty.
     */
    public String renameName() {
        String newPath = buildFileName();
        if (!StringUtil.isEmpty(saveVideoPath)) {
            mVecordFile = new File(saveVideoPath);
            mVecordFile.renameTo(new File(newPath)); // 指定改名路径
        }
        Logger.d("最终路径===" + newPath);
        return newPath;
    }
    
    public void clearTempFile() {
        File file = new File(saveVideoPath);
        if (file.exists()) {
            file.delete();
        }
    }
    
}
