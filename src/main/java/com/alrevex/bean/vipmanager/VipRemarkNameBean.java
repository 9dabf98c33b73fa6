/*
 * Holds a display name given to the constructor, read from its public field.
 */
package com.alrevex.bean.vipmanager;

public class VipRemarkNameBean {

    public String displayName;

    public VipRemarkNameBean(String displayName) {
        this.displayName = displayName;
    }
}
