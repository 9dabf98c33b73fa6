package com.alrevex.bean.factories;

import java.io.Serializable;

/**
 * An enterprise (factory) account ("enterprise" block of the login answer).
 */
public class FactoryBean implements Serializable {

    private String factoryid;
    private String name;
    private String status;

    public String getFactoryid() {
        return factoryid;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
