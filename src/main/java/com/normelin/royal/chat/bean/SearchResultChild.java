/*
 * Holds two Strings and a boolean behind accessors; it is Serializable with no declared
 * serialVersionUID.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class SearchResultChild implements Serializable {

    private String chatId;
    private String content;
    /**
     * Read through isGroup() by the boolean getter convention; false until set.
     */
    private boolean group;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
