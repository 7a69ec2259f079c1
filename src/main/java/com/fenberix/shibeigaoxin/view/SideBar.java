/*
 * A vertical index strip of 28 labels, an arrow, "#" and A to Z, drawn in equal slices of the
 * view's height. Touches map a y position to a slice, report each newly entered label to the
 * listener and redraw with that label bold; lifting or cancelling clears the selection and signals
 * the end of touching.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import res.DimensionIds;

import dialogs.SideBarListener;

public class SideBar extends View {
    private SideBarListener letterChangedListener;
    /**
     * Public and mutable, shared by every instance; hit testing and drawing both divide by its
     * length.
     */
    public static String[] LETTERS = new String[]{"↑", "#", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint();
    private boolean touching;
    /**
     * -1 means no label is highlighted.
     */
    private int selectedIndex = -1;
    private Context context;

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;

        // This local shadows the field. Example: height 560 and y 45 give 45 / 560 * 28 = 2.25,
        // cast to 2, label "A"; a y at or past the height gives 28 or more and fails the range
        // check below.
        int selectedIndex = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldSelectedIndex != selectedIndex) {
                    // The label is reported, stored and redrawn only when it differs from the last
                    // one, lies in 0..27 and a listener is set; otherwise the field keeps its old
                    // value.
                    if (letterChangedListener != null && selectedIndex > -1 && selectedIndex < LETTERS.length) {
                        letterChangedListener.onTouchingLetterChanged(LETTERS[selectedIndex]);
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != selectedIndex) {
                    if (letterChangedListener != null && selectedIndex > -1 && selectedIndex < LETTERS.length) {
                        letterChangedListener.onTouchingLetterChanged(LETTERS[selectedIndex]);
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                this.selectedIndex = -1;
                if (letterChangedListener != null)
                    letterChangedListener.onTouchingEnd();
                invalidate();
                break;
        }

        // Returning true consumes every event, so the whole gesture comes here even when no label
        // changes.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        int height = getHeight();
        int width = getWidth();
        // Integer slice height; e.g. 560 / 28 = 20, so label i has its baseline at 20 * (i + 1),
        // label 2 at 60.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {

            // Colour, antialiasing and size are set on each pass because the reset at the end of
            // the loop clears them, which also keeps bold from carrying over to the next label.
            paint.setColor(Color.parseColor("#333333"));
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(DimensionIds.sideBarTextSize));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#333333"));
                paint.setFakeBoldText(true);
            }

            float textWidth = paint.measureText(LETTERS[i]);
            // Centres the label horizontally from its measured width.
            float xPos = width / 2 - textWidth / 2;
            canvas.drawText(LETTERS[i], xPos, singleHeight * i + singleHeight, paint);
            paint.reset();

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(SideBarListener listener) {
        letterChangedListener = listener;
    }

}
