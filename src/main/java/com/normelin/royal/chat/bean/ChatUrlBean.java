/*
 * Holds one link card's five texts plus an optional ext and moves them through a Parcel. The two
 * constructors fill the fields, the six-argument one delegating to the five-argument one first;
 * writeToParcel and the Parcel constructor then copy the same six fields in one fixed order.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A link card sent into a chat: its address, logo, price, title and text.
 */
public class ChatUrlBean implements Parcelable {

    private String url;
    private String logo;
    private String money;
    private String title;
    private String content;

    /**
     * ext has a getter but no setter, so only the six-argument constructor or a Parcel can give it
     * a value; otherwise it stays null.
     */
    private String ext;

    public ChatUrlBean() {
    }

    /**
     * Arguments come as title, content, money, unlike the field and Parcel order, so swapping two
     * string arguments still compiles but fills the wrong fields.
     */
    public ChatUrlBean(String url, String logo, String title, String content, String money) {
        this.url = url;
        this.logo = logo;
        this.title = title;
        this.content = content;
        this.money = money;
    }

    /**
     * @param ext an extra text kept with the card
     */
    public ChatUrlBean(String url, String logo, String title, String content, String money, String ext) {
        this(url, logo, title, content, money);
        this.ext = ext;
    }

    /**
     * Reads url, logo, money, title, content and ext in exactly the order writeToParcel writes
     * them; changing one side alone misassigns every later field.
     */
    protected ChatUrlBean(Parcel in) {
        url = in.readString();
        logo = in.readString();
        money = in.readString();
        title = in.readString();
        content = in.readString();
        ext = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(logo);
        dest.writeString(money);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(ext);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatUrlBean> CREATOR = new Creator<ChatUrlBean>() {
        @Override
        public ChatUrlBean createFromParcel(Parcel in) {
            return new ChatUrlBean(in);
        }

        @Override
        public ChatUrlBean[] newArray(int size) {
            return new ChatUrlBean[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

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

    public String getExt() {
        return ext;
    }
}
