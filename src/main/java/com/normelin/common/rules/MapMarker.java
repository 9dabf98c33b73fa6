/*
 * Turns a marker index into an AMap bitmap descriptor from a drawable resource: 1 and 2 pick their
 * own icons, while 3 and every other value, including 0 and negatives, share the green icon.
 */
package com.normelin.common.rules;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.normelin.royal_home.R;

public class MapMarker {
	
	public static BitmapDescriptor getMarker (int index) {
		switch (index) {
		case 1:
			return BitmapDescriptorFactory.fromResource(R.drawable.position_select);
		case 2:
			return BitmapDescriptorFactory.fromResource(R.drawable.position_select_01);
		case 3:
			return BitmapDescriptorFactory.fromResource(R.drawable.position_select_green);
		default:
			return BitmapDescriptorFactory.fromResource(R.drawable.position_select_green);
		}
	}
	
}
