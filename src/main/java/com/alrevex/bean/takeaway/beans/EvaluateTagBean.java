/*
 * A selectable evaluation tag with its id and name as public fields.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 订单评价可选的标签
 */
public class EvaluateTagBean {
    public int tagId;
    public String tagName;
}
