package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * One store of a distribution level. has_next is "1" when the store has a further level below it.
 */
public class DistributeStore implements Serializable {
    private String id;
    private String name;
    private String storename;
    private String storeuserid;
    private String logo;
    private String has_next;

    public boolean hasNext() {
        return "1".equals(has_next);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStorename() {
        return storename;
    }

    public String getStoreuserid() {
        return storeuserid;
    }

    public String getLogo() {
        return logo;
    }
}
