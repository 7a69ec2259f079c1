/*
 * Orders buddy list items for sorting. Buddies with unread messages can optionally come first.
 * Friends can optionally come before non-friends, non-pending buddies before pending ones, and
 * presence 0 before other presence values. Ties are broken by a locale collator on the sort name.
 */
package com.belrozo.videobox.util;

import com.belrozo.videobox.view.IMBuddyItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.util.StringUtil;

public class BuddyComparator implements Comparator<IMBuddyItem> {
    public Collator collator;
    public boolean unreadFirst;
    public boolean friendsFirst;

    public BuddyComparator(Locale locale, boolean unreadFirst, boolean friendsFirst) {
        // PRIMARY strength ignores case and accent differences, so "anna" and "Anna" compare
        // equal.
        collator = Collator.getInstance(locale);
        collator.setStrength(Collator.PRIMARY);
        this.unreadFirst = unreadFirst;
        this.friendsFirst = friendsFirst;
    }

    public int compare(IMBuddyItem c1, IMBuddyItem c2) {
        if (c1 == c2) {
            return 0;
        }

        // Unread counts only split two items when one count is positive and the other is zero;
        // counts of 3 and 5 fall through to the next key.
        if (unreadFirst) {
            if (c1.unreadMessageCount > 0 && c2.unreadMessageCount == 0) {
                return -1;
            }
            if (c2.unreadMessageCount > 0 && c1.unreadMessageCount == 0) {
                return 1;
            }
        }

        if (friendsFirst) {
            if (c1.isNoneFriend && !c2.isNoneFriend) {
                return 1;
            }
            if (!c1.isNoneFriend && c2.isNoneFriend) {
                return -1;
            }

            if (c1.isPending && !c2.isPending) {
                return 1;
            }
            if (c2.isPending && !c1.isPending) {
                return -1;
            }

            // Only presence 0 is ranked; two different non-zero presence values fall through to
            // the name comparison.
            int presenceDiff = c1.presence - c2.presence;
            if (presenceDiff != 0) {
                int res = comparePresence(c1.presence, c2.presence);
                if (res != 0) {
                    return res;
                }
            }
        }
        String sort1 = sortName(c1);
        String sort2 = sortName(c2);
        return collator.compare(sort1, sort2);
    }

    public final int comparePresence(int presence1, int presence2) {
        if (presence1 == 0 && presence2 != 0) {
            return -1;
        }
        if (presence2 == 0 && presence1 != 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Uses sortKey, falls back to email when sortKey is empty or null, and uses an empty string
     * when email is also null.
     */
    public final String sortName(IMBuddyItem buddy) {
        String name = buddy.sortKey;
        if (StringUtil.isEmptyOrNull(name)) {
            name = buddy.email;
            if (name == null) {
                name = "";
            }
        }
        return name;
    }
}
