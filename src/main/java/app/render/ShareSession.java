package app.render;

import android.os.SystemClock;

import app.conf.video.VideoLayer;

/**
 * The place in the video view where a shared screen shows: its rect, the part of the share in view
 * (content area), whose share it shows, and how long it has shown it.
 */
public class ShareSession implements VideoComponent {
    public UnitRect rect;
    public VideoLayer listener;
    public long userId;
    public long startTime;
    public int contentLeft;
    public int contentTop;
    public int contentWidth;
    public int contentHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean started;
    public boolean paused;

    public ShareSession(UnitRect rect) {
        this.rect = rect;
    }

    public void setRect(UnitRect rect) { this.rect = rect; }
    public void setListener(VideoLayer listener) { this.listener = listener; }

    public void start() {
        started = true;
        startTime = SystemClock.uptimeMillis();
    }

    public void showShare(long userId) {
        this.userId = userId;
        startTime = SystemClock.uptimeMillis();
    }

    public void onStop() {
        userId = 0;
    }

    public void setContentArea(int left, int top, int width, int height) {
        contentLeft = left;
        contentTop = top;
        contentWidth = width;
        contentHeight = height;
    }

    public void onViewSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Milliseconds since the current share began showing, 0 when none shows. */
    public long getDuration() {
        return userId == 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public long getUserId() { return userId; }
    public int getLeft() { return rect == null ? 0 : rect.left; }
    public int getTop() { return rect == null ? 0 : rect.top; }
    public int getWidth() { return rect == null ? 0 : rect.width; }
    public int getHeight() { return rect == null ? 0 : rect.height; }

    @Override public void onDestroy() { started = false; userId = 0; }
    @Override public void pause() { paused = true; }
    @Override public void resume() { paused = false; }
    @Override public void onRender() { }
    @Override public void onSizeChanged(int width, int height) { onViewSizeChanged(width, height); }
}
