/*
 * Fills a path in the given colour and writes a label over it in black or white, whichever
 * contrasts with that colour. The touch methods ignore input, so the path, the text and the text
 * position are drawn as they stand in their public fields.
 */
package com.belrozo.annotate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class TextPathShape extends AnnotationTool {
    public Paint paint = new Paint();
    public Paint textPaint = new Paint();
    public Path path = new Path();
    public int textX = 0;
    public int textY = 0;
    public String text = "";

    public TextPathShape(float penWidth, int color, int opacity) {
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(color);
        this.paint.setAlpha(opacity);
        this.paint.setStyle(Style.FILL);
        this.paint.setStrokeJoin(Join.MITER);
        this.paint.setStrokeWidth(penWidth);

        // Black text on light fills, white text on dark fills (luma of the fill color)
        int perceivedBrightness = (((Color.red(color) * 66) + (Color.green(color) * 129)) + (Color.blue(color) * 25)) + 128 >> 8;
        // + binds tighter than >>, so 128 is added before the shift; white gives 219, plus 16 is
        // 235, so the text is black, while black gives 0 + 16, so the text is white. This is the
        // integer BT.601 luma formula with its 16 offset.
        if (perceivedBrightness + 16 > 128) {
            this.textPaint.setColor(Color.BLACK);
        } else {
            this.textPaint.setColor(Color.WHITE);
        }

        // Fixed 10 px label size, independent of pen width; the label uses the same opacity as the
        // fill.
        this.textPaint.setTextSize(10.0f);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.textPaint.setAlpha(opacity);
        this.textPaint.setStyle(Style.FILL);
        this.textPaint.setStrokeJoin(Join.MITER);
        this.textPaint.setStrokeWidth(penWidth);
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
            // The path is drawn first so the text stays on top of it.
            canvas.drawPath(this.path, this.paint);
            canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
        }
    }
}
