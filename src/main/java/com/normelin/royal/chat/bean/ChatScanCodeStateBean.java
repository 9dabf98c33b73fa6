package com.normelin.royal.chat.bean;

/**
 * A "payState" notice: a customer paying this store by its QR code. content is the pay state,
 * ext the order and discount amounts.
 */
public class ChatScanCodeStateBean {

    private String senderid;
    private String name;
    private String photo;
    private int content;
    private Ext ext;

    public static class Ext {
        public double money;
        public double discountMoney;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getContent() {
        return content;
    }

    public Ext getExt() {
        return ext;
    }
}
