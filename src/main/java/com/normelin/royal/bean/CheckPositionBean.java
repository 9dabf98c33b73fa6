/*
 * Serializable holder of two integer flags, type and is_verify, exposed through getters only.
 */
package com.normelin.royal.bean;

import java.io.Serializable;

public class CheckPositionBean implements Serializable {
    private int type;
    private int is_verify;

    public int getType() {
        return type;
    }

    public int getIs_verify() {
        return is_verify;
    }
}
