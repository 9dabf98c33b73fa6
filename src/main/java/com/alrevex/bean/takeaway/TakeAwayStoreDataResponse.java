/*
 * Maps a store data response whose BodyBean holds one store's identity, location, licence, contact
 * and delivery settings. Most fields are public and read directly; the multi-category JSON and the
 * delivery fee configuration list are private behind accessors. Gson's @SerializedName maps
 * snake_case JSON keys such as contacter_phone, business_name and detail_addr onto camelCase
 * fields.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;
import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 门店原始数据
 */
public class TakeAwayStoreDataResponse extends BaseMetaResponse {

    /**
     * Payload of the response; the fields of BodyBean describe a single store.
     */
    public BodyBean body;

    /**
     * Static nested, so it can be created without an outer TakeAwayStoreDataResponse and
     * serialized on its own.
     */
    public static class BodyBean implements Serializable {
        /**
         * Region ids are ints here but strings in StoreDetailInfoBean, so copying between the two
         * needs conversion.
         */
        public int areaid;

        /**
         * 店铺logo
         */
        public String logo;

        /**
         * 电子营业执照
         */
        public String businessimg;

        /**
         * Delivery fee and minimum order are doubles here, whereas StoreDetailInfoBean keeps
         * sendFare and minOrderPrice as strings.
         */
        public double sendFare;

        public int sendRange;

        public int cityid;

        /**
         * 联系人
         */
        public String contacter;

        /**
         * 经营者名称
         */
        public String manager;

        public double minOrderPrice;

        /**
         * 店铺经度
         */
        public String longitude;

        public int sendtypeid;

        public String storeid;

        /**
         * 平台营业执照  营业执照
         */
        public String certImg;

        /**
         * 联系人电话
         */
        @SerializedName("contacter_phone")
        public String contacterPhone;

        /**
         * 经营者身份证
         */
        public String managerback;

        public int provid;

        public String storename;

        /**
         * 营业执照 待定（显示商家手机号  所在地区）
         */
        @SerializedName("business_name")
        public String businessName;

        /**
         * Without the annotation Gson would look for a merchantName key; the JSON key is
         * merchant_name.
         */
        @SerializedName("merchant_name")
        public String merchantName;

        /**
         * 最新，营业执照类型
         */
        public String certTypeName;

        public String userid;

        /**
         * 营业执照有效期
         */
        public String certExpiryDateStr;

        /**
         * 是否永久生效，0否，1是
         */
        public int certIsPermanent;

        /**
         * 证件号码
         */
        public String certLicenseNumber;
        /**
         * 证照主体/主体名称
         */
        public String certOrganizationName;
        /**
         * 证照地址/法定住所
         */
        public String certLicenseAddress;

        public String sendTypeName;

        public String certtypeid;

        /**
         * 详细地址
         */
        @SerializedName("detail_addr")
        public String detailAddr;

        public String pca;

        /**
         * 店铺纬度
         */
        public String latitude;

        /**
         * The four deprecated class fields hold a first-level and a second-level category;
         * storeClassJson carries categories as JSON instead.
         */
        @Deprecated
        public String classNameLevelone;

        @Deprecated
        public String classNameLeveltwo;

        @Deprecated
        public String classidLevelone;

        @Deprecated
        public String classidLeveltwo;

        /**
         * JSON形式的多分类
         */
        private String storeClassJson;

        /**
         * 配送费配置
         */
        private List<TakeAwayStoreDistributionConfigBean> sendConfigList;

        /**
         * 经营者姓名
         */
        public String idName_txt;

        public String sendHourStart;

        public String sendHourEnd;

        /**
         * An int flag read together with sendHourStart and sendHourEnd, matching sendIsAllday in
         * StoreDetailInfoBean.
         */
        public int sendIsAllday;

        public double sendPayToRider;

        public String getStoreClassJson() {
            return storeClassJson;
        }

        public void setStoreClassJson(String storeClassJson) {
            this.storeClassJson = storeClassJson;
        }

        public List<TakeAwayStoreDistributionConfigBean> getSendConfigList() {
            return sendConfigList;
        }

        public void setSendConfigList(List<TakeAwayStoreDistributionConfigBean> sendConfigList) {
            this.sendConfigList = sendConfigList;
        }

    }
}
