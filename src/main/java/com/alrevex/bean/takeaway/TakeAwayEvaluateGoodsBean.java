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

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getSpecivalueName() {
        return specivalueName;
    }

    public void setSpecivalueName(String specivalueName) {
        this.specivalueName = specivalueName;
    }

    public int getLikeTag() {
        return likeTag;
    }

    public void setLikeTag(int likeTag) {
        this.likeTag = likeTag;
    }
}
