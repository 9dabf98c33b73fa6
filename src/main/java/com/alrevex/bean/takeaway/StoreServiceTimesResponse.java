/*
 * Lists a store's business hours as BodyBean entries that implement Android's Parcelable, so a
 * time slot can be passed between components. writeToParcel and the Parcel constructor must handle
 * the same six fields in the same order: an int, four strings, then an int.
 */
package com.alrevex.bean.takeaway;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖店铺营业时间段
 */
public class StoreServiceTimesResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public static class BodyBean implements Parcelable {
        public int sstid;//营业时间id
        public String storeid;
        public String serviceTimeStart;//HH:mm
        public String serviceTimeEnd;//HH:mm
        public String remark;
        public int isAutoOpenStore;//1 自动开关店

        public BodyBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. A new field must go at
         * the same position in both methods, or every later value is read from the wrong slot.
         */
        protected BodyBean(Parcel in) {
            sstid = in.readInt();
            storeid = in.readString();
            serviceTimeStart = in.readString();
            serviceTimeEnd = in.readString();
            remark = in.readString();
            isAutoOpenStore = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sstid);
            dest.writeString(storeid);
            dest.writeString(serviceTimeStart);
            dest.writeString(serviceTimeEnd);
            dest.writeString(remark);
            dest.writeInt(isAutoOpenStore);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Required by the Parcelable contract. It rebuilds each BodyBean through the Parcel
         * constructor.
         */
        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };
    }
}
