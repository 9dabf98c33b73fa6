/*
 * Carries one contact through an Android Parcel. The protected constructor and writeToParcel must
 * read and write the seven fields in the same order, and CREATOR is the hook the platform uses to
 * rebuild single instances and arrays.
 */
package com.normelin.royal.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A contact row: name, phone, photo and its index letter. Parcelable, as picked friends are handed back in an ArrayList extra.
 */
public class FriendsModel implements Parcelable {
    private String other_userid;
    private String name;
    private String noFname;
    private String phone;
    private String imgSrc;
    private String sortLetters;
    /**
     * Selection flag; it is carried in the parcel as a single byte.
     */
    private boolean wheatherCanSelect;

    public FriendsModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field in one method but not the other shifts every later value, for example
     * putting the phone text into imgSrc.
     */
    protected FriendsModel(Parcel in) {
        other_userid = in.readString();
        name = in.readString();
        noFname = in.readString();
        phone = in.readString();
        imgSrc = in.readString();
        sortLetters = in.readString();
        // Any non-zero byte reads back as true, so the 1 written for true and the 0 written for
        // false round-trip.
        wheatherCanSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(other_userid);
        dest.writeString(name);
        dest.writeString(noFname);
        dest.writeString(phone);
        dest.writeString(imgSrc);
        dest.writeString(sortLetters);
        // Stores the flag as 1 or 0 to match the non-zero test in the reading constructor.
        dest.writeByte((byte) (wheatherCanSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR. newArray builds typed arrays of the
     * requested size when a collection of these is unparceled.
     */
    public static final Creator<FriendsModel> CREATOR = new Creator<FriendsModel>() {
        @Override
        public FriendsModel createFromParcel(Parcel in) {
            return new FriendsModel(in);
        }

        @Override
        public FriendsModel[] newArray(int size) {
            return new FriendsModel[size];
        }
    };

    public String getOther_userid() {
        return other_userid;
    }

    public void setOther_userid(String other_userid) {
        this.other_userid = other_userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoFname() {
        return noFname;
    }

    public void setNoFname(String noFname) {
        this.noFname = noFname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isWheatherCanSelect() {
        return wheatherCanSelect;
    }

    public void setWheatherCanSelect(boolean wheatherCanSelect) {
        this.wheatherCanSelect = wheatherCanSelect;
    }
}
