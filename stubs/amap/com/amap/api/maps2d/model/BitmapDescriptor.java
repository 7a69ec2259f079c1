// Stand-in for the AMap 2D map SDK's com.amap.api.maps2d.model.BitmapDescriptor (the maker's map service can't be had here).
package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A marker image: an app resource, or the default pin in a given hue. */
public final class BitmapDescriptor {
    final int resId;
    final float hue;
    private Bitmap bitmap;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }

    /** The image, decoded once; a resource that can't be decoded falls back to the default pin. */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        if (bitmap == null) {
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 0.9f}));
            new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        return bitmap;
    }
}
