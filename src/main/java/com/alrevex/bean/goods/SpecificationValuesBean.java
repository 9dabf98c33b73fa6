/*
 * Describes one value of a specification: the id of the specification it belongs to, its own id
 * and name, two int states for type and selection, and a second id in string form. Every field can
 * be written, but is_system has no getter, so nothing here reads it back.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;

public class SpecificationValuesBean implements Serializable {

    private String speci_id;
    private String speci_value_id;
    private String speci_value_name;
    private String is_system;
    /**
     * Primitive ints start at 0, so an unset bean reads as type 0 and selection 0, and a check
     * cannot tell that apart from an explicit 0.
     */
    private int type;
    private int wheatherSelect;
    private String speci_value_id_str;

    public String getSpeci_id() {
        return speci_id;
    }

    public void setSpeci_id(String speci_id) {
        this.speci_id = speci_id;
    }

    public String getSpeci_value_id() {
        return speci_value_id;
    }

    public void setSpeci_value_id(String speci_value_id) {
        this.speci_value_id = speci_value_id;
    }

    public String getSpeci_value_name() {
        return speci_value_name;
    }

    public void setSpeci_value_name(String speci_value_name) {
        this.speci_value_name = speci_value_name;
    }

    /**
     * Write-only here; the stored value leaves the object only through serialization.
     */
    public void setIs_system(String is_system) {
        this.is_system = is_system;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWheatherSelect() {
        return wheatherSelect;
    }

    public void setWheatherSelect(int wheatherSelect) {
        this.wheatherSelect = wheatherSelect;
    }

    public String getSpeci_value_id_str() {
        return speci_value_id_str;
    }

    public void setSpeci_value_id_str(String speci_value_id_str) {
        this.speci_value_id_str = speci_value_id_str;
    }
}
