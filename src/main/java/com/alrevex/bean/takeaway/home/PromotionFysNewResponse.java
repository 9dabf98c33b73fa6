package com.alrevex.bean.takeaway.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖频道首页活动公告
 */
public class PromotionFysNewResponse extends BaseMetaResponse {

    /**
     * Reached as body.datas; both levels are plain public fields, so either may be null when
     * absent.
     */
    public BodyBean body;

    public static class BodyBean {
        public List<DatasBean> datas;
    }

    /**
     * Holds one announcement's text and target page address; it implements Parcelable so it can be
     * passed between Android components.
     */
    public static class DatasBean implements Parcelable {
        private String promotion;//公告文字
        private String url;//活动页地址

        public DatasBean() {
        }

        /**
         * Reads promotion and then url, the same order that writeToParcel writes them; reordering
         * either side would swap the two fields.
         */
        protected DatasBean(Parcel in) {
            promotion = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(promotion);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written, so no special content flags
            // apply.
            return 0;
        }

        /**
         * Parcelable requires this creator to rebuild single instances and arrays from a Parcel.
         */
        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel in) {
                return new DatasBean(in);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };

        public String getPromotion() {
            return promotion;
        }

        public String getUrl() {
            return url;
        }
    }
}
