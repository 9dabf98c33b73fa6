/*
 * Serializable holder for a takeaway store's region ids, detail address and coordinates, filled by
 * TakeawayLocationAdapter.
 */
package com.normelin.models.beans.takeaways;

import com.normelin.royal.map.bean.SelectCityInfo;

import java.io.Serializable;

//外卖门店位置信息
public class TakeawayLocationInfo implements Serializable {

    public SelectCityInfo cityInfo;
    public String detailAddress;
    public LocationBean locationBean;
}
