/*
 * Carries the parts of one share action (title, content, link, image address and an amount) as
 * plain settable strings. Nothing here checks or builds any of them, so each stays null until its
 * setter runs.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class ShareModel implements Serializable {
    private String title;
    private String content;
    private String link;
    private String imageUrl;
    /**
     * The amount is kept as text; it is neither parsed nor formatted here.
     */
    private String money;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
