/*
 * One system poster image with its link and a local selected flag; that flag is the only field
 * with a setter.
 */
package com.alrevex.bean.shareredpacket;

import java.io.Serializable;

public class SystemPosterBean implements Serializable {

    private String imgUrl;
    private String uri;
    private boolean selector; // 本地：是否选中

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSelector() {
        return selector;
    }

    /**
     * Changes this bean in place.
     */
    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
