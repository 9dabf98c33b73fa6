/*
 * Holds one food item of a takeaway order: count, category, goods and specification ids and names,
 * prices and fees, purchase limit, inventory and stock, plus public flags for the invalid,
 * sold-out and promotion states. Items are ordered by purchase limit through compareTo, so sorting
 * a list puts lower limits first, and the default -1 comes ahead of any non-negative limit.
 */
package com.normelin.models.beans.takeaways;

public class TakeAwayFood implements Comparable<TakeAwayFood> {

    private int count;

    private int categoryId;

    private String categoryName;

    private String gid;

    private String goodsName;

    private String specificationsId;

    private String specificationsName;

    private double meal_box_fare;//打包费

    /**
     * Public flag with no accessors, so callers read and write it directly; it starts false.
     */
    public boolean invalid = false;

    private double price;

    /**
     * Stays at -1 until setLimitNum is called, and compareTo uses it as the sort key.
     */
    private int limitNum = -1;  //商品限购数量

    private int inventory;

    private double commonPrice;    //闭店和非营业状态的商品显示的商品一般时间段的非活动价格

    private String swayid;

    private double fare;

    private String shipping;
    //商品库存
    private int stock = -1;

    //标记为sellOut表示商品暂时售罄
    public boolean sellOut = false;

    public boolean isInPromotionSale() {
        return inPromotionSale;
    }

    public void setInPromotionSale(boolean inPromotionSale) {
        this.inPromotionSale = inPromotionSale;
    }

    /**
     * The field is public and also wrapped by isInPromotionSale and setInPromotionSale, so both
     * paths change the same value.
     */
    public boolean inPromotionSale = false;//用来标记是否参与当前时间段促销活动(-PromotionSale-)

    /**
     * Returns -1 until setStock is called, because the field starts at -1.
     */
    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }


    public String getGid() {
        return gid;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpecificationsId() {
        return specificationsId;
    }

    public String getSpecificationsName() {
        return specificationsName;
    }

    public double getMeal_box_fare() {
        return meal_box_fare;
    }

    public double getPrice() {
        return price;
    }

    public String getSwayid() {
        return swayid;
    }

    public double getFare() {
        return fare;
    }

    public String getShipping() {
        return shipping;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setSpecificationsId(String specificationsId) {
        this.specificationsId = specificationsId;
    }

    public void setSpecificationsName(String specificationsName) {
        this.specificationsName = specificationsName;
    }

    public void setMeal_box_fare(double meal_box_fare) {
        this.meal_box_fare = meal_box_fare;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSwayid(String swayid) {
        this.swayid = swayid;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    /**
     * Kept apart from stock: inventory starts at 0 while stock starts at -1, and neither accessor
     * pair touches the other.
     */
    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public double getCommonPrice() {
        return commonPrice;
    }

    public void setCommonPrice(double commonPrice) {
        this.commonPrice = commonPrice;
    }

    @Override
    public int compareTo(TakeAwayFood another) {
        // Subtracts the limits, so the result is negative when this limit is lower. Limits 2 and 5
        // give -3, so the item with 2 sorts first, and two items at the default -1 compare equal.
        return this.getLimitNum()-another.getLimitNum();
    }
}
