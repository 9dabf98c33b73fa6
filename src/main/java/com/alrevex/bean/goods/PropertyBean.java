/*
 * Goods property as a key and a value, with an optional attribute id.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

/**
 * A goods property (name and value); attrId is set for the category's own properties.
 */
public class PropertyBean implements Serializable {

    private String attrId;
    private String attributesKey;
    private String attributesValue;

    /**
     * Leaves attrId null, which marks a property not tied to a category attribute.
     */
    public PropertyBean(String attributesKey, String attributesValue) {
        this.attributesKey = attributesKey;
        this.attributesValue = attributesValue;
    }

    /**
     * The only way to set attrId, since no setter exists. The id is fixed once the object is
     * built.
     */
    public PropertyBean(String attrId, String attributesKey, String attributesValue) {
        this.attrId = attrId;
        this.attributesKey = attributesKey;
        this.attributesValue = attributesValue;
    }
    /**
     * The no-argument constructor leaves all three fields null, to be filled by setters or by
     * deserialization.
     */
    public PropertyBean() {
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttributesKey(String attributesKey) {
        this.attributesKey = attributesKey;
    }

    public void setAttributesValue(String attributesValue) {
        this.attributesValue = attributesValue;
    }

    public String getAttributesKey() {
        return attributesKey;
    }

    public String getAttributesValue() {
        return attributesValue;
    }
}
