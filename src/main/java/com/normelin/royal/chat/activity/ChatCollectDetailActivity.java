/*
 * Shows one collected chat message in detail and lets the user play it, open its media or delete
 * it. onCreate builds the views and the delete dialog, then reads the parcelled collection entry
 * and an integer kind from the launching intent. That kind (0 text, 1 image, 2 video, 3 voice)
 * picks which layout block is shown and, later, whether deletion removes a local file. Voice
 * playback shares one MediaPlayer and the isEnd flag between voiceOnClick, startPlayVoice, the two
 * player listeners and onDestroy. Deletion runs off the UI thread in an AsyncTask and, on success,
 * removes the database row, posts a tagged EventBus event and closes the screen.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.activity.Mine_activity_CollectNewActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.elsabex.util.AppStrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.FitImageView;
import com.alrevex.widget.MBaseTimeTextView;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 类描述：聊天收藏页面详情
 */
public class ChatCollectDetailActivity extends ChatBaseActivity implements MBaseSimpleDialog.OnMBaseSimpleDialogClickListener,
        MBaseTimeTextView.OnTimeProgressListener, View.OnClickListener {


    /**
     * Intent extra key for the parcelled collection entry that getData reads; without it the
     * screen shows a toast and finishes.
     */
    public static final String DATA_CONTENT = "data_content";
    /**
     * Intent extra key for the int message kind; 0 to 3 drive the display, and the delete task
     * also accepts 4 and 5.
     */
    public static final String DATA_TYPE = "data_type";
    public static final String TITLE_TAG = "详情";

    private RoundedImageView icon;/*头像*/
    private TextView name;
    private TextView time;
    /*普通文本*/
    private TextView text_content;
    /*消息属性*/
    private SendMsgBeanNew msgBean;/*消息数据*/
    /**
     * Stays -1 until getData reads it; the delete task's switch sends -1 to its default branch,
     * which reports failure.
     */
    private int type = -1;/*消息类型*/
    public SendMessageOperationNew sendMessageOperation;

    private ChatTopView topbar;

    /**
     * Created lazily by startPlayVoice, reused across plays via reset(), and released and nulled
     * in onDestroy.
     */
    public MediaPlayer media;
    /**
     * True when nothing is playing or the last clip finished; voiceOnClick then starts a fresh
     * play instead of toggling pause.
     */
    public boolean isEnd = true;
    private DisplayImageOptions options_avatar = null;
    /**
     * Playback starts only here, once asynchronous preparation completes, and audio focus is taken
     * at the same time.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            media.start();
            AudioManagerUtils.getInstance().setAudioFocus(false);
            AudioManagerUtils.getInstance().requestAudioFocus();
        }
    };

    /**
     * Resets the state so the next tap on the voice block restarts from the beginning, and
     * restores the play icon.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            AudioManagerUtils.getInstance().abandonAudioFocus();
            isEnd = true;
            voice_icon.setImageResource(R.drawable.chat_collect_video_start);
        }
    };

    private LinearLayout pLay;
    /*语音*/
    private RelativeLayout voice_lay;
    private ImageView voice_icon;
    private MBaseTimeTextView voice_time;
    private ProgressBar voice_progressBar;
    /*图片*/
    private FrameLayout image_lay;
    private FitImageView image_content;
    private ImageView movie_tag_icon;
    /*loading加载框*/
    private LoadingDialog mLoading;

    /*数据*/
    private ChatMessageCollectionBean info;

    /*删除*/
    private MBaseSimpleDialog deleteDialog;


    /**
     * Only the right button acts, confirming deletion; the left button does nothing beyond the
     * dialog's own handling.
     */
    private void initDialog() {
        deleteDialog = new MBaseSimpleDialog(this);
        deleteDialog.setTitle("确定删除");
        deleteDialog.setLeftBtnText("取消");
        deleteDialog.setRightBtnText("确定");
        deleteDialog.setOnMBaseSimpleDialogClickListener(this);
    }

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
        deleteCollect();
    }

    /**
     * Must run before getData, which writes into these views and uses options_avatar for image
     * loading.
     */
    private void initView() {
        // Shared by the avatar, the image message and the video thumbnail; a placeholder shows
        // while loading, for an empty URI and on failure, and results are cached in memory and on
        // disk.
        options_avatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
                .showImageForEmptyUri(com.alrevex.api.R.drawable.app_rect_image_load_def)
                .showImageOnFail(com.alrevex.api.R.drawable.app_rect_image_load_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        pLay = (LinearLayout) findViewById(R.id.pLay);

        icon = (RoundedImageView) findViewById(butterknife.R.id.icon);
        name = (TextView) findViewById(R.id.name);
        text_content = (TextView) findViewById(R.id.text_content);
        image_content = (FitImageView) findViewById(R.id.image_content);
        /*语音*/
        voice_lay = (RelativeLayout) findViewById(R.id.voice_lay);
        voice_icon = (ImageView) findViewById(R.id.voice_icon);
        voice_time = (MBaseTimeTextView) findViewById(R.id.voice_time);
        voice_progressBar = (ProgressBar) findViewById(R.id.voice_progressBar);

        time = (TextView) findViewById(butterknife.R.id.time);
        /*图片*/
        image_lay = (FrameLayout) findViewById(R.id.image_lay);
        movie_tag_icon = (ImageView) findViewById(R.id.movie_tag_icon);
        /*加载框*/
        mLoading = new LoadingDialog(this, "加载中...");

        topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(TITLE_TAG);
        topbar.setRightText("宝贝店铺");
        // Clicks reach onClick, which opens the collection list screen.
        topbar.getRightTextView().setOnClickListener(this);

        pLay = (LinearLayout) findViewById(R.id.p_lay);
        sendMessageOperation = new SendMessageOperationNew(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatcollectdetail_act_layout);
        initView();
        initDialog();
        getData();
    }

    private void getData() {
        // getExtras() is expected to be non-null whenever an intent exists.
        info = getIntent() != null ? (ChatMessageCollectionBean) getIntent().getExtras().getParcelable(DATA_CONTENT) : null;
        type = getIntent() != null ? getIntent().getExtras().getInt(DATA_TYPE) : -1;
        if (info == null) {
            AppTools.showToast(ChatCollectDetailActivity.this, "数据异常");
            finish();
            return;
        }
        // Only the first message of the entry is displayed or played; the list is expected to be
        // non-empty.
        msgBean = info.sendMsgBeanNewList.get(0);
        ImageLoader.getInstance().displayImage(info.userIcon, icon, options_avatar);
        name.setText(info.userName);
        // The collection time is passed as a string to the relative date formatter.
        time.setText("收藏于" + AppStrUtil.formatDateGap("" + info.collectionTime));
        // Each branch shows one content block and hides the others.
        if (type == 0) {
            /*普通文本*/
            text_content.setVisibility(View.VISIBLE);
            image_lay.setVisibility(View.GONE);
            voice_lay.setVisibility(View.GONE);
            /*设置富文本*/
            SpannableString s = FaceConversionUtil.getInstace().getExpressionString(ChatCollectDetailActivity.this, msgBean.getContent());
            text_content.setText(s);
        } else if (type == 1) {
            /*图片*/
            text_content.setVisibility(View.GONE);
            image_lay.setVisibility(View.VISIBLE);
            movie_tag_icon.setVisibility(View.GONE);
            voice_lay.setVisibility(View.GONE);
            // An empty or null local path leaves the image view unchanged.
            displayMyImage(ChatUtil.getFilePath(msgBean), image_content);
        } else if (type == 2) {
            /*视频*/
            text_content.setVisibility(View.GONE);
            image_lay.setVisibility(View.VISIBLE);
            // The image block is reused for video, with the tag overlay marking it as a movie.
            movie_tag_icon.setVisibility(View.VISIBLE);
            voice_lay.setVisibility(View.GONE);
            displayMovieThumbPic(msgBean, image_content);
        } else if (type == 3) {
            /*语音*/
            text_content.setVisibility(View.GONE);
            image_lay.setVisibility(View.GONE);
            voice_lay.setVisibility(View.VISIBLE);
            voice_icon.setImageResource(R.drawable.chat_collect_video_start);
            voice_progressBar.setProgress(0);
            voice_time = (MBaseTimeTextView) findViewById(R.id.voice_time);
            voice_time.setProgress(voice_progressBar.getMax());
            voice_time = (MBaseTimeTextView) findViewById(R.id.voice_time);
            // For voice, the message content holds the duration in seconds: "12" gives a 12-second
            // countdown, and non-numeric content falls back to 0.
            try{
                voice_time.setS(Integer.parseInt(msgBean.getContent()));
            }catch (Exception e){
                e.printStackTrace();
                voice_time.setS(0);
            }
            // Ticks from the timer drive the progress bar through onTimeProgress.
            voice_time.setOnTimeProgressListener(this);
        } else {
            text_content.setVisibility(View.GONE);
            movie_tag_icon.setVisibility(View.GONE);
            voice_lay.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three states. With no player or a finished clip it starts a new play. A playing clip
     * pauses along with the timer and gives up audio focus. A paused clip requests focus and
     * resumes.
     */
    public void voiceOnClick(View v) {
        if (media == null || isEnd) {
            // startPlayVoice returns false when neither a local file nor an http path is found, or
            // when setting the source throws.
            if (startPlayVoice(info.sendMsgBeanNewList.get(0))) {
                try{
                    voice_time.setS(Integer.parseInt(msgBean.getContent()));
                }catch (Exception e){
                    e.printStackTrace();
                    voice_time.setS(0);
                }
                // Avoids starting a second timer run while one is already going.
                if (!voice_time.isRun()) {
                    voice_time.setPause(false);
                    voice_time.run();
                }
                voice_icon.setImageResource(R.drawable.chat_collect_video_pause);
            } else {
                AppTools.showToast(ChatCollectDetailActivity.this, "语音文件不存在，无法播放！");
            }
        } else {
            if (media.isPlaying()) {
                media.pause();
                voice_time.setPause(true);
                voice_icon.setImageResource(R.drawable.chat_collect_video_start);
                AudioManagerUtils.getInstance().abandonAudioFocus();
                AudioManagerUtils.getInstance().setAudioFocus(false);
            } else {
                AudioManagerUtils.getInstance().requestAudioFocus();
                AudioManagerUtils.getInstance().setAudioFocus(true);
                media.start();
                voice_time.setPause(false);
                voice_icon.setImageResource(R.drawable.chat_collect_video_pause);
            }
        }
    }

    @Override
    public void onTimeProgress(int s, int m, int h, int elapsedSeconds, int progress) {
        // Mirrors the timer's progress value onto the bar; getData gave the timer the bar's
        // maximum.
        voice_progressBar.setProgress(progress);
    }

    /**
     * The player is always released; it is stopped and audio focus dropped only when it is
     * playing at this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();

                AudioManagerUtils.getInstance().abandonAudioFocus();
                AudioManagerUtils.getInstance().setAudioFocus(false);
            }
            media.release();
            media = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's right text is wired to this listener.
        if (v.getId() == R.id.tv_right) {
            Intent intent = new Intent(ChatCollectDetailActivity.this, Mine_activity_CollectNewActivity.class);
            // The list screen receives its type as the string "1", not an int.
            intent.putExtra("type", "1");
            startActivity(intent);
        }
    }

    /**
     * Opens the media pager at index 0 over the entry's message list when the resolved local path
     * is empty or the file exists. Only a non-empty path to a missing file shows the error toast.
     */
    public void imageOnClick(View v) {
        String filepath = getFilePath(info);
        if (AppTools.isEmptyString(filepath) || FileUtils.fileIsExists(filepath)) {
            startActivity(ChatMediaPagerActivity.obtainIntent(ChatCollectDetailActivity.this, 0, (ArrayList) info.sendMsgBeanNewList));
        } else {
            AppTools.showToast(ChatCollectDetailActivity.this, "文件不存在!");
        }
    }

    /****
     * 使用universal image loader加载展示图片
     *
     * @param url
     * @param imageView
     */
    private void displayMyImage(String url, ImageView imageView) {
        if (!AppTools.isEmptyString(url)) {
            ImageLoader.getInstance().displayImage(url, imageView, options_avatar);
        }
    }

    /****
     * 展示视频略缩图
     *
     * @param smbn
     * @param image_msg
     */
    private void displayMovieThumbPic(SendMsgBeanNew smbn, ImageView image_msg) {
        if (smbn == null)
            return;
        // A remote URL takes precedence; a thumbnail is generated from a local file only when
        // there is no URL.
        if (!AppTools.isEmptyString(smbn.getUrl())) {
            ImageLoader.getInstance().displayImage(smbn.getUrl(), image_msg, options_avatar);
        } else {
            String moviepath = ChatUtil.getFilePath(smbn);
            if (moviepath != null && moviepath.contains("file://")) {
                Bitmap b = ThumbnailUtils.createVideoThumbnail(moviepath.replace("file://", ""), MediaStore.Video.Thumbnails.MINI_KIND);
                if (b != null) {
                    image_msg.setImageBitmap(b);
                } else {
                    image_msg.setImageResource(R.drawable.no_image);
                }
            } else {
                image_msg.setImageResource(R.drawable.no_image);
            }
        }
    }

    /**
     * Called from the dialog's confirm button; the task itself reads info and type from the
     * activity.
     */
    private void deleteCollect() {
        new DeleteCollectTask().execute(info);
    }


    /**
     * Shows the loading dialog, deletes the local file for media kinds off the UI thread, then
     * updates the database and UI on the main thread.
     */
    private class DeleteCollectTask extends AsyncTask<ChatMessageCollectionBean, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mLoading != null && !mLoading.isShowing()) {
                mLoading.show();
            }
        }

        @Override
        protected Boolean doInBackground(ChatMessageCollectionBean... datas) {
            boolean b = false;
            // Text and kinds 4 and 5 have no local file, so they count as deleted; any other kind,
            // including -1, returns false and nothing is removed.
            switch (type) {
                case 0:
                    /*普通文本*/
                    b = true;
                    break;
                case 1:
                    /*图片*/
                    b = FileUtils.deleteFile(getFilePath(info));
                    break;
                case 2:
                    /*视频*/
                    b = FileUtils.deleteFile(getFilePath(info));
                    break;
                case 3:
                    /*语音*/
                    b = FileUtils.deleteFile(getFilePath(info));
                    break;
                case 4:
                    b = true;
                    break;
                case 5:
                    b = true;
                    break;
                default:
                    break;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // On false only the loading dialog is dismissed; the entry stays and the screen
            // remains open.
            if (aBoolean) {
                ChatDBUtils.getInstance().deleteChatMessageCollectionById(info.id);
                MBaseEvent event = new MBaseEvent("key_delete_collect");
                // Subscribers registered for this tag can refresh their lists of collected items.
                EventBus.getDefault().post(event, "mbase_event_tag_delete_collect");
                AppTools.showToast(ChatCollectDetailActivity.this, "删除成功");
                finish();
            }
        }
    }

    /**
     * 获取文件路径
     *
     * @param info
     * @return
     */
    private String getFilePath(ChatMessageCollectionBean info) {
        // Stays "" when the entry, its list, the first message or a matching path is absent.
        String filepath = "";
        if (info != null && info.sendMsgBeanNewList != null) {
            SendMsgBeanNew smbn = info.sendMsgBeanNewList.get(0);
            if (smbn != null) {
                // Only these four message kinds carry a file; for any other kind the method
                // returns "".
                if (smbn.getMsgtype().equals("image")
                        || smbn.getMsgtype().equals("file")
                        || smbn.getMsgtype().equals("movie")
                        || smbn.getMsgtype().equals("voice")
                        ) {
                    if (!AppTools.isEmptyString(smbn.getFilepath()) && smbn.getFilepath().startsWith("file://")) {
                        filepath = smbn.getFilepath();
                    }
                    if (!AppTools.isEmptyString(smbn.getOriginalPath()) && smbn.getOriginalPath().startsWith("file://")) {
                        filepath = smbn.getOriginalPath();
                    }
                }
            }
        }
        // Strips the prefix so callers get a plain path usable with File and MediaPlayer.
        if (filepath.startsWith("file://")) {
            filepath = filepath.replace("file://", "");
        }
        return filepath;
    }

    private String getNetworkFilePath(ChatMessageCollectionBean info) {
        String filepath = "";
        if (info != null && info.sendMsgBeanNewList != null) {
            SendMsgBeanNew smbn = info.sendMsgBeanNewList.get(0);
            if (smbn != null) {
                if (smbn.getMsgtype().equals("image")
                        || smbn.getMsgtype().equals("file")
                        || smbn.getMsgtype().equals("movie")
                        || smbn.getMsgtype().equals("voice")
                        ) {
                    if (!AppTools.isEmptyString(smbn.getFilepath()) && smbn.getFilepath().startsWith("http://")) {
                        filepath = smbn.getFilepath();
                    }
                    if (!AppTools.isEmptyString(smbn.getOriginalPath()) && smbn.getOriginalPath().startsWith("http://")) {
                        filepath = smbn.getOriginalPath();
                    }
                }
            }
        }
        return filepath;
    }

    /***
     * 语音播放
     */
    private boolean startPlayVoice(SendMsgBeanNew smb) {

        // setEarPhoneOn applies the voice output mode once, when the player is first created.
        if (media == null) {
            media = new MediaPlayer();
            AudioManagerUtils.getInstance().setEarPhoneOn(media, ChatSettings.getInstance().getVoiceMode());
        }
        // Returns the player to idle so a new data source can be set on a reused instance.
        media.reset();

        try {
            String path = getFilePath(info);
            // A local file is preferred; the network path is tried only when the local path is
            // empty or the file is missing.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                media.setDataSource(path);
            } else {
                String url = getNetworkFilePath(info);
                if(TextUtils.isEmpty(url)){
                    return false;
                }else{
                    Uri uri = Uri.parse(url);
                    media.setDataSource(this,uri);
                }
            }
            // Playback itself begins in preparedListener once preparation finishes.
            media.prepareAsync();
            media.setOnPreparedListener(preparedListener);
            media.setOnCompletionListener(completionListener);
            isEnd = false;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when setting the data source throws IOException.
        isEnd = true;
        return false;
    }

}
