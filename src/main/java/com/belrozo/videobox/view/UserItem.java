package com.belrozo.videobox.view;

/** One member in the participant list. */
public class UserItem {
    public long userId;
    public String screenName;
    public int videoOrder;

    public int getVideoOrder() {
        return videoOrder;
    }
}
