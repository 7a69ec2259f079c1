// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.LocationSource (the maker's map service can't be had here).
package com.amap.api.maps2d;

import android.location.Location;

/** Feeds the map the user's position once the map turns its own-position layer on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
