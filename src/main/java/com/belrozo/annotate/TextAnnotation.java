/*
 * Draws multi-line text at a stored position, one drawText call per newline-separated piece, with
 * a filled paint whose colour and opacity come from the constructor.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;

public class TextAnnotation extends AnnotationTool {
    public Paint paint = new Paint();
    public String text = "";
    public float offset = 0.0f;
    public float x = 0.0f;
    public float y = 0.0f;

    public TextAnnotation(float penWidth, int color, int opacity) {
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(color);
        this.paint.setAlpha(opacity);
        this.paint.setStyle(Style.FILL);
        this.paint.setStrokeJoin(Join.ROUND);
        // No text size is set here, so the paint's default size holds until something changes it.
        this.paint.setStrokeCap(Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        int i;
        float py;
        FontMetrics fm = this.paint.getFontMetrics();
        if (canvas != null && this.text != null && this.paint != null) {
            // split drops trailing empty strings, so a final newline adds no blank line.
            String[] lines = this.text.split("\n");
            for (i = 0; i < lines.length; i++) {
                // fm.top is negative (space above the baseline), so each line drops by its size;
                // with top -20 and y 100 the lines sit at 124, 144 and 164.
                py = Math.abs(fm.top * (i + 1)) + this.y + 4.0f;
                canvas.drawText(lines[i], this.x, py, this.paint);
            }
        }
    }
}
