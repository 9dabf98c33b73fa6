package com.normelin.models.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The AMap REST geocoding answer; only the location of each result is read.
 */
public class GeoCodeAddress implements Serializable {
    private String status;
    public List<GeoCode> geocodes;

    public boolean hasData() {
        return "1".equals(status) && geocodes != null && geocodes.size() > 0;
    }

    public String getStatus() {
        return status;
    }

    public static class GeoCode implements Serializable {
        public String location;
    }
}
