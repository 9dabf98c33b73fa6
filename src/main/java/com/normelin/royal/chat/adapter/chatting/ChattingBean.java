/*
 * Mutable per-chat state for the chat screen, with no logic of its own. Helpers read it; for
 * instance, ChattingMsgClickUtil asks isgroupchat to decide whether a red packet's detail gets the
 * group id and group-scoped name and photo lookups.
 */
package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.news.SendMessageOperationNew;

/**
 * What the chat screen's helpers share about the open chat: who it is with, how messages are
 * addressed (operation, mixId) and the senders they use.
 */
public class ChattingBean {

    /**
     * Starts true, so nicknames show unless a caller turns them off.
     */
    private boolean showNickname = true;
    /**
     * False until set; read when a red packet opens, to choose group or one-to-one lookups.
     */
    private boolean isgroupchat;
    private String operation;
    private Integer mixId;
    private String recevierid;
    private String chatWhiteName;
    /**
     * The senders are held here so helpers built from this bean can reach them; each stays null
     * until set.
     */
    private SendMessageOperationNew sendMessageOperation;
    private ChattingSendFileUtil chattingSendFileUtil;

    public boolean isShowNickname() {
        return showNickname;
    }

    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    public boolean isgroupchat() {
        return isgroupchat;
    }

    public void setIsgroupchat(boolean isgroupchat) {
        this.isgroupchat = isgroupchat;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Integer getMixId() {
        return mixId;
    }

    public void setMixId(Integer mixId) {
        this.mixId = mixId;
    }

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
    }

    public String getChatWhiteName() {
        return chatWhiteName;
    }

    public void setChatWhiteName(String chatWhiteName) {
        this.chatWhiteName = chatWhiteName;
    }

    public SendMessageOperationNew getSendMessageOperation() {
        return sendMessageOperation;
    }

    public void setSendMessageOperation(SendMessageOperationNew sendMessageOperation) {
        this.sendMessageOperation = sendMessageOperation;
    }

    public ChattingSendFileUtil getChattingSendFileUtil() {
        return chattingSendFileUtil;
    }

    public void setChattingSendFileUtil(ChattingSendFileUtil chattingSendFileUtil) {
        this.chattingSendFileUtil = chattingSendFileUtil;
    }
}
