// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.CameraPosition (the maker's map service can't be had here).
package com.amap.api.maps2d.model;

/** Where the map looks: centre, zoom level, tilt and bearing in degrees. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

}
