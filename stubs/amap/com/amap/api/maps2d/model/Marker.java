// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.Marker (the maker's map service can't be had here).
package com.amap.api.maps2d.model;

import java.util.ArrayList;

/** A marker on the map; changes redraw the map that holds it. */
public final class Marker {
    /** Told when a marker changes or asks for its info window. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private final String title;
    public final ArrayList<BitmapDescriptor> icons;
    public final float anchorU;
    public final float anchorV;
    public final int period;
    public final boolean draggable;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.title = options.title;
        this.icons = options.icons;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.period = options.period;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.onMarkerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        host.onShowInfoWindow(this);
    }
}
