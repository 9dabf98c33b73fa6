package com.alrevex.bean.invites.beans;

import java.io.Serializable;

/**
 * Public status int and user id string, with no methods.
 */
public class InviteRegisterPersonalBean implements Serializable {

    public int status;
    public String userid;
}
