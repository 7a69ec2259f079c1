/*
 * Holds a rect, bounds, bitmap and name for a layer, and takes part in the layer's lifecycle only
 * through flags: start sets started, pause and resume flip paused, and destroy clears started and
 * the bitmap.
 */
package app.render;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.conf.video.VideoLayer;

/** A picture drawn over the video (e.g. the watermark) that lets gestures pass through. */
public class GestureComponent implements VideoComponent {
    public UnitRect rect;
    public UnitRect bounds;
    public Bitmap bitmap;
    public String name;
    public VideoLayer listener;
    /**
     * Visible from creation; setVisible only stores the flag.
     */
    public boolean visible = true;
    public boolean started;
    public boolean paused;

    public GestureComponent(UnitRect rect) {
        this.rect = rect;
    }

    public void init() { }
    public void setRect(UnitRect rect) { this.rect = rect; }
    public void setBounds(UnitRect bounds) { this.bounds = bounds; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public void setName(String name) { this.name = name; }
    public void setListener(VideoLayer listener) { this.listener = listener; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void start() { started = true; }

    /** Declines every gesture, so the layer's own handling gets it. */
    public boolean onGesture(MotionEvent event) {
        return false;
    }

    /**
     * Dropping the bitmap lets it be reclaimed once nothing else holds it.
     */
    @Override public void onDestroy() { started = false; bitmap = null; }
    @Override public void pause() { paused = true; }
    @Override public void resume() { paused = false; }
    /**
     * Render and size changes do nothing here, so nothing in this class reads the stored bitmap.
     */
    @Override public void onRender() { }
    @Override public void onSizeChanged(int width, int height) { }
}
