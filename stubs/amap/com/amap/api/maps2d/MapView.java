// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.MapView (the maker's map service can't be had here).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * A plain map: no tiles (their server can't be had), a grid that moves with the camera, the
 * markers at their projected places, the user's own position and a marker's info window.
 */
public class MapView extends FrameLayout {
    private static final int TILE = 256;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoWindow;
    private Marker infoMarker;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mapview.zoom")) {
            map.moveCamera(CameraUpdateFactory.zoomTo(savedInstanceState.getFloat("mapview.zoom")));
        }
    }

    public final void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas the AMap SDK's MapView pauses its map here.
     */
    public final void onPause() {
    }

    public final void onDestroy() {
        removeAllViews();
        map.markers.clear();
    }

    public final void onSaveInstanceState(Bundle outState) {
        outState.putFloat("mapview.zoom", map.getCameraPosition().zoom);
    }

    /** Web Mercator: the screen point of a position for the current camera. */
    PointF toScreen(LatLng position) {
        double scale = TILE * Math.pow(2, map.camera.zoom) * getResources().getDisplayMetrics().density;
        double x = mercatorX(position.longitude) - mercatorX(map.camera.target.longitude);
        double y = mercatorY(position.latitude) - mercatorY(map.camera.target.latitude);
        return new PointF((float) (getWidth() / 2.0 + x * scale), (float) (getHeight() / 2.0 + y * scale));
    }

    private static double mercatorX(double longitude) {
        return longitude / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return -Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.rgb(0xD6, 0xD2, 0xC8));
        PointF centre = toScreen(map.camera.target);
        float step = TILE * density;
        for (float x = centre.x % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = centre.y % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null || marker.icons.isEmpty()) {
                continue;
            }
            // Only the first icon is ever drawn and the marker's period is not read, so a marker
            // given several icons stays still, unlike the AMap SDK, which cycles through them as
            // an animation.
            Bitmap icon = marker.icons.get(0).getBitmap(getContext());
            PointF p = toScreen(marker.getPosition());
            canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.anchorU, p.y - icon.getHeight() * marker.anchorV, paint);
        }
        if (map.myLocation != null) {
            PointF p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(map.myLocationStyle.radiusFillColor);
            canvas.drawCircle(p.x, p.y, 30 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, map.myLocationStyle.strokeWidth * density));
            paint.setColor(map.myLocationStyle.strokeColor);
            canvas.drawCircle(p.x, p.y, 30 * density, paint);
            paint.setStyle(Paint.Style.FILL);
            Bitmap icon = map.myLocationStyle.icon.getBitmap(getContext());
            canvas.save();
            canvas.rotate(map.myLocationRotateAngle, p.x, p.y);
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
            canvas.restore();
        }
        if (infoWindow != null) {
            PointF p = toScreen(infoMarker.getPosition());
            infoWindow.setX(p.x - infoWindow.getWidth() / 2f);
            infoWindow.setY(p.y - infoWindow.getHeight() - 32 * density);
        }
    }

    /** A tap on a marker goes to the click listener; one that it doesn't consume opens the marker's info window. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled here: a drag does not pan the camera, there is no pinch zoom and
        // draggable markers cannot be moved, unlike the AMap SDK's map, which takes these
        // gestures.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float reach = 24 * getResources().getDisplayMetrics().density;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            PointF p = toScreen(marker.getPosition());
            if (Math.abs(p.x - event.getX()) <= reach && Math.abs(p.y - event.getY()) <= reach) {
                boolean consumed = map.markerClickListener != null && map.markerClickListener.onMarkerClick(marker);
                if (!consumed) {
                    marker.showInfoWindow();
                }
                return true;
            }
        }
        hideInfoWindow();
        return true;
    }

    void showInfoWindow(Marker marker) {
        hideInfoWindow();
        if (map.infoWindowAdapter == null || marker.getPosition() == null) {
            return;
        }
        View window = map.infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = map.infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        infoWindow = window;
        infoMarker = marker;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        invalidate();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }
}
