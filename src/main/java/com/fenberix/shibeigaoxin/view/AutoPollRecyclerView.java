/*
 * RecyclerView subclass that keeps an auto-poll state in two public flags: a finger down pauses
 * it, and lifting, cancelling or touching outside restarts it when resumeOnUp is set. startPolling
 * sets both flags before posting with an ANIMATION_TIME delay.
 */
package com.fenberix.shibeigaoxin.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class AutoPollRecyclerView extends RecyclerView{

    // 默认毫秒数
    private static final int ANIMATION_TIME = 16;
    // 是否正在自动轮询
    public boolean polling;
    // 触摸后，恢复自动轮询
    public boolean resumeOnUp;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling)
                    // 停止轮询
                    stopPolling();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // 从新恢复轮询
                if (resumeOnUp) startPolling();
                break;
        }
        // The event is always passed on, so normal touch handling still runs while polling is
        // paused.
        return super.onTouchEvent(event);
    }

    // 开始轮询
    public void startPolling(){
        // An active poll is stopped first, so a restart resets state before posting again.
        if (polling) stopPolling();
        resumeOnUp = true;
        polling =true;
        postDelayed(null, ANIMATION_TIME);
    }

    // 停止轮询
    public void stopPolling(){
        polling = false;
        removeCallbacks(null);
    }

    protected AutoPollRecyclerView() {
        super(null, null);
    }

}
