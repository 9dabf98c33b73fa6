package com.normelin.royal.chat.updatecache;

/**
 * An "update" push of the chat server: msgtype says what changed ("user" a user's info, "group"
 * a group's info, "groupUser" a group's members, "disturb" the do-not-disturb settings), senderid
 * and groupid whose.
 */
public class ChattingUpdateBean {

    private String operation;
    private String msgtype;
    private String senderid;
    private String groupid;
    private String content;

    public String getOperation() {
        return operation;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getContent() {
        return content;
    }
}
