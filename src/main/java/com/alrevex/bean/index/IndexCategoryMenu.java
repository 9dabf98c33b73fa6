/*
 * Pairs a SubSonBean, which holds only a class name, with a selected flag; both are read-only and
 * start as null and false.
 */
package com.alrevex.bean.index;

import java.io.Serializable;

public class IndexCategoryMenu implements Serializable {

    private SubSonBean subSonBean;
    private boolean selected;

    public SubSonBean getSubSonBean() {
        return subSonBean;
    }

    public boolean isSelected() {
        return selected;
    }

    public static class SubSonBean implements Serializable {

        public String className;
    }
}
