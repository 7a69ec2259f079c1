package com.belrozo.videobox.view;

/** One member in a list of video tiles. */
public class VideoItem {
    public long userId;
    public String screenName;
    public long captureType;
    public boolean fixed;
    public boolean onStage;
}
