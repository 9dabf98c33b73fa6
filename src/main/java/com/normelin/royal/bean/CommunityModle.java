/*
 * Serializable post record: ids, author name, time, content, image URLs, and reply and favour
 * counts kept as strings. It also holds three lists: pictures, replies and plain strings. Several
 * scalar fields can only be set, not read, through this class.
 */
package com.normelin.royal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityModle implements Serializable {
    private String dynid;
    private String oid;
    private String username;
    private String outtime;
    private String posterName;
    private String posterContent;
    private String posterImgstrurl;
    private String posterPostImageurl;
    private String posterReplies;
    private String posterFavour;
    private String ispraise;
    /**
     * All three lists are created with the object, so the add methods and list getters never meet
     * null. They start empty.
     */
    private List<PictureModle> picList = new ArrayList<PictureModle>();
    private List<CommentModle> children = new ArrayList<CommentModle>();
    private List<String> list = new ArrayList<String>();

    public void addPicItem(PictureModle picture) {
        // Items are appended in call order, and duplicates are kept.
        picList.add(picture);
    }

    public void addChildrenItem(CommentModle comment) {
        // Appends one reply to the live children list, so replies keep the order in which they
        // were added.
        children.add(comment);
    }

    public void addlistItem(String item) {
        list.add(item);
    }

    public void setDynid(String dynid) {
        this.dynid = dynid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getPosterContent() {
        return posterContent;
    }

    public void setPosterContent(String posterContent) {
        this.posterContent = posterContent;
    }

    public String getPosterImgstrurl() {
        return posterImgstrurl;
    }

    public void setPosterImgstrurl(String posterImgstrurl) {
        this.posterImgstrurl = posterImgstrurl;
    }

    public void setPosterPostImageurl(String posterPostImageurl) {
        this.posterPostImageurl = posterPostImageurl;
    }

    public void setPosterReplies(String posterReplies) {
        this.posterReplies = posterReplies;
    }

    public void setPosterFavour(String posterFavour) {
        this.posterFavour = posterFavour;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller are seen by every
     * other holder of this object.
     */
    public List<PictureModle> getPicList() {
        return picList;
    }

    public List<CommentModle> getChildren() {
        return children;
    }

    public List<String> getList() {
        return list;
    }
}
