/*
 * A callback with a single method that takes the raw MotionEvent; implementers read the action
 * themselves.
 */
package sliding;

import android.view.MotionEvent;

/**
 * 轮播图被触摸
 */
public interface SlidingTouchListener {
    void onTouch(MotionEvent event);
}
