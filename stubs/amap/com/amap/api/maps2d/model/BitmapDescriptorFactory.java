// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptorFactory (the maker's map service can't be had here).
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The default pin, coloured by a hue from 0 to 360. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, 0f);
    }
}
