/*
 * Stand-in for the AMap SDK (map/location/search service that can't be had here).
 * DrivePath: one driving route of a DriveRouteResult. The stand-in never finds one.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps = new ArrayList<DriveStep>();

    private DrivePath() {
    }

    /** The route's road sections in order. */
    public List<DriveStep> getSteps() {
        return steps;
    }
}
