/*
 * Draws whatever the public path field holds with a round-capped stroke of the given width. Its
 * touch methods ignore input, so points reach the path only through that field. setToolType turns
 * the stamp-arrow and arrow types into filled shapes.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class ArrowStroke extends AnnotationTool {
    public boolean filled = false;
    public Paint paint = new Paint();
    public Path path = new Path();
    public AnnoToolType toolType = AnnoToolType.ANNO_TOOL_NONE_DRAWING;

    public ArrowStroke(float penWidth, int color, int opacity) {
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(color);
        this.paint.setAlpha(opacity);
        this.paint.setStyle(Style.STROKE);
        this.paint.setStrokeJoin(Join.MITER);
        this.paint.setStrokeCap(Cap.ROUND);
        this.paint.setStrokeWidth(penWidth);
    }

    @Override
    public void setToolType(AnnoToolType toolType) {
        this.toolType = toolType;
        // Nothing here switches back to STROKE, so once FILL is set a later call with another type
        // keeps it.
        if (AnnoToolType.ANNO_TOOL_TYPE_AUTO_STAMP_ARROW == toolType || AnnoToolType.ANNO_TOOL_TYPE_ARROW == toolType) {
            this.paint.setStyle(Style.FILL);
        }
    }

    @Override
    public void touchDown(float x, float y) {
    }

    @Override
    public void touchMove(float x, float y) {
    }

    @Override
    public void touchUp(float x, float y) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawPath(this.path, this.paint);
        }
    }
}
