// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.MyLocationStyle (the maker's map service can't be had here).
package com.amap.api.maps2d.model;

import android.graphics.Color;

/** How the map shows the user's own position: icon and the accuracy circle's colours. */
public final class MyLocationStyle {
    public BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(210f);
    public int strokeColor = Color.BLUE;
    public int radiusFillColor = Color.argb(40, 0, 0, 255);
    public float strokeWidth = 1f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
