/*
 * One row of the goods-management list: either a goods item with its status, price and
 * specifications, or, when goodsid is empty, a header naming its category. The category fields and
 * goodsid carry setters so rows can be relabelled or built as headers, while the goods fields are
 * read-only.
 */
package com.alrevex.bean.takeaway;

import java.util.List;

/**
 * 外卖商品管理列表的一个商品；goodsid为空的项只作为分类头
 */
public class TakeAwayGoodsManageGoodsListBean {
    private long classid;
    private String className;
    private int isDefaultClass;//1 未分类
    /**
     * Kept as a String so a header row can leave it empty; a primitive numeric id would have no
     * empty state.
     */
    private String goodsid;
    private String goodsName;
    private String mainPic;
    /**
     * Lowest price arrives as text and is not parsed here.
     */
    private String minPrice;
    /**
     * Tag id is an int here, while the edit bean keeps goodstagid as a long.
     */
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

    public String getMainPic() {
        return mainPic;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public int getGoodstagid() {
        return goodstagid;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsStopSale() {
        return isStopSale;
    }

    public String getCanCopy() {
        return canCopy;
    }

    public List<SpeciListBean> getSpeciList() {
        return speciList;
    }

    /**
     * One specification of the goods; its own isStopSale lets a single specification be stopped
     * apart from the goods item as a whole.
     */
    public static class SpeciListBean {
        private int goodsspeciid;
        private String speciName;
        private int isStopSale;//1 停售

        public int getGoodsspeciid() {
            return goodsspeciid;
        }

        public String getSpeciName() {
            return speciName;
        }

        public int getIsStopSale() {
            return isStopSale;
        }
    }
}
