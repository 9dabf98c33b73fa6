/*
 * One qualification certificate type, holding only its display name.
 */
package com.alrevex.bean.takeaway.beans;

/**
 * 开通外卖可选的资质证件类型
 */
public class TakeawayCertType {
    public String certTypeName;
}
