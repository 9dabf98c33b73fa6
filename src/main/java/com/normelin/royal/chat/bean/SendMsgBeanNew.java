/*
 * Carries one message's thirty-five values and moves them between components in three ways: as a
 * Parcelable through writeToParcel and the Parcel constructor, through Java serialization, and as
 * shallow copies from clone. The Parcel path is positional, so writeToParcel and the Parcel
 * constructor must list the fields in the same order with matching read and write calls. showtime
 * is the one field the paths treat differently: it crosses a Parcel and survives clone but is
 * dropped by Java serialization. isEquals compares msgId alone and is separate from equals, which
 * stays identity-based.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One chat message. Gson writes and reads it under these field names, so they are the socket's
 * JSON keys ("msgId", "senderid", "recevierid", "msgtype", "sendtime", "msgSeq", ...). Screens
 * pass it as a Parcelable or a Serializable, and copies are made with {@link #clone()}.
 */
public class SendMsgBeanNew implements Parcelable, Serializable, Cloneable {

    /**
     * Fixed at 1 so Java serialization still accepts a stream written before a compatible change
     * such as adding a field; fields absent from the stream come back null or 0.
     */
    private static final long serialVersionUID = 1L;

    /**
     * msgId is the one field isEquals looks at; two beans with the same msgId count as the same
     * message whatever else differs.
     */
    private String msgId;
    private String senderid;
    private String recevierid;
    private String groupid;
    private String operation;
    private String msgtype;
    private String content;
    private String title;
    /**
     * Numeric fields here are Integer, not int, so a missing value stays null; comparing two
     * Integers with == compares references, which only happens to match for cached values from
     * -128 to 127.
     */
    private Integer redpagenum;
    /**
     * countmoney is text here; code that does arithmetic on it must parse it, and a non-numeric
     * value fails at that parse.
     */
    private String countmoney;
    private String pagetype;
    private String filepath;
    private String sendtime;
    private Integer readState;
    private Integer state;
    private String url;
    private String originalPath;
    private String latitude;
    private String longitude;
    private String msgSeq;
    private Integer textorfile;
    private Integer fileSize;
    private Integer videoTime;
    private String thumb;
    private Integer mixId;
    private Integer customType;
    private Integer permission;
    private String at;
    private String chatname;
    private String photo;
    private Integer saletype;
    private Integer v1;
    private Integer v2;
    /**
     * transient: Java serialization skips it, and Gson skips transient fields by default, so a
     * message rebuilt from either has showtime 0, while the Parcel path and clone carry it over.
     */
    private transient int showtime;
    private String extJson;

    public SendMsgBeanNew() {
    }

    /**
     * Rebuilds a bean by reading the fields in exactly the order writeToParcel wrote them; a
     * Parcel carries no field names, so one read out of step shifts every later value into the
     * wrong field.
     */
    protected SendMsgBeanNew(Parcel in) {
        msgId = in.readString();
        senderid = in.readString();
        recevierid = in.readString();
        groupid = in.readString();
        operation = in.readString();
        msgtype = in.readString();
        content = in.readString();
        title = in.readString();
        // readValue pairs with writeValue, which writes a type tag before the value, so a null
        // Integer survives the round trip; writeInt and readInt could not carry null.
        redpagenum = (Integer) in.readValue(Integer.class.getClassLoader());
        countmoney = in.readString();
        pagetype = in.readString();
        filepath = in.readString();
        sendtime = in.readString();
        readState = (Integer) in.readValue(Integer.class.getClassLoader());
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        url = in.readString();
        originalPath = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        msgSeq = in.readString();
        textorfile = (Integer) in.readValue(Integer.class.getClassLoader());
        fileSize = (Integer) in.readValue(Integer.class.getClassLoader());
        videoTime = (Integer) in.readValue(Integer.class.getClassLoader());
        thumb = in.readString();
        mixId = (Integer) in.readValue(Integer.class.getClassLoader());
        customType = (Integer) in.readValue(Integer.class.getClassLoader());
        permission = (Integer) in.readValue(Integer.class.getClassLoader());
        at = in.readString();
        chatname = in.readString();
        photo = in.readString();
        saletype = (Integer) in.readValue(Integer.class.getClassLoader());
        v1 = (Integer) in.readValue(Integer.class.getClassLoader());
        v2 = (Integer) in.readValue(Integer.class.getClassLoader());
        // showtime is a primitive int, so it uses readInt to match writeInt in writeToParcel;
        // changing one side alone would misread the rest of the stream.
        showtime = in.readInt();
        extJson = in.readString();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them: Strings with writeString,
     * which carries null, nullable Integers with writeValue, and showtime with writeInt. A new
     * field must be added at the same position here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(senderid);
        dest.writeString(recevierid);
        dest.writeString(groupid);
        dest.writeString(operation);
        dest.writeString(msgtype);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeValue(redpagenum);
        dest.writeString(countmoney);
        dest.writeString(pagetype);
        dest.writeString(filepath);
        dest.writeString(sendtime);
        dest.writeValue(readState);
        dest.writeValue(state);
        dest.writeString(url);
        dest.writeString(originalPath);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(msgSeq);
        dest.writeValue(textorfile);
        dest.writeValue(fileSize);
        dest.writeValue(videoTime);
        dest.writeString(thumb);
        dest.writeValue(mixId);
        dest.writeValue(customType);
        dest.writeValue(permission);
        dest.writeString(at);
        dest.writeString(chatname);
        dest.writeString(photo);
        dest.writeValue(saletype);
        dest.writeValue(v1);
        dest.writeValue(v2);
        dest.writeInt(showtime);
        dest.writeString(extJson);
    }

    /**
     * 0 declares that the flattened form holds no file descriptors, which holds here since every
     * field is a String, Integer or int.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR; the platform looks it
     * up by name when unparcelling, and createFromParcel hands the Parcel to the protected
     * constructor.
     */
    public static final Creator<SendMsgBeanNew> CREATOR = new Creator<SendMsgBeanNew>() {
        @Override
        public SendMsgBeanNew createFromParcel(Parcel in) {
            return new SendMsgBeanNew(in);
        }

        @Override
        public SendMsgBeanNew[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new SendMsgBeanNew[size];
        }
    };

    /**
     * Shallow copy through Object.clone: every field is a String, Integer or int, which are
     * immutable or primitive, so setting a field on the copy does not change the original. The
     * return type is narrowed to SendMsgBeanNew so callers need no cast.
     */
    @Override
    public SendMsgBeanNew clone() {
        try {
            return (SendMsgBeanNew) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable, since Object.clone throws
            // CloneNotSupportedException only for classes that do not.
            throw new AssertionError(e);
        }
    }

    /**
     * The same message: equal msgId.
     */
    public boolean isEquals(SendMsgBeanNew other) {
        // Worked cases: msgId "a" against "a" gives true; a null other gives false; and when this
        // bean's msgId is null the result is false even if other's msgId is also null, so two
        // beans without ids never match. equals and hashCode are not overridden, so lists and sets
        // still compare by identity.
        return other != null && msgId != null && msgId.equals(other.msgId);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getRedpagenum() {
        return redpagenum;
    }

    public void setRedpagenum(Integer redpagenum) {
        this.redpagenum = redpagenum;
    }

    public String getCountmoney() {
        return countmoney;
    }

    public void setCountmoney(String countmoney) {
        this.countmoney = countmoney;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public Integer getReadState() {
        return readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public Integer getTextorfile() {
        return textorfile;
    }

    public void setTextorfile(Integer textorfile) {
        this.textorfile = textorfile;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(Integer videoTime) {
        this.videoTime = videoTime;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Integer getMixId() {
        return mixId;
    }

    public void setMixId(Integer mixId) {
        this.mixId = mixId;
    }

    public Integer getCustomType() {
        return customType;
    }

    public void setCustomType(Integer customType) {
        this.customType = customType;
    }

    public Integer getPermission() {
        return permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getChatname() {
        return chatname;
    }

    public void setChatname(String chatname) {
        this.chatname = chatname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getSaletype() {
        return saletype;
    }

    public void setSaletype(Integer saletype) {
        this.saletype = saletype;
    }

    public Integer getV1() {
        return v1;
    }

    public void setV1(Integer v1) {
        this.v1 = v1;
    }

    public Integer getV2() {
        return v2;
    }

    public void setV2(Integer v2) {
        this.v2 = v2;
    }

    public int getShowtime() {
        return showtime;
    }

    public void setShowtime(int showtime) {
        this.showtime = showtime;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }
}
