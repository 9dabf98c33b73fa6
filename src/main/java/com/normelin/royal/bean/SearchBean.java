package com.normelin.royal.bean;

import java.io.Serializable;

/**
 * Read-only search result: all nine fields are strings with getters only, so values such as price
 * stay unparsed text that callers convert before any arithmetic.
 */
public class SearchBean implements Serializable {
    private String cat;
    private String title;
    private String ico;
    private String logo;
    private String operatime;
    private String address;
    private String content;
    private String price;
    /**
     * Held as text; this class enforces no unit or number format.
     */
    private String meter;

    public String getCat() {
        return cat;
    }

    public String getTitle() {
        return title;
    }

    public String getIco() {
        return ico;
    }

    public String getLogo() {
        return logo;
    }

    public String getOperatime() {
        return operatime;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getMeter() {
        return meter;
    }
}
