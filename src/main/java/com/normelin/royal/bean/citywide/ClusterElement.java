package com.normelin.royal.bean.citywide;

/**
 * A point that can be put on the map and grouped with near ones (marker clustering): where it is,
 * the key of its cached marker, and its title.
 */
public interface ClusterElement {

    double getElementLatitude();

    double getElementLongitude();

    String getCacheKey();

    String getElementTitle();
}
