package com.normelin.royal.chat.utils;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.tools.AppTools;

/**
 * Texts of a chat message for the chat list and the notification, and the file address of a
 * received message.
 */
public class ReceiverMagUtil {

    private static ReceiverMagUtil instance;

    private ReceiverMagUtil() {
    }

    public static ReceiverMagUtil getIntance() {
        if (instance == null) {
            synchronized (ReceiverMagUtil.class) {
                if (instance == null) {
                    instance = new ReceiverMagUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The short text of a message: its text for text messages (also a "[草稿]" draft), otherwise a
     * bracketed kind such as "[图片]".
     */
    public String getChatContentShow(SendMsgBeanNew bean) {
        if (bean == null) {
            return "";
        }
        String content = bean.getContent() == null ? "" : bean.getContent();
        String msgType = bean.getMsgtype();
        if (msgType == null || content.startsWith("[草稿]")) {
            return content;
        }
        switch (msgType) {
            case ChatUtil.ImageType:
                return "[图片]";
            case ChatUtil.VoiceType:
                return "[语音]";
            case ChatUtil.MovieType:
                return "[视频]";
            case ChatUtil.PositionType:
                return "[位置]" + content;
            case ChatUtil.FileType:
                return "[文件]" + content;
            case ChatUtil.RedPaperType:
                return "[红包]" + content;
            case ChatUtil.VibrationType:
                return "[抖一抖]";
            case ChatUtil.UrlType:
                if (MessageUtils.isPersonCard(bean)) {
                    return "[个人名片]";
                } else if (MessageUtils.isStoreCard(bean)) {
                    return "[店铺名片]";
                }
                return "[链接]" + (AppTools.isEmptyString(bean.getTitle()) ? content : bean.getTitle());
            default:
                return content;
        }
    }

    /**
     * [0] the notification text, "name:text"; [1] the chat list text, prefixed with the sender's
     * name in a group.
     */
    public String[] getNotificationMsgAndChatListContent(SendMsgBeanNew bean) {
        String show = getChatContentShow(bean);
        if (bean == null) {
            return new String[]{show, show};
        }
        String senderKey = bean.getSenderid();
        if ("sendUser".equals(bean.getOperation()) && bean.getMixId() != null) {
            senderKey = bean.getSenderid() + "_" + bean.getMixId();
        }
        boolean isGroup = "sendgroup".equals(bean.getOperation());
        String name = "";
        try {
            name = ChatCacheUtil.getInstance().getName(isGroup ? bean.getGroupid() : "", senderKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ChatUtil.WITHDRAW.equals(bean.getMsgtype()) || "hint".equals(bean.getMsgtype())) {
            return new String[]{show, show};
        }
        String notification = AppTools.isEmptyString(name) ? show : name + ":" + show;
        String listContent = isGroup && !AppTools.isEmptyString(name) ? name + ":" + show : show;
        return new String[]{notification, listContent};
    }

    /**
     * A received file message may carry just the object key of its file; it is turned into the
     * file's address on the chat bucket.
     */
    public void handleWithFilePath(SendMsgBeanNew bean) {
        if (bean == null || MessageUtils.isSendMsg(bean)) {
            return;
        }
        if (!MessageUtils.isAliYunMsg(bean)) {
            return;
        }
        String path = bean.getFilepath();
        if (!AppTools.isEmptyString(path) && !path.startsWith("http") && !path.startsWith("file://")) {
            bean.setFilepath(MessageUtils.getOssObjectUrl(path));
        }
        String url = bean.getUrl();
        if (ChatUtil.MovieType.equals(bean.getMsgtype()) && !AppTools.isEmptyString(url) && !url.startsWith("http")) {
            bean.setUrl(MessageUtils.getOssObjectUrl(url));
        }
    }
}
