package com.belrozo.videobox.view;

/** One contact in the buddy list; presence 0 is online. */
public class IMBuddyItem {
    public String email;
    public String sortKey;
    public int presence;
    public int unreadMessageCount;
    public boolean isPending;
    public boolean isNoneFriend;
}
