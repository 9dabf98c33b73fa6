package com.normelin.royal.bean.navigation;

/**
 * The area part of the navigation answer; none of its fields is read.
 */
public class AreaMessage {
}
