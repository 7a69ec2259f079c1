/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal, so child views
 * keep receiving those touches, and otherwise leaves interception to the base class. The press
 * position recorded on ACTION_DOWN is compared with each move, and the horizontal flag stays set
 * until the gesture ends.
 */
package com.fenberix.shibeigaoxin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * 判定为拖动的最小移动像素数
     */
    private int touchSlop;
    /**
     * 按下时的X坐标
     */
    private float downX;

    /**
     * 按下时的Y坐标
     */
    private float downY;

    /**
     * 是否正在水平拖动
     */
    private boolean horizontalDrag;

    protected VpSwipeRefreshLayout() {
        super(null, null);
    }

    public VpSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 水平拖动时不拦截Touch事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下
                this.downY = event.getY();
                this.downX = event.getX();
                this.horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE: //移动
                // Once horizontal, every later move of the gesture returns false without asking
                // the base class.
                if (horizontalDrag) {
                    return false;
                }
                float moveY = event.getY();
                float moveX = event.getX();
                float absY = Math.abs(moveY - downY);
                float absX = Math.abs(moveX - downX);
                // Example: a press at (100, 100) and a move to (130, 110) give absX 30 and absY
                // 10, which counts as horizontal when touchSlop is below 30.
                if (absX > touchSlop && absX > absY) { //水平拖动
                    this.horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP: //放开
                this.horizontalDrag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.horizontalDrag = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}
