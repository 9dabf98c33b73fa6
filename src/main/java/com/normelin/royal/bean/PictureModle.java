/*
 * Pairs a picurl with a bigurl. Both are plain settable strings that start null until set.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PictureModle implements Serializable {
    private String picurl;
    private String bigurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getBigurl() {
        return bigurl;
    }

    public void setBigurl(String bigurl) {
        this.bigurl = bigurl;
    }
}
