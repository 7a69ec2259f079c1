package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The clip frame laid over the avatar picture: the window is dimmed except a centred frame
 * (90% of the width, or of the height below the bar, height = width x ratio), centred below the bar.
 * It tells its listener once it knows its size; the margins count from the view's top, bar included.
 */
public class ClipView extends View {

    public interface OnClipLayoutListener {
        void onLayoutReady();
    }

    public int customTopBarHeight;
    public double clipRatio = 1.0;
    public int clipWidth;
    public int clipHeight;
    public int clipLeftMargin;
    public int clipTopMargin;
    public OnClipLayoutListener onClipLayoutListener;
    public boolean reported;
    public Paint shade = new Paint();
    public Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipView(Context context) {
        super(context);
        shade.setColor(0xAA000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3);
    }

    public void setCustomTopBarHeight(int customTopBarHeight) {
        this.customTopBarHeight = customTopBarHeight;
    }

    public int getCustomTopBarHeight() {
        return customTopBarHeight;
    }

    public void setClipRatio(double clipRatio) {
        this.clipRatio = clipRatio;
    }

    public void setOnClipLayoutListener(OnClipLayoutListener listener) {
        this.onClipLayoutListener = listener;
    }

    /** Works the frame out again from the view's size. */
    public void resetClipView() {
        int below = getHeight() - customTopBarHeight;
        clipWidth = (int) Math.min(getWidth() * 0.9, below * 0.9 / clipRatio);
        clipHeight = (int) (clipWidth * clipRatio);
        clipLeftMargin = (getWidth() - clipWidth) / 2;
        clipTopMargin = customTopBarHeight + (below - clipHeight) / 2;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }

    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipTopMargin() {
        return clipTopMargin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resetClipView();
        if (!reported && getWidth() > 0 && onClipLayoutListener != null) {
            reported = true;
            onClipLayoutListener.onLayoutReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = clipTopMargin;
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, customTopBarHeight, w, top, shade);
        canvas.drawRect(0, top + clipHeight, w, h, shade);
        canvas.drawRect(0, top, clipLeftMargin, top + clipHeight, shade);
        canvas.drawRect(clipLeftMargin + clipWidth, top, w, top + clipHeight, shade);
        canvas.drawRect(clipLeftMargin, top, clipLeftMargin + clipWidth, top + clipHeight, frame);
    }
}
