package com.elsabex.setting.bean;

import com.elsabex.MBaseBean;

import java.io.Serializable;

/**
 * Answer to the check of the code sent to the old phone or email: the nonce that the second step
 * (binding the new phone or email) sends back.
 */
public class VerifyChangePhoneOrEmailBean extends MBaseBean {

    public Body body;

    public static class Body implements Serializable {
        public String nonce;
    }
}
