/*
 * One review of a takeaway order: who wrote it and when, how it was delivered and how fast, the
 * store and rider scores and texts, the store's reply, the photos, the order tags and the
 * per-goods likes, all read through getters.
 */
package com.alrevex.bean.takeaway;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条外卖订单评价
 */
public class TakeAwayEvaluateBean {
    private String commentId;
    private String userPhoto;
    private String userNickName;
    /**
     * Because createTime is in milliseconds, it can go straight into new Date(createTime).
     */
    private long createTime;//毫秒
    /**
     * shipMethod is a String, so test for the self-pickup case with "1003".equals(shipMethod).
     */
    private String shipMethod;//配送方式，1003为到店自取
    private int sendCostTtime;//配送用时（分钟）
    /**
     * On this 10-point scale, 8.5 means 85 percent of full marks.
     */
    private float storeScore;//10分制
    private float riderScore;//10分制
    private String storeComment;
    private String riderComment;
    private String storeAnswer;//商家回复
    /**
     * Typed as ArrayList rather than List, so it can be passed where an ArrayList is required.
     */
    private ArrayList<String> picList;
    private List<TakeAwayEvaluateTagBean> orderTagList;
    private List<TakeAwayEvaluateGoodsBean> goodsLikeTagVOList;

    public String getCommentId() {
        return commentId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getShipMethod() {
        return shipMethod;
    }

    public int getSendCostTtime() {
        return sendCostTtime;
    }

    public float getStoreScore() {
        return storeScore;
    }

    public float getRiderScore() {
        return riderScore;
    }

    public String getStoreComment() {
        return storeComment;
    }

    public String getRiderComment() {
        return riderComment;
    }

    public String getStoreAnswer() {
        return storeAnswer;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public List<TakeAwayEvaluateTagBean> getOrderTagList() {
        return orderTagList;
    }

    public List<TakeAwayEvaluateGoodsBean> getGoodsLikeTagVOList() {
        return goodsLikeTagVOList;
    }
}
