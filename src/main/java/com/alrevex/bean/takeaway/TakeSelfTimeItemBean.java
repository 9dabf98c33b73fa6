/*
 * Immutable single-name item: the name is set once in the constructor and only read afterwards.
 */
package com.alrevex.bean.takeaway;

/**
 * 自取时间段设置列表的一项
 */
public class TakeSelfTimeItemBean {
    private String name;

    public TakeSelfTimeItemBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
