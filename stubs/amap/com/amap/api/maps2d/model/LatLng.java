// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.LatLng (the maker's map service can't be had here).
package com.amap.api.maps2d.model;

/** A point in degrees; immutable. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = longitude;
    }
}
