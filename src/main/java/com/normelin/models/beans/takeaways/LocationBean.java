package com.normelin.models.beans.takeaways;

import java.io.Serializable;

/**
 * A latitude/longitude pair, posted when a position has been picked or checked.
 */
public class LocationBean implements Serializable {
    public final double latitude;
    public final double longitude;

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
