// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.UiSettings (the maker's map service can't be had here).
package com.amap.api.maps2d;

public final class UiSettings {
    boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

}
