/*
 * Models one store in the city-wide list and map, coming either from the backend (via Gson, with
 * some keys mapped by SerializedName) or from a map search through the constructor. The meter text
 * is the distance source: getAllDataDistance converts it to metres on every call, and compareTo
 * sorts with that value. equals and hashCode decide duplicates by store name and storeid.
 * Coordinates are kept as strings and parsed to doubles on each read, for list use and for the
 * ClusterElement methods that group markers on a map.
 */
package com.normelin.royal.bean.citywide;

import com.google.gson.annotations.SerializedName;
import com.alrevex.core.utils.StringUtil;

import java.io.Serializable;

/**
 * 同城流通里面的商圈店铺列表页面的数据模型
 * 
 */
public class CityWideClassStoreBean implements ClusterElement,Serializable,Comparable<CityWideClassStoreBean>{
	private String storename;
	// 高德可能返回为""的shortname
    private String shortname;
	
	// 自定义的类型描述
	private String typeDes;
	
	// 是否从高德来的
	public boolean isFromAmap;
	
	/**
	 * A plain text value with no link to meter or allDataDistance. Setting it has no effect on
	 * sorting.
	 */
	private String distance;
	private String discount;
	private String operatime;
	private String storeid;
	/**
	 * Unlike most fields this is numeric, so Gson must find a number, or a string that parses as
	 * one, under the hprate key.
	 */
	private float hprate;
	private String logo;
	private String address;
	@SerializedName(value = "store_type")
	private String storeType;
	private String businessimg;
	private String gateimg;
	private String pca;
	private String telephone;
	private String alpid;
	private String meter;
	/**
	 * mapDefaultLogo and mapDefaultPoster are public ints with no accessors, so they are read and
	 * written directly and start at 0.
	 */
	public int mapDefaultLogo;
	public int mapDefaultPoster;
	@SerializedName(value = "is_market")
	private int isMarket;

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	
	private String pointerimg;//设置标注点
	
	public String getMeter() {
		return meter;
	}

	public void setMeter(String meter) {
			this.meter = meter;
	}
	

	/**
	 * Builds an entry without a storeid. Such entries are compared by name alone in equals and
	 * sort among the no-storeid group in compareTo. Latitude and longitude are stored as given and
	 * parsed only when read.
	 */
	public CityWideClassStoreBean(String storename,String shortname,String telephone,String longitude,String latitude,String address,
								  String meter,boolean isFromAmap,String typeDes) {
		this.storename = storename;
		this.shortname = shortname;
		this.telephone = telephone;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
		this.meter = meter;
		this.isFromAmap = isFromAmap;
		this.typeDes = typeDes;
		
		
	}
	
	
	public String getTypeDes() {
		return typeDes;
	}

	public void setTypeDes(String typeDes) {
		this.typeDes = typeDes;
	}

	/**
	 * Acts only as a cache: getAllDataDistance overwrites it from meter before every read. A value
	 * given to setAllDataDistance therefore does not survive the next get.
	 */
	private Double allDataDistance;
	
	public Double getAllDataDistance() {
			// If meter is null, meter.contains throws inside setDistanceMeter. The catch there
			// stores 0.0, so this never returns the previous value.
			setDistanceMeter(this.meter);
			return allDataDistance;
	}

	public void setAllDataDistance(Double allDataDistance) {
		this.allDataDistance = allDataDistance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlpid() {
		return alpid;
	}

	public void setAlpid(String alpid) {
		this.alpid = alpid;
	}

	public String getBusinessimg() {
		return businessimg;
	}

	public void setBusinessimg(String businessimg) {
		this.businessimg = businessimg;
	}

	@SerializedName(value = "detail_addr")
	private String detailAddr;
	
	public String getDetailAddr() {
		return detailAddr;
	}

	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}


	/**
	 * 判断是 大型超市 还是 小超市
	 */
	public boolean isBigStoreMarket() {
		// Only 1 means a large market. The default 0 and any other value count as small.
		if (1 == this.isMarket) {
			return true;
		} else {
			return false;
		}
	}
	public int getIsMarket() {
		return isMarket;
	}

	public void setIsMarket(int isMarket) {
		this.isMarket = isMarket;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getGateimg() {
		return gateimg;
	}

	public void setGateimg(String gateimg) {
		this.gateimg = gateimg;
	}

	public float getHprate() {
		return hprate;
	}

	public void setHprate(float hprate) {
		this.hprate = hprate;
	}

	public double getLatitude() {
		// An empty or null string gives 0. A non-numeric string throws NumberFormatException to
		// the caller, because nothing here catches it.
		return StringUtil.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public double getLongitude() {
		return StringUtil.isEmpty(longitude) ? 0 : Double.parseDouble(longitude);
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getOperatime() {
		return operatime;
	}

	public void setOperatime(String operatime) {
		this.operatime = operatime;
	}

	public String getPca() {
		return pca;
	}

	public void setPca(String pca) {
		this.pca = pca;
	}

	public String getPointerimg() {
		return pointerimg;
	}

	public void setPointerimg(String pointerimg) {
		this.pointerimg = pointerimg;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	private String latitude;
	private String longitude;

	private String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
    

    /**
     * 赋值用于距离排序
     * @param meter
     */
    public void setDistanceMeter(String meter){
    	try {
    			// Order matters: "KM" is tested before "M" because "1.5KM" also contains "M", and
    			// here it becomes 1.5 × 1000 = 1500. Likewise "千米" and "公里" come before "米", so
    			// "1.2公里" gives 1200 rather than a parse error. "800m" gives 800, and a bare "350"
    			// gives 350.
    			if (meter.contains("KM")) {
    				setAllDataDistance(Double.parseDouble(meter.replace("KM", "")) * 1000);
    			}else if (meter.contains("km")) {
    				setAllDataDistance(Double.parseDouble(meter.replace("km", "")) * 1000);
    			}else if(meter.contains("M")){
    				setAllDataDistance(Double.parseDouble(meter.replace("M", "")));
    			}else if(meter.contains("m")){
    				setAllDataDistance(Double.parseDouble(meter.replace("m", "")));
    			}else if(meter.contains("千米") || meter.contains("公里")) {// 高德返回的距离，换算成米以便排序
    				setAllDataDistance(Double.parseDouble(meter.replace("千米", "").replace("公里", "")) * 1000);
    			}else if(meter.contains("米")){
    				setAllDataDistance(Double.parseDouble(meter.replace("米", "")));
    			}else {
    				setAllDataDistance(Double.parseDouble(meter));
    			}
		} catch (Exception e) {
			// Any failure, including a null meter or text such as "abc", ends here and stores 0.0.
			// Such entries then compare as the nearest.
			e.printStackTrace();
			setAllDataDistance(0.0);
		}
    }

    /**
     * 同城店铺排序：有storeid的排在无storeid的之后，都无storeid时按距离比较结果取反
     */
	@Override
	public int compareTo(CityWideClassStoreBean another) {
		// Both distances are recomputed from meter on every call. Two entries that both have a
		// storeid compare as 0. When neither has one, the sign is flipped: this at 500 against
		// another at 200 returns -1, so the farther entry sorts first.
		Double distance = getAllDataDistance();
		// getAllDataDistance goes through setDistanceMeter, which assigns a value in every branch,
		// including the catch.
		if (distance != null) {
			if ((!StringUtil.isEmpty(storeid)) && StringUtil.isEmpty(another.getStoreid())) {
				return 1;
			}
			if ((StringUtil.isEmpty(storeid)) && !StringUtil.isEmpty(another.getStoreid())) {
				return -1;
			}
			if ((StringUtil.isEmpty(storeid)) && (StringUtil.isEmpty(another.getStoreid()))) {
				return -(distance.compareTo(another.getAllDataDistance()));
			}
		}
		return 0;
	}
    
    /** 
     * 两边都有店铺名和storeid时，两者都相同即为同一元素；
     * 本身无storeid时，只比较店铺名
     */
    @Override
    public boolean equals(Object obj) {
        // The asymmetric branches give these results. If this has no storeid, any bean with the
        // same non-empty name is equal, even one with a storeid. If this has a storeid but the
        // other does not, the result is false. Two beans with empty names are never equal.
        if(obj==null||!(obj instanceof CityWideClassStoreBean)){
            return false;
        }

        CityWideClassStoreBean bean=(CityWideClassStoreBean) obj;
        
        if(!(StringUtil.isEmpty(storename)) && (!StringUtil.isEmpty(storeid)) 
        		&& (!StringUtil.isEmpty(bean.getStoreid())) && (!StringUtil.isEmpty(bean.getStorename()))){
        	return  storename.equals(bean.getStorename()) && storeid.equals(bean.getStoreid());
        }else if(!StringUtil.isEmpty(storename) && !StringUtil.isEmpty(bean.getStorename()) && StringUtil.isEmpty(storeid)){
        	return  storename.equals(bean.getStorename());
        }else{
        	return false;
        }
    }

    @Override
    public int hashCode() {
        // Equal entries always share the same storename.
        return storename == null ? 0 : storename.hashCode();
    }

	
	//分类聚合的方法
	
	@Override
	public double getElementLatitude() {
		// Parses the coordinate the same way getLatitude does, so an empty value places the marker
		// at 0. The longitude method below follows the same rule.
		return  StringUtil.isEmpty(latitude) ? 0 : Double.parseDouble(latitude);
	}

	@Override
	public double getElementLongitude() {
		return  StringUtil.isEmpty(longitude) ? 0 : Double.parseDouble(longitude);
	}

	@Override
	public String getCacheKey() {
		// Returns null for entries built by the constructor, which never sets storeid.
		return storeid;
	}
	@Override
	public String getElementTitle() {
		return storename;
	}


	
	
}
