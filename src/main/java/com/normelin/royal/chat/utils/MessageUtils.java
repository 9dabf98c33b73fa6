package com.normelin.royal.chat.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatConstant;
import com.normelin.royal.chat.adapter.chatting.ChattingSendFileUtil;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.core.host.UrlContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Questions about a chat message (who sent it, what kind it is, where its file is) and the file
 * work around messages: saving pictures, videos and thumbnails, downloading voices, relaying and
 * collecting files.
 * <p>
 * A file message keeps two paths: a sent one has its file address in filepath and the local
 * file ("file://...") in originalPath once uploaded; a received one has the address in filepath
 * until it is downloaded, then the local file in filepath and the address in originalPath.
 */
public class MessageUtils {

    /**
     * Where chat files are stored: the chat bucket on the Hangzhou region.
     */
    public static final String OSS_ENDPOINT_HOST = "oss-cn-hangzhou.aliyuncs.com";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient HTTP = new OkHttpClient();

    // ------------------------------------------------------------------ who and what

    /**
     * The id this login chats under: a store's customer-service account uses its custom id,
     * everyone else the login id.
     */
    public static String getMyChatId() {
        if ("custom".equals(Home.loginType)) {
            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
            if (customBean != null && !AppTools.isEmptyString(customBean.getCustom_id())) {
                return customBean.getCustom_id();
            }
        }
        return AppTools.getLoginId();
    }

    public static boolean isSendMsg(SendMsgBeanNew bean) {
        if (bean == null || bean.getSenderid() == null) {
            return false;
        }
        String sender = bean.getSenderid();
        return sender.equals(getMyChatId()) || sender.equals(AppTools.getLoginId());
    }

    public static boolean isReceivedMsg(SendMsgBeanNew bean) {
        return bean != null && !isSendMsg(bean);
    }

    public static boolean isVoiceMsg(SendMsgBeanNew bean) {
        return bean != null && ChatUtil.VoiceType.equals(bean.getMsgtype());
    }

    public static boolean isImageMsg(SendMsgBeanNew bean) {
        return bean != null && ChatUtil.ImageType.equals(bean.getMsgtype());
    }

    /**
     * A message whose content is a file kept on the chat bucket.
     */
    public static boolean isAliYunMsg(SendMsgBeanNew bean) {
        if (bean == null) {
            return false;
        }
        String type = bean.getMsgtype();
        return ChatUtil.ImageType.equals(type) || ChatUtil.VoiceType.equals(type) || ChatUtil.MovieType.equals(type)
                || ChatUtil.FileType.equals(type) || ChatUtil.PositionType.equals(type);
    }

    /**
     * The message's file is on the device (a received voice must be downloaded before it plays).
     */
    public static boolean isDownLoadMsg(SendMsgBeanNew bean) {
        String path = getMessageLocalFilePath(bean);
        return path != null && new File(path).exists();
    }

    /**
     * The kind of a link: ChatConstant.URL_TYPE_PERSON_CARD, _STORE_CARD, _GOODS, _REBATE_GOODS or
     * _NORMAL.
     */
    public static int getUrlType(String url) {
        if (AppTools.isEmptyString(url)) {
            return ChatConstant.URL_TYPE_NORMAL;
        }
        if (url.contains(QRCodeUrlConfigManager.ADD_FRIEND_NEW_URL) || url.contains(QRCodeUrlConfigManager.ADD_FRIEND_OLD_URL)
                || url.contains("t=user&")) {
            return ChatConstant.URL_TYPE_PERSON_CARD;
        }
        if (url.contains(QRCodeUrlConfigManager.STORE_NEW_URL) || url.contains(QRCodeUrlConfigManager.STORE_OLD_URL)
                || url.contains("t=store&")) {
            return ChatConstant.URL_TYPE_STORE_CARD;
        }
        if (url.contains("rebate_code")) {
            return ChatConstant.URL_TYPE_REBATE_GOODS;
        }
        if (url.contains(QRCodeUrlConfigManager.GOODS_DETAIL_URL) || url.contains("detail.php?gid=")
                || url.contains("goodsInfo") || url.contains("wxgoodsinfo")) {
            return ChatConstant.URL_TYPE_GOODS;
        }
        return ChatConstant.URL_TYPE_NORMAL;
    }

    public static boolean isPersonCard(SendMsgBeanNew bean) {
        return bean != null && ChatUtil.UrlType.equals(bean.getMsgtype())
                && getUrlType(bean.getUrl()) == ChatConstant.URL_TYPE_PERSON_CARD;
    }

    public static boolean isStoreCard(SendMsgBeanNew bean) {
        return bean != null && ChatUtil.UrlType.equals(bean.getMsgtype())
                && getUrlType(bean.getUrl()) == ChatConstant.URL_TYPE_STORE_CARD;
    }

    /**
     * A shared goods link, whose sale can earn the sharer a commission.
     */
    public static boolean isDistributionMsg(SendMsgBeanNew bean) {
        if (bean == null || !ChatUtil.UrlType.equals(bean.getMsgtype())) {
            return false;
        }
        int type = getUrlType(bean.getUrl());
        return type == ChatConstant.URL_TYPE_GOODS || type == ChatConstant.URL_TYPE_REBATE_GOODS;
    }

    // ------------------------------------------------------------------ names

    /**
     * A text that is filled in: not empty and not "未填写".
     */
    public static boolean clearNoWrite(String str) {
        return !AppTools.isEmptyString(str) && !"未填写".equals(str) && !"null".equals(str);
    }

    /**
     * A phone number with its middle hidden: "13812345678" gives "138****5678".
     */
    public static String getPrivacyPhone(String phone) {
        if (AppTools.isEmptyString(phone) || phone.length() < 7) {
            return phone;
        }
        int end = phone.length() - 4;
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < end; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(end)).toString();
    }

    /**
     * A user name that is a phone number gets its middle hidden; other names stay as they are.
     */
    public static String getPrivacyUserName(String userName) {
        if (!AppTools.isEmptyString(userName) && userName.matches("1\\d{10}")) {
            return getPrivacyPhone(userName);
        }
        return userName;
    }

    // ------------------------------------------------------------------ paths

    /**
     * The message's file on the device, without "file://", or null.
     */
    public static String getMessageLocalFilePath(SendMsgBeanNew bean) {
        if (bean == null) {
            return null;
        }
        String path = null;
        if (isLocal(bean.getOriginalPath())) {
            path = bean.getOriginalPath();
        } else if (isLocal(bean.getFilepath())) {
            path = bean.getFilepath();
        }
        return path == null ? null : path.replace("file://", "");
    }

    /**
     * The address of the message's file on the server, or null.
     */
    public static String getMessageNetworkFilePath(SendMsgBeanNew bean) {
        if (bean == null) {
            return null;
        }
        if (isNetwork(bean.getFilepath())) {
            return bean.getFilepath();
        }
        if (isNetwork(bean.getOriginalPath())) {
            return bean.getOriginalPath();
        }
        return null;
    }

    private static boolean isLocal(String path) {
        return !AppTools.isEmptyString(path) && (path.startsWith("file://") || path.startsWith("/"));
    }

    private static boolean isNetwork(String path) {
        return !AppTools.isEmptyString(path) && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * The address of an object on the chat bucket.
     */
    public static String getOssObjectUrl(String objectKey) {
        return "http://" + UrlContainer.getBaseHost().getImBucketName() + "." + OSS_ENDPOINT_HOST + "/" + objectKey;
    }

    /**
     * The folder of the message's chat for files of its kind.
     */
    public static String getSaveFolder(SendMsgBeanNew bean) {
        if (bean == null) {
            return ChatUtil.getUserCacheFolder();
        }
        String chatId = ChatUtil.getChatId(bean);
        boolean isGroup = ChatUtil.GroupChatType.equals(bean.getOperation());
        String type = bean.getMsgtype();
        if (ChatUtil.MovieType.equals(type)) {
            return ChatUtil.getChatVideoFolder(chatId, isGroup);
        } else if (ChatUtil.VoiceType.equals(type)) {
            return ChatUtil.getChatVoiceFolder(chatId, isGroup);
        } else if (ChatUtil.FileType.equals(type)) {
            return ChatUtil.getChatFileFolder(chatId, isGroup);
        }
        return ChatUtil.getChatImageFolder(chatId, isGroup);
    }

    private static String join(String folder, String fileName) {
        if (folder.endsWith("/")) {
            return folder + fileName;
        }
        return folder + "/" + fileName;
    }

    // ------------------------------------------------------------------ saving

    /**
     * Saves the picture as JPEG at the quality (0..1) and returns the file's path, or null.
     */
    public static String saveImage(Bitmap bmp, String folder, String fileName, double quality) {
        if (bmp == null || AppTools.isEmptyString(folder) || AppTools.isEmptyString(fileName)) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(join(folder, fileName));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The path a compressed video is written to: fileName in folder (created when missing).
     */
    public static String saveVideo(String folder, String fileName) {
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return join(folder, fileName);
    }

    /**
     * Saves the first frame of the video as a picture in the folder; returns "file://" + its
     * path, or null when no frame can be read.
     */
    public static String saveVideoThumb(String videoPath, String folder) {
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return null;
        }
        String name = new File(videoPath).getName();
        int dot = name.lastIndexOf('.');
        name = (dot > 0 ? name.substring(0, dot) : name) + "_thumb.jpg";
        String path = saveImage(bitmap, folder, name, 0.8);
        return path == null ? null : "file://" + path;
    }

    /**
     * The file's size in bytes.
     */
    public static int getFileSize(String path) {
        if (AppTools.isEmptyString(path)) {
            return 0;
        }
        return (int) new File(path.replace("file://", "")).length();
    }

    /**
     * The video's length in whole seconds, rounded up; 0 when unknown.
     */
    public static int getVideoTime(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (AppTools.isEmptyString(duration)) {
                return 0;
            }
            long millis = Long.parseLong(duration);
            return (int) ((millis + 999) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads a received voice message's file into its chat's voice folder, on the calling
     * thread, and stores the local path.
     */
    public static void downVoiceFile(SendMsgBeanNew bean) {
        String url = getMessageNetworkFilePath(bean);
        if (url == null || isDownLoadMsg(bean)) {
            return;
        }
        String folder = getSaveFolder(bean);
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (AppTools.isEmptyString(name)) {
            name = bean.getMsgId() + ".amr";
        }
        File file = new File(join(folder, name));
        if (download(url, file)) {
            String local = "file://" + file.getAbsolutePath();
            bean.setFilepath(local);
            bean.setOriginalPath(url);
            ChatDBUtils.getInstance().changeMsgDownloadFilePath(bean.getMsgId(), url, local);
        }
    }

    private static boolean download(String url, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
            Response response = HTTP.newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                closeQuietly(response);
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ relay and collect

    public interface RelayFileCallBack {
        void onStart();

        void onSuccess(SendMsgBeanNew mSendMsgBeanNew);

        void onFailure();
    }

    /**
     * Makes sure the file of a message to relay is on the server: the copy passed to onSuccess
     * has its address in filepath. A file still only on the device is uploaded first.
     */
    public static void relayAsFile(SendMsgBeanNew bean, String targetId, boolean isGroup, final RelayFileCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onStart();
        if (bean == null) {
            callBack.onFailure();
            return;
        }
        final SendMsgBeanNew copy = bean.clone();
        String url = getMessageNetworkFilePath(copy);
        if (url != null) {
            copy.setFilepath(url);
            callBack.onSuccess(copy);
            return;
        }
        final String local = getMessageLocalFilePath(copy);
        if (local == null || !new File(local).exists()) {
            callBack.onFailure();
            return;
        }
        ChattingSendFileUtil.uploadToOss(local, new ChattingSendFileUtil.OssUploadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String fileUrl) {
                copy.setFilepath(fileUrl);
                copy.setOriginalPath("file://" + local);
                callBack.onSuccess(copy);
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure();
            }
        });
    }

    /**
     * A collection item holding the message, sent by its sender, collected now.
     */
    public static ChatMessageCollectionBean obtainChatMessageCollectionBean(SendMsgBeanNew bean) {
        ChatMessageCollectionBean collection = new ChatMessageCollectionBean();
        if (bean == null) {
            return collection;
        }
        boolean isGroup = ChatUtil.GroupChatType.equals(bean.getOperation());
        String sender = bean.getSenderid();
        if ("sendUser".equals(bean.getOperation()) && bean.getMixId() != null) {
            sender = sender + "_" + bean.getMixId();
        }
        String groupId = isGroup ? bean.getGroupid() : "";
        collection.userId = sender;
        collection.userName = ChatCacheUtil.getInstance().getName(groupId, sender);
        collection.userIcon = ChatCacheUtil.getInstance().getPhoto(groupId, sender);
        collection.source = isGroup ? 1 : 0;
        collection.collectionTime = System.currentTimeMillis();
        collection.collectionLabel = "";
        collection.sendMsgBeanNewList = new ArrayList<SendMsgBeanNew>();
        collection.sendMsgBeanNewList.add(bean.clone());
        return collection;
    }

    public interface dealChatMessageCollectionBeanListener {
        void onResult(boolean isSuccess);
    }

    /**
     * Keeps a copy of the collected messages' files in the collection folder, so the item
     * outlives its chat; the copies become the messages' originalPath. The answer comes on the
     * main thread.
     */
    public static void dealChatMessageCollectionBean(final ChatMessageCollectionBean collection,
                                                     final dealChatMessageCollectionBeanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = collection != null && collection.sendMsgBeanNewList != null;
                if (ok) {
                    String folder = ChatUtil.getUserCollectionFolder();
                    for (SendMsgBeanNew msg : collection.sendMsgBeanNewList) {
                        if (!isAliYunMsg(msg)) {
                            continue;
                        }
                        String local = getMessageLocalFilePath(msg);
                        String url = getMessageNetworkFilePath(msg);
                        String name = local != null ? new File(local).getName()
                                : (url != null ? url.substring(url.lastIndexOf('/') + 1) : null);
                        if (AppTools.isEmptyString(name)) {
                            continue;
                        }
                        File target = new File(join(folder, System.currentTimeMillis() + "_" + name));
                        boolean saved;
                        if (local != null && new File(local).exists()) {
                            saved = copy(new File(local), target);
                        } else if (url != null) {
                            saved = download(url, target);
                        } else {
                            saved = false;
                        }
                        if (saved) {
                            msg.setOriginalPath("file://" + target.getAbsolutePath());
                            if (url != null) {
                                msg.setFilepath(url);
                            }
                        } else if (url == null) {
                            ok = false;
                        }
                    }
                }
                final boolean result = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                });
            }
        }).start();
    }
}
