/*
 * Holds an id and a numberName, both passed to the constructor and kept as public fields.
 */
package com.alrevex.bean;

public class AssetListBean {

    public String id;
    public String numberName;

    public AssetListBean(String id, String numberName) {
        this.id = id;
        this.numberName = numberName;
    }
}
