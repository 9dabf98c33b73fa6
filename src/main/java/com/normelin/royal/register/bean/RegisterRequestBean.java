/*
 * A Serializable holder with public fields and no methods. The int ids (khtypeid, s_cgryid,
 * provid, cityid, areaid) read 0 until set. The text fields, coordinates included, read null.
 */
package com.normelin.royal.register.bean;

import java.io.Serializable;

/**
 * 开店（商户认证）提交的资料。
 */
public class RegisterRequestBean implements Serializable {
	public String userid;
	/** 商户名称 */
	public String merchant_name;
	/** 经营者 */
	public String business_name;
	/** 经营者身份证号 */
	public String idName_txt;
	/** 店铺名称 */
	public String storename;
	public String contacter;
	public String contacter_phone;
	public int khtypeid;
	/** 店铺分类 id */
	public int s_cgryid;
	public int provid;
	public int cityid;
	public int areaid;
	public String latitude;
	public String longitude;
	/** 详细地址 */
	public String address;
}
