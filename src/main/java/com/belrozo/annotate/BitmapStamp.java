/*
 * Stamps a bitmap, loaded from a drawable resource by loadResources, centred on the last touch
 * point and kept inside the canvas. All three touch methods only move the position, cutting it to
 * whole pixels. draw shows nothing until the bitmap has loaded.
 */
package com.belrozo.annotate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import app.resources.DrawableIds;

public class BitmapStamp extends AnnotationTool {
    public Point position = null;
    public Bitmap bitmap = null;

    public BitmapStamp(int penWidth, int color, int opacity) {
        this.position = new Point();
    }

    @Override
    public void touchDown(float x, float y) {
        this.position.set((int) x, (int) y);
    }

    @Override
    public void touchMove(float x, float y) {
        this.position.set((int) x, (int) y);
    }

    @Override
    public void touchUp(float x, float y) {
        this.position.set((int) x, (int) y);
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null && this.bitmap != null && this.bitmap.getWidth() > 0 && this.bitmap.getWidth() > 0 && this.position != null) {
            float topY;
            // Center the bitmap on the touch point, clamped to the canvas
            float leftx = this.position.x - (this.bitmap.getWidth() / 2);
            // Halves use integer division; with canvas width 100 and bitmap width 40, a touch at x
            // = 90 gives 70, and 90 + 20 > 100 pulls it back to 60.
            if (this.position.x + (this.bitmap.getWidth() / 2) > canvas.getWidth()) {
                leftx = canvas.getWidth() - this.bitmap.getWidth();
            }
            // Checked after the right-edge rule, so a touch at x = 10 (left -10) lands at 0, and a
            // bitmap wider than the canvas ends up flush with the left edge.
            if (leftx < 0.0f) {
                leftx = 0.0f;
            }
            topY = this.position.y - (this.bitmap.getHeight() / 2);
            if (this.position.y + (this.bitmap.getHeight() / 2) > canvas.getHeight()) {
                topY = canvas.getHeight() - this.bitmap.getHeight();
            }
            if (topY < 0.0f) {
                topY = 0.0f;
            }
            canvas.drawBitmap(this.bitmap, leftx, topY, null);
        }
    }

    @Override
    public void loadResources(Resources resources) {
        // decodeResource returns null when decoding fails, and draw's null check then draws
        // nothing.
        this.bitmap = BitmapFactory.decodeResource(resources, DrawableIds.stamp);
    }
}
