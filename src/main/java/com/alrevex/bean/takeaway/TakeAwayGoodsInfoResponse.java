/*
 * Describes one goods item for editing: the response body carries the item's fields plus lookup
 * lists of categories, tags, specifications and images, and the same nested BodyBean is filled
 * through its setters to hold the values sent back on submit. className, goodstagName and
 * newCateName have no setters, while classid, goodstagid and newCateid do, so a submission carries
 * ids rather than names. Specifications arrive as a typed list but go back as a JSON string in
 * speciJson, and extra images likewise arrive as moreImgList and go back as the single string
 * moreImg.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

/**
 * 外卖商品详情（编辑商品），BodyBean也用来组织提交的参数
 */
public class TakeAwayGoodsInfoResponse extends BaseMetaResponse {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Shared by response and submission; the names and the four lists have no setters, so reusing
     * a body for submitting leaves them as they arrived.
     */
    public static class BodyBean {
        private String canCopy;//是否允许分店复制 1是
        private long classid;
        private String className;
        private String mainPic;
        private String goodsName;
        private String goodsDesc;
        private long goodstagid;
        private String goodstagName;
        /**
         * Kept apart from speciList: the list is what the response delivers, this string is what
         * gets submitted, and nothing in this class converts one into the other.
         */
        private String speciJson;//提交用的规格json
        private String newCateFatherid;//商品类目父id
        private String newCateid;//商品类目id
        private String newCateName;
        /**
         * These four value fields are strings rather than numbers, so any parsing or range check
         * is up to the caller.
         */
        private String yield_concession;//让利比例
        private String charityFund;//慈善公益
        private String povertyAlleviation;//助学基金
        private String exchanged_credit;//积分兑换
        /**
         * Pictures as delivered; the main picture lives separately in mainPic.
         */
        private List<String> imgList;
        /**
         * Categories offered for choosing; each item carries its own isSelected flag.
         */
        private List<TakeAwayGoodsCategoryBean> classList;
        private List<TakeAwayGoodsTagBean> tagList;
        private List<TakeAwaySpecificationBean> speciList;

        /**
         * The five fields from here on are public with no accessors, so they are read and written
         * directly.
         */
        public String goodsDetail;//图文详情
        public String videoUrl;
        public String videoImg;
        public String moreImg;//提交用，多张图片
        /**
         * List form of the extra images beside the string form in moreImg; this class does not
         * keep the two in step.
         */
        public List<String> moreImgList;

        public String getCanCopy() {
            return canCopy;
        }

        public void setCanCopy(String canCopy) {
            this.canCopy = canCopy;
        }

        /**
         * Category id is a long here, while the new category ids below are strings.
         */
        public long getClassid() {
            return classid;
        }

        public void setClassid(long classid) {
            this.classid = classid;
        }

        public String getClassName() {
            return className;
        }

        public String getMainPic() {
            return mainPic;
        }

        public void setMainPic(String mainPic) {
            this.mainPic = mainPic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public long getGoodstagid() {
            return goodstagid;
        }

        public void setGoodstagid(long goodstagid) {
            this.goodstagid = goodstagid;
        }

        public String getGoodstagName() {
            return goodstagName;
        }

        public String getSpeciJson() {
            return speciJson;
        }

        public void setSpeciJson(String speciJson) {
            this.speciJson = speciJson;
        }

        public String getNewCateFatherid() {
            return newCateFatherid;
        }

        public void setNewCateFatherid(String newCateFatherid) {
            this.newCateFatherid = newCateFatherid;
        }

        public String getNewCateid() {
            return newCateid;
        }

        public void setNewCateid(String newCateid) {
            this.newCateid = newCateid;
        }

        public String getNewCateName() {
            return newCateName;
        }

        public String getYield_concession() {
            return yield_concession;
        }

        public void setYield_concession(String yield_concession) {
            this.yield_concession = yield_concession;
        }

        public String getCharityFund() {
            return charityFund;
        }

        public void setCharityFund(String charityFund) {
            this.charityFund = charityFund;
        }

        public String getPovertyAlleviation() {
            return povertyAlleviation;
        }

        public void setPovertyAlleviation(String povertyAlleviation) {
            this.povertyAlleviation = povertyAlleviation;
        }

        public String getExchanged_credit() {
            return exchanged_credit;
        }

        public void setExchanged_credit(String exchanged_credit) {
            this.exchanged_credit = exchanged_credit;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public List<TakeAwayGoodsCategoryBean> getClassList() {
            return classList;
        }

        public List<TakeAwayGoodsTagBean> getTagList() {
            return tagList;
        }

        public List<TakeAwaySpecificationBean> getSpeciList() {
            return speciList;
        }
    }
}
