/*
 * Holds the full detail of one goods item as a Gson-mapped bean: pricing, stock, store and brand
 * data, category tree, specifications and their combinations, custom attributes, media links,
 * delivery options and fund shares. @SerializedName sets the JSON key where it differs from the
 * field name; the other fields match on their own names. Apart from the public hasAddCustomAttr
 * flag, all access goes through getters and setters that store and return each field as is, with
 * no derivation or checks. Implementing Serializable lets an instance be written with Java
 * serialization, and serialVersionUID fixes the class version for that stream.
 */
package com.alrevex.bean.goods;

import com.google.gson.annotations.SerializedName;
import com.alrevex.bean.CommentBean;
import com.alrevex.bean.CustomPeopleBean;
import com.alrevex.bean.GoodsImageBean;
import com.alrevex.bean.cityexpress.AllShippingListResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 商品详情
public class GoodsDetailBean implements Serializable {
    /**
     * Set explicitly so that the stream version does not change on its own when fields are added
     * or removed.
     */
    private static final long serialVersionUID = 6935601164499098469L;
    /**
     * Starts as an empty string rather than null, like the other String fields with an
     * initializer. Fields without one, such as price or memberPrice, start as null.
     */
    private String goodsId = "";// goodsid
    private String is_invoice;// 是否需要开发票 1:是 其他:不需要
    /**
     * The annotation, not the field name, decides the JSON key. The field can be renamed freely,
     * but the key must stay exactly as written here.
     */
    @SerializedName("goodsname")
    private String goodsName = "";// goodsname
    /**
     * Kept as text, unlike piFaPrice and the other numeric prices, so callers must parse it before
     * doing arithmetic.
     */
    private String price;// 原价
    @SerializedName("pfprice")
    private double piFaPrice;// 批发价
    @SerializedName("gdiscount")
    private Double nowPrice;// 折后价
    /**
     * Both inventory and salesNumber are primitive ints and read as 0 when the JSON leaves them
     * out.
     */
    private int inventory;// 库存
    @SerializedName("storeid")
    private String storeId = "";// storeid
    private String unit = "";// 计量单位
    private int salesNumber;// 销售数量
    @SerializedName("comment")
    private List<CommentBean> commentList;// 品论
    @SerializedName("goodspic")
    private List<GoodsImageBean> goodsImgList;// 详情图片
    @SerializedName("attributes")
    private String goods_attr = "";// 规格
    private String goods_desc = "";// 商品描述
    private String goods_spec = "";// 商家卖家信息
    private String logo = "";// 商家logo
    private String shortname = "";// 商家名称
    private String gcryid = "";
    @SerializedName("category_name")
    private String categoryName = "";// 商品种类名称
    private String colstauts;// 柜子商品是否收藏不为空收藏，为空未收藏
    @SerializedName("city")
    private String goodsCity = "";// 商品所在城市
    private String telephone = "";// 商家电话
    private String is_book = "";// 该商品是否预约
    private List<CustomPeopleBean> customList;// 预约信息
    private String factoryid = "";// 品牌
    @SerializedName("brandname")
    private String brandName = "";// 品牌名称
    @SerializedName("userid")
    private String storeUserId = "";// 店主id
    @SerializedName("member_price")
    private String memberPrice;// 会员价
    /**
     * The meal_box_fare key fills mealBoxFare; being a primitive, it is 0.0 when the key is
     * absent.
     */
    @SerializedName("meal_box_fare")
    private double mealBoxFare;// 打包费
    /**
     * The max_price and min_price fields are primitives matched by their own names, so both read
     * 0.0 when absent, which makes a range of 0 to 0.
     */
    private double max_price;// 商品最大价格
    private double min_price;// 商品最小价格
    /**
     * The JSON key coupons fills the vouchers field below.
     */
    @SerializedName("coupons")
    private double vouchers;// 优惠券
    private double goodrate;// 商品评价百分比
    private String serviceTime;//定制服务时间
    private String status;//店铺或商品状态（1、已申请,2、申请通过,3、申请拒绝,4、保存,5、删除,6、上架,7、下架,其他 正常）
    @SerializedName("spec")
    private ArrayList<SpecificationsBean> specList;//规格列表
    @SerializedName("combine")
    private ArrayList<SpecificationCombinationBean> specCombinationList;//规格组合列表
    /**
     * Has no annotation and is not transient, so both Gson and Java serialization carry it under
     * its own name, together with the server data.
     */
    private HashMap<String, String> selectSpecValueMap;//缓存选中的规格值
    @SerializedName("category_id")
    private String categoryID;//种类id
    @SerializedName("parent_id")
    private String parentID;//种类父级id
    /**
     * The JSON key cate_list fills the ids field below.
     */
    @SerializedName("cate_list")
    private ArrayList<String> ids;//商品种类tree集合
    private String can_copy;// 商品能否复制 1是
    @SerializedName("attr_list")
    private List<GoodsCustomerAttributeBean> attr_list;//自定义属性列表
    @SerializedName("tb_attr_list")
    private List<PropertyBean> tb_attr_list;//属性列表
    private ArrayList<String> contact_list;//联系方式列表 微信,QQ,电话,手机
    private String main_video;//主视频
    private String preview_video;//预览视频
    private String main_video_img;//视频第一帧自己上传的？
    private String main_video_img_url;
    private String main_video_url;
    /**
     * Held as text like share_percent and yield_concession, so it must be parsed before any
     * calculation.
     */
    private String exchanged_credit;//同城币
    private String return_promise;//七天无理由退货申明 1是
    private String is_class;//该商品是否支持课程（如果是课程大类，is_class=1，否则为空）
    private ArrayList<String> class_list;//课程类型数组
    private String share_percent;// 分享百分比
    private String yield_concession;// 让利百分比
    private String is_show = "";
    /**
     * The charityFund and povertyAlleviation fields are boxed Doubles and stay null when their
     * keys are absent.
     */
    private Double charityFund;//公益基金 1
    private Double povertyAlleviation;//扶贫基金

    /**
     * Returns the raw flag text. Per the field note, "1" means yes, so test it with
     * "1".equals(...) rather than checking it for null.
     */
    public String getCan_copy() {
        return can_copy;
    }

    public void setCan_copy(String can_copy) {
        this.can_copy = can_copy;
    }

    public ArrayList<String> getClass_list() {
        return class_list;
    }

    public void setClass_list(ArrayList<String> class_list) {
        this.class_list = class_list;
    }

    //上门门店推送的同城送快递方式
    @SerializedName("sp_list")
    private ArrayList<AllShippingListResponse.WayList> storeSendWayList;
    /**
     * Plain text with no annotation, so it is read from the swayids key as is.
     */
    private String swayids;// 同城送方式
    private String is_attr;//发不发货 1 发货 0不发货

    public String getIs_class() {
        return is_class;
    }

    public void setIs_class(String is_class) {
        this.is_class = is_class;
    }

    public String getExchanged_credit() {
        return exchanged_credit;
    }

    public void setExchanged_credit(String exchanged_credit) {
        this.exchanged_credit = exchanged_credit;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getPiFaPrice() {
        return piFaPrice;
    }

    public void setPiFaPrice(double piFaPrice) {
        this.piFaPrice = piFaPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(int salesNumber) {
        this.salesNumber = salesNumber;
    }

    /**
     * Returns the stored list itself, which is null when the comment key was absent, so check for
     * null before iterating.
     */
    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public List<GoodsImageBean> getGoodsImgList() {
        return goodsImgList;
    }

    public void setGoodsImgList(List<GoodsImageBean> goodsImgList) {
        this.goodsImgList = goodsImgList;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGoodsCity() {
        return goodsCity;
    }

    public void setGoodsCity(String goodsCity) {
        this.goodsCity = goodsCity;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIs_book() {
        return is_book;
    }

    public void setIs_book(String is_book) {
        this.is_book = is_book;
    }

    public List<CustomPeopleBean> getCustomList() {
        return customList;
    }

    public void setCustomList(List<CustomPeopleBean> customList) {
        this.customList = customList;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getFactoryid() {
        return factoryid;
    }

    public void setFactoryid(String factoryid) {
        this.factoryid = factoryid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public double getMealBoxFare() {
        return mealBoxFare;
    }

    public void setMealBoxFare(double mealBoxFare) {
        this.mealBoxFare = mealBoxFare;
    }

    public double getMax_price() {
        return max_price;
    }

    public void setMax_price(double max_price) {
        this.max_price = max_price;
    }

    public double getMin_price() {
        return min_price;
    }

    public void setMin_price(double min_price) {
        this.min_price = min_price;
    }

    public double getVouchers() {
        return vouchers;
    }

    public void setVouchers(double vouchers) {
        this.vouchers = vouchers;
    }

    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }

    public double getGoodrate() {
        return goodrate;
    }

    public void setGoodrate(double goodrate) {
        this.goodrate = goodrate;
    }

    public String getGcryid() {
        return gcryid;
    }

    public void setGcryid(String gcryid) {
        this.gcryid = gcryid;
    }

    public String getColstauts() {
        return colstauts;
    }

    public void setColstauts(String colstauts) {
        this.colstauts = colstauts;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    /**
     * Null when the spec key is absent. The list returned is the stored one, so adding or removing
     * entries changes this bean.
     */
    public ArrayList<SpecificationsBean> getSpecList() {
        return specList;
    }

    public void setSpecList(ArrayList<SpecificationsBean> specList) {
        this.specList = specList;
    }

    /**
     * Returns the stored combination list from the combine key, or null if the key was absent.
     */
    public ArrayList<SpecificationCombinationBean> getSpecCombinationList() {
        return specCombinationList;
    }

    public void setSpecCombinationList(ArrayList<SpecificationCombinationBean> specCombinationList) {
        this.specCombinationList = specCombinationList;
    }

    /**
     * Returns the stored map, not a copy, so a selection put through it updates this bean
     * directly. It is null until a setter or the JSON supplies one.
     */
    public HashMap<String, String> getSelectSpecValueMap() {
        return selectSpecValueMap;
    }

    public void setSelectSpecValueMap(HashMap<String, String> selectSpecValueMap) {
        this.selectSpecValueMap = selectSpecValueMap;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getSwayids() {
        return swayids;
    }

    public void setSwayids(String swayids) {
        this.swayids = swayids;
    }

    /**
     * A public flag outside the getter and setter pattern, false by default. Because it is not
     * transient, it is serialized along with the server fields.
     */
    public boolean hasAddCustomAttr = false;

    public String getReturn_promise() {
        return return_promise;
    }

    public void setReturn_promise(String return_promise) {
        this.return_promise = return_promise;
    }

    public String getShare_percent() {
        return share_percent;
    }

    public String getYield_concession() {
        return yield_concession;
    }

    public void setYield_concession(String yield_concession) {
        this.yield_concession = yield_concession;
    }

    public void setShare_percent(String share_percent) {
        this.share_percent = share_percent;
    }

    /**
     * May return null. Assigning the result to a primitive double unboxes it and then throws a
     * NullPointerException.
     */
    public Double getCharityFund() {
        return charityFund;
    }

    public void setCharityFund(Double charityFund) {
        this.charityFund = charityFund;
    }

    public Double getPovertyAlleviation() {
        return povertyAlleviation;
    }

    public void setPovertyAlleviation(Double povertyAlleviation) {
        this.povertyAlleviation = povertyAlleviation;
    }

    //上门门店推送的同城送快递方式
    public ArrayList<AllShippingListResponse.WayList> getStoreSendWayList() {
        // Returns the stored sp_list entries, or null when the key was absent.
        return storeSendWayList;
    }

    public void setStoreSendWayList(ArrayList<AllShippingListResponse.WayList> storeSendWayList) {
        this.storeSendWayList = storeSendWayList;
    }

    public String getIs_attr() {
        return is_attr;
    }

    public void setIs_attr(String is_attr) {
        this.is_attr = is_attr;
    }

    public String getMain_video() {
        return main_video;
    }

    public void setMain_video(String main_video) {
        this.main_video = main_video;
    }

    public String getPreview_video() {
        return preview_video;
    }

    public String getMain_video_img() {
        return main_video_img;
    }

    public void setMain_video_img(String main_video_img) {
        this.main_video_img = main_video_img;
    }

    public String getMain_video_img_url() {
        return main_video_img_url;
    }

    public void setMain_video_img_url(String main_video_img_url) {
        this.main_video_img_url = main_video_img_url;
    }

    public String getMain_video_url() {
        return main_video_url;
    }

    public void setMain_video_url(String main_video_url) {
        this.main_video_url = main_video_url;
    }

    public void setPreview_video(String preview_video) {
        this.preview_video = preview_video;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getCate_name_path() {
        return cate_name_path;
    }

    public void setCate_name_path(String cate_name_path) {
        this.cate_name_path = cate_name_path;
    }

    /**
     * Has no annotation, so it is read from the cate_name_path key.
     */
    private String cate_name_path;//商品标题，种类树

    public List<GoodsCustomerAttributeBean> getAttr_list() {
        return attr_list;
    }

    public void setAttr_list(List<GoodsCustomerAttributeBean> attr_list) {
        this.attr_list = attr_list;
    }

    /**
     * Returns the list read from tb_attr_list, which is distinct from attr_list, or null when that
     * key is absent.
     */
    public List<PropertyBean> getTb_attr_list() {
        return tb_attr_list;
    }

    public void setTb_attr_list(List<PropertyBean> tb_attr_list) {
        this.tb_attr_list = tb_attr_list;
    }

    public ArrayList<String> getContact_list() {
        return contact_list;
    }

    public void setContact_list(ArrayList<String> contact_list) {
        this.contact_list = contact_list;
    }

    /**
     * Returns null when gdiscount was absent; unboxing it into a double then throws a
     * NullPointerException.
     */
    public Double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(Double nowPrice) {
        this.nowPrice = nowPrice;
    }
}
