/*
 * Builds a smoothed freehand path from touch points and strokes it with round caps and joins at
 * the given width, colour and opacity. touchDown opens a subpath, touchMove adds quadratic curves
 * only after moves of at least 20 px on one axis, and touchUp finishes the subpath. Each down,
 * move and up sequence adds to the same Path.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class HighlighterStroke extends AnnotationTool {
    /**
     * Set once any curve segment has been added.
     */
    public boolean curved = false;
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    public Paint paint = new Paint();
    public Path path = new Path();

    public HighlighterStroke(float highlighterWidth, int highlighterColor, int opacity) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Style.STROKE);
        this.paint.setStrokeJoin(Join.ROUND);
        this.paint.setStrokeCap(Cap.ROUND);
        this.paint.setStrokeWidth(highlighterWidth);
        this.paint.setColor(highlighterColor);
        this.paint.setAlpha(opacity);
    }

    @Override
    public void touchDown(float x, float y) {
        this.path.moveTo(x, y);
        // lineTo the same point leaves a zero-length segment, so a tap without movement still gets
        // a round-capped dot.
        this.path.lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // Moves under 20 px on both axes are skipped.
        if (dx >= 20.0f || dy >= 20.0f) {
            // The last accepted point is the control point and the midpoint to the new point is
            // the end, so the curves join smoothly; last (0,0) and a move to (30,10) give
            // quadTo((0,0), (15,5)).
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.curved = true;
            this.lastX = x;
            this.lastY = y;
        }
    }

    @Override
    public void touchUp(float x, float y) {
        // Joins the last midpoint to the last accepted point; the up position is stored but not
        // added to the path.
        this.path.lineTo(this.lastX, this.lastY);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawPath(this.path, this.paint);
        }
    }
}
