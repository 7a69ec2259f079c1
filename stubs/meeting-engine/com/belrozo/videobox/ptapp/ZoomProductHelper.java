/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.ptapp;

public class ZoomProductHelper {
    public int state;

    public void setState(int state) { this.state = state; }
}
