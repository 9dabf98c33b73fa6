/*
 * Groups one specification, by id and name, with its list of SpecificationValuesBean entries, each
 * of which holds its own speci_id. is_system can be set but not read back.
 */
package com.alrevex.bean.goods;

import java.io.Serializable;
import java.util.List;

public class SpecificationsListOnceAdapterBean implements Serializable {

    private String speci_name;
    private String is_system;
    /**
     * The stored list is serializable only if the list and every element in it are; a null list
     * stays null.
     */
    private List<SpecificationValuesBean> speci_value_list;
    private String speci_id;

    public String getSpeci_name() {
        return speci_name;
    }

    public void setSpeci_name(String speci_name) {
        this.speci_name = speci_name;
    }

    public void setIs_system(String is_system) {
        this.is_system = is_system;
    }

    public List<SpecificationValuesBean> getSpeci_value_list() {
        return speci_value_list;
    }

    public void setSpeci_value_list(List<SpecificationValuesBean> speci_value_list) {
        this.speci_value_list = speci_value_list;
    }

    public String getSpeci_id() {
        return speci_id;
    }

    public void setSpeci_id(String speci_id) {
        this.speci_id = speci_id;
    }
}
