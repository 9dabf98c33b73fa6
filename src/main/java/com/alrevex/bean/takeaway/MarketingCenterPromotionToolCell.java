/*
 * Pairs a marketing tool's display name with its icon name. Both are fixed in the constructor and
 * read through getters, since there are no setters.
 */
package com.alrevex.bean.takeaway;

/**
 * 营销中心的一个工具入口：名称和图标资源名
 */
public class MarketingCenterPromotionToolCell {
    private String name;
    private String iconName;

    public MarketingCenterPromotionToolCell(String name, String iconName) {
        this.name = name;
        this.iconName = iconName;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }
}
