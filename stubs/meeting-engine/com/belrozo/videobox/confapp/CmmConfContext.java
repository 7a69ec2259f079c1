/* Stand-in for the meeting engine (a host that can't be had): holds one meeting's state so the library runs on it; no video frames are rendered. */
package com.belrozo.videobox.confapp;

import us.zoom.androidlib.util.ParamsBundle;

public class CmmConfContext {
    public boolean videoAllowed = true;
    public boolean videoStopped;
    public boolean watermarkEnabled;
    public boolean audioOnlyMeeting;
    public boolean shareOnlyMeeting;
    public boolean observer;
    public boolean presenterOnly;
    private ParamsBundle prefs = new ParamsBundle();

    public boolean isVideoAllowed() { return videoAllowed; }
    public boolean isVideoStopped() { return videoStopped; }
    public boolean isWatermarkEnabled() { return watermarkEnabled; }
    public boolean isAudioOnlyMeeting() { return audioOnlyMeeting; }
    public boolean isShareOnlyMeeting() { return shareOnlyMeeting; }
    public boolean isObserver() { return observer; }
    public boolean isPresenterOnly() { return presenterOnly; }
    public ParamsBundle getPrefs() { return prefs; }
    public void savePrefs(ParamsBundle prefs) { this.prefs = prefs; }
}
