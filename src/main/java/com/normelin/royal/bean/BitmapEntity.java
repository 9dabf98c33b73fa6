package com.normelin.royal.bean;

/**
 * Position and size of one member photo inside a group photo.
 */
public class BitmapEntity {
    public float x;
    public float y;
    public float width;
    public float height;
}
