/*
 * Carries one matched specification value with its price and inventory as text, plus a map keyed
 * by Integer. Only the map has a setter, and nothing here assigns the other four fields.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.Map;

public class SpecificationMatchingBean implements Serializable {

    private String com_specivalue_id;
    private String com_specivalue_name;
    private String price;
    private String inventory;
    /**
     * The field type is the Map interface, so serializing this bean works only if the map instance
     * set here is itself serializable.
     */
    private Map<Integer, String> map;

    public String getCom_specivalue_id() {
        return com_specivalue_id;
    }

    public String getCom_specivalue_name() {
        return com_specivalue_name;
    }

    public String getPrice() {
        return price;
    }

    public String getInventory() {
        return inventory;
    }

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
}
