/*
 * Detail of one store post. Title and content are read-only, while the goods list and the comment
 * list have setters, so both can be replaced after the bean is built.
 */
package com.normelin.royal.bean;

import com.alrevex.bean.hotsale.HomePageGoodsBean;
import java.io.Serializable;
import java.util.List;

public class ShopDynamicDetailBean implements Serializable {
    private String title;
    private String content;
    private List<HomePageGoodsBean> goodsList;
    /**
     * Holds the top-level comments; each may carry its own child list, so together they form a
     * tree.
     */
    private List<ShopDynatailCommentBean> commentList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<HomePageGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomePageGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<ShopDynatailCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ShopDynatailCommentBean> commentList) {
        this.commentList = commentList;
    }
}
