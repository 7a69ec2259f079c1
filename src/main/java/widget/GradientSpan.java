/*
 * Replaces a run of text with a filled rectangle behind the same text. getSize reports the run's
 * width, and draw paints the box and then the text using the paint it is handed.
 */
package widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Draws its text as a tag: a box in startColor, the light tag colour, behind the text in endColor. */
public class GradientSpan extends ReplacementSpan {

    private final int startColor;
    private final int endColor;

    public GradientSpan(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Copying the paint's metrics into fm keeps the line height the same as for plain text.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its colour is saved before the two
        // draws and restored after them.
        int color = paint.getColor();
        paint.setColor(startColor);
        canvas.drawRect(x, top, x + paint.measureText(text, start, end), bottom, paint);
        paint.setColor(endColor);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(color);
    }
}
