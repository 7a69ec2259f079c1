/*
 * Turns touches inside its rect into clicks for its ClickListener; start, pause, resume and
 * destroy only set the flags that onTouch checks first.
 */
package app.render;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import app.conf.video.VideoLayer;

/** A clickable area of the video view (e.g. a button drawn over the video). */
public class TouchComponent implements VideoComponent {
    public interface ClickListener {
        void onComponentClick(TouchComponent component);
    }

    public UnitRect rect;
    public Drawable background;
    public String name;
    public VideoLayer listener;
    public ClickListener clickListener;
    public boolean started;
    public boolean paused;

    public TouchComponent(UnitRect rect) {
        this.rect = rect;
    }

    public void setRect(UnitRect rect) { this.rect = rect; }
    public void setBackground(Drawable background) { this.background = background; }
    public void setName(String name) { this.name = name; }
    public void setListener(VideoLayer listener) { this.listener = listener; }
    public void setClickListener(ClickListener clickListener) { this.clickListener = clickListener; }
    public void start() { started = true; }

    /** A press released inside the area is a click. */
    public boolean onTouch(MotionEvent event) {
        // A declined event returns false so that another handler can take it; with rect
        // (10,10,100,50), a touch at (5,30) is declined.
        if (!started || paused || rect == null || !rect.contains(event.getX(), event.getY())) {
            return false;
        }
        // Only the release position decides the click: a release at (50,30) clicks even if the
        // press began outside.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onComponentClick(this);
        }
        // Presses and moves inside the rect are consumed too, whether or not a listener is set.
        return true;
    }

    /**
     * After destroy, every touch is declined until start runs again.
     */
    @Override public void onDestroy() { started = false; }
    @Override public void pause() { paused = true; }
    @Override public void resume() { paused = false; }
    @Override public void onRender() { }
    @Override public void onSizeChanged(int width, int height) { }
}
