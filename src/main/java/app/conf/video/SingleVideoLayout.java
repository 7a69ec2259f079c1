/*
 * A scene with a single page. The constructor creates one SingleVideoPage, enables it and adds it
 * to the layers. Every touch, scroll, fling, hover and accessibility callback is passed straight
 * to that page, which is also always the active layer. Video and audio activity and setMuted are
 * ignored, so this scene never switches pages.
 */
package app.conf.video;

import android.view.MotionEvent;

public class SingleVideoLayout extends VideoScene {

    public SingleVideoPage videoPage;

    public SingleVideoLayout() {
        videoPage = new SingleVideoPage(this);
        videoPage.setEnabled(true);
        layers.add(videoPage);
    }

    @Override
    public boolean isVideoReady() {
        // Readiness depends only on an active share id above 0.
        return getShareId() > 0;
    }

    @Override
    public void onVideoActive(long userId) {

    }

    @Override
    public void onAudioActive(long userId) {

    }

    @Override
    public void onTouchDownScene(MotionEvent e) {
        videoPage.onTouchDown(e);
    }

    @Override
    public void onTouchUpScene(MotionEvent e) {
        videoPage.onTouchUp(e);
    }


    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void onScrollScene(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        videoPage.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean setAccessibilityEnabled(boolean enabled) {
        // The page is told only when the base class reports that the setting changed.
        boolean shouldRefresh = super.setAccessibilityEnabled(enabled);
        if (shouldRefresh) {
            videoPage.onAccessibilityChanged(enabled);
        }
        return shouldRefresh;
    }

    @Override
    public VideoLayer getActiveLayer() {
        return videoPage;
    }

    @Override
    public void onFlingScene(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        videoPage.onFling(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchMoveScene(MotionEvent event) {
        return videoPage.dispatchTouch(event);
    }

    @Override
    public boolean onHoverScene(MotionEvent event) {
        return videoPage.onHoverEvent(event);
    }
}
