// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (the maker's positioning service can't be had here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
