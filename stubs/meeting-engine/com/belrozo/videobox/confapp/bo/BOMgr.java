/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp.bo;

public class BOMgr {
    public boolean inBO;

    public boolean isInBO() { return inBO; }
}
