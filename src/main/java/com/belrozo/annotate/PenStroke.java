/*
 * Records a freehand pen stroke as one growing Path, smoothed with quadratic curves, and strokes
 * it with round caps and joins. touchMove accepts a point once it has moved 4 px on either axis,
 * and touchUp ends the current subpath.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class PenStroke extends AnnotationTool {
    public boolean curved = false;
    public float lastX = 0.0f;
    public float lastY = 0.0f;
    public Paint paint = new Paint();
    public Path path = new Path();

    public PenStroke(float penWidth, int color, int opacity) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Style.STROKE);
        this.paint.setStrokeJoin(Join.ROUND);
        this.paint.setStrokeCap(Cap.ROUND);
        this.paint.setStrokeWidth(penWidth);
        this.paint.setColor(color);
        this.paint.setAlpha(opacity);
    }

    @Override
    public void touchDown(float x, float y) {
        // moveTo opens a new subpath, so each down, move and up sequence adds a separate stroke to
        // the same path.
        this.path.moveTo(x, y);
        this.path.lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // From last (10,10), a move to (12,15) adds quadTo((10,10), (11,12.5)); a move to (12,13)
        // is skipped and last stays, so the next move is measured from (10,10) again.
        if (dx >= 4.0f || dy >= 4.0f) {
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.curved = true;
            this.lastX = x;
            this.lastY = y;
        }
    }

    @Override
    public void touchUp(float x, float y) {
        // Draws straight to the last accepted point, so the path ends there rather than at the up
        // coordinates.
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
