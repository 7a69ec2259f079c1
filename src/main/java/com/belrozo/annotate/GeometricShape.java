/*
 * Draws a line, rectangle or ellipse between the touch-down point and the latest touch point.
 * touchDown sets both corners, and touchMove and touchUp move the second corner. draw picks the
 * primitive from the tool type, and any type that is neither the line type nor an ellipse type,
 * the default included, is drawn as a rectangle.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;

public class GeometricShape extends AnnotationTool {
    public Paint paint = new Paint();
    public float radius = 0.0f;
    public float startX = 0.0f;
    public float startY = 0.0f;
    public float endX = 0.0f;
    public float endY = 0.0f;
    public AnnoToolType toolType = AnnoToolType.ANNO_TOOL_NONE_DRAWING;

    public GeometricShape(float penWidth, int color, int opacity) {
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(color);
        this.paint.setAlpha(opacity);
        this.paint.setStyle(Style.STROKE);
        this.paint.setStrokeJoin(Join.ROUND);
        this.paint.setStrokeCap(Cap.ROUND);
        this.paint.setStrokeWidth(penWidth);
    }

    @Override
    public void setToolType(AnnoToolType toolType) {
        this.toolType = toolType;
        // Only the three outline types use a stroke; every other type, the semi-fill and fill
        // ellipses among them, fills the shape. Until this is called, the constructor's STROKE
        // stays in effect.
        if (AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE == toolType
                || AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE == toolType
                || AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE == toolType) {
            this.paint.setStyle(Style.STROKE);
        } else {
            this.paint.setStyle(Style.FILL);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        this.startX = x;
        this.startY = y;

        this.endX = x;
        this.endY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        this.endX = x;
        this.endY = y;

        if (AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE == this.toolType) {
            // Half the distance from the start point: a drag from (0,0) to (6,8) gives 5.
            this.radius = (float) (Math.sqrt((x - this.startX) * (x - this.startX) + (y - this.startY) * (y - this.startY)) / 2.0d);
        }
    }

    @Override
    public void touchUp(float x, float y) {
        this.endX = x;
        this.endY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            if (AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE == this.toolType) {
                canvas.drawLine(this.startX, this.startY, this.endX, this.endY, this.paint);
            } else if (AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE == this.toolType ||
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE_SEMI_FILL == this.toolType ||
                    AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE_FILL == this.toolType) {
                // The two corners bound the oval, so a diagonal drag sets its width and height
                // separately.
                RectF rect = new RectF();
                rect.left = this.startX;
                rect.top = this.startY;
                rect.right = this.endX;
                rect.bottom = this.endY;
                canvas.drawOval(rect, this.paint);
            } else {
                canvas.drawRect(this.startX, this.startY, this.endX, this.endY, this.paint);
            }
        }
    }
}
