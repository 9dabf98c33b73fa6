/*
 * Describes every delivery option of a store as a list of WayList entries under body. Each WayList
 * holds thirteen strings, including ids, shipping name, several fare values and two selection
 * flags. It can travel between Android components either as a Parcelable or through Serializable.
 * Setters exist only for the fields screens may change, such as the ids, shipping, fare, isDef,
 * isSelected and the template fields.
 */
package com.alrevex.bean.cityexpress;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺全部配送方式列表
 */
public class AllShippingListResponse extends BaseMetaResponse {

    public Body body;

    /**
     * list is null when never filled, so callers must check it before iterating.
     */
    public static class Body implements Serializable {
        private List<WayList> list;

        public List<WayList> getList() {
            return list;
        }
    }

    public static class WayList implements Parcelable, Serializable {
        private String swayid;//配送方式记录id
        private String smid;//配送方式id
        private String storeid;
        private String shipping;//配送方式名称
        private String fare;//运费
        private String defaultFare;//默认运费
        private String maxFare;//最大运费
        private String shipFare;
        private String isDef;//是否默认 0否 1是
        private String isSelect;//是否选中 0否 1是
        private String isSelected;
        private String ship_template_id;//运费模板id
        private String shipTemplateName;//运费模板名称

        /**
         * The no-argument constructor leaves all thirteen fields null so an entry can be filled
         * through its setters.
         */
        public WayList() {
        }

        /**
         * Reads the thirteen strings in exactly the order writeToParcel writes them. Swapping two
         * reads, for example fare and defaultFare, would silently put each value in the other
         * field.
         */
        protected WayList(Parcel in) {
            swayid = in.readString();
            smid = in.readString();
            storeid = in.readString();
            shipping = in.readString();
            fare = in.readString();
            defaultFare = in.readString();
            maxFare = in.readString();
            shipFare = in.readString();
            isDef = in.readString();
            isSelect = in.readString();
            isSelected = in.readString();
            ship_template_id = in.readString();
            shipTemplateName = in.readString();
        }

        /**
         * Any field added to WayList must be written here and read in the Parcel constructor at
         * the same position, or every later field shifts by one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(swayid);
            dest.writeString(smid);
            dest.writeString(storeid);
            dest.writeString(shipping);
            dest.writeString(fare);
            dest.writeString(defaultFare);
            dest.writeString(maxFare);
            dest.writeString(shipFare);
            dest.writeString(isDef);
            dest.writeString(isSelect);
            dest.writeString(isSelected);
            dest.writeString(ship_template_id);
            dest.writeString(shipTemplateName);
        }

        /**
         * Returns 0 because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field to rebuild WayList entries and arrays
         * from a Parcel.
         */
        public static final Creator<WayList> CREATOR = new Creator<WayList>() {
            @Override
            public WayList createFromParcel(Parcel in) {
                return new WayList(in);
            }

            @Override
            public WayList[] newArray(int size) {
                return new WayList[size];
            }
        };

        public String getSwayid() {
            return swayid;
        }

        public void setSwayid(String swayid) {
            this.swayid = swayid;
        }

        public String getSmid() {
            return smid;
        }

        public void setSmid(String smid) {
            this.smid = smid;
        }

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getFare() {
            return fare;
        }

        public void setFare(String fare) {
            this.fare = fare;
        }

        public String getDefaultFare() {
            return defaultFare;
        }

        public String getMaxFare() {
            return maxFare;
        }

        public String getShipFare() {
            return shipFare;
        }

        public String getIsDef() {
            return isDef;
        }

        public void setIsDef(String isDef) {
            this.isDef = isDef;
        }

        /**
         * isSelect has no setter while isSelected does, so code that changes the selection updates
         * only isSelected.
         */
        public String getIsSelect() {
            return isSelect;
        }

        public String getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getShip_template_id() {
            return ship_template_id;
        }

        public void setShip_template_id(String ship_template_id) {
            this.ship_template_id = ship_template_id;
        }

        public String getShipTemplateName() {
            return shipTemplateName;
        }

        public void setShipTemplateName(String shipTemplateName) {
            this.shipTemplateName = shipTemplateName;
        }
    }
}
