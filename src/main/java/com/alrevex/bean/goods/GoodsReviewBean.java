/*
 * One goods review with the author's details, content and time as strings.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class GoodsReviewBean implements Serializable {

    private String name;
    private String username;
    private String phone;
    private String photo;
    private String good_content;
    private String create_time;
    /**
     * Both follow-ups use this same class, so a review may nest further reviews. The depth is set
     * by the JSON alone, and either field is null when absent.
     */
    private GoodsReviewBean appenComm; // 追评
    private GoodsReviewBean shopkeeperComm; // 商家回复

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGood_content() {
        return good_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public GoodsReviewBean getAppenComm() {
        return appenComm;
    }

    public GoodsReviewBean getShopkeeperComm() {
        return shopkeeperComm;
    }
}
