package render;

import android.graphics.drawable.Drawable;

import app.render.UnitRect;

/** Something that produces a picture for a place in the video view and tells a listener when a new one is ready. */
public interface FrameSource {
    interface FrameListener {
        void onFrameReady(FrameSource source);
    }

    Drawable getDrawable();

    void setBounds(UnitRect rect);
}
