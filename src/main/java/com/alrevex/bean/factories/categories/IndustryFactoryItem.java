package com.alrevex.bean.factories.categories;

import com.alrevex.bean.factories.FactoryCategoryItem;

import java.io.Serializable;
import java.util.List;

/**
 * A top level industry with its sub categories.
 */
public class IndustryFactoryItem implements Serializable {

    public String id;
    public String name;
    public String icon;
    public String is_next;
    public String level;
    public List<FactoryCategoryItem> son;

    /**
     * The same category as a FactoryCategoryItem, which the category list and the search use.
     */
    public FactoryCategoryItem transfer() {
        FactoryCategoryItem item = new FactoryCategoryItem();
        item.setId(id);
        item.setName(name);
        item.setIcon(icon);
        item.setIs_next(is_next);
        item.setLevel(level);
        return item;
    }
}
