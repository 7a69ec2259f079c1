/*
 * Draws a fixed string as a drawable, centered in one StaticLayout whose width is the text's
 * measured width. The paint and layout are built once in the constructor, so later changes to
 * text, textSize or typeface do not reach the drawing; draw only reapplies color, alpha and any
 * color filter. Intrinsic size is the layout size plus padding.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextDrawable extends Drawable {
    public TextPaint paint;

    public StaticLayout layout;

    public ColorFilter colorFilter;

    public String text;
    public float textSize;
    public Typeface typeface;
    public int textColor;
    public int alpha = -1;

    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    public TextDrawable(Context context, String text, Typeface typeface, float textSize, int textColor) {
        this.text = (text == null) ? "" : text;
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
        this.paint = new TextPaint();

        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        // Adding 0.5 before the cast rounds the measured width to the nearest pixel.
        int textWidth = (int) (Layout.getDesiredWidth(this.text, paint) + 0.5f);
        layout = new StaticLayout(this.text, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public void draw(Canvas canvas) {
        if (colorFilter != null) {
            paint.setColorFilter(colorFilter);
        }
        // setColor also sets the paint's alpha from the color, so alpha must be applied after it.
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        canvas.save();
        // Drawing starts at the canvas origin shifted by the top-left padding; getBounds() is not
        // used.
        canvas.translate(paddingLeft, paddingTop);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored here; the value takes effect on the next draw.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        return layout.getWidth() + paddingLeft + paddingRight;
    }

    @Override
    public int getIntrinsicHeight() {
        return layout.getHeight() + paddingTop + paddingBottom;
    }
}
