/*
 * One comment in a store post's thread, built from JSON. Replies sit in a child list of the same
 * type, so comments form a tree. The JSON constructor fills ten text fields, while the parent
 * name, the child list and the second sender-name field are set only later through setters.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.List;
import org.json.JSONObject;

public class ShopDynatailCommentBean implements Serializable {
    private String areviewid;
    private String parentid;
    private String parentReceverid;
    private String senderid;
    private String sendername;
    /**
     * A separate field from sendername: setSenderName writes here, while getSendername keeps
     * returning the value read from JSON.
     */
    private String senderName;
    private String receverid;
    private String receviername;
    private String photo;
    private String content;
    private String operatime;
    private String parentName;
    /**
     * Null until setChildCommentList is called; the JSON constructor never fills it.
     */
    private List<ShopDynatailCommentBean> childCommentList;

    public ShopDynatailCommentBean() {
    }

    /**
     * Missing keys become "" through optString. parentReceverid is read here and can be replaced
     * later through its setter.
     */
    public ShopDynatailCommentBean(JSONObject j) {
        this.areviewid = j.optString("areviewid");
        this.parentid = j.optString("parentid");
        this.parentReceverid = j.optString("parentReceverid");
        this.senderid = j.optString("senderid");
        this.sendername = j.optString("sendername");
        this.receverid = j.optString("receverid");
        this.receviername = j.optString("receviername");
        this.photo = j.optString("photo");
        this.content = j.optString("content");
        this.operatime = j.optString("operatime");
    }

    public String getAreviewid() {
        return areviewid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setParentReceverid(String parentReceverid) {
        this.parentReceverid = parentReceverid;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceverid() {
        return receverid;
    }

    public String getReceviername() {
        return receviername;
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

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Returns the stored list itself, so adding to it changes this comment's replies.
     */
    public List<ShopDynatailCommentBean> getChildCommentList() {
        return childCommentList;
    }

    public void setChildCommentList(List<ShopDynatailCommentBean> childCommentList) {
        this.childCommentList = childCommentList;
    }
}
