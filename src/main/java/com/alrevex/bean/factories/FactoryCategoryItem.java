/*
 * Describes one factory category with id, name, icon, is_next and level. id, name and icon have
 * getters and setters, while is_next and level can be set but have no getter in this class.
 */
package com.alrevex.bean.factories;

import java.io.Serializable;

public class FactoryCategoryItem implements Serializable {

    private String id;
    private String name;
    private String icon;
    private String is_next;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_next(String is_next) {
        this.is_next = is_next;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
