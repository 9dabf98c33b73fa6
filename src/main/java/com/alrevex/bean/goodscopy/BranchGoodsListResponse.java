/*
 * A response whose body is a list of goods rows, each a Parcelable BodyBean. The Parcel
 * constructor and writeToParcel must keep the same order: six booleans as bytes, then four
 * strings. A Parcel has no field names, so changing the order or count on one side shifts every
 * later read and corrupts the values. Android finds CREATOR by name to rebuild single items and
 * arrays.
 */
package com.alrevex.bean.goodscopy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class BranchGoodsListResponse extends BaseMetaResponse {

    public List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements Parcelable {

        public boolean canMove;
        public boolean hasMove;
        public boolean showEdit; // 本地
        public boolean canCopy;
        public boolean hasCopy;
        public boolean isSelect; // 本地：是否选中
        public String goodsid;
        public String goodsName;
        public String mainPic;
        public String price;


        public BodyBean() {
        }

        /**
         * Reads exactly what writeToParcel wrote, in the same order; any nonzero byte becomes
         * true.
         */
        protected BodyBean(Parcel in) {
            canMove = in.readByte() != 0;
            hasMove = in.readByte() != 0;
            showEdit = in.readByte() != 0;
            canCopy = in.readByte() != 0;
            hasCopy = in.readByte() != 0;
            isSelect = in.readByte() != 0;
            goodsid = in.readString();
            goodsName = in.readString();
            mainPic = in.readString();
            price = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field must go in at the same position here and in the Parcel constructor, or
            // the two sides stop lining up.
            dest.writeByte((byte) (canMove ? 1 : 0));
            dest.writeByte((byte) (hasMove ? 1 : 0));
            dest.writeByte((byte) (showEdit ? 1 : 0));
            dest.writeByte((byte) (canCopy ? 1 : 0));
            dest.writeByte((byte) (hasCopy ? 1 : 0));
            dest.writeByte((byte) (isSelect ? 1 : 0));
            dest.writeString(goodsid);
            dest.writeString(goodsName);
            dest.writeString(mainPic);
            dest.writeString(price);
        }

        @Override
        public int describeContents() {
            // A 0 return states that the parcel holds no special objects such as file descriptors.
            return 0;
        }

        /**
         * Parcelable requires a public static field named CREATOR; without it, unparcelling fails
         * at runtime.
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

        public boolean isCanCopy() {
            return canCopy;
        }

        public boolean isHasCopy() {
            return hasCopy;
        }

        /**
         * hasCopy is the only flag with a setter; the other flags are public fields and are
         * written directly.
         */
        public void setHasCopy(boolean hasCopy) {
            this.hasCopy = hasCopy;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getMainPic() {
            return mainPic;
        }

        public String getPrice() {
            return price;
        }
    }
}
