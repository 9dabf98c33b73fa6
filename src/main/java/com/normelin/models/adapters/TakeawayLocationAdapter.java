/*
 * Copies a takeaway store response body into a TakeawayLocationInfo: the region ids and display
 * name, the detail address, and the latitude and longitude parsed as doubles. Any exception while
 * mapping, such as a null body or a coordinate that does not parse, makes the method return null.
 */
package com.normelin.models.adapters;

import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.beans.takeaways.TakeawayLocationInfo;
import com.normelin.royal.map.bean.SelectCityInfo;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;

public class TakeawayLocationAdapter {

	public static TakeawayLocationInfo getTakeawayLocationInfo(TakeAwayStoreDataResponse.BodyBean body){
		
		try {
			
			SelectCityInfo selectCityInfo = new SelectCityInfo();
			// Appending an empty string turns each id into its string form.
			selectCityInfo.provid = (body.provid+"");
			selectCityInfo.cityid = (body.cityid+"");
			selectCityInfo.areaid = (body.areaid+"");
			selectCityInfo.selectName = (body.pca);
			
			String storeAddress = body.detailAddr;
			
			LocationBean locationBean = new LocationBean(Double.parseDouble(body.latitude),Double.parseDouble(body.longitude));
			
			TakeawayLocationInfo takeawayLocationInfo = new TakeawayLocationInfo();
			takeawayLocationInfo.cityInfo = selectCityInfo;
			takeawayLocationInfo.detailAddress = storeAddress;
			takeawayLocationInfo.locationBean = (locationBean);
			
			return takeawayLocationInfo;
			
			
		} catch (Exception e) {
			
		}
		
		
		return null;
	}
}
