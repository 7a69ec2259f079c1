package com.fenberix.shibeigaoxin.util;

import com.amap.api.maps2d.model.LatLng;

/** Map coordinate helpers: the server's points are BD-09; the map apps and the map view take GCJ-02. */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** BD-09 (latitude, longitude) to GCJ-02. */
    public static LatLng bd09ToGcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
