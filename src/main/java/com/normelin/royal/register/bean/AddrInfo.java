/*
 * Carries one chosen address between screens as a Serializable object. Every field is public, so
 * code can set it directly or through the setters; the code and name fields can only be set
 * directly. The region ids are ints and read 0 until set. Codes, names, address parts and
 * coordinates are text and read null until set.
 */
package com.normelin.royal.register.bean;

import java.io.Serializable;

/**
 * 选中的地址：省市区的 id 与编码、名称，详细地址（leftAdd 为地图选点的地址，rightAdd 为手填的门牌），
 * 以及经纬度（字符串）。
 */
public class AddrInfo implements Serializable {

	public int provid;
	public int cityid;
	public int areaid;
	public String provinceCode;
	public String cityCode;
	public String areaCode;
	public String province;
	public String city;
	public String area;
	/** 省市区名称合成的地址 */
	public String addr;
	public String leftAdd;
	public String rightAdd;
	/**
	 * The coordinates are kept as text. Any code that needs numbers converts them itself and must
	 * handle null.
	 */
	public String latitude;
	public String longitude;

	public int getProvid() {
		return provid;
	}

	public void setProvid(int provid) {
		this.provid = provid;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAddr() {
		return addr;
	}

	public String getLeftAdd() {
		return leftAdd;
	}

	public void setLeftAdd(String leftAdd) {
		this.leftAdd = leftAdd;
	}

	public String getRightAdd() {
		return rightAdd;
	}

	public void setRightAdd(String rightAdd) {
		this.rightAdd = rightAdd;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
