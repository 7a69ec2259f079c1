/*
 * An EditText that keeps its parent from intercepting touches while its text scrolls, and hands
 * the gesture back once scrolling reaches the top or bottom. onMeasure stores the largest vertical
 * scroll offset, onScrollChanged compares each offset with it and sets the edge flag, and
 * dispatchTouchEvent then turns the rest of that gesture into cancels until the next press.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollEditText extends EditText {
    /**
     * Set when a scroll lands on an edge; cleared by each ACTION_DOWN before that event is
     * dispatched.
     */
    private boolean atScrollEdge = false;
    private int scrollRange;

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                atScrollEdge = false;
                break;
        }
        // The event is changed in place, so this view and its handlers see a cancel for the
        // remainder of the gesture.
        if(atScrollEdge){
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         // Largest vertical scroll offset: content height plus padding minus view height, e.g. 500
         // + 20 + 20 - 200 = 340.
         scrollRange = getLayout().getHeight() + getTotalPaddingTop()
                + getTotalPaddingBottom() - getHeight();
    }

    @Override
     protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(t == scrollRange || t == 0){
            //已经到头或者到底了，父窗口不再禁止拦截触屏事件
            getParent().requestDisallowInterceptTouchEvent(false);
            atScrollEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        if (!atScrollEdge){
            //父窗口禁止拦截触屏事件
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return flag;
    }
}
