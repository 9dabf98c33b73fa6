/*
 * Holds one answer to a question, read from a JSONObject. The constructor does not read images, so
 * imageList stays null until setImageList is called.
 */
package com.normelin.royal.bean.question;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

/**
 * Answers sort with the adopted one first, then by praise count, most first.
 */
public class AnswerBean implements Serializable, Comparable<AnswerBean> {
    private String ansid;
    private String name;
    private String photo;
    private String content;
    private String operatime;
    private String is_adopt;
    private int praise_num;
    private int against_num;
    private List<ImageBean> imageList;

    public AnswerBean() {
    }

    /**
     * optString and optInt default missing keys to an empty string and 0, so an answer without
     * counts sorts like one with zero praise.
     */
    public AnswerBean(JSONObject j) {
        this.ansid = j.optString("ansid");
        this.name = j.optString("name");
        this.photo = j.optString("photo");
        this.content = j.optString("content");
        this.operatime = j.optString("operatime");
        this.is_adopt = j.optString("is_adopt");
        this.praise_num = j.optInt("praise_num");
        this.against_num = j.optInt("against_num");
    }

    @Override
    public int compareTo(AnswerBean another) {
        // Only the exact text "1" counts as adopted, and any other value, empty included, counts
        // as not adopted.
        boolean adopted = "1".equals(is_adopt);
        boolean anotherAdopted = "1".equals(another.is_adopt);
        if (adopted != anotherAdopted) {
            return adopted ? -1 : 1;
        }
        // Subtracting in this order puts higher praise first: with 12 for this answer and 5 for
        // another, it returns 5 - 12 = -7, so this answer comes before the other, and equal counts
        // return 0.
        return another.praise_num - praise_num;
    }

    public String getAnsid() {
        return ansid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getOperatime() {
        return operatime;
    }

    public String getIs_adopt() {
        return is_adopt;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public int getAgainst_num() {
        return against_num;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageBean> imageList) {
        this.imageList = imageList;
    }
}
