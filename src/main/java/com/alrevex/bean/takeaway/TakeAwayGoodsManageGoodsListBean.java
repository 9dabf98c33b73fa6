package com.alrevex.bean.takeaway;

import java.util.List;

/**
 * 外卖商品管理列表的一个商品；goodsid为空的项只作为分类头
 */
public class TakeAwayGoodsManageGoodsListBean {
    private long classid;
    private String className;
    private int isDefaultClass;//1 未分类
    private String goodsid;
    private String goodsName;
    private String mainPic;
    private String minPrice;
    private int goodstagid;
    private int isDelete;//0 正常 2 下架 3 违规
    private int isStopSale;//1 停售
    private String canCopy;//1 可复制到分店
    private List<SpeciListBean> speciList;

    public long getClassid() {
        return classid;
    }

    public void setClassid(long classid) {
        this.classid = classid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getIsDefaultClass() {
        return isDefaultClass;
    }

    public void setIsDefaultClass(int isDefaultClass) {
        this.isDefaultClass = isDefaultClass;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public int getGoodstagid() {
        return goodstagid;
    }

    public void setGoodstagid(int goodstagid) {
        this.goodstagid = goodstagid;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsStopSale() {
        return isStopSale;
    }

    public void setIsStopSale(int isStopSale) {
        this.isStopSale = isStopSale;
    }

    public String getCanCopy() {
        return canCopy;
    }

    public void setCanCopy(String canCopy) {
        this.canCopy = canCopy;
    }

    public List<SpeciListBean> getSpeciList() {
        return speciList;
    }

    public void setSpeciList(List<SpeciListBean> speciList) {
        this.speciList = speciList;
    }

    public static class SpeciListBean {
        private int goodsspeciid;
        private String speciName;
        private int isStopSale;//1 停售

        public int getGoodsspeciid() {
            return goodsspeciid;
        }

        public void setGoodsspeciid(int goodsspeciid) {
            this.goodsspeciid = goodsspeciid;
        }

        public String getSpeciName() {
            return speciName;
        }

        public void setSpeciName(String speciName) {
            this.speciName = speciName;
        }

        public int getIsStopSale() {
            return isStopSale;
        }

        public void setIsStopSale(int isStopSale) {
            this.isStopSale = isStopSale;
        }
    }
}
