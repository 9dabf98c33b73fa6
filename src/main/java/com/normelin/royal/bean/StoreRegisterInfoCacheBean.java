/*
 * Caches part of a store registration form between steps: merchant and store names, contact
 * details, the operator's name and ID number, the chosen store type, three ID and licence photos,
 * and an address. Every field starts as null and changes only through its setter, with no checks
 * on format or completeness. Callers must therefore check for null before reading a step that may
 * not have been filled in. userId records which user the cached values belong to.
 */
package com.normelin.royal.bean;

import com.normelin.royal.register.bean.AddrInfo;
import com.alrevex.bean.goods.ImageBean;

import java.io.Serializable;

/**
 * 商铺注册部分信息缓存
 */
public class StoreRegisterInfoCacheBean implements Serializable {
	private String userId; // 当前操作用户Id
    private String merchant_name;// 商户名
    private String storename;// 商铺名
    private String contacter;// 联系人
    private String contacter_phone; // 联系人电话
    private String business_name; // 经营人
    /**
     * Holds an identity card number as entered, and no check on its length or checksum is made
     * here.
     */
    private String idName_txt;// 身份证号码

    /**
     * storeTypeId and storeTypeName are set separately, so nothing here keeps them consistent with
     * each other.
     */
    private String storeTypeId; // 店铺类型ID
    private String storeTypeName; // 店铺类型名

    private ImageBean frontBean;// 法人身份证正面照
    private ImageBean backBean;//  法人身份证反面照
    private ImageBean zhiBean;//  营业执照

    /**
     * Its accessors are named getAddrInfo and setAddrInfo, without the m prefix. Callers and
     * reflection-based tools see the property under that name.
     */
    private AddrInfo mAddrInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ImageBean getFrontBean() {
		return frontBean;
	}

	public void setFrontBean(ImageBean frontBean) {
		this.frontBean = frontBean;
	}

	public ImageBean getBackBean() {
		return backBean;
	}

	public void setBackBean(ImageBean backBean) {
		this.backBean = backBean;
	}

	public ImageBean getZhiBean() {
		return zhiBean;
	}

	public void setZhiBean(ImageBean zhiBean) {
		this.zhiBean = zhiBean;
	}

	public AddrInfo getAddrInfo() {
		return mAddrInfo;
	}

	public void setAddrInfo(AddrInfo mAddrInfo) {
		this.mAddrInfo = mAddrInfo;
	}

	public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public String getContacter_phone() {
        return contacter_phone;
    }

    public void setContacter_phone(String contacter_phone) {
        this.contacter_phone = contacter_phone;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getIdName_txt() {
        return idName_txt;
    }

    public void setIdName_txt(String idName_txt) {
        this.idName_txt = idName_txt;
    }

	public String getStoreTypeId() {
		return storeTypeId;
	}

	public void setStoreTypeId(String storeTypeId) {
		this.storeTypeId = storeTypeId;
	}

	public String getStoreTypeName() {
		return storeTypeName;
	}

	public void setStoreTypeName(String storeTypeName) {
		this.storeTypeName = storeTypeName;
	}
	
	
}
