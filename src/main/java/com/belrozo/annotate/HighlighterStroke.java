package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class HighlighterStroke extends AnnotationTool {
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
        this.paint.setStrokeWidth(12.0f);
        this.paint.setColor(Color.argb(255, 150, 255, 255));
        // Set after setColor, this replaces the color's 255 alpha with 200.
        this.paint.setAlpha(200);
    }

    @Override
    public void touchDown(float x, float y) {
        this.path.moveTo(x, y);
        this.path.lineTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        // The path is reset on every move, so only the newest segment is kept and drawn.
        this.path.reset();
        this.path.moveTo(x, y);
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // Moves under 20 px on both axes leave just a moveTo, which draws nothing.
        if (dx >= 20.0f || dy >= 20.0f) {
            // Ends halfway to the new point, using the previous sample as the control point.
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.curved = true;
            this.lastX = x;
            this.lastY = y;
        }
    }

    @Override
    public void touchUp(float x, float y) {
        // After release the path is empty, so draw shows nothing.
        this.path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas != null) {
            canvas.drawPath(this.path, this.paint);
        }
    }
}
