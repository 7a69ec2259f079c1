/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.view.View;

/** The pointer shown over a remotely controlled share. */
public class RCMouseView extends View {
    public float mouseX;
    public float mouseY;

    public RCMouseView(Context context) {
        super(context);
    }

    public void setMousePosition(float x, float y) {
        mouseX = x;
        mouseY = y;
        invalidate();
    }
}
