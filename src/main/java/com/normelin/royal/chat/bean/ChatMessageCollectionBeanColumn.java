package com.normelin.royal.chat.bean;

/**
 * Column names of the ChatMessageCollectionBean table (collected chat messages).
 */
public class ChatMessageCollectionBeanColumn {

    public static final String ID = "_id";
    /** Who sent the collected message. */
    public static final String MESSAGE_USERID = "message_userid";
    public static final String MESSAGE_NAME = "message_name";
    public static final String MESSAGE_ICON = "message_icon";
    /** 0 a one-to-one chat, 1 a group chat. */
    public static final String MESSAGE_SOURCE = "message_source";
    /** Milliseconds when it was collected. */
    public static final String COLLECTION_TIME = "collection_time";
    /** The collected messages as a JSON array of SendMsgBeanNew. */
    public static final String COLLECTION_CONTENT = "collection_content";
    public static final String COLLECTION_LABEL = "collection_label";
}
