/*
 * Sends files picked in the chat screen: sendSelectedFile starts a background task that compresses
 * images or videos, or copies other files into a per-chat folder, and then hands each resulting
 * path to the photo, video or other-file sender. The task shows a wait dialog before it works and
 * closes it after passing the result list to the listener on the main thread. Video compression
 * goes through a MediaController held in a field shared with the outer class, so backing out of
 * the activity's loading dialog sets its interrupt flag and the compressed result is dropped.
 * Videos are not sent straight away: a dialog shows their size and the share saved by compression,
 * and only confirming builds and sends the message.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.ImageFactory;
import com.normelin.royal.view.LoadingDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.FileUtil;
import com.yovenny.videocompress.MediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理聊天界面选择文件后压缩视频和拷贝的逻辑
 */
public class SendSelectFileUtil {

    private ChattingActivity activity;
    private ChattingBean chattingBean;

    /**
     * Chat identifiers are read once from the ChattingBean here; they keep their defaults of null
     * or false when the bean is null.
     */
    private Integer mixId;
    private boolean isgroupchat;
    private String recevierid;
    private String operation;
    private ChattingSendFileUtil chattingSendFileUtil;

    private MBaseSimpleDialog mBaseSimpleDialog;
    /**
     * Assigned when the task starts compressing a video and never cleared; interruptCompressVideo
     * sets its stop flag whenever it is non-null.
     */
    private MediaController mediaController = null;

    public SendSelectFileUtil(ChattingActivity activity, ChattingBean chattingBean) {
        this.activity = activity;
        this.chattingBean = chattingBean;
        if (this.chattingBean != null) {
            this.mixId = chattingBean.getMixId();
            this.isgroupchat = chattingBean.isgroupchat();
            // Concatenating with an empty string gives the string form of the receiver id, which
            // is used for folder lookups and messages.
            this.recevierid = chattingBean.getRecevierid() + "";
            this.operation = chattingBean.getOperation();
            this.chattingSendFileUtil = chattingBean.getChattingSendFileUtil();
        }
        // Backing out of the activity's loading dialog, which shows compression progress, stops an
        // ongoing video compression.
        activity.getLoadingDialog().setiDialogBackListener(new LoadingDialog.IDialogBackListener() {
            @Override
            public void dialogBack() {
                interruptCompressVideo();
            }
        });
    }

    /**
     * Files are processed in list order, and each path that survives is sent on its own. fileName
     * is used only for msgType "file", and orgFileSize, in the same megabyte unit that
     * sendVideoFile compares against, only for "movie".
     */
    public void sendSelectedFile(List<String> selectedFileList, String msgType, boolean isNeedCompress, String fileName, double orgFileSize) {
        // 需要对选择的文件进行预处理
        SendFilePreProcessTask preprocessTask = new SendFilePreProcessTask(selectedFileList, msgType, isNeedCompress, String.valueOf(recevierid), isgroupchat,
                new SendFilePreProcessListener() {
                    @Override
                    public void onResult(List<String> fileList) {
                        // 文件处理完成后发送
                        for (String filePath : fileList) {
                            if ("image".equals(msgType)) {
                                sendPhotoFile(filePath);
                            } else if ("movie".equals(msgType)) {
                                sendVideoFile(filePath, orgFileSize);
                            } else if ("file".equals(msgType)) {
                                sendOtherFile(filePath, fileName);
                            }
                        }
                    }
                });
        // The listener is called from onPostExecute, so sending happens on the main thread after
        // all files are processed.
        preprocessTask.execute();
    }

    /**
     * 发送文件前选择文件预处理，比如压缩、拷贝
     */
    private class SendFilePreProcessTask extends AsyncTask<String, Void, String> {
        /**
         * The paths to process; null entries and files that no longer exist are skipped.
         */
        private List<String> selectedFileList;
        private SendFilePreProcessListener listener;
        /**
         * Filled in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so
         * the list is complete when it is passed on; it may be empty.
         */
        private ArrayList<String> resultFileList = new ArrayList<>();

        private String msgType;
        private boolean isNeedCompress;
        private String chatId;
        private boolean isGroup;
        private String saveFolder;


        public SendFilePreProcessTask(List<String> selectedFileList, String msgType, boolean isNeedCompress, String chatId, boolean isGroup, SendFilePreProcessListener listener) {
            this.selectedFileList = selectedFileList;
            this.msgType = msgType;
            this.isNeedCompress = isNeedCompress;
            this.chatId = chatId;
            this.isGroup = isGroup;
            this.listener = listener;
            // Resolved in the constructor on the calling thread; it is null for any msgType other
            // than movie, image or file.
            this.saveFolder = getSaveFolder();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog stays open until onPostExecute closes it, unless
            // interruptCompressVideo closes it first.
            activity.showMBaseWaitDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            // Without a folder nothing is processed, and the listener later receives an empty
            // list, so nothing is sent.
            if (AppTools.isEmptyString(saveFolder)) {
                return null;
            }
            for (String srcFilePath : selectedFileList) {
                if (srcFilePath == null || !FileUtils.fileIsExists(srcFilePath)) {
                    continue;
                }
                // Images and videos are compressed only when isNeedCompress is set; otherwise they
                // fall through to the plain copy below.
                if ("image".equals(msgType) && isNeedCompress) {
                    String imgFilePath = compressImage(srcFilePath);
                    // A failed compression drops that file instead of sending the original.
                    if (!AppTools.isEmptyString(imgFilePath)) {
                        resultFileList.add(imgFilePath);
                    }
                } else if ("movie".equals(msgType) && isNeedCompress) {
                    String videoFilePath = compressVideo(srcFilePath);
                    if (!AppTools.isEmptyString(videoFilePath)) {
                        resultFileList.add(videoFilePath);
                    }
                } else { // 其他需要拷贝到本地处理
                    // A file already inside the chat folder is used in place, which avoids a
                    // second copy.
                    if (srcFilePath.startsWith(saveFolder)) {
                        resultFileList.add(srcFilePath);
                    } else {
                        // The copy is named from the base name, an underscore, the current time in
                        // milliseconds and the file type, so picking the same file twice still
                        // yields two separate copies unless both fall in the same millisecond.
                        String dstFilePath = saveFolder + FileUtils.getFileNameNoPosifix(srcFilePath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(srcFilePath);
                        // A failed copy skips the file.
                        if (FileUtils.copyFile(srcFilePath, dstFilePath)) {
                            resultFileList.add(dstFilePath);
                        }
                    }
                }
            }
            // The result is carried in resultFileList, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (listener != null) {
                listener.onResult(resultFileList);
            }
            // Closed after the listener runs, which is where the send messages and the video
            // prompt are created.
            activity.closeMBaseWaitDialog();
        }

        /**
         * 获取不同类型拷贝文件的目录
         */
        private String getSaveFolder() {
            String folder = null;
            if ("movie".equals(msgType)) {
                folder = ChatUtil.getChatVideoFolder(chatId, isGroup);
            } else if ("image".equals(msgType)) {
                folder = ChatUtil.getChatImageFolder(chatId, isGroup);
            } else if ("file".equals(msgType)) {
                folder = ChatUtil.getChatFileFolder(chatId, isGroup);
            }
            return folder;
        }

        /**
         * 压缩图片
         */
        private String compressImage(String srcFilePath) {
            String filename = FileUtils.getFileNameNoPosifix(srcFilePath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(srcFilePath);
            // The decoded bitmap is scaled against a 720×1280 bound; a missing or zero-sized
            // bitmap means the image could not be read, and it is dropped.
            Bitmap bmp = ImageFactory.getIntance().scaleBitmap(srcFilePath, 720, 1280);
            if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
                return null;
            }
            // Saved into the chat image folder under the timestamped name, with the factor 0.8
            // passed to saveImage; the saved path is returned.
            return MessageUtils.saveImage(bmp, saveFolder, filename, 0.8);
        }

        /**
         * 压缩视频
         */
        private String compressVideo(String srcFilePath) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            int pixels;
            try {
                mmr.setDataSource(srcFilePath);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // Resolution is height times width, e.g. 1920×1080 gives 2073600. Missing metadata
                // makes Integer.valueOf throw, which returns null and drops the video.
                pixels = Integer.valueOf(height) * Integer.valueOf(width);
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    // The retriever is released on every path, including the early return from the
                    // catch.
                    mmr.release();
                } catch (Exception e) {
                    // ignore
                }
            }
            // Videos of at most 307200 pixels (for example 640×480) are not compressed. One
            // already in the save folder (a recording) is returned as it is; any other is copied
            // there, so that cancelling deletes the copy, not the user's original.
            if (pixels <= 307200) {
                if (srcFilePath.startsWith(saveFolder)) {
                    return srcFilePath;
                }
                String copyFilePath = saveFolder + FileUtils.getFileNameNoPosifix(srcFilePath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(srcFilePath);
                return FileUtils.copyFile(srcFilePath, copyFilePath) ? copyFilePath : null;
            }

            //分辨率大于一定像素值就进行压缩
            String filename = FileUtils.getFileNameNoPosifix(srcFilePath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(srcFilePath);
            // The output path for the compressed video comes from saveVideo for the chat folder
            // and the timestamped name.
            String dstFilePath = MessageUtils.saveVideo(saveFolder, filename);
            //压缩视频文件
            mediaController = MediaController.getInstance();
            // The singleton's interrupt flag is cleared before each run; otherwise a cancel from
            // an earlier video would make the check below discard this one.
            mediaController.setInterruptCompressVideo(false);
            // Progress callbacks update the loading dialog text, e.g. "视频压缩:45%", until the
            // interrupt flag is set, after which they close the wait dialog.
            mediaController.convertVideo(3, srcFilePath, dstFilePath,
                    new MediaController.VideoCompressProgress() {
                        @Override
                        public void CompressProgress(int progress) {
                            if (!mediaController.isInterruptCompressVideo()) {
                                UIHelper.showLoadDialog(activity, activity.getLoadingDialog(), "视频压缩:" + progress + "%");
                            } else {
                                activity.closeMBaseWaitDialog();
                            }
                        }
                    });
            // If the user interrupted, returning null drops the video from the results, so nothing
            // is sent.
            if (mediaController != null && mediaController.isInterruptCompressVideo()) {
                return null;
            }
            return dstFilePath;
        }

    }

    /**
     * Receives the processed paths on the main thread; the list may be empty when every file was
     * skipped.
     */
    public interface SendFilePreProcessListener {
        void onResult(List<String> resultFileList);
    }


    /**
     * 中断压缩视频
     */
    private void interruptCompressVideo() {
        // Without a controller there is nothing to stop; the wait dialog is closed either way.
        if (mediaController != null) {
            mediaController.setInterruptCompressVideo(true);
        }
        activity.closeMBaseWaitDialog();
    }


    /**
     * 聊天界面发送照片文件
     */
    private void sendPhotoFile(String selectedFile) {
        if (!TextUtils.isEmpty(selectedFile)) {
            // A new message id links the stored message to the upload started below.
            final String msgId = ChatToolsNew.getMsgId();
            SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody("[图片]", "image", "file://" + selectedFile, null,
                    msgId, recevierid, operation, mixId);
            // A null result means no message was created, so nothing is uploaded.
            if (smbn == null) {
                return;
            }
            //发送
            chattingSendFileUtil.sendFile(smbn, selectedFile, true, false, msgId);
        }
    }

    /**
     * 聊天界面发送非照片非视频文件
     */
    private void sendOtherFile(String selectedFile, String filename) {
        if (!TextUtils.isEmpty(selectedFile)) {
            // The formatted file length becomes the title of the attached ChatUrlBean. The display
            // name is the passed fileName rather than the copy's timestamped name.
            String fileLeng = FileUtils.getFileLeng(selectedFile);
            String msgId = ChatToolsNew.getMsgId();
            ChatUrlBean chatItemBean = new ChatUrlBean();
            chatItemBean.setTitle(fileLeng);
            SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody(filename, "file", "file://" + selectedFile, null,
                    msgId, recevierid, operation, mixId, chatItemBean);
            if (smbn == null) {
                return;
            }
            chattingSendFileUtil.sendFile(smbn, selectedFile, false, false, msgId);
        }
    }

    /**
     * 聊天界面发送视频文件
     */
    private void sendVideoFile(String selectedFile, double orgFileSize) {

        // Missing files and files not recognised as video end the send; only the format case tells
        // the user, with a toast.
        if (selectedFile == null) {
            return;
        } else {
            if (!FileUtil.isExist(selectedFile)) {
                return;
            }

            if (!FileUtils.isVideoFile(activity, selectedFile)) {
                AppTools.showToast(activity, "不支持的视频格式!");
                return;
            }
        }

        // Size in megabytes, e.g. 10485760 bytes gives 10.0.
        double fileMMSize = (FileUtil.getFileSize(selectedFile) + 0.0) / (1024 * 1024);
        String fileMMStr = AppTools.doubleFormatMoney2(fileMMSize) + "M";
        String tipStr;
        // When the original is not larger, including an orgFileSize of 0, only the size is shown,
        // which also avoids dividing by zero. Otherwise the saving is a truncated percentage, e.g.
        // 50 MB down to 10 MB gives (50 - 10) / 50 × 100 = 80.
        if (orgFileSize <= fileMMSize) {
            tipStr = "视频大小:" + fileMMStr;
        } else {
            int val = (int) ((orgFileSize - fileMMSize) / orgFileSize * 100);
            tipStr = "视频大小:" + fileMMStr + ", 压缩:" + val + "%";
        }

        videoTipsDialogShow(tipStr, selectedFile);
    }

    /**
     * 视频的对话框提示
     */
    private void videoTipsDialogShow(String tips, final String videoPath) {
        // A new dialog is built for each video; the field keeps only the latest one.
        mBaseSimpleDialog = new MBaseSimpleDialog(activity);
        mBaseSimpleDialog.setTitle(tips);
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setRightBtnText("确定");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                // Cancelling deletes the prepared file; a file that was already in the chat folder
                // when picked is deleted too, since it was used in place.
                FileUtils.deleteFile(videoPath);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                final String msgId = ChatToolsNew.getMsgId();
                // The message is created first so that its id exists before the thumbnail path,
                // file size and duration are written to the database and the bean.
                SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody("[视频]", "movie", "file://" + videoPath, null,
                        msgId, recevierid, operation, mixId);
                if (smbn == null) {
                    return;
                }
                String videothumbfolder = ChatUtil.getChatVideoFolder(String.valueOf(recevierid), isgroupchat);
                // The thumbnail is saved into the same chat video folder the task used.
                String thumbPath = MessageUtils.saveVideoThumb(videoPath, videothumbfolder);
                ChatDBUtils.getInstance().changeLocalThumbPath(msgId, thumbPath);
                smbn.setThumb(thumbPath);
                int fileSize = MessageUtils.getFileSize(videoPath);
                smbn.setFileSize(fileSize);
                int videoTime = MessageUtils.getVideoTime(videoPath);
                smbn.setVideoTime(videoTime);
                //发送
                ChatDBUtils.getInstance().updateFileSizeAndVideoTime(msgId, fileSize, videoTime);
                chattingSendFileUtil.sendVideoFile(smbn, videoPath, msgId);
            }
        });

        // The dialog is shown only while the activity is alive; otherwise the prepared video is
        // neither sent nor deleted.
        if (activity != null && !activity.isFinishing()) {
            mBaseSimpleDialog.show();
        }
    }

}
