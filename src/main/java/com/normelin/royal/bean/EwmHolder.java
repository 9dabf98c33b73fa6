package com.normelin.royal.bean;

/**
 * What the store QR-code dialogs show: logo, name, address, the code text and whose store it is.
 */
public class EwmHolder {
    public String photoUrl;
    public String name;
    public String addr;
    public String ewm;
    public String storeUserId;
    public int type;
}
