package com.normelin.royal.bean;

import android.text.TextUtils;

import com.normelin.royal.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的店信息实体类( 增加了手机地图实体 )
 */
public class CityWideStroeBean implements Serializable, Comparable<CityWideStroeBean> {

	private static final long serialVersionUID = -8486606340796462183L;

	/**
	 * 店id 手机地图会显示用户自己的位置，因此id为空
	 */
	private String            storeid          = "";

	/**
	 * 店名称 手机地图会显示用户自己的位置，用户id，作为头像显示
	 */
	private String            storename        = "";

	private String            shortname        = "";

	/**
	 * 字母id
	 */
	private String            alpid            = "";

	/**
	 * 用户id
	 */
	private String            storeUserid      = "";

	/**
	 * 手机
	 */
	private String            telephone;

	/**
	 * 公司简介
	 */
	private String            information;
	/**
	 * 店门图
	 */
	private String            businessimg;

	/**
	 * 门口图
	 */
	private String            gateimg;

	/**
	 * logo
	 */
	private String            logo;

	/**
	 * 经营品牌
	 */
	private String            businessIf;

	/**
	 * 折扣 : 整个店的折扣
	 */
	private double            discount;

	/**
	 * 联盟id
	 */
	private String            slid;
	/**
	 * 经度
	 */
	private double            longitude;

	/**
	 * 纬度
	 */
	private double            latitude;

	/**
	 * 地址
	 */
	private String            address;

	/**
	 * 营业时间
	 */
	private String            operatime;
	/**
	 * 指示图
	 */
	private String            pointerimg;

	/**
	 * 距离
	 */
	private String            meter;

	private int               resourceId;

	/***
	 * 0表示本地图片 1表示gif没有
	 */
	private int               resourceId1;

	private Double            allDataDistance;

	/***
	 * true 表示高德地图
	 */
	private boolean           isFromAmap       = false;

	/***
	 * 本地地图和高德地图标记选中状态
	 */
	private boolean           isChecked        = false;

	/**
	 * 好评率
	 */
	private double            hprate;

	/***
	 * 是不是大卖场
	 */
	private String            is_market;

	/**
	 * Only the exact string "1" counts as true; null or any other value gives false.
	 */
	public boolean isBigStoreMaket() {
		if ("1".equals(is_market)) {
			return true;
		}
		return false;
	}

	/**
	 * A null, empty or whitespace-only storeid means the entry is not a store, like the user's own
	 * position marker.
	 */
	public boolean isStore() {
		if (TextUtils.isEmpty(storeid) || TextUtils.isEmpty(storeid.trim())) {
			return false;
		}
		return true;
	}

	public void setIs_market(String is_market) {
		this.is_market = is_market;
	}

	public String getIs_market() {
		return is_market;
	}

	public int getResourceId1() {
		return resourceId1;
	}

	public void setResourceId1(int resourceId1) {
		this.resourceId1 = resourceId1;
	}

	/**
	 * Absolute difference in whole metres. A null bean counts as 0, so the result is this bean's
	 * own distance. Example: 1500 and 800 give 700.
	 */
	public long getMindistance(CityWideStroeBean bean) {
		long distance = 0;
		if (bean != null) {
			distance = bean.getallDataDistance();
		}
		return Math.abs(getallDataDistance() - distance);
	}

	/**
	 * A null distance reads as 0, and fractions are cut off: 1234.9 gives 1234.
	 */
	public long getallDataDistance() {
		if (allDataDistance == null) {
			return 0;
		} else {
			return allDataDistance.longValue();
		}
	}

	/**
	 * 把距离文字换算成米，单位会从 meter 中去掉
	 */
	private void setDistanceMeter() {
		// The order of checks matters. "KM" and "km" contain "M" and "m", and "千米" contains "米",
		// so the longer units are tested first. Examples: "1.5km" gives 1500.0, "800米" gives
		// 800.0, and a bare "2.3" is taken as 2.3 metres. meter is overwritten without its unit,
		// so a second call on the same value reads "1.5" as 1.5 metres.
		try {
			if (meter.contains("KM")) {
				meter = meter.replace("KM", "");
				setAllDataDistance(Double.parseDouble(meter) * 1000);
			} else if (meter.contains("km")) {
				meter = meter.replace("km", "");
				setAllDataDistance(Double.parseDouble(meter) * 1000);
			} else if (meter.contains("M")) {
				meter = meter.replace("M", "");
				setAllDataDistance(Double.parseDouble(meter));
			} else if (meter.contains("m")) {
				meter = meter.replace("m", "");
				setAllDataDistance(Double.parseDouble(meter));
			} else if (meter.contains("千米") || meter.contains("公里")) {
				meter = meter.replace("千米", "").replace("公里", "");
				setAllDataDistance(Double.parseDouble(meter) * 1000);
			} else if (meter.contains("米")) {
				meter = meter.replace("米", "");
				setAllDataDistance(Double.parseDouble(meter));
			} else {
				setAllDataDistance(Double.parseDouble(meter));
			}
		} catch (Exception e) {
			e.printStackTrace();
			setAllDataDistance(0d);
		}

	}

	/**
	 * 空参数构造函数
	 */
	public CityWideStroeBean() {
	}

	/**
	 * This constructor never parses meter, so allDataDistance stays null and compareTo treats the
	 * bean as having no distance.
	 */
	public CityWideStroeBean(String storename, String shortname, String telephone, double longitude, double latitude, String address, String meter,
			boolean isFromAmap) {
		super();
		this.storename = storename;
		this.shortname = shortname;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.meter = meter;
		this.isFromAmap = isFromAmap;
	}

	public CityWideStroeBean(String storename, String shortname, String telephone, double longitude, double latitude, String address, String meter,
			boolean isFromAmap, int[] ids) {
		super();
		this.storename = storename;
		this.shortname = shortname;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.meter = meter;
		this.isFromAmap = isFromAmap;
		// The distance is only derived when ids holds exactly two entries. Otherwise
		// allDataDistance stays null and meter keeps its unit.
		if (ids != null && ids.length == 2) {
			this.resourceId = ids[0];
			this.resourceId1 = ids[1];

			setDistanceMeter();
		}
	}

	public CityWideStroeBean(JSONObject j) throws JSONException {
		if (!j.isNull("storeid")) {
			this.storeid = j.optString("storeid");
		}
		if (!j.isNull("storename")) {
			this.storename = j.optString("storename");
		}
		if (!j.isNull("shortname")) {
			this.shortname = j.optString("shortname");
		}
		// The JSON key "userid" fills storeUserid.
		if (!j.isNull("userid")) {
			this.storeUserid = j.optString("userid");
		}
		if (!j.isNull("alpid")) {
			this.alpid = j.optString("alpid");
		}
		if (!j.isNull("telephone")) {
			this.telephone = j.optString("telephone");
		}
		if (!j.isNull("information")) {
			this.information = j.optString("information");
		}
		if (!j.isNull("businessimg")) {
			this.businessimg = j.optString("businessimg");
		}
		if (!j.isNull("gateimg")) {
			this.gateimg = j.optString("gateimg");
		}
		if (!j.isNull("logo")) {
			this.logo = j.optString("logo");
		}
		if (!j.isNull("businessIf")) {
			this.businessIf = j.optString("businessIf");
		}
		if (!j.isNull("discount")) {
			try {
				this.discount = Double.parseDouble(j.optString("discount"));
			} catch (Exception e) {
				this.discount = 0.0;
			}
		}
		if (!j.isNull("slid")) {
			this.slid = j.optString("slid");
		}
		// A coordinate that does not parse becomes 0.0 instead of failing the whole object.
		if (!j.isNull("longitude")) {
			try {
				this.longitude = Double.parseDouble(j.optString("longitude"));
			} catch (Exception e) {
				this.longitude = 0.0;
			}
		}
		if (!j.isNull("latitude")) {
			try {
				this.latitude = Double.parseDouble(j.optString("latitude"));
			} catch (Exception e) {
				this.latitude = 0.0;
			}
		}
		if (!j.isNull("address")) {
			this.address = j.optString("address");
		}
		if (!j.isNull("operatime")) {
			this.operatime = j.optString("operatime");
		}
		if (!j.isNull("pointerimg")) {
			this.pointerimg = j.optString("pointerimg");
		}
		if (!j.isNull("meter")) {
			this.meter = j.optString("meter");
		}

		// This runs even when "meter" is absent. The null is caught and gives distance 0, and it
		// must come after meter is read.
		setDistanceMeter();

		// An unparsable hprate is ignored and stays 0.
		if (!j.isNull("hprate")) {
			try {
				this.hprate = Double.parseDouble(j.getString("hprate"));
			} catch (Exception e) {
			}
		}
		if (!j.isNull("is_market")) {
			this.is_market = j.optString("is_market");
		}
	}

	/**
	 * 获取 storeid
	 * @return storeid
	 */
	public String getStoreid() {
		return storeid;
	}

	/**
	 * 设置 storeid
	 * @param storeid storeid
	 */
	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	/**
	 * 获取 storename
	 * @return storename
	 */
	public String getStorename() {
		return storename;
	}

	/**
	 * 设置 storename
	 * @param storename storename
	 */
	public void setStorename(String storename) {
		this.storename = storename;
	}

	/**
	 * 获取 shortname
	 * @return shortname
	 */
	public String getShortname() {
		return shortname;
	}

	/**
	 * 设置 shortname
	 * @param shortname shortname
	 */
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	/**
	 * 获取 alpid
	 * @return alpid
	 */
	public String getAlpid() {
		return alpid;
	}

	/**
	 * 设置 alpid
	 * @param alpid alpid
	 */
	public void setAlpid(String alpid) {
		this.alpid = alpid;
	}

	/**
	 * 获取 telephone
	 * @return telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * 设置 telephone
	 * @param telephone telephone
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * 获取 information
	 * @return information
	 */
	public String getInformation() {
		return information;
	}

	/**
	 * 设置 information
	 * @param information information
	 */
	public void setInformation(String information) {
		this.information = information;
	}

	/**
	 * 获取 businessimg
	 * @return businessimg
	 */
	public String getBusinessimg() {
		return businessimg;
	}

	/**
	 * 设置 businessimg
	 * @param businessimg businessimg
	 */
	public void setBusinessimg(String businessimg) {
		this.businessimg = businessimg;
	}

	/**
	 * 获取 gateimg
	 * @return gateimg
	 */
	public String getGateimg() {
		return gateimg;
	}

	/**
	 * 设置 gateimg
	 * @param gateimg gateimg
	 */
	public void setGateimg(String gateimg) {
		this.gateimg = gateimg;
	}

	/**
	 * 获取 logo
	 * @return logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * 设置 logo
	 * @param logo logo
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * 获取 businessIf
	 * @return businessIf
	 */
	public String getBusinessIf() {
		return businessIf;
	}

	/**
	 * 设置 businessIf
	 * @param businessIf businessIf
	 */
	public void setBusinessIf(String businessIf) {
		this.businessIf = businessIf;
	}

	/**
	 * 获取 discount
	 * @return discount
	 */
	public double getDiscount() {
		return discount;
	}

	/**
	 * 设置 discount
	 * @param discount discount
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}

	/**
	 * 获取 slid
	 * @return slid
	 */
	public String getSlid() {
		return slid;
	}

	/**
	 * 设置 slid
	 * @param slid slid
	 */
	public void setSlid(String slid) {
		this.slid = slid;
	}

	/**
	 * 获取 longitude
	 * @return longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * 设置 longitude
	 * @param longitude longitude
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 获取 latitude
	 * @return latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * 设置 latitude
	 * @param latitude latitude
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 获取 address
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 设置 address
	 * @param address address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 获取 operatime
	 * @return operatime
	 */
	public String getOperatime() {
		return operatime;
	}

	/**
	 * 设置 operatime
	 * @param operatime operatime
	 */
	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	/**
	 * 获取 pointerimg
	 * @return pointerimg
	 */
	public String getPointerimg() {
		return pointerimg;
	}

	/**
	 * 设置 pointerimg
	 * @param pointerimg pointerimg
	 */
	public void setPointerimg(String pointerimg) {
		this.pointerimg = pointerimg;
	}

	/**
	 * 获取 meter
	 * @return meter
	 */
	public String getMeter() {
		return meter;
	}

	/**
	 * 设置 meter
	 * @param meter meter
	 */
	public void setMeter(String meter) {
		// Setting meter also recomputes allDataDistance and strips the unit from meter.
		this.meter = meter;
		setDistanceMeter();
	}

	public String getStoreUserid() {
		return storeUserid;
	}

	public void setStoreUserid(String storeUserid) {
		this.storeUserid = storeUserid;
	}

	public double getHprate() {
		return hprate;
	}

	public void setHprate(double hprate) {
		this.hprate = hprate;
	}

	/**
	 * 获取 isFromAmap
	 * @return isFromAmap
	 */
	public boolean isFromAmap() {
		return isFromAmap;
	}

	/**
	 * 设置 isFromAmap
	 * @param isFromAmap isFromAmap
	 */
	public void setFromAmap(boolean isFromAmap) {
		this.isFromAmap = isFromAmap;
	}

	/**
	 * 获取 isChecked
	 * @return isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 设置 isChecked
	 * @param isChecked isChecked
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * 获取 allDataDistance
	 * @return allDataDistance
	 */
	public Double getAllDataDistance() {
		return allDataDistance;
	}

	/**
	 * 设置 allDataDistance
	 * @param allDataDistance allDataDistance
	 */
	public void setAllDataDistance(Double allDataDistance) {
		this.allDataDistance = allDataDistance;
	}

	/**
	 * @param bean
	 * @return
	 */
	@Override
	public int compareTo(CityWideStroeBean bean) {
		// If the other bean is null, the result is 1 only when this bean has a distance;
		// otherwise it is 0.
		if (bean == null) {
			if (allDataDistance != null) {
				return 1;
			}
			return 0;
		}

		// In an ascending sort, stores go after non-stores.
		if (isStore() && !bean.isStore()) {
			return 1;
		}
		if (!isStore() && bean.isStore()) {
			return -1;
		}
		if (!isStore() && !bean.isStore()) {
			// Negated, so in an ascending sort the farther non-store comes first: 2000 sorts
			// before 500. A missing distance reads as 0. Two stores compare as equal.
			double mine = allDataDistance == null ? 0d : allDataDistance.doubleValue();
			double other = bean.getAllDataDistance() == null ? 0d : bean.getAllDataDistance().doubleValue();
			return -Double.compare(mine, other);
		}

		return 0;
	}

	/**
	 * 判断地图上的自己和obj是否相等
	 * @param obj
	 * @return
	 */
	@Override
	public boolean equals(Object obj) {
		// Two stores are equal when their names and storeids match. Two non-stores are equal by
		// storename alone. A store never equals a non-store, and a bean with a blank storename
		// equals nothing, not even itself.
		if (obj == null || !(obj instanceof CityWideStroeBean)) {
			return false;
		}
		CityWideStroeBean bean = (CityWideStroeBean) obj;
		if (!StringUtil.isBlank(storename) && bean.isStore() && isStore()) {
			if (!StringUtil.isBlank(storeid)) {
				return storename.equals(bean.getStorename()) && storeid.equals(bean.getStoreid());
			}
		} else if (!StringUtil.isBlank(storename) && !bean.isStore() && !isStore()) {
			return storename.equals(bean.getStorename());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return storename == null ? 0 : storename.hashCode();
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

}
