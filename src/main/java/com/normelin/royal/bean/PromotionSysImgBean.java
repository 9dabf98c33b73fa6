/*
 * Holds an image path and a selected flag; it has getters only, so no method in this class writes
 * either field.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class PromotionSysImgBean implements Serializable {
    private String imgPath;
    private boolean selector;

    public String getImgPath() {
        return imgPath;
    }

    public boolean isSelector() {
        return selector;
    }
}
