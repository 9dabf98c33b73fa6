/*
 * One goods like or dislike inside a review, with the goods id, name, spec value name and the int
 * likeTag code.
 */
package com.alrevex.bean.takeaway;

/**
 * 评价中的商品赞/踩
 */
public class TakeAwayEvaluateGoodsBean {
    private String gid;
    private String gname;
    private String specivalueName;
    private int likeTag;//2 踩

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public String getSpecivalueName() {
        return specivalueName;
    }

    public int getLikeTag() {
        return likeTag;
    }
}
