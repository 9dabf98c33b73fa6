/*
 * One floor with its id, its name and a local selected flag; it is Parcelable so it can pass
 * between Android components.
 */
package com.alrevex.bean.shoppingmall;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * 商场楼层
 */
public class FloorsBean implements Parcelable {
    public int floorid;
    public String name;

    /** 本地：是否选中 */
    public boolean isSelect;

    public FloorsBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: int, then string, then byte.
     * Changing one order without the other misreads the data.
     */
    protected FloorsBean(Parcel in) {
        floorid = in.readInt();
        name = in.readString();
        isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(floorid);
        dest.writeString(name);
        // The boolean is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FloorsBean> CREATOR = new Creator<FloorsBean>() {
        @Override
        public FloorsBean createFromParcel(Parcel in) {
            return new FloorsBean(in);
        }

        @Override
        public FloorsBean[] newArray(int size) {
            return new FloorsBean[size];
        }
    };
}
