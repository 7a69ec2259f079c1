/*
 * Builds map points for the AMap 2D SDK, either unchanged or converted from BD-09 to GCJ-02
 * coordinates.
 */
package com.fenberix.shibeigaoxin.util;

import com.amap.api.maps2d.model.LatLng;

/**
 * 坐标：服务端给的是百度坐标(BD-09)，高德、腾讯地图用 GCJ-02
 */
public class MapUtils {

    public static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    /**
     * BD-09 转 GCJ-02
     */
    public static LatLng convertCoordinate(double latitude, double longitude) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        // Both the arguments and the result put latitude first: the result's latitude is
        // z·sin(theta) and its longitude is z·cos(theta).
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
