// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.CameraUpdate (the maker's map service can't be had here).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/** A change of the camera: a whole new position, or only a new zoom level around the current centre. */
public final class CameraUpdate {
    final CameraPosition position;
    final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            // A position with no place yet (no own fix) keeps the current centre.
            return position.target != null ? position
                    : new CameraPosition(current.target, position.zoom, position.tilt, position.bearing);
        }
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
