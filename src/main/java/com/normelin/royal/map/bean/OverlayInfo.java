package com.normelin.royal.map.bean;

/**
 * A marker to add, as the message of BaseMapActivity's addOverlay handler: obj1 its
 * MarkerOptions, obj2 the data it stands for.
 */
public class OverlayInfo {
    public Object obj1;
    public Object obj2;
}
