package com.normelin.royal.map.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a map marker stands for, attached to it with Marker.setObject: the data it was added
 * for, first in getMarkerDatas().
 */
public class MapMarkerObject {

    private final List<Object> markerDatas = new ArrayList<Object>();

    public MapMarkerObject(Object... datas) {
        if (datas != null) {
            markerDatas.addAll(Arrays.asList(datas));
        }
    }

    public List<Object> getMarkerDatas() {
        return markerDatas;
    }
}
