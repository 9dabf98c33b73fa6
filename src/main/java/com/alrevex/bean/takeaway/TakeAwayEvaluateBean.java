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
    private long createTime;//毫秒
    private String shipMethod;//配送方式，1003为到店自取
    private int sendCostTtime;//配送用时（分钟）
    private float storeScore;//10分制
    private float riderScore;//10分制
    private String storeComment;
    private String riderComment;
    private String storeAnswer;//商家回复
    private ArrayList<String> picList;
    private List<TakeAwayEvaluateTagBean> orderTagList;
    private List<TakeAwayEvaluateGoodsBean> goodsLikeTagVOList;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getShipMethod() {
        return shipMethod;
    }

    public void setShipMethod(String shipMethod) {
        this.shipMethod = shipMethod;
    }

    public int getSendCostTtime() {
        return sendCostTtime;
    }

    public void setSendCostTtime(int sendCostTtime) {
        this.sendCostTtime = sendCostTtime;
    }

    public float getStoreScore() {
        return storeScore;
    }

    public void setStoreScore(float storeScore) {
        this.storeScore = storeScore;
    }

    public float getRiderScore() {
        return riderScore;
    }

    public void setRiderScore(float riderScore) {
        this.riderScore = riderScore;
    }

    public String getStoreComment() {
        return storeComment;
    }

    public void setStoreComment(String storeComment) {
        this.storeComment = storeComment;
    }

    public String getRiderComment() {
        return riderComment;
    }

    public void setRiderComment(String riderComment) {
        this.riderComment = riderComment;
    }

    public String getStoreAnswer() {
        return storeAnswer;
    }

    public void setStoreAnswer(String storeAnswer) {
        this.storeAnswer = storeAnswer;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }

    public List<TakeAwayEvaluateTagBean> getOrderTagList() {
        return orderTagList;
    }

    public void setOrderTagList(List<TakeAwayEvaluateTagBean> orderTagList) {
        this.orderTagList = orderTagList;
    }

    public List<TakeAwayEvaluateGoodsBean> getGoodsLikeTagVOList() {
        return goodsLikeTagVOList;
    }

    public void setGoodsLikeTagVOList(List<TakeAwayEvaluateGoodsBean> goodsLikeTagVOList) {
        this.goodsLikeTagVOList = goodsLikeTagVOList;
    }
}
