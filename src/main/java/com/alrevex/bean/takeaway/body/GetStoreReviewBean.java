/*
 * One goods evaluation in a store: ids of the entry, order, goods and user, the user's name and
 * photo, the text, its type, the specification and creation time, plus an optional store reply and
 * an optional follow-up. The two nested classes share one shape, text and time, but are separate
 * types. Field names use snake case, unlike most beans in this package, and most have setters,
 * while username, user_photo and the two nested objects are read-only.
 */
package com.alrevex.bean.takeaway.body;

/**
 * 店铺的一条商品评价
 */
public class GetStoreReviewBean {
    private String good_review_id;
    private String orderid;
    private String goodsid;
    private String userid;
    private String username;
    /**
     * Name and photo have no setters, so they only come with the received data.
     */
    private String user_photo;
    private String good_content;
    private String review_type;//评价类型
    private String com_specivalue_name;//规格
    private long create_time;//毫秒
    private ReviewApply review_apply;//店铺回复
    private AdditionReview addition_review;//追加评论

    public String getGood_review_id() {
        return good_review_id;
    }

    public void setGood_review_id(String good_review_id) {
        this.good_review_id = good_review_id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public String getGood_content() {
        return good_content;
    }

    public void setGood_content(String good_content) {
        this.good_content = good_content;
    }

    public String getReview_type() {
        return review_type;
    }

    public void setReview_type(String review_type) {
        this.review_type = review_type;
    }

    public String getCom_specivalue_name() {
        return com_specivalue_name;
    }

    public void setCom_specivalue_name(String com_specivalue_name) {
        this.com_specivalue_name = com_specivalue_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    /**
     * No setter exists for the reply or the follow-up, so neither object can be swapped from
     * outside once set.
     */
    public ReviewApply getReview_apply() {
        return review_apply;
    }

    public AdditionReview getAddition_review() {
        return addition_review;
    }

    /**
     * Store reply: its text and a creation time held as a long, the same pair as the follow-up.
     */
    public static class ReviewApply {
        private String good_content;
        private long create_time;

        public String getGood_content() {
            return good_content;
        }

        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }

    /**
     * Same two fields as ReviewApply under a different type, so one cannot be passed where the
     * other is expected.
     */
    public static class AdditionReview {
        private String good_content;
        private long create_time;

        public String getGood_content() {
            return good_content;
        }

        public void setGood_content(String good_content) {
            this.good_content = good_content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
