/*
 * Describes a store's detail reply. body carries the store's identity, location, category,
 * delivery terms and counters as strings, plus nested lists for pictures, notices, service hours,
 * marketers, promotions and news items. The nested classes are plain data holders with no logic.
 * Every field is public except storeClassJson, which is reached through its getter and setter.
 */
package com.alrevex.bean.takeaway.shopinfo;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeawayStoreDetailInfoResponse extends BaseMetaResponse{

    public BodyBean body;

    public static class BodyBean {
        /**
         * Holds several customer-service numbers as a list, separate from the single
         * contacter_phone.
         */
        public ArrayList<String> contactPhoneList;// 客服电话
        public String storename;
        public String logo;
        public String merchant_name;//营业执照名称
        public String contacter;
        public String contacter_phone;
        public String areaid;
        public String address;
        public String detail_addr;
        /**
         * Coordinates, fees, score and order counts are kept as strings, so callers must parse
         * them before doing any arithmetic.
         */
        public String latitude;
        public String longitude;
        public String pca;       /** 省 '-' 市 '-' 县 */
        public String sendTypeName;//配送方式名称
        public String classNameLevelone;//一级类目
        @Deprecated
        public String classNameLeveltwo;//二级类目
        public String classidLevelone;
        public String classidLeveltwo;
        public String sendtypeid;//配送方式
        public String sendFare;//配送费
        public String score;//评分
        public String minOrderPrice;//起送价
        public String avgSendCostTime;//平均配送时间
        public String totalOrderAmount; //累计订单
        public String monthOrderAmount; //月订单

        private String storeClassJson;

        public String getStoreClassJson() {
            return storeClassJson;
        }

        public void setStoreClassJson(String storeClassJson) {
            this.storeClassJson = storeClassJson;
        }

        public String collectAmount;//收藏数量
        public String col_condition;//是否收藏 0.未收藏，1.已收藏
        public String store_url;
        public String information;
        public String audit_status;

        /**
         * Nothing in this class creates these lists, so each one stays null until it is assigned.
         */
        public List<ShopPicListBean> shopPicList;
        public List<NoticeListBean> noticeList;
        public List<StoreServiceTimeListBean> storeServiceTimeList;
        public List<CustomServerListBean> customServerList;
        public List<PromotionTypeListBean> promotionTypeList;
        public List<StoreDynamicListBean> storeDynamicList;
        public String shopkeeper;


        /**
         * Each picture pairs a full image with its thumbnail, keyed by spid and storeid.
         */
        public static class ShopPicListBean {
            public int spid; //商家图片ID
            public int storeid;//商家ID
            public String storeimg;//商家环境图片
            public String storetumb;//商家环境图缩略图
        }

        public static class NoticeListBean {
            public int snoticeid;//注意事项ID
            public int storeid;//商家ID
            public String title;//注意事项
        }

        public static class StoreServiceTimeListBean {
            public int storeid;//	商家ID
            /**
             * Start and end times are text, so comparing or ordering them needs parsing first.
             */
            public String service_time_start;/**开始时间*/
            public String service_time_end;/**结束时间*/
            public String remark;// 服务时间备注
        }

        public static class CustomServerListBean {
            public int custom_id;//用户ID
            public int mix_id;//营销员ID
            public String nickname;//营销员昵称
        }

        public static class PromotionTypeListBean {
            //商家优惠标识
            //优惠类型
            public int promotionType;
            //优惠名称
            public String promotionName;

            public String promotionId; // 优惠ID

            public String promotionImg; // 优惠图片
        }

        public static class StoreDynamicListBean {
            public int sdynamicid;
            public String content;
            public String title;
        }


    }

}
