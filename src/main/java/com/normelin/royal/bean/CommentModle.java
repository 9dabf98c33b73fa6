/*
 * Serializable reply in a post's comment thread: ids, the replying and replied-to user names, and
 * the reply text. comid, originid and respondid have setters only, while the name and text fields
 * can also be read back.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * Instances are collected in a post's children list.
 */
public class CommentModle implements Serializable {
    private String comid;
    private String originid;
    private String repliedUser;
    private String replyInfo;
    private String replyUser;
    private String respondid;

    public void setComid(String comid) {
        this.comid = comid;
    }

    public void setOriginid(String originid) {
        this.originid = originid;
    }

    public String getRepliedUser() {
        return repliedUser;
    }

    public void setRepliedUser(String repliedUser) {
        this.repliedUser = repliedUser;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    public String getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    public void setRespondid(String respondid) {
        this.respondid = respondid;
    }
}
