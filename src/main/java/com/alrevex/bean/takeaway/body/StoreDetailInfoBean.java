/*
 * Holds the full detail record of one store: address parts, licence and audit state, contacts,
 * pictures, service times, delivery settings, promotions, dynamics and notices, with nested beans
 * for those lists. Beyond plain accessors it derives display values. getBusinessTime and
 * getStoreBusinessTime join service time entries into multi-line text, and getShowAddress picks or
 * builds an address. isStoreVerfy and isShopkeeper turn numeric status codes into booleans.
 * Private fields with accessors sit beside public fields read directly; ShopPic and StoreBrief are
 * inner classes tied to an outer instance, while the promotion, dynamic and notice beans are
 * static.
 */
package com.alrevex.bean.takeaway.body;

import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreDetailInfoBean implements Serializable {

    /**
     * Lists almost every field for logging; the four deprecated class fields and displayType are
     * left out, so their values never appear in the output.
     */
    @Override
    public String toString() {
        // Text fields are quoted, while numbers and lists are appended bare; ShopPic, StoreBrief,
        // PromotionTypeList, StoreDynamicList and NoticeList define no toString, so they print as
        // class name and hash code.
        return "StoreDetailInfoBean{" +
            "address='" + address + '\'' +
            ", detail_addr='" + detail_addr + '\'' +
            ", provid='" + provid + '\'' +
            ", cityid='" + cityid + '\'' +
            ", areaid='" + areaid + '\'' +
            ", audit_status=" + audit_status +
            ", authorized=" + authorized +
            ", businessIf=" + businessIf +
            ", business_name='" + business_name + '\'' +
            ", businessimg='" + businessimg + '\'' +
            ", certImg='" + certImg + '\'' +
            ", col_condition=" + col_condition +
            ", collectAmount=" + collectAmount +
            ", contact_list=" + contact_list +
            ", contacter='" + contacter + '\'' +
            ", contacter_phone='" + contacter_phone + '\'' +
            ", customServerList=" + customServerList +
            ", hprate='" + hprate + '\'' +
            ", idName_txt='" + idName_txt + '\'' +
            ", information='" + information + '\'' +
            ", is_pay=" + is_pay +
            ", is_verify=" + is_verify +
            ", latitude='" + latitude + '\'' +
            ", longitude='" + longitude + '\'' +
            ", logo='" + logo + '\'' +
            ", manager='" + manager + '\'' +
            ", managerback='" + managerback + '\'' +
            ", merchant_name='" + merchant_name + '\'' +
            ", pca='" + pca + '\'' +
            ", person_business_txt='" + person_business_txt + '\'' +
            ", shopPic=" + shopPic +
            ", shopkeeper=" + shopkeeper +
            ", storeBrief=" + storeBrief +
            ", storeServiceTimes=" + storeServiceTimes +
            ", store_type=" + store_type +
            ", store_url='" + store_url + '\'' +
            ", storeid='" + storeid + '\'' +
            ", storename='" + storename + '\'' +
            ", telephone='" + telephone + '\'' +
            ", userid='" + userid + '\'' +
            ", sendTypeName='" + sendTypeName + '\'' +
            ", sendtypeid='" + sendtypeid + '\'' +
            ", sendFare='" + sendFare + '\'' +
            ", minOrderPrice='" + minOrderPrice + '\'' +
            ", monthOrderAmount='" + monthOrderAmount + '\'' +
            ", totalOrderAmount='" + totalOrderAmount + '\'' +
            ", memberAmount=" + memberAmount +
            ", score='" + score + '\'' +
            ", avgSendCostTime='" + avgSendCostTime + '\'' +
            ", contactPhoneList=" + contactPhoneList +
            ", shopPicList=" + shopPicList +
            ", promotionTypeList=" + promotionTypeList +
            ", storeDynamicList=" + storeDynamicList +
            ", storeServiceTimeList=" + storeServiceTimeList +
            ", noticeList=" + noticeList +
            ", sendHourStart='" + sendHourStart + '\'' +
            ", sendHourEnd='" + sendHourEnd + '\'' +
            ", sendIsAllday=" + sendIsAllday +
            ", sendConfigList=" + sendConfigList +
            '}';
    }

    /**
     * getShowAddress returns this whenever it is non-empty; detail_addr and pca are only consulted
     * when it is blank.
     */
    private String address;
    private String detail_addr;
    /**
     * Province, city and area ids are strings here, unlike the int ids in
     * TakeAwayStoreDataResponse.BodyBean.
     */
    private String provid;
    private String cityid;
    private String areaid;
    /**
     * 审核状态
     */
    private int audit_status;
    /**
     * authorized is used only by its getter, its setter and toString; no logic in this class reads
     * it.
     */
    private int authorized;
    /**
     * 营业执照信息采集 0:未采集状态；1采集成功；2审核通过
     */
    private int businessIf;
    /**
     * 营业执照
     */
    private String business_name;
    /**
     * business_name, businessimg and certImg are independent strings; isStoreVerfy looks only at
     * the status codes, not at whether these are filled.
     */
    private String businessimg;
    /**
     * 营业执照
     */
    private String certImg;
    /**
     * The four deprecated class fields are public, have no accessors and are not printed by
     * toString.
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
     * 收藏店铺条件，1正在收藏，0，取消收藏
     */
    private int col_condition;
    /**
     * A plain int count; no code here ties it to col_condition, so changing one does not update
     * the other.
     */
    private int collectAmount;
    /**
     * contact_list is separate from the public contactPhoneList further down; both are string
     * lists and are set independently.
     */
    private ArrayList<String> contact_list;
    private String contacter;
    private String contacter_phone;
    /**
     * Public and without accessors, unlike the private fields around it.
     */
    public ArrayList<CustomListBean> customServerList;
    private String hprate;
    private String idName_txt;
    private String information;
    /**
     * 是否支持在线支付， 1 支持 ， 0 不支持
     */
    private int is_pay;
    /**
     * 是否认证，1认证，0未认证
     */
    private int is_verify;
    /**
     * Coordinates are strings here, as in TakeAwayStoreDataResponse.BodyBean; nothing in this
     * class parses them.
     */
    private String latitude;
    private String longitude;
    private String logo;
    private String manager;
    private String managerback;
    private String merchant_name;
    /**
     * getShowAddress uses this as a prefix for detail_addr when the detail text does not already
     * contain it.
     */
    private String pca;
    private String person_business_txt;
    /**
     * Filled separately from the public shopPicList, though both hold ShopPic items.
     */
    private ArrayList<ShopPic> shopPic;
    /**
     * 是否商户本人
     */
    private int shopkeeper;
    private StoreBrief storeBrief;
    /**
     * Source list for getBusinessTime; getStoreBusinessTime reads storeServiceTimeList instead.
     */
    private ArrayList<StoreServiceTimesBean> storeServiceTimes;
    /**
     * 商家类型，2qq官方商家  1个体工商户 0 普通商家
     */
    private int store_type;
    private String store_url;
    /**
     * storeid also appears in ShopPic, StoreBrief and NoticeList; nothing here checks that the
     * copies match.
     */
    private String storeid;
    private String storename;
    /**
     * telephone, contacter_phone, contact_list and contactPhoneList are all stored independently;
     * no method here chooses among them.
     */
    private String telephone;
    private String userid;
    /**
     * 配送方式 1：外卖配送  2：用户自取
     */
    public String sendTypeName;
    /**
     * 配送方式  1：外卖配送  2：用户自取
     */
    public String sendtypeid;
    /**
     * 配送费
     */
    public String sendFare;
    /**
     * 起送金额
     */
    public String minOrderPrice;
    /**
     * 店铺近一个月订单数量
     */
    public String monthOrderAmount;
    /**
     * 总订单量
     */
    public String totalOrderAmount;
    /**
     * 近一个月总会员量
     */
    public int memberAmount;
    /**
     * 评论分数
     */
    public String score;
    /**
     *  平均送餐时间
     */
    public String avgSendCostTime;
    /**
     * 联系人手机号码列表
     */
    public ArrayList<String> contactPhoneList;
    /**
     * 商家照片列表
     */
    public ArrayList<ShopPic> shopPicList;
    /**
     * 平台活动列表
     */
    public ArrayList<PromotionTypeList> promotionTypeList;
    /**
     * 店铺动态
     */
    public ArrayList<StoreDynamicList> storeDynamicList;
    /**
     * 营业时间
     */
    public ArrayList<StoreServiceTimesBean> storeServiceTimeList;
    /**
     * 商家公告
     */
    public ArrayList<NoticeList> noticeList;
    /**
     *  配送时间
     */
    private String sendHourStart;
    /**
     * End of the delivery window begun by sendHourStart; both stay plain strings, and nothing here
     * parses them or consults sendIsAllday.
     */
    private String sendHourEnd;

    /**
     * 配送时间是否为24小时，0否，1是
     */
    private int sendIsAllday;

    /**
     * 配送费方式，对应param_send_type_form，0固定距离配送，1按距离区间配置，2按范围配送，4半径配送
     */
    public int displayType;

    /**
     * 配送费详细配置
     */
    private List<TakeAwayStoreDistributionConfigBean> sendConfigList;

    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<TakeAwayStoreDistributionConfigBean> getSendConfigList() {
        return sendConfigList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this bean.
     */
    public void setSendConfigList(List<TakeAwayStoreDistributionConfigBean> sendConfigList) {
        this.sendConfigList = sendConfigList;
    }

    public int getSendIsAllday() {
        return sendIsAllday;
    }

    public void setSendIsAllday(int sendIsAllday) {
        this.sendIsAllday = sendIsAllday;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public String getProvid() {
        return provid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public int getAuthorized() {
        return authorized;
    }

    public int getBusinessIf() {
        return businessIf;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusinessimg() {
        return businessimg;
    }

    public int getCol_condition() {
        return col_condition;
    }

    public int getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(int collectAmount) {
        this.collectAmount = collectAmount;
    }

    public ArrayList<String> getContact_list() {
        return contact_list;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContacter_phone() {
        return contacter_phone;
    }

    public String getHprate() {
        return hprate;
    }

    public String getIdName_txt() {
        return idName_txt;
    }

    public String getInformation() {
        return information;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLogo() {
        return logo;
    }

    public String getManager() {
        return manager;
    }

    public String getManagerback() {
        return managerback;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getPca() {
        return pca;
    }

    public String getPerson_business_txt() {
        return person_business_txt;
    }

    public ArrayList<ShopPic> getShopPic() {
        return shopPic;
    }

    public int getShopkeeper() {
        return shopkeeper;
    }

    /**
     * Only the value 1 counts as the shopkeeper; 0 and every other value give false.
     */
    public boolean isShopkeeper() {
        return shopkeeper == 1;
    }

    public StoreBrief getStoreBrief() {
        return storeBrief;
    }

    public ArrayList<StoreServiceTimesBean> getStoreServiceTimes() {
        return storeServiceTimes;
    }

    public int getStore_type() {
        return store_type;
    }

    public String getStore_url() {
        return store_url;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserid() {
        return userid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public void setBusinessIf(int businessIf) {
        this.businessIf = businessIf;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setBusinessimg(String businessimg) {
        this.businessimg = businessimg;
    }

    public String getCertImg() {
        return certImg;
    }

    public void setCertImg(String certImg) {
        this.certImg = certImg;
    }

    public void setCol_condition(int col_condition) {
        this.col_condition = col_condition;
    }

    public void setContact_list(ArrayList<String> contact_list) {
        this.contact_list = contact_list;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public void setContacter_phone(String contacter_phone) {
        this.contacter_phone = contacter_phone;
    }

    public void setHprate(String hprate) {
        this.hprate = hprate;
    }

    public void setIdName_txt(String idName_txt) {
        this.idName_txt = idName_txt;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setManagerback(String managerback) {
        this.managerback = managerback;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setPerson_business_txt(String person_business_txt) {
        this.person_business_txt = person_business_txt;
    }

    public void setShopPic(ArrayList<ShopPic> shopPic) {
        this.shopPic = shopPic;
    }

    public void setShopkeeper(int shopkeeper) {
        this.shopkeeper = shopkeeper;
    }

    public void setStoreBrief(StoreBrief storeBrief) {
        this.storeBrief = storeBrief;
    }

    /**
     * Replacing this list changes what getBusinessTime returns on the next call, because no
     * formatted text is cached.
     */
    public void setStoreServiceTimes(ArrayList<StoreServiceTimesBean> storeServiceTimes) {
        this.storeServiceTimes = storeServiceTimes;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Joins storeServiceTimes into lines of "start~end", appending two spaces and the remark when
     * the remark is present.
     */
    public String getBusinessTime() {
        StringBuilder sb = new StringBuilder();
        if (storeServiceTimes != null) {
            // Example: entries 09:00 to 14:00 with remark "lunch" and 17:00 to 21:00 without a
            // remark give "09:00~14:00  lunch\n17:00~21:00".
            for (int i = 0; i < storeServiceTimes.size(); i++) {
                StoreServiceTimesBean storeServiceTimesBean = storeServiceTimes.get(i);
                // Null start or end values are appended as the text "null" by string
                // concatenation.
                sb.append(storeServiceTimesBean.getService_time_start() + "~" + storeServiceTimesBean.getService_time_end());
                if (!StringUtil.isEmpty(storeServiceTimesBean.getRemark())) {
                    sb.append("  " + storeServiceTimesBean.getRemark());
                }
                // The separator is added only between entries, so the text never ends with a
                // newline.
                if (i != (storeServiceTimes.size() - 1)) {
                    sb.append("\n");
                }
            }
        }

        // Returns an empty builder's text rather than null when the list is null or empty, so
        // callers can display the result directly.
        return sb.toString();
    }

    /**
     * Same formatting as getBusinessTime but over storeServiceTimeList, so the two results differ
     * when only one of the lists is filled.
     */
    public String getStoreBusinessTime() {
        StringBuilder sb = new StringBuilder();
        if (storeServiceTimeList != null) {
            for (int i = 0; i < storeServiceTimeList.size(); i++) {
                StoreServiceTimesBean storeServiceTimesBean = storeServiceTimeList.get(i);
                sb.append(storeServiceTimesBean.getService_time_start() + "~" + storeServiceTimesBean.getService_time_end());
                if (!StringUtil.isEmpty(storeServiceTimesBean.getRemark())) {
                    sb.append("  " + storeServiceTimesBean.getRemark());
                }
                if (i != (storeServiceTimeList.size() - 1)) {
                    sb.append("\n");
                }
            }
        }

        return sb.toString();
    }

    /**
     * 优先返回address，否则用省市区拼接详细地址
     */
    public String getShowAddress() {
        // A non-empty address wins outright, even when pca and detail_addr are also set.
        if (!StringUtil.isEmpty(address)) {
            return address;
        }
        // Without pca, detail_addr is returned as is, and it may itself be null or empty.
        if (StringUtil.isEmpty(pca)) {
            return detail_addr;
        }
        if (!StringUtil.isEmpty(detail_addr)) {
            // Avoids repeating the region: with pca "P", a detail_addr of "P-12" is returned
            // unchanged, while a detail_addr of "D" gives "PD".
            if (detail_addr.contains(pca)) {
                return detail_addr;
            }
            // Plain concatenation with no separator between region and detail.
            return pca + detail_addr;
        }
        // Reached when pca is set but detail_addr is empty, so callers must handle a null result.
        return null;
    }

    /**
     * Both codes must equal 2, so businessIf 1 with audit_status 2, or businessIf 2 with
     * audit_status 1, still gives false.
     */
    public boolean isStoreVerfy() {
        return businessIf == 2 && audit_status == 2;
    }

    public String getSendHourStart() {
        return sendHourStart;
    }

    public void setSendHourStart(String sendHourStart) {
        this.sendHourStart = sendHourStart;
    }

    public String getSendHourEnd() {
        return sendHourEnd;
    }

    public void setSendHourEnd(String sendHourEnd) {
        this.sendHourEnd = sendHourEnd;
    }

    /**
     * ShopPic is a non-static inner class, so each instance holds a hidden reference to an
     * enclosing StoreDetailInfoBean, and Java serialization writes that outer object along with
     * it.
     */
    public class ShopPic implements Serializable {
        private long operatime;
        private long spid;
        private String storeid;
        private String storeimg;
        private String storetumb;

        public long getOperatime() {
            return operatime;
        }

        public long getSpid() {
            return spid;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public String getStoretumb() {
            return storetumb;
        }

        public void setOperatime(long operatime) {
            this.operatime = operatime;
        }

        public void setSpid(long spid) {
            this.spid = spid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setStoreimg(String storeimg) {
            this.storeimg = storeimg;
        }

        public void setStoretumb(String storetumb) {
            this.storetumb = storetumb;
        }
    }

    /**
     * Also a non-static inner class; it repeats the outer bean's storeid, storename and userid,
     * but nothing here keeps the two sets in sync.
     */
    public class StoreBrief implements Serializable {
        private String storeid;
        private String storename;
        private String userid;

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public String getUserid() {
            return userid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     *  平台活动
     */
    public static class PromotionTypeList implements Serializable, Comparable<PromotionTypeList>{
        /**
         * 商家图片,活动图片
         */
        public String promotionImg;
        /**
         * 商品名
         */
        public String showPromtionMsg;
        /**
         * 补贴金额，满减、减免代金券充值赠送
         */
        public int hypothecateMoney;
        /**
         * 消费金额
         */
        public int fullBuymoney;
        /**
         * 补贴
         */
        public int fullHypothecateMoney;
        /**
         * 活动名
         */
        public String promotionName;
        /**
         * 赠品图片
         */
        public String giftSkuimg;
        /**
         * 赠品数量
         */
        public String giftSkunum;
        /**
         * promotionId is kept as a string; compareTo ignores it, so two different promotions with
         * the same fullHypothecateMoney compare as equal.
         */
        public String promotionId;
        /**
         * 赠品名
         */
        public String giftSkuname;
        /**
         * 活动类型：0红包,1满减活动，6商品折扣，4减免代金券充值赠送，5优惠券、7新用户专享
         */
        public int promotionType;

        /**
         * Natural order uses fullHypothecateMoney alone, so sorting a list of promotions puts
         * smaller amounts first with no tie-break on type or id.
         */
        @Override
        public int compareTo(PromotionTypeList promotionTypeList) {
            // The subtraction gives the sign: 5 against 10 returns -5, placing the 5 entry first,
            // and 10 against 5 returns 5.
            return this.fullHypothecateMoney - promotionTypeList.fullHypothecateMoney;
        }
    }

    /**
     * 店铺动态
     */
    public static class StoreDynamicList implements Serializable {
        /**
         * Public fields with no accessors or logic; sdynamicid is the only numeric member.
         */
        public String title;
        public String content;
        public int sdynamicid;
    }

    /**
     *  公告信息
     */
    public static class NoticeList implements Serializable {
        /**
         * 创建时间
         */
        public String createtimeStr;
        /**
         * 公告图片
         */
        public String noticeimg;
        /**
         * 链接地址
         */
        public String url;
        /**
         * 标题
         */
        public String title;
        /**
         * snoticeid is an int while storeid is a string; like the other list beans, these fields
         * are read directly.
         */
        public int snoticeid;
        /**
         * 店铺ID
         */
        public String storeid;
    }

}
