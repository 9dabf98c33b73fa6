/*
 * Holds seven values, three Strings, two ints and two doubles, behind getters and setters with no
 * derived values or checks. It is Serializable and declares no serialVersionUID, so its stream
 * version id depends on the field layout.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

public class RedDetailBean implements Serializable {

    private String name;
    private String photo;
    private String content;
    /**
     * num and count are separate ints with no relation enforced here; both read 0 until set.
     */
    private int num;
    private int count;
    /**
     * Both amounts are doubles, so sums such as 0.1 + 0.2 give 0.30000000000000004 rather than
     * 0.3.
     */
    private double allmoney;
    private double receivemoney;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(double allmoney) {
        this.allmoney = allmoney;
    }

    public double getReceivemoney() {
        return receivemoney;
    }

    public void setReceivemoney(double receivemoney) {
        this.receivemoney = receivemoney;
    }
}
