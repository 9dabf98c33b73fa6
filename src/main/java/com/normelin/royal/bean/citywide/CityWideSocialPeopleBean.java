/*
 * Holds one nearby user for the city-wide social list and the clustered map: identity fields, a
 * distance text, coordinates kept as strings, two marker image paths and a UI checked flag. Unlike
 * the store bean, allDataDistance is never derived from meter here. A caller must set it through
 * setAllDataDistance on every element before sorting, because compareTo reads it directly.
 * Coordinates are parsed to doubles on each read, and an empty value becomes 0.
 */
package com.normelin.royal.bean.citywide;

import com.alrevex.core.utils.StringUtil;

import java.io.Serializable;

public class CityWideSocialPeopleBean implements  Serializable,Comparable,ClusterElement {
    private String userid;
    private String username;
    private String sex;
    private String age;
    private String photo; // 头像
    private String signatures; // 个性签名
    private String qi; // 身份
    private String meter;
    private String longitude;
    private String latitude;
    private String pointerimg;
    private String pointerimg2;
    /**
     * Selection state kept on the bean itself. It starts as false and only setChecked changes it.
     */
    private boolean isChecked = false;

    /**
     * Stays null until setAllDataDistance is called. Nothing here converts meter into it.
     */
    private Double allDataDistance;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setQi(String qi) {
        this.qi = qi;
    }

    public String getQi() {
        return qi;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public String getMeter() {
        return meter;
    }

    public double getLongitude() {
        // An empty value gives 0. A non-numeric string throws NumberFormatException to the caller.
        return StringUtil.isEmpty(longitude) ? 0 : Double.parseDouble(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return StringUtil.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setPointerimg(String pointerimg) {
        this.pointerimg = pointerimg;
    }

    public String getPointerimg() {
        return pointerimg;
    }

    public void setPointerimg2(String pointerimg2) {
        this.pointerimg2 = pointerimg2;
    }

    public String getPointerimg2() {
        return pointerimg2;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Double getAllDataDistance() {
        return allDataDistance;
    }

    public void setAllDataDistance(Double allDataDistance) {
        this.allDataDistance = allDataDistance;
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    @Override
    public int compareTo(Object another) {
        // The argument must be another CityWideSocialPeopleBean, or the cast throws
        // ClassCastException.
        CityWideSocialPeopleBean another1 = (CityWideSocialPeopleBean) another;
        // Sorts in ascending order: 200 against 500 gives a negative value, so the nearer user
        // comes first. A null allDataDistance on this bean throws NullPointerException.
        return allDataDistance.compareTo(another1.getAllDataDistance());
    }


    //下面的实现是为使用地图分类聚合而做准备
	@Override
	public double getElementLatitude() {
		return  StringUtil.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
	}

	@Override
	public double getElementLongitude() {
		return  StringUtil.isEmpty(longitude) ? 0 : Double.parseDouble(longitude);
	}

	@Override
	public String getCacheKey() {
		// The map cluster cache is keyed by userid, so two beans with the same userid share one
		// cache entry.
		return userid;
	}

	@Override
	public String getElementTitle() {
		return username;
	}


	
}
