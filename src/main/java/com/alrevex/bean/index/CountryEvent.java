/*
 * Event object carrying a store id and a class id in public, writable fields.
 */
package com.alrevex.bean.index;

public class CountryEvent {

    public String storeId;
    public String classId;

    public CountryEvent(String storeId, String classId) {
        this.storeId = storeId;
        this.classId = classId;
    }
}
