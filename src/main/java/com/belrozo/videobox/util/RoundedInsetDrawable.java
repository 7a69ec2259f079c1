/*
 * Draws a wrapped drawable clipped to a rounded rectangle, or to a centered square when circle is
 * set, and outlines the clip with a stroke. draw insets the bounds by the stroke width, derives
 * corner radii from cornerRatio, clips, lets InsetDrawable draw the content and then strokes the
 * same path. width and height, set in the constructor or setSize, only shape the intrinsic size.
 */
package com.belrozo.videobox.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public class RoundedInsetDrawable extends InsetDrawable {
    public float cornerRatio;
    public int strokeColor;
    public boolean circle;
    public int width;
    public int height;
    public int strokeWidth;

    public RoundedInsetDrawable(
            Drawable drawable,
            float ratio,
            int sColor,
            boolean circleValue,
            int w,
            int h,
            int sWidth) {
        super(drawable, 0);
        cornerRatio = ratio;
        strokeColor = sColor;
        circle = circleValue;
        width = w;
        height = h;
        strokeWidth = sWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


    /**
     * Returns true when either dimension changed, so the caller can tell the intrinsic size
     * differs.
     */
    public boolean setSize(int w, int h) {
        boolean isChanged = false;
        if (width != w) {
            width = w;
            isChanged = true;
        }
        if (height != h) {
            height = h;
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        Rect rectRounded = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        rectRounded.inset(strokeWidth, strokeWidth);

        RectF rectF = new RectF(rectRounded);
        // Example: bounds 100x60 with stroke 2 give 96x56; circle then shrinks this to 56x56 by
        // insetting 20 on the left and right.
        if (circle) {
            float correctSize = Math.min(rectF.width(), rectF.height());
            float heightStep = (rectF.height() - correctSize) / 2;
            float widthStep = (rectF.width() - correctSize) / 2;
            rectF.inset(widthStep, heightStep);
        }
        // Radii come from the stroke-inset rectangle, not the squared one; ratio 0.5 on 96x56
        // gives 48 and 28.
        float rX = cornerRatio * rectRounded.width();
        float rY = cornerRatio * rectRounded.height();

        Path clip = new Path();
        clip.addRoundRect(rectF, rX, rY, Path.Direction.CCW);

        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();

        // The border is stroked on the clip path itself, so half the stroke lies over the clipped
        // content.
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(strokeColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(clip, borderPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // The shorter of width and height is scaled by a taller content's aspect: 80x100 with
        // content 100x200 gives 80*200/100 = 160.
        if (width > 0 && height > 0) {
            int h = Math.min(width, height);
            int intrinsicW = super.getIntrinsicWidth();
            int intrinsicH = super.getIntrinsicHeight();
            if (intrinsicW < intrinsicH) {
                h = h * intrinsicH / intrinsicW;
            }
            return h;
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        // Mirrors the height rule for wider content: 80x100 with content 200x100 gives width 160;
        // otherwise 80.
        if (width > 0 && height > 0) {
            int w = Math.min(width, height);
            int intrinsicW = super.getIntrinsicWidth();
            int intrinsicH = super.getIntrinsicHeight();
            if (intrinsicW > intrinsicH) {
                w = w * intrinsicW / intrinsicH;
            }
            return w;
        }
        return super.getIntrinsicWidth();
    }
}
